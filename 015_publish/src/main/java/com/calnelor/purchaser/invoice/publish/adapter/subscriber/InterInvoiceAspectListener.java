/*
 * Receives RabbitMQ messages from purchaser.inter.invoice.publish.aspect.queue on the topic
 * exchange topicExchange and logs the raw text. It parses the text into an
 * InvoicePublishAspectDTO, attaches the DTO's tenant id and code through LogUtil, and then hands
 * the DTO to InvoicePublishService.invoicePublish.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.publish.application.service.InvoicePublishService;

import io.micrometer.core.annotation.Timed;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InterInvoiceAspectListener {

    private static final Logger log = LoggerFactory.getLogger(InterInvoiceAspectListener.class);
    @Autowired
    private InvoicePublishService invoicePublishService;

    @RabbitListener(bindings = @QueueBinding(
            exchange = @Exchange(value = "topicExchange", type = "topic"),
            key = "purchaser.inter.invoice.publish.aspect.queue",
            value = @Queue("purchaser.inter.invoice.publish.aspect.queue")),
            autoStartup = "true")
    @Timed(value = "purchaser_invoice_publish_total", percentiles = {0.5, 0.9, 0.99}, extraTags = {"action", "all"})
    public void handleMessage(@NotNull final Message message) {
        // Decoded as UTF-8, whatever the platform default charset is.
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.invoice.publish.aspect.queue:{}", msg);
        InvoicePublishAspectDTO invoicePublishAspectDTO = JSONUtil.toBean(msg, InvoicePublishAspectDTO.class);
        // The tenant information is attached before invoicePublish runs, so it is in place for the
        // whole call. The DTO is dereferenced here, which means a body that parses to null throws
        // before the service is reached.
        LogUtil.attachTenantInfo(invoicePublishAspectDTO.getTenantId(),
                invoicePublishAspectDTO.getTenantCode());
        invoicePublishService.invoicePublish(invoicePublishAspectDTO);
    }

}

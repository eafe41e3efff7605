/*
 * Receives RabbitMQ messages from purchaser.inter.invoice.checkResult.publish.aspect.queue on the
 * topic exchange topicExchange and parses each one into an InvoicePublishAspectDTO. For every
 * invoice view id in the DTO it calls InvoicePublishService.checkResultPublishWithMetric with the
 * DTO's tenant code. A message with no ids is logged and dropped.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.publish.application.service.InvoicePublishService;

import io.micrometer.core.annotation.Timed;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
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
public class InvoiceCheckResultAspectListener {

    private static final Logger log = LoggerFactory.getLogger(InvoiceCheckResultAspectListener.class);
    @Autowired
    private InvoicePublishService invoicePublishService;

    /**
     * The queue name and routing key are the same, and the binding is to the shared topicExchange
     * that the other invoice listeners use.
     */
    @RabbitListener(bindings = @QueueBinding(
            exchange = @Exchange(value = "topicExchange", type = "topic"),
            key = "purchaser.inter.invoice.checkResult.publish.aspect.queue",
            value = @Queue("purchaser.inter.invoice.checkResult.publish.aspect.queue")),
            autoStartup = "true"
    )
    @Timed(value = "purchaser_invoice_publish_total", percentiles = {0.5, 0.9, 0.99},
            extraTags = {"action", "all"})
    public void handleMessage(@NotNull final Message message) {
        // The body bytes are read as UTF-8 no matter what the JVM default charset is.
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("InvoiceCheckResultAspectListener,body:{}", msg);
        InvoicePublishAspectDTO invoicePublishAspectDTO = JSONUtil.toBean(msg, InvoicePublishAspectDTO.class);
        List<Long> invoiceViewIds = invoicePublishAspectDTO.getInvoiceViewIds();
        // A null or empty id list logs the whole message and returns normally, so the message
        // counts as consumed and nothing is published.
        if(CollectionUtils.isEmpty(invoiceViewIds)){
            log.info("InvoiceCheckResultAspectListener,发票参数为空下发失败,msg:{}",msg);
            return;
        }
        // Ids are published one at a time in list order, and each one uses the same tenant code. A
        // duplicate id is published twice. An exception on one id stops the loop, so the ids after
        // it are skipped.
        invoiceViewIds.forEach(x ->
                invoicePublishService.checkResultPublishWithMetric(invoicePublishAspectDTO.getTenantCode(), x)
        );
    }

}

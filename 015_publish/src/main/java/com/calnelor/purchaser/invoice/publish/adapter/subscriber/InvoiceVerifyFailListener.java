/*
 * Receives RabbitMQ messages from purchaser.inter.invoice.verify.fail.handle.queue on the topic
 * exchange topicExchange and logs the raw text. It parses the text with Hutool into an
 * InvoiceVerifyTask and passes the task to InvoiceVerifyFailService.invoiceVerifyFailProcess.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.publish.application.service.InvoiceVerifyFailService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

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

/** 发票验票失败 **/
@Component
public class InvoiceVerifyFailListener {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyFailListener.class);

    @Autowired
    private InvoiceVerifyFailService invoiceVerifyFailService;

    @RabbitListener(bindings = @QueueBinding(
            exchange = @Exchange(value = "topicExchange", type = "topic"),
            key = "purchaser.inter.invoice.verify.fail.handle.queue",
            value = @Queue("purchaser.inter.invoice.verify.fail.handle.queue")),
            concurrency = "1",
            autoStartup = "true"
    )
    public void handleMessage(@NotNull final Message message) {
        // Decoded as UTF-8, whatever the platform default charset is.
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.invoice.verify.fail.handle.queue:{}", msg);
        // The task is passed on without any null or content check. Any exception from parsing or
        // from the service leaves this method and goes to the listener container.
        InvoiceVerifyTask invoiceVerifyTask = JSONUtil.toBean(msg, InvoiceVerifyTask.class);
        invoiceVerifyFailService.invoiceVerifyFailProcess(invoiceVerifyTask);
    }

}

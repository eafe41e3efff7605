/*
 * Receives RabbitMQ messages from purchaser.inter.customsPayment.checkResult.publish.aspect.queue
 * on the topic exchange topicExchange and logs the raw text. It parses the text into the same
 * CustomsPaymentPublishAspectDTO type and calls the same
 * CustomsPaymentPublishService.handlePublish that the customs-payment publish listener calls, so
 * messages from both queues are handled the same way.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.foundation.domain.CustomsPaymentPublishAspectDTO;
import com.calnelor.purchaser.invoice.publish.application.service.CustomsPaymentPublishService;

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
public class CustomsPaymentCheckResultAspectListener {

    private static final Logger log = LoggerFactory.getLogger(CustomsPaymentCheckResultAspectListener.class);
    @Autowired
    private CustomsPaymentPublishService customsPaymentPublishService;

    /**
     * The routing key equals the queue name, so only messages sent with that exact key reach this
     * queue.
     */
    @RabbitListener(bindings = @QueueBinding(
            exchange = @Exchange(value = "topicExchange", type = "topic"),
            key = "purchaser.inter.customsPayment.checkResult.publish.aspect.queue",
            value = @Queue("purchaser.inter.customsPayment.checkResult.publish.aspect.queue")),
            autoStartup = "true"
    )
    @Timed(value = "purchaser_customs_payment_publish_total", percentiles = {0.5, 0.9, 0.99},
            extraTags = {"action", "all"})
    public void handleMessage(@NotNull final Message message) {
        // Decoded as UTF-8, whatever the platform default charset is.
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.customsPayment.checkResult.publish.aspect.queue:{}", msg);
        // Neither the text nor the parsed DTO is checked before the call, so exceptions from
        // JSONUtil or handlePublish propagate to the listener container.
        CustomsPaymentPublishAspectDTO customsPaymentPublishAspectDTO = JSONUtil.toBean(msg, CustomsPaymentPublishAspectDTO.class);
        customsPaymentPublishService.handlePublish(customsPaymentPublishAspectDTO);
    }

}

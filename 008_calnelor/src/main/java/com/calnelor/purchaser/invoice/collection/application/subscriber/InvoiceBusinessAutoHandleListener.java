/*
 * Consumes messages from a RabbitMQ queue bound to a topic exchange. It decodes each UTF-8 JSON
 * body into an InvoiceSyncHandleDTO, tags the log context with the tenant and invoice identifiers,
 * and hands the DTO to InvoiceBusinessAutoHandleService.
 */
package com.calnelor.purchaser.invoice.collection.application.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceBusinessAutoHandleService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;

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
public class InvoiceBusinessAutoHandleListener {
    private static final Logger log = LoggerFactory.getLogger(InvoiceBusinessAutoHandleListener.class);

    @Autowired
    private InvoiceBusinessAutoHandleService invoiceBusinessAutoHandleService;

    /**
     * The queue name is also the routing key. A concurrency of 1 gives a single consumer, so
     * messages from this queue are handled one at a time.
     */
    @RabbitListener(bindings =
            @QueueBinding(value = @Queue("purchaser.inter.invoice.auto.business.handle.queue"),
                    exchange = @Exchange(value = "topicExchange", type = "topic"),
                    key = "purchaser.inter.invoice.auto.business.handle.queue"), concurrency = "1", autoStartup = "true")
    public void handleMessage(@NotNull final Message message) {
        // 解析获取的内容 (json转bean)
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.invoice.auto.business.handle.queue:{}", msg);
        // 解析消息进行处理
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = JSONUtil.toBean(msg, InvoiceSyncHandleDTO.class);
        // Tenant and invoice details are attached before the service call so that log lines
        // written during handling carry these identifiers.
        LogUtil.attachTenantInfo(String.valueOf(invoiceSyncHandleDTO.getTenantId()), invoiceSyncHandleDTO.getTenantCode());
        // This chain needs the message to contain invoiceSyncSaveDTO with an invoiceMainDto inside
        // it. If either is absent, the call throws before the service is reached.
        LogUtil.attachInvoice(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceNo(), invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceCode());
        // Any exception from here or from the steps above propagates out of handleMessage to the
        // listener container.
        invoiceBusinessAutoHandleService.invoiceBusinessAutoHandle(invoiceSyncHandleDTO);
    }

}

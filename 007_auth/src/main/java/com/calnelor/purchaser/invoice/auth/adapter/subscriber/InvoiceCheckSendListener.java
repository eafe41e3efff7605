/*
 * Consumes check messages from a RabbitMQ queue bound to a topic exchange and turns each one into
 * an outgoing invoice check request. The UTF-8 JSON body is parsed into InvoiceCheckDataDTO, and
 * the invoices it names are loaded for its tenant through InvoiceCommonRepository. Both the DTO
 * and the loaded invoices then go to InvoiceCheckOperateService. A message whose IDs match no
 * invoices is logged and dropped without calling the service.
 */
package com.calnelor.purchaser.invoice.auth.adapter.subscriber;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.application.model.InvoiceCheckDataDTO;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckOperateService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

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
public class InvoiceCheckSendListener {

    private static final Logger log = LoggerFactory.getLogger(InvoiceCheckSendListener.class);

    @Autowired
    private InvoiceCheckOperateService invoiceCheckOperateService;

    @Autowired
    private InvoiceCommonRepository invoiceCommonRepository;

    /**
     * The queue is bound with a routing key equal to its own name. Concurrency 1 gives one
     * consumer, so messages on this queue are handled one at a time, in delivery order.
     */
    @RabbitListener(
            bindings = @QueueBinding(
                    exchange = @Exchange(value = "topicExchange", type = "topic"),
                    key = "purchaser.inter.invoice.send.check.queue",
                    value = @Queue("purchaser.inter.invoice.send.check.queue")
            ),
            concurrency = "1",autoStartup = "true"
    )
    public void handleMessage(@NotNull Message message) {
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("InvoiceCheckSendListener,body:{}", msg);
        // Nothing in this method catches exceptions, so a failure in parsing, lookup or sending
        // leaves the method and is handled by the listener container.
        InvoiceCheckDataDTO invoiceCheckDTO = JsonUtil.parseObject(msg, InvoiceCheckDataDTO.class);
        // The lookup is scoped by the tenant code and tenant ID carried in the message, not by any
        // caller context.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(invoiceCheckDTO.getTenantCode(), invoiceCheckDTO.getTenantId(), invoiceCheckDTO.getInvoiceIds());
        // A null or empty list returns here without throwing. As a result the service is only ever
        // called with at least one invoice.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            log.info("InvoiceCheckSendListener,未查询到发票数据发送勾选请求失败");
            return;
        }
        // The boolean result is only logged; a false value does not change how this method ends.
        boolean success = invoiceCheckOperateService.sendCheckRequest(invoiceCheckDTO, invoiceViewList);
        log.info("InvoiceCheckSendListener,size:{},结果:{}", invoiceViewList.size(),success);
    }
}

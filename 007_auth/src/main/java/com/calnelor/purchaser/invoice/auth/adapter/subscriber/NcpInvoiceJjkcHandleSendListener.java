/*
 * Consumes Ncp Jjkc messages from a RabbitMQ topic binding, loads the invoices they reference, and
 * sends a Jjkc request through NcpInvoiceOperateService. The JSON body becomes
 * NcpInvoiceJjkcHandleDataDTO via hutool's JSONUtil. Unlike the other listeners, the tenant is
 * read from a nested user-info object and the IDs from an invoice-view ID list. An empty lookup
 * result stops processing before the service call.
 */
package com.calnelor.purchaser.invoice.auth.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceJjkcHandleDataDTO;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.NcpInvoiceOperateService;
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
public class NcpInvoiceJjkcHandleSendListener {

    private static final Logger log = LoggerFactory.getLogger(NcpInvoiceJjkcHandleSendListener.class);

    @Autowired
    private NcpInvoiceOperateService ncpInvoiceOperateService;

    @Autowired
    private InvoiceCommonRepository invoiceCommonRepository;

    /**
     * The routing key equals the queue name. Concurrency 1 keeps handling on this queue to one
     * message at a time.
     */
    @RabbitListener(
            bindings = @QueueBinding(
                    exchange = @Exchange(value = "topicExchange", type = "topic"),
                    key = "purchaser.inter.ncpInvoice.jJkc.send.handle.queue",
                    value = @Queue("purchaser.inter.ncpInvoice.jJkc.send.handle.queue")
            ),
            concurrency = "1",autoStartup = "true"
    )
    public void handleMessage(@NotNull Message message) {
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("NcpInvoiceJjkcHandleSendListener,body:{}", msg);
        NcpInvoiceJjkcHandleDataDTO dataDTO = JSONUtil.toBean(msg, NcpInvoiceJjkcHandleDataDTO.class);
        // The tenant code and tenant ID come from getUserInfo(). A message that decodes with no
        // user info therefore throws NullPointerException here, before any lookup runs.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(dataDTO.getUserInfo().getTenantCode(), dataDTO.getUserInfo().getTenantId(), dataDTO.getInvoiceViewIds());
        // A null or empty result ends the method normally, so sendNcpInvoiceJjkcRequest only
        // receives a non-empty list.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            log.info("NcpInvoiceJjkcHandleSendListener,未查询到农产品发票,加计扣除发送勾选请求失败");
            return;
        }
        // The success flag is logged and nothing else depends on it.
        boolean success = ncpInvoiceOperateService.sendNcpInvoiceJjkcRequest(dataDTO, invoiceViewList);
        log.info("NcpInvoiceJjkcHandleSendListener,size:{},结果:{}", invoiceViewList.size(),success);
    }

}

/*
 * Consumes Ncp handle messages from a RabbitMQ topic binding and forwards each one as a
 * handle-type request. The JSON body is decoded with hutool's JSONUtil into
 * NcpInvoiceHandleDataDTO, and the referenced invoices are fetched for the message's tenant. Both
 * are then passed to NcpInvoiceOperateService.sendHandleTypeRequest. This is the same receive,
 * load and send sequence as the check listener, with a different DTO, service call and parser.
 */
package com.calnelor.purchaser.invoice.auth.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceHandleDataDTO;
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
public class NcpInvoiceHandleSendListener {

    private static final Logger log = LoggerFactory.getLogger(NcpInvoiceHandleSendListener.class);

    @Autowired
    private NcpInvoiceOperateService ncpInvoiceOperateService;

    @Autowired
    private InvoiceCommonRepository invoiceCommonRepository;

    /**
     * The routing key matches the queue name. With one consumer, messages on this queue are
     * processed sequentially.
     */
    @RabbitListener(
            bindings = @QueueBinding(
                    exchange = @Exchange(value = "topicExchange", type = "topic"),
                    key = "purchaser.inter.ncpInvoice.send.handle.queue",
                    value = @Queue("purchaser.inter.ncpInvoice.send.handle.queue")
            ),
            concurrency = "1",autoStartup = "true"
    )
    public void handleMessage(@NotNull Message message) {
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("NcpInvoiceHandleSendListener,body:{}", msg);
        // Decoding uses hutool's JSONUtil.toBean here, where the check listener uses
        // JsonUtil.parseObject. Any exception from decoding is not caught in this method.
        NcpInvoiceHandleDataDTO dataDTO = JSONUtil.toBean(msg, NcpInvoiceHandleDataDTO.class);
        // The tenant code, tenant ID and invoice IDs are all read directly from the DTO's
        // top-level fields.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(dataDTO.getTenantCode(), dataDTO.getTenantId(), dataDTO.getInvoiceIds());
        // When no invoices are found, the method logs and returns normally, and the service is
        // never reached with an empty list.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            log.info("NcpInvoiceHandleSendListener,未查询到发票数据发送勾选请求失败");
            return;
        }
        // The result is used only for the log line that follows, together with the number of
        // invoices loaded.
        boolean success = ncpInvoiceOperateService.sendHandleTypeRequest(dataDTO, invoiceViewList);
        log.info("NcpInvoiceHandleSendListener,size:{},结果:{}", invoiceViewList.size(),success);
    }

}

/*
 * Consumes invoice verify messages from a RabbitMQ queue bound to a topic exchange, one at a time
 * because concurrency is 1. Each body is read as UTF-8 JSON into an AutoVerifyRequestDTO, mapped
 * by the convertor into a verify request, and passed to the service's automatic verification. When
 * that verification fails and the message's verify way is one of two codes, the invoice's verify
 * status is written back through the repository with the service's text as the remark.
 */
package com.calnelor.purchaser.invoice.verify.adapter.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.verify.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.service.InvoiceVerifyService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;

import io.vavr.Tuple3;

import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class InvoiceTouchVerifyListener {

    @Autowired
    private InvoiceVerifyService invoiceVerifyService;

    @Autowired
    private InvoiceVerifyConvertor invoiceVerifyConvertor;

    @Autowired
    private InvoiceCommonRepository invoiceCommonRepository;

    @RabbitListener(
            bindings = @QueueBinding(
                    exchange = @Exchange(value = "topicExchange", type = "topic"),
                    key = "purchaser.inter.invoice.touch.verify.queue",
                    value = @Queue("purchaser.inter.invoice.touch.verify.queue")),
            concurrency = "1",
            autoStartup = "true")
    public void handleMessage(@NotNull Message message) {
        // The body is decoded as UTF-8 before parsing, so a message sent in another charset
        // reaches the JSON parser garbled.
        String msg = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.invoice.touch.verify.queue:{}", msg);
        AutoVerifyRequestDTO invoiceSyncHandleDTO = JSONUtil.toBean(msg, AutoVerifyRequestDTO.class);
        InvoiceVerifyInterfaceRequest request = invoiceVerifyConvertor.toVerifyInterface(invoiceSyncHandleDTO);
        // After mapping, the user info is set straight from the DTO and the serial number, verify
        // property and yzLevel are forced to empty strings, so any values the convertor produced
        // for those fields are replaced.
        request.setUserInfo(invoiceSyncHandleDTO.getUserInfo());
        request.setSerialNumber("");
        request.setVerifyProperty("");
        request.setYzLevel("");
        // The first tuple element is the success flag and the second is the text stored below as
        // the verify remark; the third element is not read here.
        Tuple3<Boolean, String, String> tuple3 = invoiceVerifyService.invoiceVerifyByAuto(request);
        // Only a failed verification whose verify way equals the code of _8 or _7 triggers the
        // update; a success, or any other way, leaves the stored status untouched by this
        // listener.
        if((VerifyWay._8.getCode().equals(invoiceSyncHandleDTO.getVerifyWay()) ||
                VerifyWay._7.getCode().equals(invoiceSyncHandleDTO.getVerifyWay()))
                && !tuple3._1){
            final String verifyStatus = VerifyStatus._1.code();
            final String verifyRemark =  tuple3._2;
            // The record is addressed by tenant code, tenant id, user id and user name from the
            // message's user info, together with the invoice number and code.
            invoiceCommonRepository.updateVerifyStatus(invoiceSyncHandleDTO.getUserInfo().getTenantCode(),invoiceSyncHandleDTO.getUserInfo().getTenantId(),
                    invoiceSyncHandleDTO.getUserInfo().getId(), invoiceSyncHandleDTO.getUserInfo().getUserName(),
                    invoiceSyncHandleDTO.getInvoiceNo(),
                    invoiceSyncHandleDTO.getInvoiceCode(), verifyStatus, verifyRemark);

        }
    }

}

/*
 * Consumes customs payment recognition results from a RabbitMQ queue bound to a topic exchange.
 * Each message body is parsed into a recognition DTO. The purchaser company is resolved from the
 * purchaser tax number and the tenantId header, and the main record is converted to a payment DTO.
 * That DTO is saved as a one-item list under that company. The handler returns nothing, so the
 * only outcomes are a logged skip, a save, or a thrown exception.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.customs.CustomsPaymentSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.CustomsPaymentRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.CustomsPaymentDto;
import com.calnelor.purchaser.invoice.collection.application.service.customs.CustomsPaymentSyncSaveService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;

import io.vavr.Tuple2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class JanusRecogSyncCustomsPaymentListener {

    private static final Logger log = LoggerFactory.getLogger(JanusRecogSyncCustomsPaymentListener.class);

    final InvoiceCommonService invoiceCommonService;

    private final CustomsPaymentSyncSaveService customsPaymentSyncSaveService;

    private final CustomsPaymentSyncConvertor customsPaymentSyncConvertor;


    /**
     * The routing key equals the queue name, and concurrency "1" means messages on this queue are
     * handled by one consumer at a time.
     */
    @RabbitListener(
        bindings =
        @QueueBinding(
                value = @Queue("purchaser.inter.janus.recog.sync.customsPayment.queue"), exchange = @Exchange(value = "topicExchange",type = "topic"),
                key = "purchaser.inter.janus.recog.sync.customsPayment.queue"),
        concurrency = "1",autoStartup = "true")
    public void handleMessage (@NotNull Message message) {
        // The body is decoded as UTF-8, whatever the platform default charset is.
        String messageBody = new String(message.getBody(), StandardCharsets.UTF_8);
        log.info("mq队列purchaser.inter.janus.recog.sync.customsPayment.queue:{}", messageBody);
        // A body that parses to null, or one without invoiceMain, is logged and dropped before any
        // header is read.
        CustomsPaymentRecogSyncDTO customsPaymentRecogSyncDTO= JSON.parseObject(messageBody,CustomsPaymentRecogSyncDTO.class);
        if (customsPaymentRecogSyncDTO == null || customsPaymentRecogSyncDTO.getInvoiceMain() == null){
            log
                .info("JanusRecogSyncCustomsPaymentListener,messageBody为空不做处理");
            return;
        }
        Map<String,Object> headers = message.getMessageProperties().getHeaders();
        // The tenantId header is read as text with "0" as the default. Long.parseLong below throws
        // NumberFormatException for non-numeric text such as "abc", so such a message fails before
        // anything is saved.
        String tenantIdStr = MapUtils.getString(headers,"tenantId","0");
        CustomsPaymentRecogSyncDTO.RecogCustomsPaymentMain customsPaymentMain = customsPaymentRecogSyncDTO.getInvoiceMain();

        // Only the first element of the returned tuple is used, and it is treated as the purchaser
        // company.
        Tuple2<CompanyInfoDTO,CompanyInfoDTO > tuple2 = invoiceCommonService.getCompanyInfo(customsPaymentMain.getPurchaserTaxNo(), Long.parseLong(tenantIdStr),
                null, 0L, Boolean.FALSE);
        CompanyInfoDTO purchaserCompany = tuple2._1;
        // A company with a blank tenant id takes the header value instead, so it becomes "0" when
        // the header was absent.
        if (StringUtils.isBlank(purchaserCompany.getTenantId())) {
            purchaserCompany.setTenantId(tenantIdStr);
        }

        // The whole main record becomes one payment DTO, saved after the company has been
        // resolved.
        CustomsPaymentDto customsPaymentDto = customsPaymentSyncConvertor.recogToCustomsPaymentDto(customsPaymentMain);
        customsPaymentSyncSaveService.saveCustomsPayment(purchaserCompany,
            Lists.newArrayList(customsPaymentDto));
    }


    public JanusRecogSyncCustomsPaymentListener(InvoiceCommonService invoiceCommonService,
        CustomsPaymentSyncSaveService customsPaymentSyncSaveService,
        CustomsPaymentSyncConvertor customsPaymentSyncConvertor) {
        this.invoiceCommonService = invoiceCommonService;
        this.customsPaymentSyncSaveService = customsPaymentSyncSaveService;
        this.customsPaymentSyncConvertor = customsPaymentSyncConvertor;
    }
}

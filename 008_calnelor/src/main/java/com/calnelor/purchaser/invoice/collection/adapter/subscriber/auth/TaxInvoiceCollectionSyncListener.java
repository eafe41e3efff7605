/*
 * Receives split invoice-collection digests from a queue and passes each one to the collection
 * save service. The tenant code and invoice type are read from the message headers and passed
 * along with it, and the service's result becomes the listener's return value.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.alibaba.fastjson2.JSON;
import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.adapter.pl.tax.TaxInvoiceCollectionDigestDTO;
import com.calnelor.purchaser.invoice.collection.application.service.auth.InvoiceCollectionSaveService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

/**
 * 接收拆分后的发票数据
 */
@Slf4j
@SQSListener(queueName = "purchaser-invoice-tax-collection-queue", namespace = "purchaser-invoice-tax-collection-queue",attributeAll = true)
@AllArgsConstructor
public class TaxInvoiceCollectionSyncListener extends ObservableSqsListener {

    private final InvoiceCollectionSaveService invoiceCollectionSaveService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("接收到分拆后发票归集的消息. messageId:[{}],headers:[{}]", messageId, headers);
        // A blank body returns true before parsing, so the save service never receives a null
        // digest.
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        TaxInvoiceCollectionDigestDTO dto = JSON.parseObject(messageBody, TaxInvoiceCollectionDigestDTO.class);
        // Headers that are absent are passed as empty strings rather than null.
        return invoiceCollectionSaveService.execute(dto, headers.getOrDefault(InvoiceCollectionSaveService.HEADER_TENANT_CODE, "").toString(),
                headers.getOrDefault(InvoiceCollectionSaveService.HEADER_INVOICE_TYPE, "").toString());
    }
}

/*
 * Takes electronic-invoice sync messages from a queue and forwards the message id, headers and raw
 * body to the sync service, returning its result. Blank bodies return true without reaching the
 * service.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.application.service.auth.InvoiceElSyncService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@Slf4j
@SQSListener(queueName = "purchaser-invoice-monitor-el-sync-queue", namespace = "purchaser-invoice-monitor-el-sync-queue",attributeAll = true)
@AllArgsConstructor
public class TaxInvoiceElSyncListener extends ObservableSqsListener {

    private final InvoiceElSyncService invoiceElSyncService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        // The body is passed unparsed, so any parsing and validation happen in the service.
        return invoiceElSyncService.acceptTaxInvoice(messageId,headers,messageBody);
    }


}

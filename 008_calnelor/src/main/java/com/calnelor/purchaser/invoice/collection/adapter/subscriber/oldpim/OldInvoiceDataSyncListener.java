/*
 * Forwards messages from the old invoice data sync queue to the sync service, passing the message
 * id, headers and raw body, and returns the service's result as the listener's outcome. A blank
 * body returns true without calling the service.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.oldpim;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.OldInvoiceDataSyncService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

/**
 * purchaser-old-invoice-data-sync-queue
 */
@Slf4j
@SQSListener(queueName = "purchaser-old-invoice-data-sync-queue", namespace = "purchaser-old-invoice-data-sync-queue",attributeAll = true)
@AllArgsConstructor
public class OldInvoiceDataSyncListener extends ObservableSqsListener {


    private final OldInvoiceDataSyncService oldInvoiceDataSyncService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        // Apart from the blank check, this listener does no validation; parsing the body is left
        // to the service.
        return oldInvoiceDataSyncService.acceptInvoice(messageId, headers, messageBody);
    }

}

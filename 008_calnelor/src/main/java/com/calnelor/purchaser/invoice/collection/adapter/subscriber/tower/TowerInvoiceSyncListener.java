/*
 * Consumes messages from the purchaser-auth-invoice-data-sync SQS queue, with all message
 * attributes passed in as headers. Each non-blank body, with its id and headers, goes to
 * TowerInvoiceSyncService.acceptInvoice, whose boolean becomes the listener's result.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.tower;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.application.service.tower.TowerInvoiceSyncService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
@SQSListener(queueName = "purchaser-auth-invoice-data-sync", attributeAll = true)
@AllArgsConstructor
public class TowerInvoiceSyncListener extends ObservableSqsListener {

    private final TowerInvoiceSyncService towerInvoiceSyncService;

    @Override
    public boolean onMessage(final String messageId, final Map headers, final String messageBody) {
        // A blank body returns true without calling the service, so empty messages count as
        // handled.
        if (StringUtils.isBlank(messageBody)){
            return Boolean.TRUE;
        }
        return towerInvoiceSyncService.acceptInvoice(messageId, headers, messageBody);
    }
}

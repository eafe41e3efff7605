/*
 * Consumes messages from the order-invoice relation change SQS queue and, for each one with a
 * non-blank body and a tenant code header, reads the invoice id from the JSON body. It then hands
 * that id and the tenant code to the invoice business update service. Every path that returns
 * reports true, including skipped messages.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.order;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.application.domain.BizOrderRelationSyncDTO;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceBusinessUpdateService;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SQSListener(queueName = "purchaser-order-invoice-relation-change-queue",
        namespace = "purchaser-order-invoice-relation-change-queue",attributeAll = true)
public class BizOrderRelationSyncListener extends ObservableSqsListener {

    private static final Logger log = LoggerFactory.getLogger(BizOrderRelationSyncListener.class);

    private final InvoiceBusinessUpdateService invoiceBusinessUpdateService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            // A blank body is logged and reported as true, so it is skipped rather than reported
            // as a failure.
            return Boolean.TRUE;
        }
        // A non-String header value is turned into text with String.valueOf, and a missing header
        // becomes "", which the next check rejects.
        String tenantCode = Optional.ofNullable(headers.get("tenantCode")).map(String::valueOf).orElse("");
        if(StringUtils.isBlank(tenantCode)){
            // A blank tenant code only sets a log point and returns true, so no invoice update
            // runs without a tenant.
            LogContext.setLogPoint("tenantCodeIsBlank", true);
            return Boolean.TRUE;
        }
        BizOrderRelationSyncDTO bizOrderRelationSyncDTO  = JsonUtils.writeJsonToObject(messageBody, BizOrderRelationSyncDTO.class);
        // Only the invoice id is taken from the body; any other DTO fields are not read here.
        invoiceBusinessUpdateService.invoiceBusinessAndExtSet(tenantCode, bizOrderRelationSyncDTO.getInvoiceId());
        return Boolean.TRUE;
    }

    public BizOrderRelationSyncListener(InvoiceBusinessUpdateService invoiceBusinessUpdateService) {
        this.invoiceBusinessUpdateService = invoiceBusinessUpdateService;
    }
}

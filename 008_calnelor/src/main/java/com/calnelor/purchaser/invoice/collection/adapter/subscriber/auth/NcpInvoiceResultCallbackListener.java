/*
 * Consumes the queue named purchaser-invoice-monitor-ncp-result-queue. It parses each body into
 * AuthCallbackResponse and returns whatever NcpInvoiceCallbackService.processCallback returns for
 * it, using the customerNo header as the customer. A blank body is reported as handled, while a
 * parse exception returns false after recording the error.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.collection.application.service.auth.NcpInvoiceCallbackService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-ncp-result-queue", attributeAll = true)
@RequiredArgsConstructor
@Slf4j
public class NcpInvoiceResultCallbackListener extends ObservableSqsListener {

    private static final String CUSTOMER_NO = "customerNo";

    private final NcpInvoiceCallbackService ncpInvoiceCallbackService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        AuthCallbackResponse authCallbackResponse = null;
        try {
            authCallbackResponse = JsonUtil.parseObject(messageBody, AuthCallbackResponse.class);
        } catch (Exception e) {
            // The parse error message is also attached to the LogUtil context, in addition to the
            // log line below.
            LogUtil.attachError(e.getMessage());
            log.error("NcpInvoiceCallbackListener.messageId:{},exception:{}", messageId, e.getMessage(), e);
            return false;
        }
        // A missing or non-numeric customerNo header becomes 0.
        Long customerNo = MapUtils.getLong(headers, CUSTOMER_NO, 0L);
        return ncpInvoiceCallbackService.processCallback(customerNo, authCallbackResponse);
    }

}

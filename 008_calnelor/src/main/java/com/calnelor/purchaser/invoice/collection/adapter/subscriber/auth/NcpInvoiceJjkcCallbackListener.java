/*
 * Consumes the queue named purchaser-invoice-monitor-ncp-jjkc-result-queue. It logs each message,
 * parses the body into AuthCallbackResponse, and hands it with the customerNo header to
 * NcpInvoiceCallbackService.ncpJjkcProcessCallback, whose boolean becomes the listener's result. A
 * blank body returns true and a parse exception returns false.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.collection.application.service.auth.NcpInvoiceCallbackService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-ncp-jjkc-result-queue", attributeAll = true)
@RequiredArgsConstructor
@Slf4j
public class NcpInvoiceJjkcCallbackListener extends ObservableSqsListener {

    private static final String CUSTOMER_NO = "customerNo";

    private final NcpInvoiceCallbackService ncpInvoiceCallbackService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("NcpInvoiceJjkcCallbackListener,messageId :{}, headers:{} ,messageBody: {}", messageId, headers, messageBody);
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        AuthCallbackResponse authCallbackResponse = null;
        try {
            // A parse failure is caught here, but an exception thrown by the callback service
            // further down is not caught in this method.
            authCallbackResponse = JsonUtil.parseObject(messageBody, AuthCallbackResponse.class);
        } catch (Exception e) {
            log.error("NcpInvoiceJjkcCallbackListener.messageId:{},exception:{}", messageId, e.getMessage(), e);
            return false;
        }
        // MapUtils.getLong converts a number or numeric string header, falling back to 0 when the
        // header is absent or not convertible.
        Long customerNo = MapUtils.getLong(headers, CUSTOMER_NO, 0L);
        return ncpInvoiceCallbackService.ncpJjkcProcessCallback(customerNo, authCallbackResponse);
    }

}

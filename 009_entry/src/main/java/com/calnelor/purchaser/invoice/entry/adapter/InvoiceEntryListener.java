/*
 * Consumes invoice-entry result messages from the "purchaser-invoice-entry-result" queue and
 * passes each one to InvoiceEntryService as a TaxInvoiceEntryResult. The body is a
 * CallbackResponse envelope whose content holds the result as its own JSON.
 * InvoiceEntryController's callback endpoint also calls onMessage directly, so HTTP callbacks and
 * queue messages share this path.
 */
package com.calnelor.purchaser.invoice.entry.adapter;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.purchaser.invoice.entry.application.service.InvoiceEntryService;
import com.calnelor.purchaser.invoice.foundation.domain.CallbackResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResult;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 入账
 */
@Slf4j
@AllArgsConstructor
@SQSListener(queueName = "purchaser-invoice-entry-result", attributeAll = true)
public class InvoiceEntryListener extends BaseSQSListener {

    private final InvoiceEntryService invoiceEntryService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        log.info("接收入账结果 msgId[{}] header[{}] {}", messageId, headers, messageBody);
        if (StringUtils.isBlank(messageBody)) {
            // An empty body is reported as handled (true), so it never reaches the service, and
            // the HTTP callback answers ok.
            return true;
        }
        String customerNo = MapUtils.getString(headers, "customerNo");
        if (StringUtils.isBlank(customerNo)) {
            log.info("接收入账结果 customerNo isNull");
            return true;
        }
        CallbackResponse callbackResponse = JsonUtil.parseObject(messageBody, CallbackResponse.class);
        // The content field is itself a JSON string, so the message is parsed twice: once for the
        // envelope and once for the payload.
        TaxInvoiceEntryResult response = JsonUtil.parseObject(callbackResponse.getContent(), TaxInvoiceEntryResult.class);
        // The customer number comes from the headers, not the payload, and overwrites whatever the
        // payload carried.
        response.setCustomerNo(customerNo);
        return invoiceEntryService.handlerEntryResponse(response);
    }

}

/*
 * Consumes invoice-check callback messages from a queue and passes each parsed callback to the
 * check-callback service once for every tenant code the multi-tenant utility returns. A blank body
 * returns true without processing, and a body whose parsing throws returns false. Otherwise the
 * customer number is read from the message headers, and the combined result of all tenant calls is
 * returned.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.collection.application.service.auth.InvoiceCheckCallbackService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-auth-callback-queue", attributeAll = true)
@Slf4j
@AllArgsConstructor
public class TaxInvoiceCheckCallbackListener extends ObservableSqsListener {

    private static final String CUSTOMER_NO = "customerNo";

    private final InvoiceCheckCallbackService invoiceCheckCallbackService;
    final MultiOQSUtil multiOQSUtil;

    @Override
    public boolean onMessage(final String messageId, final Map headers, final String messageBody) {
        log.info("TaxInvoiceCheckCallbackListener,messageId :{}, headers:{} ,messageBody: {}",messageId, headers, messageBody);
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        AuthCallbackResponse authCallbackResponse;
        try {
            authCallbackResponse = JsonUtil.parseObject(messageBody, AuthCallbackResponse.class);
        } catch (Exception e) {
            log.error("TaxInvoiceCheckCallbackListener接收发票勾选回调结果消息解析处理异常.messageId:{},exception:{}",messageId,e.getMessage(),e);
            return false;
        }
        // If the customerNo header is missing or not convertible to a number, the default 0 is
        // passed on.
        Long customerNo = MapUtils.getLong(headers, CUSTOMER_NO, 0L);
        AtomicReference<Boolean> result = new AtomicReference<>(Boolean.TRUE);
        // The service call sits left of && so it still runs for every tenant after an earlier
        // tenant has failed. For example, tenant results true, false, true leave the overall
        // result false, and all three tenants are processed.
        multiOQSUtil.getMultiTenants().forEach(tenantCode ->{
            result.set(invoiceCheckCallbackService.processInvoiceCheckCallback(tenantCode,customerNo,authCallbackResponse) &&
                    result.get());
        });

        return result.get();
    }
}

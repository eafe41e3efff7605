/*
 * Routes tax callback messages from a common result queue to a queue chosen by each message's
 * callback type. The body is parsed into AuthCallbackResponse only to read that type, which
 * TaxCallbackTypeEnum maps to a queue. The original body string and headers are then resent
 * unchanged through SqsService, so the next listener receives the same payload.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.foundation.enums.TaxCallbackTypeEnum;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplat.aws.sqs.SqsService;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-tax-result-common-queue", attributeAll = true)
@RequiredArgsConstructor
@Slf4j
public class TaxResultCommonListener extends ObservableSqsListener  {

    private final SqsService sqsService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        // A blank body has nothing to route, so it is reported as handled.
        if(StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        AuthCallbackResponse authCallbackResponse = null;
        try {
            authCallbackResponse = JsonUtil.parseObject(messageBody, AuthCallbackResponse.class);
        }catch (Exception e) {
            log.error("TaxResultCommonListener.messageId:{},exception:{}", messageId, e.getMessage(), e);
            // A body that cannot be parsed returns false. This differs from the blank-body and
            // unknown-type cases, which both return true.
            return false;
        }
        TaxCallbackTypeEnum taxCallbackTypeEnum = TaxCallbackTypeEnum.fromCode(authCallbackResponse.getCallbackType());
        // fromCode yields null for a callback type it does not know. Such messages are logged and
        // returned as handled rather than failed, so they are dropped, not forwarded.
        if (null == taxCallbackTypeEnum) {
            log.info("TaxResultCommonListener,回调类型未知不处理,messageBody: {}", messageBody);
            return true;
        }
        // The enum's queue name goes through AwsHelper.buildQueueName before sending. The incoming
        // headers are passed on as the new message's attributes, so header values read by
        // downstream listeners survive the hop.
        sqsService.sendStrMsg(AwsHelper.buildQueueName(taxCallbackTypeEnum.getSqsQueue()), messageBody, headers);
        return true;
    }
}

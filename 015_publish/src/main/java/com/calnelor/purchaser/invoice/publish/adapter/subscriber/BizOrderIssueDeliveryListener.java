/*
 * Consumes SQS messages from the purchase-order issue-delivery queue and reads the tenant code
 * from the message attributes. It parses the JSON body into a BizOrderIssueDeliveryDTO and passes
 * the DTO and the tenant code to BizOrderIssueDeliveryService.bizOrderIssueDelivery, returning
 * that call's boolean.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderIssueDeliveryDTO;
import com.calnelor.purchaser.invoice.publish.application.service.BizOrderIssueDeliveryService;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 根据采购单开票发货的消息监听
 */
@SQSListener(queueName = "purchaser-order-issue-delivery-queue", namespace = "purchaser-order-issue-delivery-queue", attributeAll = true)
@AllArgsConstructor
public class BizOrderIssueDeliveryListener extends ObservableSqsListener {

    private static final Logger log = LoggerFactory.getLogger(BizOrderIssueDeliveryListener.class);

    private final BizOrderIssueDeliveryService bizOrderIssueDeliveryService;

    @Override
    public boolean onMessage(String messageId, Map messageAttributes,
        String messageBody) {
        // A blank body returns true before the attributes are read, so such messages never reach
        // the tenant check or the service.
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        // The attribute is converted with String.valueOf, and a missing key becomes null. The map
        // itself is dereferenced directly, so messageAttributes must not be null.
        String tenantCode = Optional.ofNullable(messageAttributes.get("tenantCode")).map(String::valueOf).orElse(null);
        if (StringUtils.isBlank(tenantCode)) {
            // A missing or blank tenant code records the log point
            // bizOrderIssueDelivery.tenantIsBlank and returns true without parsing the body,
            // because the service needs the tenant code.
            LogContext.setLogPoint("bizOrderIssueDelivery.tenantIsBlank", true);
            return true;
        }
        BizOrderIssueDeliveryDTO actionDTO = JsonUtils.writeJsonToObject(messageBody, BizOrderIssueDeliveryDTO.class);
        return bizOrderIssueDeliveryService.bizOrderIssueDelivery(actionDTO, tenantCode);
    }

}

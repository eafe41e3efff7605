/*
 * Consumes SQS messages from the purchase-order delivery-trigger queue and turns each JSON body
 * into a BizOrderAndInvoicePublishActionDTO. It hands the DTO to
 * BizOrderAndInvoicePublishService.bizOrderAndInvoicePublishJanus and returns that service's
 * boolean as the listener result.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;
import com.calnelor.purchaser.invoice.publish.application.service.BizOrderAndInvoicePublishService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 根据采购单发货订单的消息监听
 */
@SQSListener(queueName = "purchaser-order-trigger-delivery-queue", namespace = "purchaser-order-trigger-delivery-queue", attributeAll = true)
@AllArgsConstructor
public class BizOrderDeliveryListener extends ObservableSqsListener {

    private static final Logger log = LoggerFactory.getLogger(BizOrderDeliveryListener.class);

    private final BizOrderAndInvoicePublishService bizOrderAndInvoicePublishService;

    @Override
    public boolean onMessage(String messageId, Map messageAttributes,
        String messageBody) {
        // A blank body returns true straight away, so nothing is parsed and the service is not
        // called for such messages.
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        // The body is parsed without any further check once it is known to be non-blank, so
        // malformed JSON fails inside JsonUtils.
        BizOrderAndInvoicePublishActionDTO actionDTO = JsonUtils.writeJsonToObject(messageBody, BizOrderAndInvoicePublishActionDTO.class);
        // The second argument is always false here, and the service's boolean passes back to
        // ObservableSqsListener unchanged.
        return bizOrderAndInvoicePublishService.bizOrderAndInvoicePublishJanus(actionDTO, false);
    }

}

/*
 * Publishes ID lists that an annotated method records to RabbitMQ after that method returns
 * normally. doBefore calls InvoicePublishContext.createVariableStack ahead of each method
 * annotated with InvoicePublish. doAfterReturning then reads the context's variables map, which
 * must hold the IDs and a tenantCode. It picks a message type and routing key from the
 * annotation's eventType and sends a JSON string to "topicExchange". All of its failures are
 * logged, so publishing never changes the annotated method's outcome.
 */
package com.calnelor.purchaser.invoice.publish.aop.aspect;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.domain.CustomsPaymentPublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class InvoicePublishAspect {

    private static final Logger log = LoggerFactory.getLogger(InvoicePublishAspect.class);

    /**
     * Field-injected template shared by every send in doAfterReturning; each call passes exchange,
     * routing key and JSON payload.
     */
    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * Matches every method carrying the InvoicePublish annotation; the empty body exists only to
     * name the pointcut for doBefore.
     */
    @Pointcut("@annotation(com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish)")
    public void invoicePublishCut() {
    }

    @Before(value = "invoicePublishCut()")
    public void doBefore(JoinPoint joinPoint) throws Throwable {
        // Runs before the annotated method, so the variables that doAfterReturning reads
        // afterwards are collected in a stack created for this call.
        InvoicePublishContext.createVariableStack();
    }

    /**
     * The binding name equals the parameter name, so the method's annotation instance is passed
     * in. This advice runs only on normal return, so a method that throws publishes nothing.
     */
    @AfterReturning(pointcut = "@annotation(invoicePublishCut)", returning = "jsonResult")
    public void doAfterReturning(JoinPoint joinPoint, InvoicePublish invoicePublishCut, Object jsonResult) {
        log.info("invoicePublishCut:{},jsonResult:{}", invoicePublishCut, jsonResult);
        try {
            Map<String, Object> variables = InvoicePublishContext.getVariables();

            List<Long> sendIds = new ArrayList<>();
            // When both keys exist, sendViewIds wins and customsPaymentIds is ignored.
            if (variables.containsKey("sendViewIds")) {
                sendIds = (List<Long>) variables.get("sendViewIds");
            } else if (variables.containsKey("customsPaymentIds")) {
                sendIds = (List<Long>) variables.get("customsPaymentIds");
            }

            // A missing, null or empty ID list ends the advice quietly, with no message and no
            // error.
            if (CollectionUtils.isEmpty(sendIds)) {
                return;
            }

            String tenantCode = MapUtils.getString(variables, "tenantCode");
            if (StringUtils.isBlank(tenantCode)) {
                LogUtil.attachError("tenantCode不能空");
                // This exception is raised inside the try, so the catch below only logs it and the
                // caller never sees it.
                throw new RuntimeException("tenantID不能空");
            }

            PushEventTypeEnum pushEventTypeEnum = invoicePublishCut.eventType();
            String businessType = invoicePublishCut.businessType();
            // Three event types get their own payload and routing key and return early; any other
            // event type falls through to the general invoice publish at the end.
            if (PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT.equals(pushEventTypeEnum)) {
                String sendMsg = JSONUtil.toJsonStr(CustomsPaymentPublishAspectDTO.builder().pushEventTypeEnum(pushEventTypeEnum).tenantCode(tenantCode).customsPaymentIds(sendIds).build());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.customsPayment.checkResult.publish.aspect.queue", sendMsg);
                return;
            }

            if (PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT.equals(pushEventTypeEnum)) {
                // The check-result message carries an empty customMap and no sendDataSource,
                // unlike the general invoice message below.
                String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder().pushEventTypeEnum(pushEventTypeEnum).tenantCode(tenantCode).invoiceViewIds(sendIds).customMap(Maps.newHashMap()).build());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.checkResult.publish.aspect.queue", sendMsg);
                return;
            }

            if (PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT.equals(pushEventTypeEnum)) {
                String sendMsg = JSONUtil.toJsonStr(CustomsPaymentPublishAspectDTO.builder().pushEventTypeEnum(pushEventTypeEnum).tenantCode(tenantCode).customsPaymentIds(sendIds).build());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.customsPayment.publish.aspect.queue", sendMsg);
                return;
            }
            // Example: businessType "cancel", sendViewIds [5, 6] and tenantCode "T1" produce a
            // message with invoiceViewIds [5, 6], customMap {businessOperateDesc: cancel} and
            // DEFAULT's code as a string.
            HashMap<String, String> customMap = Maps.newHashMap();
            customMap.put("businessOperateDesc", businessType);
            String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder().pushEventTypeEnum(pushEventTypeEnum)
                    .tenantCode(tenantCode)
                    .invoiceViewIds(sendIds)
                    .sendDataSource(InvoiceDataOriginEnum.DEFAULT.getCode().toString())
                    .customMap(customMap)
                    .build());
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);
        } catch (Exception e) {
            // Catches failures from the casts, JSON conversion or broker send as well as the
            // tenant check, logging them under the general invoice routing key text whatever the
            // event type.
            log.error("purchaser.inter.invoice.publish.aspect.queue" + "推送异常", e);
        }
    }
}

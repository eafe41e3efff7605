/*
 * Tests InvoicePublishAspect without Spring. Each test wraps a plain Operations object in an
 * AspectJ proxy carrying the aspect and a mocked RabbitTemplate, then calls an annotated method
 * that fills the publish context. It then checks what convertAndSend received on the topic
 * exchange. The aspect must route by the annotation's event type and must send nothing when ids or
 * tenant are missing or the method throws.
 */
package com.calnelor.purchaser.invoice.publish.aop.aspect;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;

/**
 * The aspect around methods annotated {@link InvoicePublish}: what the method put in the publish
 * context after it returned goes to the queue of the annotation's event type (the common invoice
 * event through a real operation is InvoiceOperateJobsTest's retreat).
 */
class InvoicePublishAspectTest {

    /** Annotated methods that put the given variables into the publish context, as the services do. */
    public static class Operations {

        /**
         * Each method only copies its map into the context; the annotation's eventType is what
         * differs between them.
         */
        @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "退票")
        public String common(Map<String, Object> variables) {
            variables.forEach(InvoicePublishContext::putVariable);
            return "done";
        }

        @InvoicePublish(eventType = PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT, businessType = "勾选")
        public void checkResult(Map<String, Object> variables) {
            variables.forEach(InvoicePublishContext::putVariable);
        }

        @InvoicePublish(eventType = PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT, businessType = "缴款书")
        public void customsPayment(Map<String, Object> variables) {
            variables.forEach(InvoicePublishContext::putVariable);
        }

        @InvoicePublish(eventType = PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT, businessType = "缴款书勾选")
        public void customsPaymentCheckResult(Map<String, Object> variables) {
            variables.forEach(InvoicePublishContext::putVariable);
        }

        @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "退票")
        public void failing(Map<String, Object> variables) {
            variables.forEach(InvoicePublishContext::putVariable);
            // Throws after the variables are already in the context, so the aspect sees ids and a
            // tenant yet must still send nothing.
            throw new IllegalStateException("update failed");
        }
    }

    /**
     * Mocked so that sends are recorded instead of reaching a broker; JUnit builds a new test
     * instance per test, so each test starts with a fresh mock.
     */
    private final RabbitTemplate rabbitTemplate = mock(RabbitTemplate.class);
    private Operations operations;

    @BeforeEach
    void proxy() {
        InvoicePublishAspect aspect = new InvoicePublishAspect();
        // Assigned directly because no Spring context injects it, so the field must be visible
        // from this package.
        aspect.rabbitTemplate = rabbitTemplate;
        AspectJProxyFactory factory = new AspectJProxyFactory(new Operations());
        // Forces a subclass proxy, since Operations implements no interface and the proxy is used
        // as an Operations.
        factory.setProxyTargetClass(true);
        factory.addAspect(aspect);
        // Calls must go through this proxy, because calling the plain object would skip the
        // aspect.
        operations = factory.getProxy();
    }

    /**
     * verify with its default of once fails if the routing key got no message or several; the
     * captured object is parsed as JSON whatever class the aspect sent.
     */
    private JSONObject sent(String queue) {
        ArgumentCaptor<Object> message = ArgumentCaptor.forClass(Object.class);
        verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq(queue), message.capture());
        return JSONUtil.parseObj(message.getValue());
    }

    @Test
    void checkResultAndCustomsPaymentEventsGoToTheirOwnQueues() {
        operations.checkResult(Map.of("sendViewIds", List.of(21L), "tenantCode", "T1"));
        JSONObject checkResult = sent("purchaser.inter.invoice.checkResult.publish.aspect.queue");
        // The context key sendViewIds comes out as invoiceViewIds, so [21] in gives [21] out.
        assertThat(checkResult.getJSONArray("invoiceViewIds").toList(Long.class)).containsExactly(21L);
        // customMap is sent even when empty, while sendDataSource is left out entirely when it was
        // not supplied.
        assertThat(checkResult.getJSONObject("customMap").isEmpty()).isTrue();
        assertThat(checkResult.containsKey("sendDataSource")).isFalse();

        operations.customsPayment(Map.of("customsPaymentIds", List.of(31L), "tenantCode", "T1"));
        assertThat(sent("purchaser.inter.customsPayment.publish.aspect.queue").getJSONArray("customsPaymentIds")
                .toList(Long.class)).containsExactly(31L);

        operations.customsPaymentCheckResult(Map.of("customsPaymentIds", List.of(41L), "tenantCode", "T1"));
        assertThat(sent("purchaser.inter.customsPayment.checkResult.publish.aspect.queue").getStr("pushEventTypeEnum"))
                .isEqualTo("PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT");
    }

    @Test
    void nothingIsSentWithoutIdsOrTenantOrWhenTheMethodFails() {
        // No ids, an empty id list and a blank tenant must each send nothing; the third call also
        // shows the return value passes through unchanged.
        operations.common(Map.of("tenantCode", "T1"));
        operations.common(Map.of("sendViewIds", List.of(), "tenantCode", "T1"));
        assertThat(operations.common(Map.of("sendViewIds", List.of(51L), "tenantCode", " "))).isEqualTo("done");
        // The method's own exception reaches the caller as an IllegalStateException, not wrapped
        // by the aspect.
        assertThatThrownBy(() -> operations.failing(Map.of("sendViewIds", List.of(52L), "tenantCode", "T1")))
                .isInstanceOf(IllegalStateException.class);
        // Any-argument matchers make this cover every exchange and routing key, not only the
        // common queue.
        verify(rabbitTemplate, never()).convertAndSend(anyString(), anyString(), any(Object.class));

        // a failed call leaves nothing behind for the next one
        operations.common(Map.of("sendViewIds", List.of(53L), "tenantCode", "T1"));
        // Only 53 arrives here, not 52 from the failed call as well.
        assertThat(sent("purchaser.inter.invoice.publish.aspect.queue").getJSONArray("invoiceViewIds").toList(Long.class))
                .containsExactly(53L);
    }
}

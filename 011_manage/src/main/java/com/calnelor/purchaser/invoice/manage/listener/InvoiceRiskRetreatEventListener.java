/*
 * Runs the risk retreat for an invoice view whenever an InvoiceRiskRetreatEvent is published in
 * the Spring context. Because the handler is marked @Async, the publisher does not wait for it
 * when async execution is enabled. The event's view id, user info, non-compliance type and
 * compliance status go straight to InvoiceRiskService.
 */
package com.calnelor.purchaser.invoice.manage.listener;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRiskRetreatEvent;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceRiskService;

import io.vavr.Tuple3;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class InvoiceRiskRetreatEventListener {

    final InvoiceRiskService invoiceRiskService;

    @EventListener
    @Async
    public void invoiceRiskRetreatEventListener(InvoiceRiskRetreatEvent event) {
        log.info("invoiceRiskRetreatEventListener,入参:{}", event);
        // The service answers with a Boolean, a String and an operate result keyed by Long, and
        // nothing here reads them, so the outcome is visible only in the log line below.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 =
                invoiceRiskService.invoiceRiskRetreat(event.getInvoiceViewId(), event.getUserInfo(),
                        event.getNoComplianceType(), event.getComplianceStatus());
        log.info("invoiceRiskRetreatEventListener,结果:{}", tuple3);
    }
}

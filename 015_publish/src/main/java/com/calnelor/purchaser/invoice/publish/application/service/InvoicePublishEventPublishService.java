/*
 * Converts an InvoicePushLogDTO into a PublishInvoiceCompletedEvent and publishes it through
 * Spring's ApplicationEventPublisher to the context's listeners.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import com.calnelor.purchaser.invoice.foundation.event.PublishInvoiceCompletedEvent;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePushLogDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * @description: 发票推送集成事件发布Service
 */
@Component
public class InvoicePublishEventPublishService {

    private static final Logger log = LoggerFactory.getLogger(InvoicePublishEventPublishService.class);

    private final ApplicationEventPublisher applicationEventPublisher;


    public InvoicePublishEventPublishService(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    /**
     * tenantId is unboxed through longValue, so a null tenant id throws NullPointerException; the
     * other fields are copied unchanged.
     */
    public void publishInvoiceCompletedEvent(final InvoicePushLogDTO invoicePushLogDTO) {
        PublishInvoiceCompletedEvent publishInvoiceCompletedEvent = PublishInvoiceCompletedEvent.builder()
                .tenantId(Long.valueOf(invoicePushLogDTO.getTenantId().longValue()))
                .invoiceNo(invoicePushLogDTO.getInvoiceNo())
                .invoiceCode(invoicePushLogDTO.getInvoiceCode())
                .sendType(invoicePushLogDTO.getSendType())
                .sendEventType(invoicePushLogDTO.getSendEventType())
                .build();
        // Unless an asynchronous multicaster is configured, Spring runs listeners on this thread
        // before the call returns.
        applicationEventPublisher.publishEvent(publishInvoiceCompletedEvent);
    }
}

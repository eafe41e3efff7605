/*
 * Turns invoice-collection milestones into Spring application events. Each public method copies
 * tenant and invoice identifiers from the caller's DTOs into an event made with that event's
 * builder, then hands it to the injected ApplicationEventPublisher, which delivers it to the
 * registered listeners. Start events are built from recognition sync data, completion events from
 * the stored invoice plus company info, and file-push events from a plain message. The class keeps
 * no state beyond the publisher, so the methods may be called in any order.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.InvoiceRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceOriginFilePushEvent;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceStartEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * description: 发票收集事件消息发布.
 */
@Component
public class InvoiceCollectionEventPublishService {

  private final  ApplicationEventPublisher eventPublisher;

  public InvoiceCollectionEventPublishService(ApplicationEventPublisher eventPublisher) {
    this.eventPublisher = eventPublisher;
  }

  /**
   * Publishes a completion event that carries only the tenant, the invoice number and code, the
   * origin and the elapsed time; unlike the overload below, it leaves the verify-task and
   * purchaser fields unset on the event.
   */
  public void receiveInvoiceCompletedEvent(InvoiceMainDto invoiceMainDto,
                                           CompanyInfoDTO companyInfoDTO,
                                           InvoiceDataOriginEnum invoiceDataOriginEnum,
                                           long intervalMs) {
    // The tenant id goes through Long.valueOf, so the company info must hold a value that converts
    // to a long; otherwise the call throws before anything is published.
    ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent = ReceiveInvoiceCompletedEvent.builder()
        .tenantCode(companyInfoDTO.getTenantCode())
        .tenantId(Long.valueOf(companyInfoDTO.getTenantId()))
        .tenantName(companyInfoDTO.getTenantName())
        .invoiceNo(invoiceMainDto.getInvoiceNo())
        .invoiceCode(invoiceMainDto.getInvoiceCode())
        .origin(invoiceDataOriginEnum)
        .interval(intervalMs)
        .build();
    eventPublisher.publishEvent(receiveInvoiceCompletedEvent);
  }

  /**
   * Builds the same event as the overload above, adding the verify task and the purchaser name and
   * tax number taken from the invoice DTO; intervalMs is passed through unchanged.
   */
  public void receiveInvoiceCompletedEvent(InvoiceMainDto invoiceMainDto,
                                           CompanyInfoDTO companyInfoDTO,
                                           InvoiceVerifyTask invoiceVerifyTask,
                                           InvoiceDataOriginEnum invoiceDataOriginEnum,
                                           long intervalMs) {
    ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent = ReceiveInvoiceCompletedEvent.builder()
        .tenantCode(companyInfoDTO.getTenantCode())
        .tenantId(Long.valueOf(companyInfoDTO.getTenantId()))
        .tenantName(companyInfoDTO.getTenantName())
        .invoiceNo(invoiceMainDto.getInvoiceNo())
        .invoiceCode(invoiceMainDto.getInvoiceCode())
        .origin(invoiceDataOriginEnum)
        .invoiceVerifyTask(invoiceVerifyTask)
        .purchaserName(invoiceMainDto.getPurchaserName())
        .purchaserTaxNo(invoiceMainDto.getPurchaserTaxNo())
        .interval(intervalMs)
        .build();
    eventPublisher.publishEvent(receiveInvoiceCompletedEvent);
  }

  /**
   * Publishes the start-of-receipt event from the recognised invoice's tenant id, number and code
   * plus the origin; no tenant code or name is set on this event.
   */
  public void receiveInvoiceStartEvent(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain, InvoiceDataOriginEnum invoiceDataOriginEnum) {
    ReceiveInvoiceStartEvent receiveInvoiceCompletedEvent = ReceiveInvoiceStartEvent.builder()
        .tenantId(Long.valueOf(recogInvoiceMain.getTenantId()))
        .invoiceNo(recogInvoiceMain.getInvoiceNo())
        .invoiceCode(recogInvoiceMain.getInvoiceCode())
        .origin(invoiceDataOriginEnum)
        .build();
    eventPublisher.publishEvent(receiveInvoiceCompletedEvent);
  }

  /**
   * Wraps a free-form message, the invoice number and the tenant id into an origin-file push
   * event, passing the values through as given with no checks.
   */
  public void invoiceOriginFilePushEvent(String message, String invoiceNo, Long tenantId) {
    InvoiceOriginFilePushEvent originFilePushEvent = InvoiceOriginFilePushEvent.builder()
        .message(message).invoiceNo(invoiceNo).tenantId(tenantId)
        .build();
    eventPublisher.publishEvent(originFilePushEvent);
  }
}

/*
 * Forwards a business-order-to-invoice relation event to Spring's ApplicationEventPublisher, so
 * every listener registered for BizOrderInvoiceRelationHandleEvent receives it; the class adds
 * nothing beyond that hand-off.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.purchaser.invoice.foundation.event.BizOrderInvoiceRelationHandleEvent;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class BizOrderInvoiceRelationEventPublishService {

  private final ApplicationEventPublisher eventPublisher;


  /**
   * 业务单与发票关联事件推送
   * @param bizOrderInvoiceRelationHandleEvent
   */
  public void bizOrderInvoiceRelationEventPublish(BizOrderInvoiceRelationHandleEvent bizOrderInvoiceRelationHandleEvent){
    eventPublisher.publishEvent(bizOrderInvoiceRelationHandleEvent);
  }

}

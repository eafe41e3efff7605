/*
 * Runs caller-supplied tasks inside two methods annotated with @Collect, one tagged as an invoice
 * pool receive event and one as a non-compliance event, so whatever processes that annotation
 * applies around the task.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.calnelor.general.core.collect.annotation.Collect;
import com.calnelor.general.core.collect.enums.EventSimpleName;
import com.calnelor.general.utils.enums.AppInfoEnum;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * @description: 包装service
 **/
@Slf4j
@Service
public class CollectWrapper {

  @Collect(appInfo = AppInfoEnum.NEW_INVOICE_POOL, eventName = EventSimpleName.PIM_RECEIVE, isMulti = false)
  public void uploadReceive(Runnable runnable) {
    // The task runs on the caller's thread, and any exception it throws reaches the caller
    // unchanged.
    runnable.run();
  }

  @Collect(appInfo = AppInfoEnum.NEW_INVOICE_POOL, eventName = EventSimpleName.NON_COMPLIANCE, isMulti = false)
  public void uploadNoCompliance(Runnable runnable) {
    runnable.run();
  }
}

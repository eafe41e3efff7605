/*
 * Chooses the post-sync handler for an invoice from its data origin: RECOGNIZE_ORIGIN goes to the
 * recognition service and TAX_EL_ORIGIN to the auth handler, and any other origin gets no handler.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.purchaser.invoice.collection.application.service.auth.AuthBusinessHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.recog.RecogBusinessService;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessHandleFactory {

  @Autowired
  AuthBusinessHandleService authBusinessHandleService;

  @Autowired
  RecogBusinessService recogBusinessService;

  /**
   * 根据发票数据来源获取对应的业务处理器
   * @param invoiceDataOriginEnum
   * @return
   */
  public BusinessHandleInterface getBusinessHandle(InvoiceDataOriginEnum invoiceDataOriginEnum) {
    // A missing origin yields no handler rather than an exception.
    if (invoiceDataOriginEnum == null) {
      return null;
    }
    // Origins are compared by code, so any enum constant that shares a code selects the same
    // handler.
    if (InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.getCode().equals(invoiceDataOriginEnum.getCode())) {
      return recogBusinessService;
    }
    if (InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode().equals(invoiceDataOriginEnum.getCode())) {
      return authBusinessHandleService;
    }
    // Every other origin gets null, which callers must check before calling execute.
    return null;
  }
}

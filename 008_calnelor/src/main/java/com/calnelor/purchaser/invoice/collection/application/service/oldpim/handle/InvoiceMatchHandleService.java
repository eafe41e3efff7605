/*
 * Declares a Spring service extending AbstractHandleService that only holds a constructor-injected
 * ReceiveInvoiceConvertor and defines no methods of its own.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class InvoiceMatchHandleService extends AbstractHandleService {

  private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
}

/*
 * Contract for a post-sync handler picked by BusinessHandleFactory; execute receives the whole
 * sync payload.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;

public interface BusinessHandleInterface {

  void execute(final InvoiceSyncHandleDTO invoiceSyncHandleDTO);

}

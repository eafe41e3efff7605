/*
 * Data access for the InvoiceMatch entity, inheriting every generic create, read, update and
 * delete operation from AbsDataStorageFacade.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.AbsDataStorageFacade;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMatch;

import org.springframework.stereotype.Service;

@Service
public class InvoiceMatchDao extends AbsDataStorageFacade<InvoiceMatch> {

}

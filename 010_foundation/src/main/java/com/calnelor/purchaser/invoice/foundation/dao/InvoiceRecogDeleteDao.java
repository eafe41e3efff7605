/*
 * Spring service that handles InvoiceRecogDelete entities only through the inherited data store
 * adapter, adding no methods.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecogDelete;

import org.springframework.stereotype.Service;

@Service
public class InvoiceRecogDeleteDao extends AbstractDataStoreAdapter<InvoiceRecogDelete>{
}

/*
 * Spring service that handles NcpInvoiceHandleTask entities only through the inherited data store
 * adapter methods, adding nothing else.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;

import org.springframework.stereotype.Service;

@Service
public class NcpInvoiceHandleTaskDao extends AbstractDataStoreAdapter<NcpInvoiceHandleTask>{
}

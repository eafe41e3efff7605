package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoComplianceLog;

import org.springframework.stereotype.Service;

/**
 * InvoiceNoComplianceLog Dao
 */
@Service
public class InvoiceNoComplianceLogDao extends AbstractDataStoreAdapter<InvoiceNoComplianceLog> {
}

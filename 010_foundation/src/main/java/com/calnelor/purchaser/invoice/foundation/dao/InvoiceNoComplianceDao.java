package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;

import org.springframework.stereotype.Service;

/**
 * InvoiceNoCompliance Dao
 */
@Service
public class InvoiceNoComplianceDao extends AbstractDataStoreAdapter<InvoiceNoCompliance> {
}

/*
 * Spring bean giving the inherited data-store operations for BizOrderInvoiceRelation entities; it
 * adds no methods of its own.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import org.springframework.stereotype.Service;

@Service
public class BizOrderInvoiceRelationDao extends AbstractDataStoreAdapter<BizOrderInvoiceRelation> {
}

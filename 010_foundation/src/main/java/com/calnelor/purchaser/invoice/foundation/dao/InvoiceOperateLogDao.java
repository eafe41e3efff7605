/*
 * Spring bean giving the inherited data-store operations for InvoiceOperateLog entities, with
 * nothing added.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;

import org.springframework.stereotype.Service;

@Service
public class InvoiceOperateLogDao extends AbstractDataStoreAdapter<InvoiceOperateLog> {
}

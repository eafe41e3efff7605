/*
 * Repository for InvoicePushLog whose insert goes through the injected wrapper's insertOnlyLog
 * rather than the inherited insert. It passes the entity meta, the sharding info and the model,
 * then the invoice number, invoice code and send type as key-value pairs.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.general.ultraman.store.UltramanDataStoreFacadeWrapper;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoicePushLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class InvoicePushLogDao extends AbstractDataStoreAdapter<InvoicePushLog> {

    private final UltramanDataStoreFacadeWrapper ultramanDataStoreFacadeWrapper;

    @Override
    public Long insert(ShardingInfo shardingInfo, InvoicePushLog model) {
        return ultramanDataStoreFacadeWrapper.insertOnlyLog(
                ultramanDataStoreFacadeWrapper.load(EntityMeta.InvoicePushLog.code()),
                shardingInfo,
                model,
                "invoiceNo", model.getInvoiceNo(),
                "invoiceCode", model.getInvoiceCode(),
                "sendType", Optional
                        .ofNullable(SendType.fromCode(model.getSendType()))
                        .map(SendType::getDesc)
                        .orElse(model.getSendType()));
    }



}

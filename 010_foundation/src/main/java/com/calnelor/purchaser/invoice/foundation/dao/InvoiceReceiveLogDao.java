/*
 * Writes invoice receive log records through a data store wrapper, which the constructor injects.
 * The insert override replaces the inherited insert with insertOnlyLog and the entity metadata it
 * loads. Alongside the model it passes invoiceNo, invoiceCode and a readable form of invoiceOrig
 * as key/value pairs.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.general.ultraman.store.UltramanDataStoreFacadeWrapper;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceReceiveLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.Optional;

import org.springframework.stereotype.Service;

/**
 * 功能：发票提取记录 DAO
 */
@Service
public class InvoiceReceiveLogDao extends AbstractDataStoreAdapter<InvoiceReceiveLog> {

    private final UltramanDataStoreFacadeWrapper ultramanDataStoreFacadeWrapper;

    @Override
    public Long insert(ShardingInfo shardingInfo, InvoiceReceiveLog model) {
        // The origin string goes through asInteger with 0 as its fallback argument. If fromCode
        // maps the result, its description is sent; if fromCode returns null, the raw invoiceOrig
        // string is sent unchanged.
        return ultramanDataStoreFacadeWrapper.insertOnlyLog(
            ultramanDataStoreFacadeWrapper.load(EntityMeta.InvoiceReceiveLog.code()),
            shardingInfo,
            model,
            "invoiceNo", model.getInvoiceNo(), "invoiceCode", model.getInvoiceCode(), "invoiceOrig",
            Optional.ofNullable(InvoiceDataOriginEnum.fromCode(GeneralUtil.asInteger(model.getInvoiceOrig(), 0)))
                .map(InvoiceDataOriginEnum::getDesc).orElse(model.getInvoiceOrig())
        );
    }

    /**
     * The wrapper passed here is the only collaborator that insert uses.
     */
    public InvoiceReceiveLogDao(UltramanDataStoreFacadeWrapper ultramanDataStoreFacadeWrapper) {
        this.ultramanDataStoreFacadeWrapper = ultramanDataStoreFacadeWrapper;
    }
}

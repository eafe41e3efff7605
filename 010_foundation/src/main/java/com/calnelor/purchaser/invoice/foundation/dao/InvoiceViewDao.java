/*
 * Finds one invoice view for a tenant by invoice number and tenant id. The invoice code joins the
 * filter only when one is given. The query asks for page 1 of size 1 and runs on the shard chosen
 * from the tenant code.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceViewDao extends AbstractDataStoreAdapter<InvoiceView> {

    public InvoiceView findOneByInvoices(String tenantCode, Long tenantId, String invoiceNo, String invoiceCode) {
        final RequestBuilder builder = new RequestBuilder()
            // 企业ID
            .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId)
            // 发票号码
            .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
            .pageNo(1)
            .pageSize(1);
        // A null or blank code drops this condition, so the invoice number alone can then match a
        // record with any code.
        if (StringUtils.isNotBlank(invoiceCode)) {
            // 发票代码
            builder.field(EntityMeta.InvoiceView.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode);
        }

        List<InvoiceView> invoiceViews = findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());

        // Returns null instead of throwing when nothing matches, so callers must check the result.
        return CollectionUtils.isEmpty(invoiceViews) ? null : invoiceViews.get(0);


    }
}

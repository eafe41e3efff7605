/*
 * Shared base for the handlers in this package, offering one helper that writes tenant, org and
 * audit-user fields into an invoice entity map.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim;

import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.Map;

public abstract class AbstractHandleService {


    /**
     * Overwrites any existing values under these keys. Tenant id comes from getPurchaserGroupId
     * and tenant code from getGroupFlag. Creator and updater are both set to a fixed placeholder
     * user with id 0.
     */
    protected void setUserInfo(Map<String, Object> entityMap, ReceiveInvoiceDto receiveInvoiceDto) {
        entityMap.put(EntityMeta.InvoiceMain.TENANT_ID.code(), receiveInvoiceDto.getPurchaserGroupId());
        entityMap.put(EntityMeta.InvoiceMain.TENANT_CODE.code(), receiveInvoiceDto.getGroupFlag());
        entityMap.put(EntityMeta.InvoiceMain.ORG_ID.code(), receiveInvoiceDto.getPurchaserOrgId());
        entityMap.put(EntityMeta.InvoiceMain.CREATE_USER_ID.code(), 0L);
        entityMap.put(EntityMeta.InvoiceMain.CREATE_USER_NAME.code(), "系统");
        entityMap.put(EntityMeta.InvoiceMain.UPDATE_USER_ID.code(), 0L);
        entityMap.put(EntityMeta.InvoiceMain.UPDATE_USER_NAME.code(), "系统");
    }
}

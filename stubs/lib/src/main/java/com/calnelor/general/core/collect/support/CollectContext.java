package com.calnelor.general.core.collect.support;

import com.calnelor.general.utils.enums.StatusEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the general library's collected-event record, filled by the caller through its
 * chained setters.
 */
@Data
public class CollectContext {

    private StatusEnum status;
    private String tenantId;
    private String tenantCode;
    private String tenantName;
    private String userUniqId;
    private String userName;
    private final List<String> invoices = new ArrayList<>();
    private String invoiceUniqId;
    private String source;
    private String ext1;
    private String ext2;
    private String ext3;

    public CollectContext status(StatusEnum status) {
        this.status = status;
        return this;
    }

    public CollectContext tenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public CollectContext tenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    public CollectContext tenantName(String tenantName) {
        this.tenantName = tenantName;
        return this;
    }

    public CollectContext userUniqId(String userUniqId) {
        this.userUniqId = userUniqId;
        return this;
    }

    public CollectContext userName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Adds one invoice as "type:code:no".
     */
    public CollectContext addInvoice(String invoiceType, String invoiceCode, String invoiceNo) {
        invoices.add(invoiceType + ":" + invoiceCode + ":" + invoiceNo);
        return this;
    }
}

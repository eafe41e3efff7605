/*
 * Carries the fields needed to look up one invoice: its number, which is the only field with a
 * constraint, an optional code and source, plus the operator and tenant. Equality, hashing and the
 * text form all cover the same five fields, so two requests match only when every field matches.
 * The constraint on the number is checked only when a validator processes the object; the setters
 * accept anything.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

public class InvoiceQueryRequest {

    @ApiModelProperty(value = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    /**
     * No constraint is attached here, so null or empty values pass validation.
     */
    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * The source code is stored as text, so the values listed in the description arrive as "1" to
     * "6", and nothing here limits the range.
     */
    @ApiModelProperty(value = "发票来源(非必填)(1-验真,2-底账,3-协同直连,4-协同抽取,5-协同回填,6-采集)")
    private String invoiceOrig;

    //操作人信息
    private UserInfo userInfo;

    //租户
    private Long tenantId;

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceOrig() {        return this.invoiceOrig;    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceOrig(final String invoiceOrig) {        this.invoiceOrig = invoiceOrig;    }

    public void setUserInfo(final UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }


    /**
     * Fields are compared in the order tenantId, invoiceNo, invoiceCode, invoiceOrig, userInfo,
     * and the first mismatch returns false. Two nulls count as equal, and userInfo is compared
     * through its own equals.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InvoiceQueryRequest)) return false;
        final InvoiceQueryRequest other = (InvoiceQueryRequest) o;
        // The argument's canEqual is asked too, so a subclass that narrows canEqual compares
        // unequal from both sides, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
            return false;
        final Object this$invoiceOrig = this.getInvoiceOrig();
        final Object other$invoiceOrig = other.getInvoiceOrig();
        if (this$invoiceOrig == null ? other$invoiceOrig != null : !this$invoiceOrig.equals(other$invoiceOrig))
            return false;
        final Object this$userInfo = this.getUserInfo();
        final Object other$userInfo = other.getUserInfo();
        if (this$userInfo == null ? other$userInfo != null : !this$userInfo.equals(other$userInfo)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceQueryRequest;
    }

    /**
     * Each field folds in as result*59 plus the field's hash, or plus 43 for null. With every
     * field null, the result goes 102, 6061, 357642, 21100921, and ends at 1244954382.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $invoiceOrig = this.getInvoiceOrig();
        result = result * PRIME + ($invoiceOrig == null ? 43 : $invoiceOrig.hashCode());
        final Object $userInfo = this.getUserInfo();
        result = result * PRIME + ($userInfo == null ? 43 : $userInfo.hashCode());
        return result;
    }

    /**
     * Prints every field, including the operator and tenant, through their own toString.
     */
    public String toString() {
        return "InvoiceQueryRequest(invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", invoiceOrig=" + this.getInvoiceOrig() + ", userInfo=" + this.getUserInfo() + ", tenantId=" + this.getTenantId() + ")";
    }
}

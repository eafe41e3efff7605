/*
 * Request to attach a risk remark to an invoice identified by its number and an optional code.
 * Once bean validation runs, the number must be non-empty and the remark must be non-empty and no
 * longer than 200 characters. Equality, hashing and the text form cover all three fields.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import org.hibernate.validator.constraints.Length;

public class InvoiceRiskAddRequest {

    //发票号码
    @Schema(description = "发票号码")
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    //发票代码
    @Schema(description = "发票代码")
    private String invoiceCode;

    //发票风险备注
    @Length(max = 200, message = "发票风险备注不能超过200")
    @Schema(description = "发票风险备注")
    @NotEmpty(message = "发票风险备注为必填项并且不可为空")
    private String riskRemark;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getRiskRemark() {
        return riskRemark;
    }

    /**
     * Setters do no checking; the annotations take effect only when a validator processes the
     * object.
     */
    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setRiskRemark(final String riskRemark) {
        this.riskRemark = riskRemark;
    }

    /**
     * Compares invoiceNo, invoiceCode and riskRemark in that order, treating two nulls as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InvoiceRiskAddRequest)) return false;
        final InvoiceRiskAddRequest other = (InvoiceRiskAddRequest) o;
        // Asking the other object's canEqual keeps the comparison symmetric if a subclass narrows
        // it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$invoiceCode = this.getInvoiceCode();
        final Object other$invoiceCode = other.getInvoiceCode();
        if (this$invoiceCode == null ? other$invoiceCode != null : !this$invoiceCode.equals(other$invoiceCode))
            return false;
        final Object this$riskRemark = this.getRiskRemark();
        final Object other$riskRemark = other.getRiskRemark();
        if (this$riskRemark == null ? other$riskRemark != null : !this$riskRemark.equals(other$riskRemark))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceRiskAddRequest;
    }

    /**
     * With all three fields null, the hash runs 102, 6061 and then 357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $invoiceCode = this.getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        final Object $riskRemark = this.getRiskRemark();
        result = result * PRIME + ($riskRemark == null ? 43 : $riskRemark.hashCode());
        return result;
    }

    public String toString() {
        return "InvoiceRiskAddRequest(invoiceNo=" + this.getInvoiceNo() + ", invoiceCode=" + this.getInvoiceCode() + ", riskRemark=" + this.getRiskRemark() + ")";
    }
}

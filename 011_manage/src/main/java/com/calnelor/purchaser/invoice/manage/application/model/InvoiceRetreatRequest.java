/*
 * Request to retreat an invoice that adds an optional remark to the fields inherited from
 * InvoiceOperateRequestBase. Equality and hashing combine the inherited state, through super, with
 * the remark.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import org.hibernate.validator.constraints.Length;

public class InvoiceRetreatRequest extends InvoiceOperateRequestBase {

    @Length(max = 200, message = "退票备注不能超过200")
    private String retreatRemark;

    public String getRetreatRemark() {
        return retreatRemark;
    }

    public void setRetreatRemark(final String retreatRemark) {
        this.retreatRemark = retreatRemark;
    }

    /**
     * Only the remark is printed, not the inherited fields.
     */
    public String toString() {
        return "InvoiceRetreatRequest(retreatRemark=" + this.getRetreatRemark() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InvoiceRetreatRequest)) return false;
        final InvoiceRetreatRequest other = (InvoiceRetreatRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // Inherited fields are compared by the base class before the remark.
        if (!super.equals(o)) return false;
        final Object this$retreatRemark = this.getRetreatRemark();
        final Object other$retreatRemark = other.getRetreatRemark();
        if (this$retreatRemark == null ? other$retreatRemark != null : !this$retreatRemark.equals(other$retreatRemark))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceRetreatRequest;
    }

    public int hashCode() {
        final int PRIME = 59;
        // Starting from super.hashCode lets the inherited state affect the hash, consistent with
        // equals.
        int result = super.hashCode();
        final Object $retreatRemark = this.getRetreatRemark();
        result = result * PRIME + ($retreatRemark == null ? 43 : $retreatRemark.hashCode());
        return result;
    }
}

/*
 * Collects the inputs for one invoice check request as mutable strings, two of which start with
 * defaults: xcode is "EL" and bb is "4". A caller creates it with the no-argument constructor,
 * fills the per-invoice fields through setters and may overwrite the defaults, null included.
 * equals, hashCode and toString cover all eleven fields, defaults too, so two newly built
 * instances are equal and share a hash. This type does not implement Serializable.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import lombok.Data;

@Data
public class InvoiceCheckTaxRequest {

    /**
     * Set by the field initialiser, so an instance that never calls setXcode still holds this
     * value; setXcode(null) clears it and equals then treats it like any other null field.
     */
    private String xcode = "EL";
    private String invoiceCode;
    private String invoiceNo;
    /**
     * Free text with no format check; it takes part in equals and hashCode like every other field.
     */
    private String taxPeriod;
    private String tenantNo;
    /**
     * Same pattern as xcode: a default from the field initialiser, kept unless setBb replaces it.
     */
    private String bb = "4";

    /**
     * Left null until set; nothing in this class requires it.
     */
    private String customerNo;


    /**
     * 是否返回认证原始结果 0：精简,1：全部
     */
    private String debug;

    /**
     * Kept as text, so equals tests exact string equality, not numeric equality.
     */
    private String effectiveTaxAmount;

    /**
     * 认证用途  0：抵扣认证, 1：出口退税认证
     */
    private String authUse;

    /**
     * The last field compared in equals and folded into hashCode; no value is required or checked.
     */
    private String bdkReason;

    /**
     * Field initialisers run before this empty body, so the new instance already has xcode "EL"
     * and bb "4" and every other field null.
     */
    public InvoiceCheckTaxRequest() {
    }

    public String getXcode() {
        return this.xcode;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getTaxPeriod() {
        return this.taxPeriod;
    }

    public String getTenantNo() {
        return this.tenantNo;
    }

    public String getBb() {
        return this.bb;
    }

    public String getCustomerNo() {
        return this.customerNo;
    }

    public String getDebug() {
        return this.debug;
    }

    public String getEffectiveTaxAmount() {
        return this.effectiveTaxAmount;
    }

    public String getAuthUse() {
        return this.authUse;
    }

    public String getBdkReason() {
        return this.bdkReason;
    }

    public void setXcode(final String xcode) {
        this.xcode = xcode;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setTaxPeriod(final String taxPeriod) {
        this.taxPeriod = taxPeriod;
    }

    public void setTenantNo(final String tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setBb(final String bb) {
        this.bb = bb;
    }

    public void setCustomerNo(final String customerNo) {
        this.customerNo = customerNo;
    }

    public void setDebug(final String debug) {
        this.debug = debug;
    }

    public void setEffectiveTaxAmount(final String effectiveTaxAmount) {
        this.effectiveTaxAmount = effectiveTaxAmount;
    }

    public void setAuthUse(final String authUse) {
        this.authUse = authUse;
    }

    public void setBdkReason(final String bdkReason) {
        this.bdkReason = bdkReason;
    }

    /**
     * Compares the eleven fields in declaration order and returns false at the first mismatch;
     * null matches only null, and the canEqual check on the other object keeps the result
     * symmetric with subclasses.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InvoiceCheckTaxRequest)) {
            return false;
        } else {
            InvoiceCheckTaxRequest other = (InvoiceCheckTaxRequest)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A break out of a labelled block means this field matched and the next one is
                // checked; falling through to return false ends the test.
                xcodeCheck: {
                    Object this$xcode = this.getXcode();
                    Object other$xcode = other.getXcode();
                    if (this$xcode == null) {
                        if (other$xcode == null) {
                            break xcodeCheck;
                        }
                    } else if (this$xcode.equals(other$xcode)) {
                        break xcodeCheck;
                    }

                    return false;
                }

                invoiceCodeCheck: {
                    Object this$invoiceCode = this.getInvoiceCode();
                    Object other$invoiceCode = other.getInvoiceCode();
                    if (this$invoiceCode == null) {
                        if (other$invoiceCode == null) {
                            break invoiceCodeCheck;
                        }
                    } else if (this$invoiceCode.equals(other$invoiceCode)) {
                        break invoiceCodeCheck;
                    }

                    return false;
                }

                Object this$invoiceNo = this.getInvoiceNo();
                Object other$invoiceNo = other.getInvoiceNo();
                if (this$invoiceNo == null) {
                    if (other$invoiceNo != null) {
                        return false;
                    }
                } else if (!this$invoiceNo.equals(other$invoiceNo)) {
                    return false;
                }

                taxPeriodCheck: {
                    Object this$taxPeriod = this.getTaxPeriod();
                    Object other$taxPeriod = other.getTaxPeriod();
                    if (this$taxPeriod == null) {
                        if (other$taxPeriod == null) {
                            break taxPeriodCheck;
                        }
                    } else if (this$taxPeriod.equals(other$taxPeriod)) {
                        break taxPeriodCheck;
                    }

                    return false;
                }

                tenantNoCheck: {
                    Object this$tenantNo = this.getTenantNo();
                    Object other$tenantNo = other.getTenantNo();
                    if (this$tenantNo == null) {
                        if (other$tenantNo == null) {
                            break tenantNoCheck;
                        }
                    } else if (this$tenantNo.equals(other$tenantNo)) {
                        break tenantNoCheck;
                    }

                    return false;
                }

                // bb is compared like the rest, so a request whose bb was changed from "4" no
                // longer equals a newly built one.
                Object this$bb = this.getBb();
                Object other$bb = other.getBb();
                if (this$bb == null) {
                    if (other$bb != null) {
                        return false;
                    }
                } else if (!this$bb.equals(other$bb)) {
                    return false;
                }

                Object this$customerNo = this.getCustomerNo();
                Object other$customerNo = other.getCustomerNo();
                if (this$customerNo == null) {
                    if (other$customerNo != null) {
                        return false;
                    }
                } else if (!this$customerNo.equals(other$customerNo)) {
                    return false;
                }

                debugCheck: {
                    Object this$debug = this.getDebug();
                    Object other$debug = other.getDebug();
                    if (this$debug == null) {
                        if (other$debug == null) {
                            break debugCheck;
                        }
                    } else if (this$debug.equals(other$debug)) {
                        break debugCheck;
                    }

                    return false;
                }

                // Amounts are compared as text, so "10.0" and "10.00" make two requests unequal.
                effectiveTaxAmountCheck: {
                    Object this$effectiveTaxAmount = this.getEffectiveTaxAmount();
                    Object other$effectiveTaxAmount = other.getEffectiveTaxAmount();
                    if (this$effectiveTaxAmount == null) {
                        if (other$effectiveTaxAmount == null) {
                            break effectiveTaxAmountCheck;
                        }
                    } else if (this$effectiveTaxAmount.equals(other$effectiveTaxAmount)) {
                        break effectiveTaxAmountCheck;
                    }

                    return false;
                }

                Object this$authUse = this.getAuthUse();
                Object other$authUse = other.getAuthUse();
                if (this$authUse == null) {
                    if (other$authUse != null) {
                        return false;
                    }
                } else if (!this$authUse.equals(other$authUse)) {
                    return false;
                }

                Object this$bdkReason = this.getBdkReason();
                Object other$bdkReason = other.getBdkReason();
                if (this$bdkReason == null) {
                    if (other$bdkReason != null) {
                        return false;
                    }
                } else if (!this$bdkReason.equals(other$bdkReason)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * True for any instance of this type; equals consults it on the other object so that a
     * subclass can refuse equality with base instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceCheckTaxRequest;
    }

    /**
     * For a newly built instance the first step adds "EL".hashCode(), which is 69*31+76 = 2215,
     * giving 1*59+2215 = 2274; the null invoiceCode then gives 2274*59+43 = 134209, and so on
     * through all eleven fields, with int overflow wrapping silently.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $xcode = this.getXcode();
        result = result * 59 + ($xcode == null ? 43 : $xcode.hashCode());
        Object $invoiceCode = this.getInvoiceCode();
        result = result * 59 + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        Object $invoiceNo = this.getInvoiceNo();
        result = result * 59 + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        Object $taxPeriod = this.getTaxPeriod();
        result = result * 59 + ($taxPeriod == null ? 43 : $taxPeriod.hashCode());
        Object $tenantNo = this.getTenantNo();
        result = result * 59 + ($tenantNo == null ? 43 : $tenantNo.hashCode());
        Object $bb = this.getBb();
        result = result * 59 + ($bb == null ? 43 : $bb.hashCode());
        Object $customerNo = this.getCustomerNo();
        result = result * 59 + ($customerNo == null ? 43 : $customerNo.hashCode());
        Object $debug = this.getDebug();
        result = result * 59 + ($debug == null ? 43 : $debug.hashCode());
        Object $effectiveTaxAmount = this.getEffectiveTaxAmount();
        result = result * 59 + ($effectiveTaxAmount == null ? 43 : $effectiveTaxAmount.hashCode());
        Object $authUse = this.getAuthUse();
        result = result * 59 + ($authUse == null ? 43 : $authUse.hashCode());
        Object $bdkReason = this.getBdkReason();
        result = result * 59 + ($bdkReason == null ? 43 : $bdkReason.hashCode());
        return result;
    }

    /**
     * Lists every field in declaration order, defaults included; unset fields print as "null".
     */
    public String toString() {
        return "InvoiceCheckTaxRequest(xcode=" + this.getXcode() + ", invoiceCode=" + this.getInvoiceCode() + ", invoiceNo=" + this.getInvoiceNo() + ", taxPeriod=" + this.getTaxPeriod() + ", tenantNo=" + this.getTenantNo() + ", bb=" + this.getBb() + ", customerNo=" + this.getCustomerNo() + ", debug=" + this.getDebug() + ", effectiveTaxAmount=" + this.getEffectiveTaxAmount() + ", authUse=" + this.getAuthUse() + ", bdkReason=" + this.getBdkReason() + ")";
    }

}

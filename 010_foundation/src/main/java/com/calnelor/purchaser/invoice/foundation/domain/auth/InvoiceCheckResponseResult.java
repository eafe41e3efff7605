/*
 * Carries one invoice's check outcome as sixteen string fields: invoice identifiers, the two tax
 * numbers, amounts, dates, the result and remark, an error code and a serial number. Every value,
 * amounts and dates included, is kept as raw text, so equals tests exact string matches rather
 * than numeric or date equality. equals, hashCode and toString each read every field through its
 * getter, in declaration order, so all three must change together when a field is added or
 * removed. Nothing here checks that a field is present or well formed.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;
import lombok.Data;

@Data
public class InvoiceCheckResponseResult implements Serializable {

    /**
     * Compared first in equals and folded first into hashCode; as text, any leading zeros are kept
     * and take part in comparison.
     */
    private String invoiceCode;

    /**
     * Held as a String, so "001" and "1" are different values to equals.
     */
    private String invoiceNo;

    /**
     * 纳税人识别号
     */
    private String purchaserTaxNo;

    /**
     * 销售方识别号
     */
    private String sellerTaxNo;

    /**
     * 扫描验证时间
     */
    private String authTime;

    /**
     * 纳税人勾选结果
     */
    private String authResult;

    /**
     * 备注
     */
    private String authRemark;

    /**
     * 金额
     */
    private String amountWithoutTax;

    /**
     * 税额
     */
    private String taxAmount;

    /**
     * 有效抵扣税额
     */
    private String effectiveTaxAmount;

    /**
     * 认证用途
     */
    private String authUse;

    /**
     * 开票日期
     */
    private String paperDrewDate;

    /**
     * No allowed set of values is enforced; whatever text is set is stored and compared as given.
     */
    private String authType;

    /**
     * No format is checked, so two spellings of the same period compare unequal.
     */
    private String taxDeclarationPeriod;

    /**
     * Nothing in this class ties errorCode to authResult; either may be set or null independently
     * of the other.
     */
    private String errorCode;

    /**
     * The last field compared and hashed; two results that differ only here still compare unequal.
     */
    private String serialNo;

    /**
     * Leaves every field null; such an instance equals any other all-null instance and prints
     * "null" for each field.
     */
    public InvoiceCheckResponseResult() {
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getPurchaserTaxNo() {
        return this.purchaserTaxNo;
    }

    public String getSellerTaxNo() {
        return this.sellerTaxNo;
    }

    public String getAuthTime() {
        return this.authTime;
    }

    public String getAuthResult() {
        return this.authResult;
    }

    public String getAuthRemark() {
        return this.authRemark;
    }

    public String getAmountWithoutTax() {
        return this.amountWithoutTax;
    }

    public String getTaxAmount() {
        return this.taxAmount;
    }

    public String getEffectiveTaxAmount() {
        return this.effectiveTaxAmount;
    }

    public String getAuthUse() {
        return this.authUse;
    }

    public String getPaperDrewDate() {
        return this.paperDrewDate;
    }

    public String getAuthType() {
        return this.authType;
    }

    public String getTaxDeclarationPeriod() {
        return this.taxDeclarationPeriod;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setPurchaserTaxNo(final String purchaserTaxNo) {
        this.purchaserTaxNo = purchaserTaxNo;
    }

    public void setSellerTaxNo(final String sellerTaxNo) {
        this.sellerTaxNo = sellerTaxNo;
    }

    public void setAuthTime(final String authTime) {
        this.authTime = authTime;
    }

    public void setAuthResult(final String authResult) {
        this.authResult = authResult;
    }

    public void setAuthRemark(final String authRemark) {
        this.authRemark = authRemark;
    }

    public void setAmountWithoutTax(final String amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setEffectiveTaxAmount(final String effectiveTaxAmount) {
        this.effectiveTaxAmount = effectiveTaxAmount;
    }

    public void setAuthUse(final String authUse) {
        this.authUse = authUse;
    }

    public void setPaperDrewDate(final String paperDrewDate) {
        this.paperDrewDate = paperDrewDate;
    }

    public void setAuthType(final String authType) {
        this.authType = authType;
    }

    public void setTaxDeclarationPeriod(final String taxDeclarationPeriod) {
        this.taxDeclarationPeriod = taxDeclarationPeriod;
    }

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Compares the sixteen fields in declaration order and returns false at the first mismatch,
     * with null matching only null. Asking the other object's canEqual first means a subclass that
     * narrows canEqual cannot be equal to a base instance in one direction only.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InvoiceCheckResponseResult)) {
            return false;
        } else {
            InvoiceCheckResponseResult other = (InvoiceCheckResponseResult)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // This plain if/else form and the labelled blocks below behave the same: a match
                // moves on to the next field, anything else returns false.
                Object this$invoiceCode = this.getInvoiceCode();
                Object other$invoiceCode = other.getInvoiceCode();
                if (this$invoiceCode == null) {
                    if (other$invoiceCode != null) {
                        return false;
                    }
                } else if (!this$invoiceCode.equals(other$invoiceCode)) {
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

                // Breaking out of this labelled block means the purchaser tax numbers matched;
                // reaching the return false means they differed, including one null and one not.
                purchaserTaxNoCheck: {
                    Object this$purchaserTaxNo = this.getPurchaserTaxNo();
                    Object other$purchaserTaxNo = other.getPurchaserTaxNo();
                    if (this$purchaserTaxNo == null) {
                        if (other$purchaserTaxNo == null) {
                            break purchaserTaxNoCheck;
                        }
                    } else if (this$purchaserTaxNo.equals(other$purchaserTaxNo)) {
                        break purchaserTaxNoCheck;
                    }

                    return false;
                }

                // Same pattern as the purchaser check; a null seller number equals only another
                // null.
                sellerTaxNoCheck: {
                    Object this$sellerTaxNo = this.getSellerTaxNo();
                    Object other$sellerTaxNo = other.getSellerTaxNo();
                    if (this$sellerTaxNo == null) {
                        if (other$sellerTaxNo == null) {
                            break sellerTaxNoCheck;
                        }
                    } else if (this$sellerTaxNo.equals(other$sellerTaxNo)) {
                        break sellerTaxNoCheck;
                    }

                    return false;
                }

                // The time is compared as text, so the same instant written in two formats
                // compares unequal.
                Object this$authTime = this.getAuthTime();
                Object other$authTime = other.getAuthTime();
                if (this$authTime == null) {
                    if (other$authTime != null) {
                        return false;
                    }
                } else if (!this$authTime.equals(other$authTime)) {
                    return false;
                }

                Object this$authResult = this.getAuthResult();
                Object other$authResult = other.getAuthResult();
                if (this$authResult == null) {
                    if (other$authResult != null) {
                        return false;
                    }
                } else if (!this$authResult.equals(other$authResult)) {
                    return false;
                }

                Object this$authRemark = this.getAuthRemark();
                Object other$authRemark = other.getAuthRemark();
                if (this$authRemark == null) {
                    if (other$authRemark != null) {
                        return false;
                    }
                } else if (!this$authRemark.equals(other$authRemark)) {
                    return false;
                }

                // Amounts compare as text, so "100.0" and "100.00" are unequal although they are
                // the same number.
                amountWithoutTaxCheck: {
                    Object this$amountWithoutTax = this.getAmountWithoutTax();
                    Object other$amountWithoutTax = other.getAmountWithoutTax();
                    if (this$amountWithoutTax == null) {
                        if (other$amountWithoutTax == null) {
                            break amountWithoutTaxCheck;
                        }
                    } else if (this$amountWithoutTax.equals(other$amountWithoutTax)) {
                        break amountWithoutTaxCheck;
                    }

                    return false;
                }

                // Same text comparison as amountWithoutTax; trailing zeros or a sign change make
                // the values differ.
                taxAmountCheck: {
                    Object this$taxAmount = this.getTaxAmount();
                    Object other$taxAmount = other.getTaxAmount();
                    if (this$taxAmount == null) {
                        if (other$taxAmount == null) {
                            break taxAmountCheck;
                        }
                    } else if (this$taxAmount.equals(other$taxAmount)) {
                        break taxAmountCheck;
                    }

                    return false;
                }

                // Also compared as text, independently of taxAmount; no relation between the two
                // amounts is checked.
                Object this$effectiveTaxAmount = this.getEffectiveTaxAmount();
                Object other$effectiveTaxAmount = other.getEffectiveTaxAmount();
                if (this$effectiveTaxAmount == null) {
                    if (other$effectiveTaxAmount != null) {
                        return false;
                    }
                } else if (!this$effectiveTaxAmount.equals(other$effectiveTaxAmount)) {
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

                // Compared as a plain string, so the date format must match exactly for equality.
                Object this$paperDrewDate = this.getPaperDrewDate();
                Object other$paperDrewDate = other.getPaperDrewDate();
                if (this$paperDrewDate == null) {
                    if (other$paperDrewDate != null) {
                        return false;
                    }
                } else if (!this$paperDrewDate.equals(other$paperDrewDate)) {
                    return false;
                }

                Object this$authType = this.getAuthType();
                Object other$authType = other.getAuthType();
                if (this$authType == null) {
                    if (other$authType != null) {
                        return false;
                    }
                } else if (!this$authType.equals(other$authType)) {
                    return false;
                }

                Object this$taxDeclarationPeriod = this.getTaxDeclarationPeriod();
                Object other$taxDeclarationPeriod = other.getTaxDeclarationPeriod();
                if (this$taxDeclarationPeriod == null) {
                    if (other$taxDeclarationPeriod != null) {
                        return false;
                    }
                } else if (!this$taxDeclarationPeriod.equals(other$taxDeclarationPeriod)) {
                    return false;
                }

                Object this$errorCode = this.getErrorCode();
                Object other$errorCode = other.getErrorCode();
                if (this$errorCode == null) {
                    if (other$errorCode != null) {
                        return false;
                    }
                } else if (!this$errorCode.equals(other$errorCode)) {
                    return false;
                }

                // Last check; only when every earlier field matched does execution get here, and a
                // match here leads to true.
                Object this$serialNo = this.getSerialNo();
                Object other$serialNo = other.getSerialNo();
                if (this$serialNo == null) {
                    if (other$serialNo != null) {
                        return false;
                    }
                } else if (!this$serialNo.equals(other$serialNo)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Returning true for any instance of this type lets equals reject only objects whose class
     * declares a narrower canEqual.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceCheckResponseResult;
    }

    /**
     * Starts at 1 and for each field in declaration order multiplies by 59 and adds the field's
     * hash, or 43 when null; int overflow wraps silently. With the first two fields null the
     * running value goes 1, then 1*59+43 = 102, then 102*59+43 = 6061. It reads the same sixteen
     * getters as equals, so equal objects always get equal hashes.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $invoiceCode = this.getInvoiceCode();
        result = result * 59 + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        Object $invoiceNo = this.getInvoiceNo();
        result = result * 59 + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        Object $purchaserTaxNo = this.getPurchaserTaxNo();
        result = result * 59 + ($purchaserTaxNo == null ? 43 : $purchaserTaxNo.hashCode());
        Object $sellerTaxNo = this.getSellerTaxNo();
        result = result * 59 + ($sellerTaxNo == null ? 43 : $sellerTaxNo.hashCode());
        Object $authTime = this.getAuthTime();
        result = result * 59 + ($authTime == null ? 43 : $authTime.hashCode());
        Object $authResult = this.getAuthResult();
        result = result * 59 + ($authResult == null ? 43 : $authResult.hashCode());
        Object $authRemark = this.getAuthRemark();
        result = result * 59 + ($authRemark == null ? 43 : $authRemark.hashCode());
        Object $amountWithoutTax = this.getAmountWithoutTax();
        result = result * 59 + ($amountWithoutTax == null ? 43 : $amountWithoutTax.hashCode());
        Object $taxAmount = this.getTaxAmount();
        result = result * 59 + ($taxAmount == null ? 43 : $taxAmount.hashCode());
        Object $effectiveTaxAmount = this.getEffectiveTaxAmount();
        result = result * 59 + ($effectiveTaxAmount == null ? 43 : $effectiveTaxAmount.hashCode());
        Object $authUse = this.getAuthUse();
        result = result * 59 + ($authUse == null ? 43 : $authUse.hashCode());
        Object $paperDrewDate = this.getPaperDrewDate();
        result = result * 59 + ($paperDrewDate == null ? 43 : $paperDrewDate.hashCode());
        Object $authType = this.getAuthType();
        result = result * 59 + ($authType == null ? 43 : $authType.hashCode());
        Object $taxDeclarationPeriod = this.getTaxDeclarationPeriod();
        result = result * 59 + ($taxDeclarationPeriod == null ? 43 : $taxDeclarationPeriod.hashCode());
        Object $errorCode = this.getErrorCode();
        result = result * 59 + ($errorCode == null ? 43 : $errorCode.hashCode());
        Object $serialNo = this.getSerialNo();
        // Order matters: swapping the values of two fields generally yields a different hash
        // because each earlier value is multiplied by 59 once more.
        result = result * 59 + ($serialNo == null ? 43 : $serialNo.hashCode());
        return result;
    }

    /**
     * Prints every field, both tax numbers and all amounts included, so anything that writes this
     * string out records them in full.
     */
    public String toString() {
        return "InvoiceCheckResponseResult(invoiceCode=" + this.getInvoiceCode() + ", invoiceNo=" + this.getInvoiceNo() + ", purchaserTaxNo=" + this.getPurchaserTaxNo() + ", sellerTaxNo=" + this.getSellerTaxNo() + ", authTime=" + this.getAuthTime() + ", authResult=" + this.getAuthResult() + ", authRemark=" + this.getAuthRemark() + ", amountWithoutTax=" + this.getAmountWithoutTax() + ", taxAmount=" + this.getTaxAmount() + ", effectiveTaxAmount=" + this.getEffectiveTaxAmount() + ", authUse=" + this.getAuthUse() + ", paperDrewDate=" + this.getPaperDrewDate() + ", authType=" + this.getAuthType() + ", taxDeclarationPeriod=" + this.getTaxDeclarationPeriod() + ", errorCode=" + this.getErrorCode() + ", serialNo=" + this.getSerialNo() + ")";
    }
}

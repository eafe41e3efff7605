/*
 * Holds the inputs for updating a single business order, keyed by a required order number, as a
 * mutable bean filled through its setters and read through its getters. Only the order number
 * carries a validation constraint. The audit fields, auto-check fields, deduction flag and
 * twenty-five extension strings are optional plain Strings, and the related-invoice list is held
 * by reference. Value equality, hashing and the text form all walk the same thirty-four fields in
 * declaration order, so two requests are equal only when every field matches. Any new field has to
 * be added to equals and hashCode together to keep equal objects hashing alike.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

/**
 * The Schema description documents this type in the generated OpenAPI model and has no effect on
 * runtime behavior or validation.
 */
@Schema(description = "业务单通用字段修改对象")
public class BizOrderSingleUpdateRequest {

    /**
     * This is the only constrained field. NotEmpty rejects null and the empty string when bean
     * validation runs, but a string of spaces still passes. required=true only marks the field in
     * the API schema and enforces nothing by itself.
     */
    @Schema(description = "业务单号", required = true)
    @NotEmpty(message = "【bizOrderNo】业务单号不能为空")
    private String bizOrderNo;

    /**
     * 审核状态
     */
    private String auditStatus;
    /**
     * 审核人
     */
    private String auditName;
    /**
     * 审核时间
     */
    private String auditTime;
    /**
     * 是否可抵扣
     */
    private String isNeedAuth;
    /**
     * 自动校验状态
     */
    private String autoCheckStatus;
    /**
     * 自动校验备注
     */
    private String autoCheckNote;
    /**
     * 自动校验时间
     */
    private String autoCheckTime;
    /**
     * Twenty-five extension slots follow with no constraint and no stated meaning. Each is an
     * independent optional String that is compared, hashed and printed just like the named fields.
     */
    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    /**
     * The list is stored and returned as the same reference the setter was given. If a caller
     * changes that list after setting it, the change shows through this object and alters its
     * equals and hashCode results. Null is allowed and differs from an empty list.
     */
    private List<MsRelatedInvoiceDTO> relatedInvoices;

    /**
     * Getters return fields exactly as stored with no defaulting, so any field that was never set
     * reads as null.
     */
    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditName() {
        return auditName;
    }

    /**
     * The audit time is kept as raw text, and no date format is parsed or checked here. Any
     * string, including an empty one, passes through unchanged, and the auto-check time is handled
     * the same way.
     */
    public String getAuditTime() {
        return auditTime;
    }

    /**
     * The flag is a String, not a boolean, so any text is accepted and this class gives no meaning
     * to particular values.
     */
    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public String getAutoCheckStatus() {
        return autoCheckStatus;
    }

    public String getAutoCheckNote() {
        return autoCheckNote;
    }

    public String getAutoCheckTime() {
        return autoCheckTime;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public String getExt9() {
        return ext9;
    }

    public String getExt10() {
        return ext10;
    }

    public String getExt11() {
        return ext11;
    }

    public String getExt12() {
        return ext12;
    }

    public String getExt13() {
        return ext13;
    }

    public String getExt14() {
        return ext14;
    }

    public String getExt15() {
        return ext15;
    }

    public String getExt16() {
        return ext16;
    }

    public String getExt17() {
        return ext17;
    }

    public String getExt18() {
        return ext18;
    }

    public String getExt19() {
        return ext19;
    }

    public String getExt20() {
        return ext20;
    }

    public String getExt21() {
        return ext21;
    }

    public String getExt22() {
        return ext22;
    }

    public String getExt23() {
        return ext23;
    }

    public String getExt24() {
        return ext24;
    }

    public String getExt25() {
        return ext25;
    }

    public List<MsRelatedInvoiceDTO> getRelatedInvoices() {
        return relatedInvoices;
    }

    /**
     * Setters assign without checks or trimming. bizOrderNo is validated only when a validator
     * inspects the whole object, never on assignment.
     */
    public void setBizOrderNo(final String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setAuditStatus(final String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditName(final String auditName) {
        this.auditName = auditName;
    }

    public void setAuditTime(final String auditTime) {
        this.auditTime = auditTime;
    }

    public void setIsNeedAuth(final String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setAutoCheckStatus(final String autoCheckStatus) {
        this.autoCheckStatus = autoCheckStatus;
    }

    public void setAutoCheckNote(final String autoCheckNote) {
        this.autoCheckNote = autoCheckNote;
    }

    public void setAutoCheckTime(final String autoCheckTime) {
        this.autoCheckTime = autoCheckTime;
    }

    public void setExt1(final String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(final String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(final String ext3) {
        this.ext3 = ext3;
    }

    public void setExt4(final String ext4) {
        this.ext4 = ext4;
    }

    public void setExt5(final String ext5) {
        this.ext5 = ext5;
    }

    public void setExt6(final String ext6) {
        this.ext6 = ext6;
    }

    public void setExt7(final String ext7) {
        this.ext7 = ext7;
    }

    public void setExt8(final String ext8) {
        this.ext8 = ext8;
    }

    public void setExt9(final String ext9) {
        this.ext9 = ext9;
    }

    public void setExt10(final String ext10) {
        this.ext10 = ext10;
    }

    public void setExt11(final String ext11) {
        this.ext11 = ext11;
    }

    public void setExt12(final String ext12) {
        this.ext12 = ext12;
    }

    public void setExt13(final String ext13) {
        this.ext13 = ext13;
    }

    public void setExt14(final String ext14) {
        this.ext14 = ext14;
    }

    public void setExt15(final String ext15) {
        this.ext15 = ext15;
    }

    public void setExt16(final String ext16) {
        this.ext16 = ext16;
    }

    public void setExt17(final String ext17) {
        this.ext17 = ext17;
    }

    public void setExt18(final String ext18) {
        this.ext18 = ext18;
    }

    public void setExt19(final String ext19) {
        this.ext19 = ext19;
    }

    public void setExt20(final String ext20) {
        this.ext20 = ext20;
    }

    public void setExt21(final String ext21) {
        this.ext21 = ext21;
    }

    public void setExt22(final String ext22) {
        this.ext22 = ext22;
    }

    public void setExt23(final String ext23) {
        this.ext23 = ext23;
    }

    public void setExt24(final String ext24) {
        this.ext24 = ext24;
    }

    public void setExt25(final String ext25) {
        this.ext25 = ext25;
    }

    /**
     * The caller's list itself is kept rather than a copy, so the two share later changes.
     */
    public void setRelatedInvoices(final List<MsRelatedInvoiceDTO> relatedInvoices) {
        this.relatedInvoices = relatedInvoices;
    }

    /**
     * Compares all thirty-four fields in declaration order and returns false at the first
     * mismatch. Two nulls count as equal, while a null on one side only counts as different.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // This check also covers null, because instanceof is false for null, so equals(null)
        // returns false without a NullPointerException.
        if (!(o instanceof BizOrderSingleUpdateRequest)) return false;
        final BizOrderSingleUpdateRequest other = (BizOrderSingleUpdateRequest) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain instance, which
        // keeps a.equals(b) and b.equals(a) in agreement across subclasses.
        if (!other.canEqual((Object) this)) return false;
        final Object this$bizOrderNo = this.getBizOrderNo();
        final Object other$bizOrderNo = other.getBizOrderNo();
        // Each field follows the same pattern: if this side is null, the fields are equal only
        // when the other side is also null; otherwise String equals decides. String equals is
        // case-sensitive, so "A" and "a" differ.
        if (this$bizOrderNo == null ? other$bizOrderNo != null : !this$bizOrderNo.equals(other$bizOrderNo))
            return false;
        final Object this$auditStatus = this.getAuditStatus();
        final Object other$auditStatus = other.getAuditStatus();
        if (this$auditStatus == null ? other$auditStatus != null : !this$auditStatus.equals(other$auditStatus))
            return false;
        final Object this$auditName = this.getAuditName();
        final Object other$auditName = other.getAuditName();
        if (this$auditName == null ? other$auditName != null : !this$auditName.equals(other$auditName)) return false;
        final Object this$auditTime = this.getAuditTime();
        final Object other$auditTime = other.getAuditTime();
        if (this$auditTime == null ? other$auditTime != null : !this$auditTime.equals(other$auditTime)) return false;
        final Object this$isNeedAuth = this.getIsNeedAuth();
        final Object other$isNeedAuth = other.getIsNeedAuth();
        if (this$isNeedAuth == null ? other$isNeedAuth != null : !this$isNeedAuth.equals(other$isNeedAuth))
            return false;
        final Object this$autoCheckStatus = this.getAutoCheckStatus();
        final Object other$autoCheckStatus = other.getAutoCheckStatus();
        if (this$autoCheckStatus == null ? other$autoCheckStatus != null : !this$autoCheckStatus.equals(other$autoCheckStatus))
            return false;
        final Object this$autoCheckNote = this.getAutoCheckNote();
        final Object other$autoCheckNote = other.getAutoCheckNote();
        if (this$autoCheckNote == null ? other$autoCheckNote != null : !this$autoCheckNote.equals(other$autoCheckNote))
            return false;
        final Object this$autoCheckTime = this.getAutoCheckTime();
        final Object other$autoCheckTime = other.getAutoCheckTime();
        if (this$autoCheckTime == null ? other$autoCheckTime != null : !this$autoCheckTime.equals(other$autoCheckTime))
            return false;
        final Object this$ext1 = this.getExt1();
        final Object other$ext1 = other.getExt1();
        if (this$ext1 == null ? other$ext1 != null : !this$ext1.equals(other$ext1)) return false;
        final Object this$ext2 = this.getExt2();
        final Object other$ext2 = other.getExt2();
        if (this$ext2 == null ? other$ext2 != null : !this$ext2.equals(other$ext2)) return false;
        final Object this$ext3 = this.getExt3();
        final Object other$ext3 = other.getExt3();
        if (this$ext3 == null ? other$ext3 != null : !this$ext3.equals(other$ext3)) return false;
        final Object this$ext4 = this.getExt4();
        final Object other$ext4 = other.getExt4();
        if (this$ext4 == null ? other$ext4 != null : !this$ext4.equals(other$ext4)) return false;
        final Object this$ext5 = this.getExt5();
        final Object other$ext5 = other.getExt5();
        if (this$ext5 == null ? other$ext5 != null : !this$ext5.equals(other$ext5)) return false;
        final Object this$ext6 = this.getExt6();
        final Object other$ext6 = other.getExt6();
        if (this$ext6 == null ? other$ext6 != null : !this$ext6.equals(other$ext6)) return false;
        final Object this$ext7 = this.getExt7();
        final Object other$ext7 = other.getExt7();
        if (this$ext7 == null ? other$ext7 != null : !this$ext7.equals(other$ext7)) return false;
        final Object this$ext8 = this.getExt8();
        final Object other$ext8 = other.getExt8();
        if (this$ext8 == null ? other$ext8 != null : !this$ext8.equals(other$ext8)) return false;
        final Object this$ext9 = this.getExt9();
        final Object other$ext9 = other.getExt9();
        if (this$ext9 == null ? other$ext9 != null : !this$ext9.equals(other$ext9)) return false;
        final Object this$ext10 = this.getExt10();
        final Object other$ext10 = other.getExt10();
        if (this$ext10 == null ? other$ext10 != null : !this$ext10.equals(other$ext10)) return false;
        final Object this$ext11 = this.getExt11();
        final Object other$ext11 = other.getExt11();
        if (this$ext11 == null ? other$ext11 != null : !this$ext11.equals(other$ext11)) return false;
        final Object this$ext12 = this.getExt12();
        final Object other$ext12 = other.getExt12();
        if (this$ext12 == null ? other$ext12 != null : !this$ext12.equals(other$ext12)) return false;
        final Object this$ext13 = this.getExt13();
        final Object other$ext13 = other.getExt13();
        if (this$ext13 == null ? other$ext13 != null : !this$ext13.equals(other$ext13)) return false;
        final Object this$ext14 = this.getExt14();
        final Object other$ext14 = other.getExt14();
        if (this$ext14 == null ? other$ext14 != null : !this$ext14.equals(other$ext14)) return false;
        final Object this$ext15 = this.getExt15();
        final Object other$ext15 = other.getExt15();
        if (this$ext15 == null ? other$ext15 != null : !this$ext15.equals(other$ext15)) return false;
        final Object this$ext16 = this.getExt16();
        final Object other$ext16 = other.getExt16();
        if (this$ext16 == null ? other$ext16 != null : !this$ext16.equals(other$ext16)) return false;
        final Object this$ext17 = this.getExt17();
        final Object other$ext17 = other.getExt17();
        if (this$ext17 == null ? other$ext17 != null : !this$ext17.equals(other$ext17)) return false;
        final Object this$ext18 = this.getExt18();
        final Object other$ext18 = other.getExt18();
        if (this$ext18 == null ? other$ext18 != null : !this$ext18.equals(other$ext18)) return false;
        final Object this$ext19 = this.getExt19();
        final Object other$ext19 = other.getExt19();
        if (this$ext19 == null ? other$ext19 != null : !this$ext19.equals(other$ext19)) return false;
        final Object this$ext20 = this.getExt20();
        final Object other$ext20 = other.getExt20();
        if (this$ext20 == null ? other$ext20 != null : !this$ext20.equals(other$ext20)) return false;
        final Object this$ext21 = this.getExt21();
        final Object other$ext21 = other.getExt21();
        if (this$ext21 == null ? other$ext21 != null : !this$ext21.equals(other$ext21)) return false;
        final Object this$ext22 = this.getExt22();
        final Object other$ext22 = other.getExt22();
        if (this$ext22 == null ? other$ext22 != null : !this$ext22.equals(other$ext22)) return false;
        final Object this$ext23 = this.getExt23();
        final Object other$ext23 = other.getExt23();
        if (this$ext23 == null ? other$ext23 != null : !this$ext23.equals(other$ext23)) return false;
        final Object this$ext24 = this.getExt24();
        final Object other$ext24 = other.getExt24();
        if (this$ext24 == null ? other$ext24 != null : !this$ext24.equals(other$ext24)) return false;
        final Object this$ext25 = this.getExt25();
        final Object other$ext25 = other.getExt25();
        if (this$ext25 == null ? other$ext25 != null : !this$ext25.equals(other$ext25)) return false;
        // List equality needs the same size and pairwise equal elements in the same order, so the
        // same invoices listed in a different order make the requests unequal. Elements are
        // compared with their own equals.
        final Object this$relatedInvoices = this.getRelatedInvoices();
        final Object other$relatedInvoices = other.getRelatedInvoices();
        if (this$relatedInvoices == null ? other$relatedInvoices != null : !this$relatedInvoices.equals(other$relatedInvoices))
            return false;
        return true;
    }

    /**
     * Returns true for this class and every subclass. A subclass that adds fields would override
     * this to narrow the match.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BizOrderSingleUpdateRequest;
    }

    /**
     * Combines exactly the fields that equals compares, so equal requests always hash alike.
     * Because every field is mutable, a request changed after being placed in a hash-based set or
     * map may no longer be found there.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
        // field is null. Int overflow wraps silently, which does no harm for hashing. For example,
        // a null bizOrderNo gives 1*59+43 = 102 after the first step.
        int PRIME = 59;
        int result = 1;
        final Object $bizOrderNo = this.getBizOrderNo();
        result = result * PRIME + ($bizOrderNo == null ? 43 : $bizOrderNo.hashCode());
        final Object $auditStatus = this.getAuditStatus();
        result = result * PRIME + ($auditStatus == null ? 43 : $auditStatus.hashCode());
        final Object $auditName = this.getAuditName();
        result = result * PRIME + ($auditName == null ? 43 : $auditName.hashCode());
        final Object $auditTime = this.getAuditTime();
        result = result * PRIME + ($auditTime == null ? 43 : $auditTime.hashCode());
        final Object $isNeedAuth = this.getIsNeedAuth();
        result = result * PRIME + ($isNeedAuth == null ? 43 : $isNeedAuth.hashCode());
        final Object $autoCheckStatus = this.getAutoCheckStatus();
        result = result * PRIME + ($autoCheckStatus == null ? 43 : $autoCheckStatus.hashCode());
        final Object $autoCheckNote = this.getAutoCheckNote();
        result = result * PRIME + ($autoCheckNote == null ? 43 : $autoCheckNote.hashCode());
        final Object $autoCheckTime = this.getAutoCheckTime();
        result = result * PRIME + ($autoCheckTime == null ? 43 : $autoCheckTime.hashCode());
        final Object $ext1 = this.getExt1();
        result = result * PRIME + ($ext1 == null ? 43 : $ext1.hashCode());
        final Object $ext2 = this.getExt2();
        result = result * PRIME + ($ext2 == null ? 43 : $ext2.hashCode());
        final Object $ext3 = this.getExt3();
        result = result * PRIME + ($ext3 == null ? 43 : $ext3.hashCode());
        final Object $ext4 = this.getExt4();
        result = result * PRIME + ($ext4 == null ? 43 : $ext4.hashCode());
        final Object $ext5 = this.getExt5();
        result = result * PRIME + ($ext5 == null ? 43 : $ext5.hashCode());
        final Object $ext6 = this.getExt6();
        result = result * PRIME + ($ext6 == null ? 43 : $ext6.hashCode());
        final Object $ext7 = this.getExt7();
        result = result * PRIME + ($ext7 == null ? 43 : $ext7.hashCode());
        final Object $ext8 = this.getExt8();
        result = result * PRIME + ($ext8 == null ? 43 : $ext8.hashCode());
        final Object $ext9 = this.getExt9();
        result = result * PRIME + ($ext9 == null ? 43 : $ext9.hashCode());
        final Object $ext10 = this.getExt10();
        result = result * PRIME + ($ext10 == null ? 43 : $ext10.hashCode());
        final Object $ext11 = this.getExt11();
        result = result * PRIME + ($ext11 == null ? 43 : $ext11.hashCode());
        final Object $ext12 = this.getExt12();
        result = result * PRIME + ($ext12 == null ? 43 : $ext12.hashCode());
        final Object $ext13 = this.getExt13();
        result = result * PRIME + ($ext13 == null ? 43 : $ext13.hashCode());
        final Object $ext14 = this.getExt14();
        result = result * PRIME + ($ext14 == null ? 43 : $ext14.hashCode());
        final Object $ext15 = this.getExt15();
        result = result * PRIME + ($ext15 == null ? 43 : $ext15.hashCode());
        final Object $ext16 = this.getExt16();
        result = result * PRIME + ($ext16 == null ? 43 : $ext16.hashCode());
        final Object $ext17 = this.getExt17();
        result = result * PRIME + ($ext17 == null ? 43 : $ext17.hashCode());
        final Object $ext18 = this.getExt18();
        result = result * PRIME + ($ext18 == null ? 43 : $ext18.hashCode());
        final Object $ext19 = this.getExt19();
        result = result * PRIME + ($ext19 == null ? 43 : $ext19.hashCode());
        final Object $ext20 = this.getExt20();
        result = result * PRIME + ($ext20 == null ? 43 : $ext20.hashCode());
        final Object $ext21 = this.getExt21();
        result = result * PRIME + ($ext21 == null ? 43 : $ext21.hashCode());
        final Object $ext22 = this.getExt22();
        result = result * PRIME + ($ext22 == null ? 43 : $ext22.hashCode());
        final Object $ext23 = this.getExt23();
        result = result * PRIME + ($ext23 == null ? 43 : $ext23.hashCode());
        final Object $ext24 = this.getExt24();
        result = result * PRIME + ($ext24 == null ? 43 : $ext24.hashCode());
        final Object $ext25 = this.getExt25();
        result = result * PRIME + ($ext25 == null ? 43 : $ext25.hashCode());
        final Object $relatedInvoices = this.getRelatedInvoices();
        // An empty list and a null list hash differently. An empty List hashes to 1, so this step
        // adds 1 where a null list would add 43.
        result = result * PRIME + ($relatedInvoices == null ? 43 : $relatedInvoices.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order, shows nulls as the text null, and renders the
     * invoice list through its own toString. Names, notes and extension values are included in
     * full.
     */
    @Override
    public String toString() {
        return "BizOrderSingleUpdateRequest(bizOrderNo=" + this.getBizOrderNo() + ", auditStatus=" + this.getAuditStatus() + ", auditName=" + this.getAuditName() + ", auditTime=" + this.getAuditTime() + ", isNeedAuth=" + this.getIsNeedAuth() + ", autoCheckStatus=" + this.getAutoCheckStatus() + ", autoCheckNote=" + this.getAutoCheckNote() + ", autoCheckTime=" + this.getAutoCheckTime() + ", ext1=" + this.getExt1() + ", ext2=" + this.getExt2() + ", ext3=" + this.getExt3() + ", ext4=" + this.getExt4() + ", ext5=" + this.getExt5() + ", ext6=" + this.getExt6() + ", ext7=" + this.getExt7() + ", ext8=" + this.getExt8() + ", ext9=" + this.getExt9() + ", ext10=" + this.getExt10() + ", ext11=" + this.getExt11() + ", ext12=" + this.getExt12() + ", ext13=" + this.getExt13() + ", ext14=" + this.getExt14() + ", ext15=" + this.getExt15() + ", ext16=" + this.getExt16() + ", ext17=" + this.getExt17() + ", ext18=" + this.getExt18() + ", ext19=" + this.getExt19() + ", ext20=" + this.getExt20() + ", ext21=" + this.getExt21() + ", ext22=" + this.getExt22() + ", ext23=" + this.getExt23() + ", ext24=" + this.getExt24() + ", ext25=" + this.getExt25() + ", relatedInvoices=" + this.getRelatedInvoices() + ")";
    }

}

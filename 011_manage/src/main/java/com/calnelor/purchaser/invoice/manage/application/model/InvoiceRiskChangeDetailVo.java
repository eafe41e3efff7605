/*
 * Holds an invoice's earlier risk-control picture next to a new one: the earlier follow-up record
 * as a nested object, and the earlier and new risk results as lists of InvoiceRiskDetailResult.
 * Nothing here builds or compares the two results; callers fill the fields through setters and
 * read them back, and any field never set stays null. Equality and hashing go deep: the lists use
 * List.equals and List.hashCode, so element order and each element's own equals matter. The nested
 * record keeps every value, including the operation time, as plain strings, so no format or range
 * is checked here.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceRiskDetailResult;

import java.util.List;

public class InvoiceRiskChangeDetailVo {


    //原风控操作记录信息
    private OldInvoiceOperateResult oldOperateResult;

    //原管控结果
    private List<InvoiceRiskDetailResult> oldRiskResult;

    //新管控结果
    private List<InvoiceRiskDetailResult> newRiskResult;

    /**
     * Returns the stored object itself, so changes a caller makes to it are seen by this view and
     * change its hash.
     */
    public OldInvoiceOperateResult getOldOperateResult() {
        return oldOperateResult;
    }

    /**
     * Returns the stored list reference, or null if it was never set. Adding to or removing from
     * it changes this object's equality and hash.
     */
    public List<InvoiceRiskDetailResult> getOldRiskResult() {
        return oldRiskResult;
    }

    public List<InvoiceRiskDetailResult> getNewRiskResult() {
        return newRiskResult;
    }

    /**
     * Stores the reference as given, with no copy.
     */
    public void setOldOperateResult(final OldInvoiceOperateResult oldOperateResult) {
        this.oldOperateResult = oldOperateResult;
    }

    /**
     * The list is kept by reference, not copied. If it is later changed after this object has been
     * put into a hash-based collection, lookups will stop finding it.
     */
    public void setOldRiskResult(final List<InvoiceRiskDetailResult> oldRiskResult) {
        this.oldRiskResult = oldRiskResult;
    }

    public void setNewRiskResult(final List<InvoiceRiskDetailResult> newRiskResult) {
        this.newRiskResult = newRiskResult;
    }

    /**
     * Fields are compared in the order record, old results, new results. Lists are compared
     * element by element in order, so [A, B] and [B, A] are unequal even when they hold the same
     * results.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InvoiceRiskChangeDetailVo)) return false;
        final InvoiceRiskChangeDetailVo other = (InvoiceRiskChangeDetailVo) o;
        // The canEqual call on the other object keeps equals symmetric when a subclass narrows it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$oldOperateResult = this.getOldOperateResult();
        final Object other$oldOperateResult = other.getOldOperateResult();
        if (this$oldOperateResult == null ? other$oldOperateResult != null : !this$oldOperateResult.equals(other$oldOperateResult))
            return false;
        final Object this$oldRiskResult = this.getOldRiskResult();
        final Object other$oldRiskResult = other.getOldRiskResult();
        if (this$oldRiskResult == null ? other$oldRiskResult != null : !this$oldRiskResult.equals(other$oldRiskResult))
            return false;
        final Object this$newRiskResult = this.getNewRiskResult();
        final Object other$newRiskResult = other.getNewRiskResult();
        if (this$newRiskResult == null ? other$newRiskResult != null : !this$newRiskResult.equals(other$newRiskResult))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceRiskChangeDetailVo;
    }

    /**
     * Each field folds in as result*59 plus its hash, or plus 43 for null. A list's hash is
     * computed from its elements in order, so the same results in a different order usually hash
     * differently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $oldOperateResult = this.getOldOperateResult();
        result = result * PRIME + ($oldOperateResult == null ? 43 : $oldOperateResult.hashCode());
        final Object $oldRiskResult = this.getOldRiskResult();
        result = result * PRIME + ($oldRiskResult == null ? 43 : $oldRiskResult.hashCode());
        final Object $newRiskResult = this.getNewRiskResult();
        result = result * PRIME + ($newRiskResult == null ? 43 : $newRiskResult.hashCode());
        return result;
    }

    /**
     * The lists and the nested record are printed through their own toString, so the output grows
     * with the number of results.
     */
    public String toString() {
        return "InvoiceRiskChangeDetailVo(oldOperateResult=" + this.getOldOperateResult() + ", oldRiskResult=" + this.getOldRiskResult() + ", newRiskResult=" + this.getNewRiskResult() + ")";
    }

    /**
     * Static, so it can be built and set without an enclosing view. It records the previous
     * follow-up state, any reopened invoice's number and code, and who acted and when.
     */
    public static class OldInvoiceOperateResult {
        //跟进处理状态
        private String followUpStatus;

        //跟进处理备注
        private String followUpRemark;

        //重开票号码
        private String reopenInvoiceNo;

        //重开票代码
        private String reopenInvoiceCode;

        //操作时间
        private String operateTime;

        //操作人id
        private String operatorId;

        //操作人名字
        private String operatorName;

        public String getFollowUpStatus() {
            return followUpStatus;
        }

        public String getFollowUpRemark() {
            return followUpRemark;
        }

        public String getReopenInvoiceNo() {
            return reopenInvoiceNo;
        }

        public String getReopenInvoiceCode() {
            return reopenInvoiceCode;
        }

        /**
         * The time is a free-form string: no parsing or format check happens here, and equality
         * compares it as exact text.
         */
        public String getOperateTime() {
            return operateTime;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setFollowUpStatus(final String followUpStatus) {
            this.followUpStatus = followUpStatus;
        }

        public void setFollowUpRemark(final String followUpRemark) {
            this.followUpRemark = followUpRemark;
        }

        public void setReopenInvoiceNo(final String reopenInvoiceNo) {
            this.reopenInvoiceNo = reopenInvoiceNo;
        }

        public void setReopenInvoiceCode(final String reopenInvoiceCode) {
            this.reopenInvoiceCode = reopenInvoiceCode;
        }

        public void setOperateTime(final String operateTime) {
            this.operateTime = operateTime;
        }

        public void setOperatorId(final String operatorId) {
            this.operatorId = operatorId;
        }

        public void setOperatorName(final String operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * All seven fields are compared in declaration order, and two nulls count as equal; a
         * difference in letter case or spacing in any string makes the records unequal.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof OldInvoiceOperateResult)) return false;
            final OldInvoiceOperateResult other = (OldInvoiceOperateResult) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$followUpStatus = this.getFollowUpStatus();
            final Object other$followUpStatus = other.getFollowUpStatus();
            if (this$followUpStatus == null ? other$followUpStatus != null : !this$followUpStatus.equals(other$followUpStatus))
                return false;
            final Object this$followUpRemark = this.getFollowUpRemark();
            final Object other$followUpRemark = other.getFollowUpRemark();
            if (this$followUpRemark == null ? other$followUpRemark != null : !this$followUpRemark.equals(other$followUpRemark))
                return false;
            final Object this$reopenInvoiceNo = this.getReopenInvoiceNo();
            final Object other$reopenInvoiceNo = other.getReopenInvoiceNo();
            if (this$reopenInvoiceNo == null ? other$reopenInvoiceNo != null : !this$reopenInvoiceNo.equals(other$reopenInvoiceNo))
                return false;
            final Object this$reopenInvoiceCode = this.getReopenInvoiceCode();
            final Object other$reopenInvoiceCode = other.getReopenInvoiceCode();
            if (this$reopenInvoiceCode == null ? other$reopenInvoiceCode != null : !this$reopenInvoiceCode.equals(other$reopenInvoiceCode))
                return false;
            final Object this$operateTime = this.getOperateTime();
            final Object other$operateTime = other.getOperateTime();
            if (this$operateTime == null ? other$operateTime != null : !this$operateTime.equals(other$operateTime))
                return false;
            final Object this$operatorId = this.getOperatorId();
            final Object other$operatorId = other.getOperatorId();
            if (this$operatorId == null ? other$operatorId != null : !this$operatorId.equals(other$operatorId))
                return false;
            final Object this$operatorName = this.getOperatorName();
            final Object other$operatorName = other.getOperatorName();
            if (this$operatorName == null ? other$operatorName != null : !this$operatorName.equals(other$operatorName))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof OldInvoiceOperateResult;
        }

        /**
         * The arithmetic wraps around on int overflow. With all seven fields null, the fifth step
         * reaches 1244954382, the sixth (73452308581) wraps to 437864549, and the result ends as
         * 64204658.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $followUpStatus = this.getFollowUpStatus();
            result = result * PRIME + ($followUpStatus == null ? 43 : $followUpStatus.hashCode());
            final Object $followUpRemark = this.getFollowUpRemark();
            result = result * PRIME + ($followUpRemark == null ? 43 : $followUpRemark.hashCode());
            final Object $reopenInvoiceNo = this.getReopenInvoiceNo();
            result = result * PRIME + ($reopenInvoiceNo == null ? 43 : $reopenInvoiceNo.hashCode());
            final Object $reopenInvoiceCode = this.getReopenInvoiceCode();
            result = result * PRIME + ($reopenInvoiceCode == null ? 43 : $reopenInvoiceCode.hashCode());
            final Object $operateTime = this.getOperateTime();
            result = result * PRIME + ($operateTime == null ? 43 : $operateTime.hashCode());
            final Object $operatorId = this.getOperatorId();
            result = result * PRIME + ($operatorId == null ? 43 : $operatorId.hashCode());
            final Object $operatorName = this.getOperatorName();
            result = result * PRIME + ($operatorName == null ? 43 : $operatorName.hashCode());
            return result;
        }

        /**
         * The output starts with the enclosing class name and includes the operator id and name.
         */
        public String toString() {
            return "InvoiceRiskChangeDetailVo.OldInvoiceOperateResult(followUpStatus=" + this.getFollowUpStatus() + ", followUpRemark=" + this.getFollowUpRemark() + ", reopenInvoiceNo=" + this.getReopenInvoiceNo() + ", reopenInvoiceCode=" + this.getReopenInvoiceCode() + ", operateTime=" + this.getOperateTime() + ", operatorId=" + this.getOperatorId() + ", operatorName=" + this.getOperatorName() + ")";
        }

    }
}

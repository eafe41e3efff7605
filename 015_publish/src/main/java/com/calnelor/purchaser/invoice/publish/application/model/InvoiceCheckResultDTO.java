/*
 * Holds the data returned by an invoice-certification query: an outer object with a text code and
 * message, plus one nested record of certification details. Lombok writes the outer class's
 * accessors, equals, hashCode and toString, and @Builder gives it a fluent builder. The nested
 * class has hand-written accessors and toString, and Lombok generates only its equals and
 * hashCode. Every field in both classes is a String, so amounts, dates and status flags are stored
 * as raw text with no parsing or checking.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票认证结果接口返回的data
 */
@Data
@Builder
public class InvoiceCheckResultDTO {

    /**
     * Set through the builder, for example InvoiceCheckResultDTO.builder().code(...).build(); any
     * field left unset in the builder ends up null.
     */
    private String code;

    /**
     * Free text kept as given. The outer equals and hashCode compare it together with code and
     * result.
     */
    private String message;

    /**
     * May be null when the builder never sets it. The outer equals delegates to
     * InvoiceCheckResult.equals for this field, so two DTOs match only if all nested fields match
     * too.
     */
    private InvoiceCheckResult result;


    @EqualsAndHashCode
    public static class InvoiceCheckResult {
        /**
         * 发票代码
         */
        private String invoiceCode;
        /**
         * 发票号码
         */
        private String invoiceNo;
        /**
         * 价税合计
         */
        private String amountWithTax;
        /**
         * 金额
         */
        private String amountWithoutTax;
        /**
         * 税额
         */
        private String taxAmount;
        /**
         * 有效税额
         */
        private String effectiveTaxAmount;
        /**
         * 认证结果(1抵扣/2不抵扣)
         */
        private String checkPurpose;
        /**
         * 认证状态
         */
        private String authStatus;
        /**
         * 认证归属期
         */
        private String authTaxPeriod;
        /**
         * 认证日期
         */
        private String authRemark;
        /**
         * 认证方式（1 平台认证 2手工认证）
         */
        private String authStyle;
        /**
         * 认证人ID
         */
        private String checkUserId;
        /**
         * 认证人名称
         */
        private String checkUserName;
        /**
         * 认证时间
         */
        private String checkTime;
        /**
         * 不可抵扣原因
         */
        private String noAuthReason;
        /**
         * 任务编号
         */
        private String taskId;
        /**
         * 认证申请时间
         */
        private String authRequestTime;


        /**
         * 发票代码
         */
        public String getInvoiceCode() {
            // Each getter returns the stored text unchanged. An amount such as "113.00" comes back
            // as that exact string, with no rounding or conversion to a number, so callers parse
            // it themselves.
            return invoiceCode;
        }
        /**
         * 发票号码
         */
        public String getInvoiceNo() {
            return invoiceNo;
        }
        /**
         * 价税合计
         */
        public String getAmountWithTax() {
            return amountWithTax;
        }
        /**
         * 金额
         */
        public String getAmountWithoutTax() {
            return amountWithoutTax;
        }
        /**
         * 税额
         */
        public String getTaxAmount() {
            return taxAmount;
        }
        /**
         * 有效税额
         */
        public String getEffectiveTaxAmount() {
            return effectiveTaxAmount;
        }
        /**
         * 认证结果(1抵扣/2不抵扣)
         */
        public String getCheckPurpose() {
            // Holds the raw code text. Nothing here limits it to the values listed above; any
            // string, including null, is kept.
            return checkPurpose;
        }
        /**
         * 认证状态
         */
        public String getAuthStatus() {
            return authStatus;
        }
        /**
         * 认证归属期
         */
        public String getAuthTaxPeriod() {
            return authTaxPeriod;
        }
        /**
         * 认证日期
         */
        public String getAuthRemark() {
            return authRemark;
        }
        /**
         * 认证方式（1 平台认证 2手工认证）
         */
        public String getAuthStyle() {
            return authStyle;
        }
        /**
         * 认证人ID
         */
        public String getCheckUserId() {
            return checkUserId;
        }
        /**
         * 认证人名称
         */
        public String getCheckUserName() {
            return checkUserName;
        }
        /**
         * 认证时间
         */
        public String getCheckTime() {
            return checkTime;
        }
        /**
         * 不可抵扣原因
         */
        public String getNoAuthReason() {
            return noAuthReason;
        }
        /**
         * 任务编号
         */
        public String getTaskId() {
            return taskId;
        }
        /**
         * 认证申请时间
         */
        public String getAuthRequestTime() {
            return authRequestTime;
        }

        /**
         * The setters assign directly with no validation, so null, empty or badly formatted values
         * are stored as given, and a later equals or hashCode call reflects them.
         */
        public void setInvoiceCode(String invoiceCode) {
            this.invoiceCode = invoiceCode;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setAmountWithTax(String amountWithTax) {
            this.amountWithTax = amountWithTax;
        }

        public void setAmountWithoutTax(String amountWithoutTax) {
            this.amountWithoutTax = amountWithoutTax;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setEffectiveTaxAmount(String effectiveTaxAmount) {
            this.effectiveTaxAmount = effectiveTaxAmount;
        }

        public void setCheckPurpose(String checkPurpose) {
            this.checkPurpose = checkPurpose;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public void setAuthTaxPeriod(String authTaxPeriod) {
            this.authTaxPeriod = authTaxPeriod;
        }

        public void setAuthRemark(String authRemark) {
            this.authRemark = authRemark;
        }

        public void setAuthStyle(String authStyle) {
            this.authStyle = authStyle;
        }

        public void setCheckUserId(String checkUserId) {
            this.checkUserId = checkUserId;
        }

        public void setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public void setNoAuthReason(String noAuthReason) {
            this.noAuthReason = noAuthReason;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * The last of the seventeen setters. Every field is writable, so a record is mutable after
         * construction, and changing a field changes its hashCode.
         */
        public void setAuthRequestTime(String authRequestTime) {
            this.authRequestTime = authRequestTime;
        }

        @Override
        public String toString() {
            // Builds the text from the getters in field declaration order, and String
            // concatenation prints unset fields as null. For example, with only invoiceNo set to
            // "123" the result starts "InvoiceCheckResultDTO.InvoiceCheckResult(invoiceCode=null,
            // invoiceNo=123, amountWithTax=null" and continues likewise to authRequestTime=null).
            return "InvoiceCheckResultDTO.InvoiceCheckResult(" +
                    "invoiceCode=" + getInvoiceCode() +
                    ", invoiceNo=" + getInvoiceNo() +
                    ", amountWithTax=" + getAmountWithTax() +
                    ", amountWithoutTax=" + getAmountWithoutTax() +
                    ", taxAmount=" + getTaxAmount() +
                    ", effectiveTaxAmount=" + getEffectiveTaxAmount() +
                    ", checkPurpose=" + getCheckPurpose() +
                    ", authStatus=" + getAuthStatus() +
                    ", authTaxPeriod=" + getAuthTaxPeriod() +
                    ", authRemark=" + getAuthRemark() +
                    ", authStyle=" + getAuthStyle() +
                    ", checkUserId=" + getCheckUserId() +
                    ", checkUserName=" + getCheckUserName() +
                    ", checkTime=" + getCheckTime() +
                    ", noAuthReason=" + getNoAuthReason() +
                    ", taskId=" + getTaskId() +
                    ", authRequestTime=" + getAuthRequestTime() +
                    ")";
        }
    }

}

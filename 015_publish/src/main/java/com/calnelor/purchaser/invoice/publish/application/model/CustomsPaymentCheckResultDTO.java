/*
 * Holds the outcome of a customs payment check: a code and message, plus a nested record
 * describing one customs payment document and its check and certification details. Lombok
 * generates the accessors, equals, hashCode and toString for both classes, and a builder for the
 * outer one. Every nested value, including dates, amounts and times, is kept as a String, so
 * nothing here parses or checks its format.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import lombok.Builder;
import lombok.Data;

/**
 * Outer instances are created through the generated builder; any field left unset on the builder
 * stays null.
 */
@Data
@Builder
public class CustomsPaymentCheckResultDTO {

    private String code;

    private String message;

    /**
     * Stays null unless the builder sets it.
     */
    private CustomsPaymentCheckResult result;

    @Data
    public static class CustomsPaymentCheckResult {

        /**
         * 购方税号
         */
        private String buyerTaxNo;

        /**
         * 购方名称
         */
        private String buyerName;

        /**
         * 填发日期
         */
        private String dateIssued;

        /**
         * 海关缴款书号码
         */
        private String customsPaymentNo;

        /**
         * 有效税额
         */
        private String effectiveTaxAmount;

        /**
         * 勾选目的
         */
        private String checkPurpose;

        /**
         * 认证状态
         */
        private String authStatus;

        /**
         * 认证税款所属期
         */
        private String authTaxPeriod;

        /**
         * 认证备注
         */
        private String authRemark;

        /**
         * 勾选用户id
         */
        private String checkUserId;

        /**
         * 勾选用户名称
         */
        private String checkUserName;

        /**
         * 勾选时间
         */
        private String checkTime;

        /**
         * 任务Id
         */
        private String taskId;

        /**
         * 法律实体
         */
        private String jvCode;

        /**
         * 所属组织
         */
        private String storeCode;

        /**
         * 功能组
         */
        private String functionGroup;

        /**
         * 认证请求时间
         */
        private String authRequestTime;

    }

}

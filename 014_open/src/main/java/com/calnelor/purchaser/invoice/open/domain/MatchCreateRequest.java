/*
 * Request body for creating match relations between business orders and invoices: a required,
 * non-empty list of entries, each tying a business order number to an invoice. Lombok generates
 * the accessors, equals, hashCode and toString, Swagger annotations describe the fields for API
 * docs, and Bean Validation constraints reject missing values when the request is validated.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * At least one entry is required, because an empty or null list fails validation.
 */
@Data
@Schema(description = "新增配单关系请求参数")
public class MatchCreateRequest {

    /**
     * 配单发票列表
     */
    @Schema(description = "配单发票列表", required = true)
    @NotEmpty(message = "配单发票集合不能为空")
    private List<MatchBizOrderNoInvoice> bizOrderNoInvoiceList;

    /**
     * One match entry. Only the invoice code may be left blank. The amount is carried as text, not
     * as a number, and the status is a string code while the type is an integer code.
     */
    @Data
    @Schema(description = "发票配单信息")
    public static class MatchBizOrderNoInvoice {

        /**
         * 业务单号
         */
        @NotEmpty(message = "业务单号不能为空")
        @Schema(description = "业务单号", required = true)
        private String bizOrderNo;

        /**
         * 发票代码
         */
        @Schema(description = "发票代码")
        private String invoiceCode;

        /**
         * 发票号码
         */
        @NotEmpty(message = "发票号码不能为空")
        @Schema(description = "发票号码", required = true)
        private String invoiceNo;

        /**
         * 含税金额
         */
        @NotEmpty(message = "含税金额不能为空")
        @Schema(description = "含税金额", required = true)
        private String amountWithTax;

        /**
         * 匹配状态：1-匹配中，2-已匹配
         */
        @NotEmpty(message = "匹配状态不能为空")
        @Schema(description = "匹配状态：1-匹配中，2-已匹配", required = true)
        private String matchStatus;

        /**
         * 匹配类型：0-自动匹配，1-手工匹配，2-强制匹配
         */
        @NotEmpty(message = "匹配类型不能为空")
        @Schema(description = "匹配类型：0-自动匹配，1-手工匹配，2-强制匹配", required = true)
        private Integer matchType;
    }
}

/*
 * Carries a request to create invoice matches: the organization and operator fields say who acts,
 * and each nested entry ties one invoice, given by id or by code and number, to a business bill
 * number with an amount, a status and a match type.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "创建匹配关系请求")
public class CreateMatchRequest {

    @Schema(description = "组织id")
    private Long sysOrgId;

    @Schema(description = "操作人id")
    private Long sysUserId;

    @Schema(description = "操作人")
    private String sysUserName;

    @Schema(description = "发票信息列表")
    private List<MatchInvoiceBase> invoiceList;

    @Data
    public static class MatchInvoiceBase {
        @Schema(description = "业务单号")
        private String salesBillNo;

        @Schema(description = "发票Id")
        private Long invoiceId;

        @Schema(description = "发票代码")
        private String invoiceCode;

        @Schema(description = "发票号码")
        private String invoiceNo;

        /**
         * The amount is held as text, not as a numeric type.
         */
        @Schema(description = "匹配金额")
        private String matchAmount;

        @Schema(description = "匹配状态：1-匹配中，2-已匹配")
        private String matchStatus;

        /**
         * Unlike the status above, which is a text code, the match type is an Integer code.
         */
        @Schema(description = "匹配类型：0自动匹配，1：手工匹配，2：强制匹配")
        private Integer matchType;
    }


}

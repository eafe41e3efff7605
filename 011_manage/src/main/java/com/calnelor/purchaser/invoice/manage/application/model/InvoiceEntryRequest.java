/*
 * Describes one invoice to be entered into or withdrawn from the books, keyed by number, code and
 * company tax number, together with the acting user; Lombok generates its builder.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

/**
 * 发票入账请求
 *
 */
@Data
@Builder
@Schema(description = "发票入账请求")
public class InvoiceEntryRequest {

    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    @Schema(description = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * Marked required only in the API schema; no validation annotation checks it here.
     */
    @Schema(required = true, description = "入账标识（02-入账（企业所得税税前扣除）,03-入账（企业所得税不扣除）,06-入账撤销)")
    private String entryStatus;

    @Schema(description = "debug模式（空 - 非debug，1-debug成功 2-debug失败）")
    private String debug;

    /**
     * Required only in the schema description, with no validation constraint.
     */
    @Schema(required = true, description = "公司税号")
    private String taxNo;

    private UserInfo userInfo;//登入后的用户信息

}

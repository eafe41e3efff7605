/*
 * Carries an invoice entry request: the invoice number and code, an entry-status code, an optional
 * debug flag, the company tax number and the acting user's details.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Builder;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
@Builder
@Schema(description = "发票入账请求")
public class InvoiceEntryRequest {
    /**
     * Bean Validation rejects a null or empty number, but only where the request is validated.
     */
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    @Schema(description = "发票号码", required = true)
    private String invoiceNo;
    @Schema(description = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;
    @Schema(description = "入账标识（02-入账（企业所得税税前扣除）,03-入账（企业所得税不扣除）,06-入账撤销)", required = true)
    private String entryStatus;
    @Schema(description = "debug模式（空 - 非debug，1-debug成功 2-debug失败）")
    private String debug;
    @Schema(description = "公司税号",required = true)
    private String taxNo;


    private UserInfo userInfo;
}

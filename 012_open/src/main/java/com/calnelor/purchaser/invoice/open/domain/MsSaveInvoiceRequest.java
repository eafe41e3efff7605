/*
 * Request to add or sync incoming invoices. It carries the user info, the data ownership and the
 * source system once. It then holds a list of invoices, each with a string map of main fields plus
 * detail and image lists.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "新增（同步）进项发票信息请求")
public class MsSaveInvoiceRequest {

    /**
     * 【用户信息】
     */
    private UserInfo userInfo;

    /**
     * 【发票数据归属】
     */
    private String invoiceDataOrigin;

    /**
     * 【来源系统】
     */
    private String source;


    /**
     * One invoice entry. Validation rejects a null or empty invoiceMain map, while details and
     * images carry no constraint and may be null.
     */
    @Data
    public static class InvoiceDTO {
        /**
         * 【发票信息】
         */
        @Schema(description = "发票信息", required = true)
        @NotEmpty(message = "发票信息不能为空")
        private Map<String, String> invoiceMain;
        /**
         * 【发票明细】
         */
        private List<InvoiceDetailDTO> invoiceDetails;

        /**
         * 【发票图片】
         */
        private List<InvoiceImageDTO> invoiceImages;
    }

    /**
     * 【发票数据】
     */
    private List<InvoiceDTO> invoices;

}

/*
 * Carries a batch of invoices to be added or synchronised, tagged with a data origin and a source;
 * each invoice pairs a header held as string key-value pairs with optional detail and image lists.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Only the outer request has a builder, so InvoiceDTO entries are made with the no-argument
 * constructor and setters.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@Schema(description = "新增（同步）进项发票信息请求")
public class SaveInvoiceRequest {

    /**
     * 发票数据来源
     */
    private String invoiceDataOrigin;

    /**
     * 来源
     */
    private String source;

    /**
     * List<发票信息>
     */
    private List<InvoiceDTO> invoices;

    /**
     * A null or empty header map fails validation, while details and images carry no constraint.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class InvoiceDTO {

        /**
         * 发票信息
         */
        @Schema(description = "发票信息", required = true)
        @NotEmpty(message = "发票信息不能为空")
        private Map<String, String> invoiceMain;

        /**
         * 发票明细
         */
        private List<InvoiceDetailDTO> invoiceDetails;

        /**
         * 发票影像
         */
        private List<InvoiceImageDTO> invoiceImages;

    }
}

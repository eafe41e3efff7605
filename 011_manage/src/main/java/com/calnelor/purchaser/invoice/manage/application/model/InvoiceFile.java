/*
 * Lombok-built holder that pairs an invoice's number and code with its file entries; each entry
 * carries a recognition sheet, URL, file type and origin as plain strings.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * 发票文件
 **/
@Data
@Builder
public class InvoiceFile {

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;


    private List<InvoiceUrl> invoiceUrls;

    @Data
    @Builder
    public static class InvoiceUrl{
        private String recogSheet;

        private String recogUrl;

        private String fileType;

        private String fileOrigin;
    }
}

/*
 * Full-element reply from the old invoice system, holding one main record plus its item rows,
 * attached images and special addition contents.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 老发票系统发票全要素: code 1 is success.
 */
@Data
public class OldInvoiceDetailResponse {
    private Integer code;
    private String message;
    private OldInvoiceMain main;
    private List<OldInvoiceItem> items;
    private List<OldInvoiceAttachImage> attachImages;
    private List<SpecialAdditionContent> specialAdditionContents;
}

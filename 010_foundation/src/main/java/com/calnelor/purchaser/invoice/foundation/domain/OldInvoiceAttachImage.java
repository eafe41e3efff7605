/*
 * One image attached to an invoice in the old invoice system, with its link, file type and audit
 * ids and times.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.Date;

import lombok.Data;

/**
 * 老发票系统发票影像
 */
@Data
public class OldInvoiceAttachImage {
    private Long imageId;
    private String imageUrl;
    private Integer fileType;
    private Long id;
    private Long createUserId;
    private Long updateUserId;
    private Date createTime;
    private Date updateTime;
}

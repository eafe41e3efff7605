/*
 * One image attached to an invoice, linked to it by invoiceId, with imageId as the image's own
 * reference and its times as text.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import lombok.Data;

/**
 * 发票管理推送的发票影像（附件）
 */
@Data
public class PimInvoiceAttachImagesBean {

    private Long id;

    private Long invoiceId;

    private Long imageId;

    private Integer imageFrom;

    private String imageUrl;

    private Integer fileType;

    private Integer imageStatus;

    private String createTime;

    private String updateTime;

    private Long createUserId;

    private Long updateUserId;
}

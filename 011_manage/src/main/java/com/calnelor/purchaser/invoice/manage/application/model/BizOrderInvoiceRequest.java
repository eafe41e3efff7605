/*
 * Serializable builder-style carrier that links one invoice id to a business order number, with a
 * bind status flag.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class BizOrderInvoiceRequest implements Serializable {
    private Long invoiceId;
    private String bizOrderNo;
    @Schema(description = "绑定状态:0-解绑，2-绑定")
    private Integer bindStatus;
}

/*
 * Wraps a PimDistributeAuthResult with a text code and message; unlike PhoenixResponse the code is
 * a String, and Lombok adds a builder.
 */
package com.calnelor.purchaser.invoice.publish.application.model.phoenix;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送给发票管理（phoenix）的勾选结果报文
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PimInvoiceCheckResultDTO {

    private String code;

    private String message;

    private PimDistributeAuthResult result;
}

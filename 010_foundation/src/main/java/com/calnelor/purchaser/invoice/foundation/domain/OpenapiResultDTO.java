/*
 * Save or push outcome in which successResult lists the invoice numbers that went through and
 * failResult holds one code, message and number per failure.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票保存/推送结果：成功的发票号码及失败原因
 */
@Data
public class OpenapiResultDTO {

    private List<String> successResult;

    private List<FailResult> failResult;

    /**
     * 失败明细
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class FailResult {

        private String code;

        private String message;

        private String invoiceNo;
    }
}

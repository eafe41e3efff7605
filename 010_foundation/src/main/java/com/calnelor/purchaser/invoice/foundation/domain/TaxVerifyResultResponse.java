package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 验真结果消息: result holds the JSON of TaxVerifyResultDTO.TaxVerifyResult.
 */
@Data
public class TaxVerifyResultResponse {
    private String taskId;
    private String customerNo;
    private String code;
    private String message;
    private String result;
}

package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 验真任务提交结果: result is the tax task id.
 */
@Data
@Accessors(chain = true)
public class TaxVerifyResponse {
    private String code;
    private String message;
    private String result;
}

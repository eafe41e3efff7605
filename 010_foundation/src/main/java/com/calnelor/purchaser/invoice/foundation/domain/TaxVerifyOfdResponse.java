/*
 * Reply to an OFD verification submission whose result holds the task id, with setters that chain
 * by returning this.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * OFD验真任务提交结果
 */
@Data
@Accessors(chain = true)
public class TaxVerifyOfdResponse {
    private String code;
    private String message;
    private OfdTask result;

    @Data
    @Accessors(chain = true)
    public static class OfdTask {
        private String taskId;
    }
}

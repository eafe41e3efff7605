/*
 * Reply to a logistics push, carrying only a code and a message.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 物流推送结果
 */
@Data
public class PushLogisticsResponse {
    private String code;
    private String message;
}

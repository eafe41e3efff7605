package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 税件回调消息: content holds the JSON of the task result.
 */
@Data
public class CallbackResponse {
    private String content;
}

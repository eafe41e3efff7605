/*
 * Reply to an in-site message send, carrying only a code and a message.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

/**
 * 站内信发送结果
 */
@Data
public class MessageMiddleResponse {
    private String code;
    private String message;
}

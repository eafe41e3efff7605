/*
 * Generic envelope that wraps any payload together with the time it was sent, as text; the type
 * parameter fixes what data holds.
 */
package com.calnelor.purchaser.invoice.publish.application.model.tower;

import java.io.Serializable;

import lombok.Data;

/**
 * 推送给tower的消息外层：发送时间与数据
 */
@Data
public class PubSubMessageDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 发送时间 yyyy-MM-dd HH:mm:ss.SSS
     */
    private String timestamp;

    private T data;
}

package com.calnelor.purchaser.invoice.collection.application.domain;

import java.io.Serializable;
import lombok.Data;

/**
 * 税务服务回调报文（勾选、农产品等结果），按 callbackType 分发
 */
@Data
public class AuthCallbackResponse implements Serializable {

    /**
     * 税务服务任务ID
     */
    private String taskId;

    /**
     * 回调类型，见 TaxCallbackTypeEnum
     */
    private String callbackType;

    /**
     * 回调结果内容（JSON）
     */
    private String content;
}

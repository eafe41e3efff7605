package com.calnelor.purchaser.invoice.foundation.event;

import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 发票业务状态输出事件
 */
@Builder
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class BusinessStatusPublishEvent {

    /**
     * 租户编码
     */
    private String tenantCode;
    /**
     * 要推送的业务id
     */
    private List<Long> ids;

    /**
     * 需要推送的类型
     */
    private List<SendType> sendTypeEnums;

    /**
     * 推送的时候用什么类型推送
     */
    private TriggerSendEnum triggerSendEnum;

}

package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 发票推送切面的DTO
 */
@Builder
@Data
public class InvoicePublishAspectDTO implements Serializable {

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 租户CODE
     */
    private String tenantCode;

    /**
     * 需要推送发票的ID
     */
    private List<Long> invoiceViewIds;

    /**
     * 发送数据类型
     */
    private String sendDataSource;

    /**
     * 推送类型
     */
    private PushEventTypeEnum pushEventTypeEnum;

    /**
     * 自定义Map
     */
    private Map<String,String> customMap;

}

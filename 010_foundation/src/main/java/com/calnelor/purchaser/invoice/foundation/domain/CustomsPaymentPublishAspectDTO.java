/*
 * Carries a batch of customs payment ids, the push event type, and the tenant id and code. It is
 * built with the Lombok builder and declared Serializable.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Builder
@Data
@ToString
public class CustomsPaymentPublishAspectDTO implements Serializable {
    //海关缴款书
    private List<Long> customsPaymentIds;
    private PushEventTypeEnum pushEventTypeEnum;

    //租户信息
    private Long tenantId;
    private String tenantCode;
}

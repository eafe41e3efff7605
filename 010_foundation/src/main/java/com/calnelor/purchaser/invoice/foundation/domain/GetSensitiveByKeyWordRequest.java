/*
 * Queries sensitive words matching one keyword and type, scoped by tenant and organization ids,
 * built through Lombok.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class GetSensitiveByKeyWordRequest {
    private List<Long> sysOrgIds;
    private Long tenantId;
    /** 查询关键字 */
    private String keyword;
    /** 敏感词类型 */
    private int sensitiveType;
}

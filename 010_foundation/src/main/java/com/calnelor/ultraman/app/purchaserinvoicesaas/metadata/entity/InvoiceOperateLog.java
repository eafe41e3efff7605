package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票操作日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceOperateLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceOperateLog implements Serializable {

    private Long id;
    private Long invoiceId;
    private String operateParam;
    private String operateResult;
    private String operateSummary;
    private LocalDateTime operateTime;
    private String operateType;
    private Long operateUserId;
    private String operateUserName;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceOperateLog.class);
    }

    public static InvoiceOperateLog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceOperateLog::new);
    }
}

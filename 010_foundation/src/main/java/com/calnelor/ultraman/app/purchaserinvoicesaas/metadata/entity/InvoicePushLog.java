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
 * 发票推送日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoicePushLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoicePushLog implements Serializable {

    private Long id;
    private String fileUrl;
    private String invoiceCode;
    private String invoiceNo;
    private String remark;
    private String sendDataSource;
    private String sendEventType;
    private String sendStatus;
    private LocalDateTime sendTime;
    private String sendType;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoicePushLog.class);
    }

    public static InvoicePushLog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoicePushLog::new);
    }
}

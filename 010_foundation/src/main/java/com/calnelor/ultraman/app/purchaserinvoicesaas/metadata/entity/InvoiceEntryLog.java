package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票入账日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceEntryLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceEntryLog implements Serializable {

    private Long id;
    private Long businessId;
    private String debug;
    private String entryStatus;
    private Long entryUserId;
    private String entryUserName;
    private String invoiceCode;
    private String invoiceNo;
    private String origin;
    private String serialNo;
    private String taxApiCode;
    private String taxApiMsg;
    private String taxNo;
    private String taxTaskId;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceEntryLog.class);
    }

    public static InvoiceEntryLog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceEntryLog::new);
    }
}

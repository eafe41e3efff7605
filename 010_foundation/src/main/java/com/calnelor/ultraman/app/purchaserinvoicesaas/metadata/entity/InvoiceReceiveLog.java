package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票接收日志
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceReceiveLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceReceiveLog implements Serializable {

    private Long id;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceOrig;
    private String receiveStatus;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceReceiveLog.class);
    }

    public static InvoiceReceiveLog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceReceiveLog::new);
    }
}

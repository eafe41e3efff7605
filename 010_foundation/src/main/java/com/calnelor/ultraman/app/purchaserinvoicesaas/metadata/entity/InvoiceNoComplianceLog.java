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
 * 发票不合规记录
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceNoComplianceLog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceNoComplianceLog implements Serializable {

    private Long id;
    private Long batchNo;
    private LocalDateTime createTime;
    private Long invoiceId;
    /** The metadata's default: a new log is not followed up yet. */
    @Builder.Default
    private String isFollowUp = "false";
    private String noComplianceContent;
    private String noComplianceFlag;
    private String noComplianceLevel;
    private String noComplianceType;
    private Long tenantId;
    private LocalDateTime updateTime;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceNoComplianceLog.class);
    }

    public static InvoiceNoComplianceLog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceNoComplianceLog::new);
    }
}

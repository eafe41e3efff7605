/*
 * Holds one invoice non-compliance row, linked by two Long relation fields, and converts it to and
 * from the store's map through EntityValues.
 */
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
 * 发票不合规信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceNoCompliance}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceNoCompliance implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    /**
     * Both relation fields are Long and may be null independently of each other, and toOQSMap
     * omits whichever is unset.
     */
    private Long invoiceNoComplianceAndInvoiceMainRelationId;
    private Long invoiceNoComplianceAndInvoiceViewRelationId;
    private String noComplianceContent;
    private String noComplianceFlag;
    private String noComplianceLevel;
    private String noComplianceType;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;

    /**
     * A builder-made row with only the content set produces a map without either relation id.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceNoCompliance.class);
    }

    /**
     * The constructor reference lets fromMap create the instance it returns.
     */
    public static InvoiceNoCompliance fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceNoCompliance::new);
    }
}

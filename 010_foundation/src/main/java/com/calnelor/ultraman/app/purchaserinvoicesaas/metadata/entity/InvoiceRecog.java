/*
 * Maps one image recognition row between typed fields and the store's map form, with EntityValues
 * doing both conversions given this class.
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
 * 发票影像（识别）信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceRecog}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceRecog implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String fileOrigin;
    private String fileSuffix;
    private String fileType;
    private Long orgId;
    /**
     * Two independent Long relation fields. Either can be null, and a null one is left out of the
     * map that toOQSMap builds.
     */
    private Long recogAndInvoiceMainRelationId;
    private Long recogAndInvoiceViewRelationId;
    /**
     * recogId is a Long separate from id, so Lombok's equals needs both to match, along with every
     * other field.
     */
    private Long recogId;
    private String recogSheet;
    private String recogStatus;
    /**
     * At UTC+8 epoch milliseconds, a recogTime one minute after another differs from it by 60,000.
     */
    private LocalDateTime recogTime;
    private String recogUrl;
    private Long recogUserId;
    private String recogUserName;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceRecog.class);
    }

    public static InvoiceRecog fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceRecog::new);
    }
}

/*
 * Represents one verification row, linked to an invoice main row by a Long relation field, and
 * converts it to and from the store's map via EntityValues.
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
 * 发票查验信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceVerify}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVerify implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    /**
     * deleteFlag is text, not Boolean, so tests on it are string comparisons.
     */
    private String deleteFlag;
    private Long orgId;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private Long verifyAndInvoiceMainRelationId;
    /**
     * verifyNumber is a boxed Long, so an unset count stays null and toOQSMap leaves it out rather
     * than writing 0.
     */
    private Long verifyNumber;
    private String verifyRemark;
    private String verifySignStatus;
    private String verifyStatus;
    /**
     * Kept as epoch milliseconds at UTC+8, so a verifyTime of 08:30 on the epoch day is stored as
     * 1,800,000.
     */
    private LocalDateTime verifyTime;
    private Long verifyUserId;
    private String verifyUserName;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceVerify.class);
    }

    public static InvoiceVerify fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceVerify::new);
    }
}

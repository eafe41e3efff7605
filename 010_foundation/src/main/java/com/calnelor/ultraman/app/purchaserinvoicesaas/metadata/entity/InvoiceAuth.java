/*
 * Carries one invoice authentication (勾选) record and converts it to and from the store's
 * field-code map through EntityValues. Lombok supplies accessors, equality, a builder and both
 * constructors. fromOQSMap needs the no-argument constructor and then overwrites every field,
 * leaving null where the map has no key.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票认证（勾选）信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceAuth}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceAuth implements Serializable {

    private Long id;
    private String actualAuthWay;
    /**
     * Field code "auth_and_invoice_main_relation_id": each capital letter starts a new lower-case
     * word.
     */
    private Long authAndInvoiceMainRelationId;
    private LocalDateTime authBussiDate;
    private LocalDateTime authCancelTime;
    private String authRemark;
    private LocalDateTime authRequestTime;
    private String authStatus;
    private String authStyle;
    private String authTaskId;
    private String authTaxErrorCode;
    /**
     * authTaxPeriod is a LocalDateTime, so eight-digit text in yyyyMMdd form reads back as
     * midnight of that day.
     */
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private LocalDateTime checkTime;
    private Long checkUserId;
    private String checkUserName;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private BigDecimal effectiveTaxAmount;
    private String elSyncFlag;
    private LocalDateTime elTime;
    private String isCancelledCheck;
    private String isTaxCancelAuth;
    private String ncpHandleRemark;
    private String ncpHandleStatus;
    private LocalDateTime ncpHandleTime;
    private String ncpHandleType;
    private String ncpHandleUserName;
    /**
     * Field code "ncp_jjkc_accum_tax_amount". An Integer or Long read back becomes a BigDecimal
     * with scale 0.
     */
    private BigDecimal ncpJjkcAccumTaxAmount;
    private String ncpJjkcAuthUse;
    private BigDecimal ncpJjkcCurrentTaxAmount;
    private BigDecimal ncpJjkcLeftTaxAmount;
    private String ncpJjkcStatus;
    private String ncpJjkcSubmitRemark;
    private String ncpJjkcSubmitStatus;
    private LocalDateTime ncpJjkcSubmitTime;
    private BigDecimal ncpJjkcTaxAmount;
    private String ncpManageStatus;
    private BigDecimal ncpPartAmount;
    private String ncpType;
    private String noAuthReason;
    private LocalDateTime taxCancelAuthTime;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    /**
     * Writes only non-null fields, each LocalDateTime as epoch milliseconds at UTC+8.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceAuth.class);
    }

    /**
     * A null map gives null. Otherwise each String field takes the text of the stored value, so 1
     * becomes "1".
     */
    public static InvoiceAuth fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceAuth::new);
    }
}

/*
 * Carries one verification task and moves it between typed form and the store's map through
 * EntityValues. The task holds invoice identifiers and amounts plus request, response and status
 * fields. Its verify fields share names and types with InvoiceVerify, as do taxTaskId and the
 * audit fields.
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
 * 发票验真任务
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceVerifyTask}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVerifyTask implements Serializable {

    private Long id;
    /**
     * Amounts are BigDecimal, and Lombok's equals counts scale, so 10.0 against 10.00 makes two
     * otherwise identical tasks unequal.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private String checkCode;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String deleteFlag;
    private String invoiceCode;
    private String invoiceNo;
    private String invoiceStatus;
    private String invoiceType;
    private Long orgId;
    private LocalDateTime paperDrewDate;
    private String processStatus;
    private String sellerTaxNo;
    private String serialNumber;
    private BigDecimal taxAmount;
    /**
     * taxApiCode and taxTaskId are String, unlike the Long id, so the two kinds of identifier are
     * not interchangeable.
     */
    private String taxApiCode;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private Long verifyNumber;
    private String verifyProperty;
    private String verifyRemark;
    /**
     * Request and response times are kept apart. At epoch milliseconds, a response two seconds
     * after its request is 2,000 larger.
     */
    private LocalDateTime verifyRequestTime;
    private LocalDateTime verifyResultResponseTime;
    private String verifySignStatus;
    private String verifyStatus;
    private Long verifyUserId;
    private String verifyUserName;
    private String verifyWay;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceVerifyTask.class);
    }

    /**
     * Creation is delegated to EntityValues.fromMap via the constructor reference.
     */
    public static InvoiceVerifyTask fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceVerifyTask::new);
    }
}

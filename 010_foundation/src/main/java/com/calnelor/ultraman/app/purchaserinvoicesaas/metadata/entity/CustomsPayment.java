/*
 * Carries one customs payment record (海关缴款书) and converts it to and from the store's field-code
 * map through EntityValues. Lombok generates accessors, equality, a builder and both constructors.
 * fromOQSMap uses the no-argument constructor as its supplier and then sets every field, so a key
 * missing from the map leaves that field null.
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
 * 海关缴款书
 * <p>The store keeps each field under its field code ({@link EntityMeta.CustomsPayment}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CustomsPayment implements Serializable {

    private Long id;
    private String amountCapital;
    /**
     * A LocalDateTime is written as epoch milliseconds at UTC+8. It is read back from millis, a
     * Date, or date or date-time text.
     */
    private LocalDateTime authBussiDate;
    private String authRemark;
    private LocalDateTime authRequestTime;
    private String authStatus;
    private String authTaskId;
    private LocalDateTime authTaxPeriod;
    private String authUse;
    private LocalDateTime chargeUpPeriod;
    private LocalDateTime checkTime;
    /**
     * A Long under "check_user_id"; a stored "7.9" reads back as 7, with the fraction dropped.
     */
    private Long checkUserId;
    private String checkUserName;
    private String clientNo;
    private Long companyId;
    private String companyName;
    private String companyTaxNo;
    private String contractNo;
    private LocalDateTime createTime;
    private String customsPaymentNo;
    private String declarationFormNo;
    private String declareUnitNo;
    /**
     * A BigDecimal. A Double read from the store goes through its text, so 0.1 comes back as
     * exactly 0.1.
     */
    private BigDecimal effectiveTaxAmount;
    private String elSyncFlag;
    private String functionGroup;
    private String incomeSystem;
    private LocalDateTime issuingDate;
    private String jvCode;
    private String manageStatus;
    private String orgCode;
    private Long orgId;
    private String payAccount;
    private String payBank;
    private LocalDateTime payDeadline;
    private String payName;
    private String pickLoadNo;
    private String portName;
    private String receiptBudgetLevel;
    private String receiptOffice;
    private String receiptSubject;
    private String receiptTreasury;
    private LocalDateTime recogTime;
    private String recogUserName;
    private String remark;
    private String storeCode;
    private BigDecimal taxAmount;
    private String tenantCode;
    private Long tenantId;
    private String transportNo;
    private LocalDateTime updateTime;

    /**
     * Passes this class rather than the runtime class, so a subclass's extra fields are never
     * written. Null fields are absent from the map.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, CustomsPayment.class);
    }

    /**
     * A null map gives null.
     */
    public static CustomsPayment fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, CustomsPayment::new);
    }
}

/*
 * Carries the business-side state of one invoice (发票业务信息): status, period and amount columns, plus
 * extension text columns ext1 to ext37. It converts this state to and from the store's field-code
 * map via EntityValues. Lombok supplies accessors, equality, a builder and both constructors.
 * fromOQSMap fills every field and nulls those the map lacks, while toOQSMap writes only non-null
 * ones.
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
 * 发票业务信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceBusiness}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceBusiness implements Serializable {

    private Long id;
    private String agentEmail;
    private String area;
    private String areaType;
    private String auditName;
    private String auditRemark;
    private String auditStatus;
    private LocalDateTime auditTime;
    private String bizOrderNo;
    /**
     * Field code "biz_tag1": the digit stays attached because only capital letters split words.
     */
    private String bizTag1;
    private String bizTag2;
    private String bizTag3;
    private String blackRemark;
    private String blackStatus;
    /**
     * A Long under "business_and_invoice_main_relation_id"; a stored text "123" or a number reads
     * back as 123.
     */
    private Long businessAndInvoiceMainRelationId;
    private String businessControlStatus;
    /**
     * A BigDecimal. A stored BigDecimal is kept as is, a Long or Integer is converted exactly, and
     * anything else is parsed from its trimmed text, with blank text giving null.
     */
    private BigDecimal chargeUpAmount;
    private String chargeUpNo;
    /**
     * chargeUpPeriod is a LocalDateTime. "yyyy-MM-dd" text reads back as midnight, and a round
     * trip loses everything below the millisecond.
     */
    private LocalDateTime chargeUpPeriod;
    private String chargeUpPerson;
    private String chargeUpStatus;
    private String complianceStatus;
    private String cooperateFlag;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    private String dataStatus;
    private String entryRemark;
    private String entryStatus;
    private String entryTabStatus;
    private LocalDateTime entryTime;
    private String entryUserName;
    private String exceptionCreateUser;
    private LocalDateTime exceptionTime;
    /**
     * ext1 to ext37 are Strings with field codes "ext1" to "ext37" and no underscore. A numeric
     * store value reads back as plain text, so a BigDecimal 1E+3 becomes "1000".
     */
    private String ext1;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext2;
    private String ext20;
    private String ext21;
    private String ext22;
    private String ext23;
    private String ext24;
    private String ext25;
    private String ext26;
    private String ext27;
    private String ext28;
    private String ext29;
    private String ext3;
    private String ext30;
    private String ext31;
    private String ext32;
    private String ext33;
    private String ext34;
    private String ext35;
    private String ext36;
    private String ext37;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String followUpRemark;
    private String followUpStatus;
    private LocalDateTime followUpTime;
    private String followUpUser;
    private String functionGroup;
    private String functionGroupWay;
    private String hangRemark;
    private String hangStatus;
    private LocalDateTime hangTime;
    private String hangUser;
    private String invoiceBusinessType;
    private String invoiceCategory;
    private String isCancelCheck;
    private String isNeedAuth;
    private String isRepeat;
    private String isSendException;
    private String jvCode;
    private String jvPc;
    private LocalDateTime listImportTime;
    private String listImportUser;
    private String market;
    /**
     * Stored as the BigDecimal itself, not as text; toOQSMap converts only LocalDateTime values.
     */
    private BigDecimal matchAmount;
    private String matchStatus;
    private LocalDateTime matchTime;
    private String needExpress;
    private String noComplianceType;
    private String orgCode;
    private Long orgId;
    private String orgName;
    private String originBizOrderNo;
    private BigDecimal paymentAmount;
    private String paymentBatchNo;
    private LocalDateTime paymentDate;
    private String paymentNo;
    private String paymentStatus;
    private String paymentUserName;
    /**
     * A Long; a Double from the store reads back truncated through longValue, so 12.9 gives 12.
     */
    private Long purchaserCompanyId;
    private String purchaserExternalCode;
    private String purchaserNo;
    private String recogBatchNo;
    private String recogOrderNo;
    private String recogSheet;
    private String recogStatus;
    private LocalDateTime recogTime;
    private Long recogUserId;
    private String recogUserName;
    private String redNotificationNo;
    private String redStatus;
    private LocalDateTime redTime;
    private String reimbursementStatus;
    private String reopenInvoiceCode;
    private String reopenInvoiceNo;
    private String reportNo;
    private String reportStatus;
    private LocalDateTime reportTime;
    /**
     * Field code "reserve_amount_without_tax".
     */
    private BigDecimal reserveAmountWithoutTax;
    private BigDecimal reserveAmountWithTax;
    private BigDecimal reserveTaxAmount;
    private String retreatRemark;
    private String retreatStatus;
    private LocalDateTime retreatTime;
    private String returnBatch;
    private String returnType;
    private String reverseList;
    private String riskHandleStatus;
    private String riskInvoiceCategory;
    private String rmsCode;
    private String saleConfirmNo;
    /**
     * Stored as epoch milliseconds at UTC+8; millisecond 0 reads back as 08:00 on the epoch day.
     */
    private LocalDateTime saleConfirmPeriod;
    private String saleConfirmStatus;
    private Long sellerCompanyId;
    private String sellerExternalCode;
    private String sellerNo;
    private LocalDateTime sellerSyncTime;
    private String sendExceptionRemark;
    private String signForStatus;
    private LocalDateTime signForTime;
    private String storeCode;
    private String systemSource;
    private String tenantCode;
    private Long tenantId;
    private BigDecimal turnOutAmount;
    /**
     * Text with a "T" is read as an ISO local date-time. Other text that is neither digits nor
     * "yyyy-MM-dd" must match "yyyy-MM-dd HH:mm:ss", or parsing throws.
     */
    private LocalDateTime turnOutPeriod;
    private String turnOutRemark;
    /**
     * A String, so a numeric store value 2 reads back as "2".
     */
    private String turnOutStatus;
    private String turnOutType;
    private String unCertifiedReason;
    private String unCertifiedRemark;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;
    private String waybillNo;

    /**
     * Null fields are left out, so the map holds only the columns that are set.
     */
    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceBusiness.class);
    }

    /**
     * A null map gives null; the entity comes from the no-argument constructor.
     */
    public static InvoiceBusiness fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceBusiness::new);
    }
}

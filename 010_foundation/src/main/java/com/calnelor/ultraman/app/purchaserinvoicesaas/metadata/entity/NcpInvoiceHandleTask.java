/*
 * Holds one agricultural-invoice handling task, with its request and response payloads, tax codes,
 * messages and times. It converts the task to and from the store's map through EntityValues.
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
 * 农产品发票处理任务
 * <p>The store keeps each field under its field code ({@link EntityMeta.NcpInvoiceHandleTask}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NcpInvoiceHandleTask implements Serializable {

    private Long id;
    private LocalDateTime createTime;
    private Long createUserId;
    private String createUserName;
    /**
     * effectiveTaxAmount is BigDecimal. Compare it with compareTo, because equals also checks
     * scale.
     */
    private BigDecimal effectiveTaxAmount;
    /**
     * elapsedTime is a Long whose name gives no unit. It stays null until set.
     */
    private Long elapsedTime;
    private String invoiceCode;
    /**
     * invoiceId is a plain Long link field, not one of the relation ids other entities use.
     */
    private Long invoiceId;
    private String invoiceNo;
    private String invoiceType;
    private String processStatus;
    private String processType;
    private String purchaserTaxNo;
    private String requestData;
    private String requestTaxCode;
    private String requestTaxMessage;
    /**
     * requestTime and responseTime are separate LocalDateTime values. At UTC+8 epoch milliseconds,
     * one second apart is a difference of 1,000.
     */
    private LocalDateTime requestTime;
    private String responseData;
    private String responseTaxCode;
    private String responseTaxMessage;
    private LocalDateTime responseTime;
    private String taxTaskId;
    private String tenantCode;
    private Long tenantId;
    private LocalDateTime updateTime;
    private Long updateUserId;
    private String updateUserName;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, NcpInvoiceHandleTask.class);
    }

    /**
     * The constructor reference lets fromMap create the instance it returns.
     */
    public static NcpInvoiceHandleTask fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, NcpInvoiceHandleTask::new);
    }
}

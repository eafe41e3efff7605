package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 业务单与发票关系
 * <p>The store keeps each field under its field code ({@link EntityMeta.BizOrderInvoiceRelation}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BizOrderInvoiceRelation implements Serializable {

    private Long id;
    private String allElectricInvoiceNo;
    private Long bizOrderId;
    private String bizOrderNo;
    private String cooperateFlag;
    private String deleteFlag;
    private String invoiceCode;
    private Long invoiceId;
    private String invoiceNo;
    private String tenantCode;
    private Long tenantId;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, BizOrderInvoiceRelation.class);
    }

    public static BizOrderInvoiceRelation fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, BizOrderInvoiceRelation::new);
    }
}

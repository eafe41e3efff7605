package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 机动车发票车辆信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceVehicle}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceVehicle implements Serializable {

    private Long id;
    private String certNo;
    private String engineNo;
    private String importCertNo;
    private String inspectionNo;
    private Long invoiceVehicleAndInvoiceMainRelationId;
    private String maxCapacity;
    private String organizationCode;
    private String productionArea;
    private String taxAuthCode;
    private String taxAuthName;
    private String taxPaidProof;
    private String tonnage;
    private String vehicleBrand;
    private String vehicleType;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceVehicle.class);
    }

    public static InvoiceVehicle fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceVehicle::new);
    }
}

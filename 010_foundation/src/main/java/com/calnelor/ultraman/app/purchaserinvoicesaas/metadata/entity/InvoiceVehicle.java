package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.HashMap;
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
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.InvoiceVehicle.ID.code(), id);
        }
        if (certNo != null) {
            map.put(EntityMeta.InvoiceVehicle.CERT_NO.code(), certNo);
        }
        if (engineNo != null) {
            map.put(EntityMeta.InvoiceVehicle.ENGINE_NO.code(), engineNo);
        }
        if (importCertNo != null) {
            map.put(EntityMeta.InvoiceVehicle.IMPORT_CERT_NO.code(), importCertNo);
        }
        if (inspectionNo != null) {
            map.put(EntityMeta.InvoiceVehicle.INSPECTION_NO.code(), inspectionNo);
        }
        if (invoiceVehicleAndInvoiceMainRelationId != null) {
            map.put(EntityMeta.InvoiceVehicle.INVOICE_VEHICLE_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceVehicleAndInvoiceMainRelationId);
        }
        if (maxCapacity != null) {
            map.put(EntityMeta.InvoiceVehicle.MAX_CAPACITY.code(), maxCapacity);
        }
        if (organizationCode != null) {
            map.put(EntityMeta.InvoiceVehicle.ORGANIZATION_CODE.code(), organizationCode);
        }
        if (productionArea != null) {
            map.put(EntityMeta.InvoiceVehicle.PRODUCTION_AREA.code(), productionArea);
        }
        if (taxAuthCode != null) {
            map.put(EntityMeta.InvoiceVehicle.TAX_AUTH_CODE.code(), taxAuthCode);
        }
        if (taxAuthName != null) {
            map.put(EntityMeta.InvoiceVehicle.TAX_AUTH_NAME.code(), taxAuthName);
        }
        if (taxPaidProof != null) {
            map.put(EntityMeta.InvoiceVehicle.TAX_PAID_PROOF.code(), taxPaidProof);
        }
        if (tonnage != null) {
            map.put(EntityMeta.InvoiceVehicle.TONNAGE.code(), tonnage);
        }
        if (vehicleBrand != null) {
            map.put(EntityMeta.InvoiceVehicle.VEHICLE_BRAND.code(), vehicleBrand);
        }
        if (vehicleType != null) {
            map.put(EntityMeta.InvoiceVehicle.VEHICLE_TYPE.code(), vehicleType);
        }
        return map;
    }

    public static InvoiceVehicle fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        InvoiceVehicle entity = new InvoiceVehicle();
        entity.id = EntityValues.toLong(map.get(EntityMeta.InvoiceVehicle.ID.code()));
        entity.certNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.CERT_NO.code()));
        entity.engineNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.ENGINE_NO.code()));
        entity.importCertNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.IMPORT_CERT_NO.code()));
        entity.inspectionNo = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.INSPECTION_NO.code()));
        entity.invoiceVehicleAndInvoiceMainRelationId = EntityValues.toLong(map.get(EntityMeta.InvoiceVehicle.INVOICE_VEHICLE_AND_INVOICE_MAIN_RELATION_ID.code()));
        entity.maxCapacity = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.MAX_CAPACITY.code()));
        entity.organizationCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.ORGANIZATION_CODE.code()));
        entity.productionArea = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.PRODUCTION_AREA.code()));
        entity.taxAuthCode = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.TAX_AUTH_CODE.code()));
        entity.taxAuthName = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.TAX_AUTH_NAME.code()));
        entity.taxPaidProof = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.TAX_PAID_PROOF.code()));
        entity.tonnage = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.TONNAGE.code()));
        entity.vehicleBrand = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.VEHICLE_BRAND.code()));
        entity.vehicleType = EntityValues.toStr(map.get(EntityMeta.InvoiceVehicle.VEHICLE_TYPE.code()));
        return entity;
    }
}

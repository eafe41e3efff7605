/*
 * Builds the purchaser invoice DTOs from synced outside data. Four converters read a Map<String,
 * String> keyed by field name and return a main, business, auth or verify DTO, and two more turn a
 * typed list of outside line items into item DTOs. Each map converter creates a fresh DTO and
 * copies only the keys the map contains. Amounts go through BaseMapper.mapDecimal, timestamps
 * through mapLocalDateTime and numeric ids through Long.parseLong; any other field stays as the
 * new DTO has it. The only field is the final baseMapper, so calls can come in any order and never
 * affect one another.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.outside;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOutsideSyncDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so the container builds a singleton by default and wires its
 * BaseMapper through the constructor below.
 */
@Component
public class InvoiceOutsideSyncConvertorImpl implements InvoiceOutsideSyncConvertor {

    /**
     * Every decimal conversion in this class goes through this mapper's mapDecimal. It is final
     * and set once, and it is the only field, so the converter keeps no state between calls.
     */
    private final BaseMapper baseMapper;

    /**
     * Spring resolves the BaseMapper bean when it creates this component. If no such bean exists,
     * the context fails to start, so the field is never left unset once the converter is in use.
     */
    @Autowired
    public InvoiceOutsideSyncConvertorImpl(final BaseMapper baseMapper) {
        // Kept as given, with no copy or wrapper. Every amount conversion in the methods below
        // uses this same instance.
        this.baseMapper = baseMapper;
    }

    /**
     * Builds the main invoice DTO from the map's header fields: numbers and codes, amounts, the
     * parties and their bank and contact text, origin references, area, vehicle and tax-authority
     * fields. It ends by passing both the map and the DTO to updateInvoiceMain.
     */
    @Override
    public InvoiceMainDto toInvoiceMain(Map<String, String> invoiceMap) {

        // A null map returns null rather than an empty DTO, so callers must check the result. An
        // empty map still returns a new DTO, holding only its initial values and whatever
        // updateInvoiceMain writes.
        if (invoiceMap == null) {
            return null;
        }

        // A new instance on each call, so callers may modify the returned DTO freely without
        // affecting later conversions.
        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        // Presence is tested with containsKey rather than by checking get for null. A missing key
        // leaves the field as constructed, while a key present with a null value still calls the
        // setter and writes null. Example: {} keeps invoiceNo unchanged, while {"invoiceNo": null}
        // sets it to null.
        if (invoiceMap.containsKey("invoiceNo")) {
            invoiceMainDto.setInvoiceNo(invoiceMap.get("invoiceNo"));
        }

        if (invoiceMap.containsKey("invoiceCode")) {
            invoiceMainDto.setInvoiceCode(invoiceMap.get("invoiceCode"));
        }

        if (invoiceMap.containsKey("invoiceType")) {
            invoiceMainDto.setInvoiceType(invoiceMap.get("invoiceType"));
        }

        // Amounts arrive as text and are converted by baseMapper.mapDecimal. How null or malformed
        // text is treated is up to that method, and there is no try/catch here, so anything it
        // throws ends this conversion.
        if (invoiceMap.containsKey("amountWithoutTax")) {
            invoiceMainDto.setAmountWithoutTax(baseMapper.mapDecimal(invoiceMap.get("amountWithoutTax")));
        }

        if (invoiceMap.containsKey("taxAmount")) {
            invoiceMainDto.setTaxAmount(baseMapper.mapDecimal(invoiceMap.get("taxAmount")));
        }

        // The three amounts are copied independently and never cross-checked. A map with
        // amountWithoutTax "100.00", taxAmount "13.00" and amountWithTax "120.00" yields a DTO
        // holding exactly those three values.
        if (invoiceMap.containsKey("amountWithTax")) {
            invoiceMainDto.setAmountWithTax(baseMapper.mapDecimal(invoiceMap.get("amountWithTax")));
        }

        if (invoiceMap.containsKey("purchaserName")) {
            invoiceMainDto.setPurchaserName(invoiceMap.get("purchaserName"));
        }

        if (invoiceMap.containsKey("purchaserTaxNo")) {
            invoiceMainDto.setPurchaserTaxNo(invoiceMap.get("purchaserTaxNo"));
        }

        if (invoiceMap.containsKey("sellerName")) {
            invoiceMainDto.setSellerName(invoiceMap.get("sellerName"));
        }

        if (invoiceMap.containsKey("sellerTaxNo")) {
            invoiceMainDto.setSellerTaxNo(invoiceMap.get("sellerTaxNo"));
        }

        if (invoiceMap.containsKey("machineCode")) {
            invoiceMainDto.setMachineCode(invoiceMap.get("machineCode"));
        }

        // checkCode and cipherText are stored as the raw map strings. Nothing here trims, decodes
        // or validates them.
        if (invoiceMap.containsKey("checkCode")) {
            invoiceMainDto.setCheckCode(invoiceMap.get("checkCode"));
        }

        if (invoiceMap.containsKey("cipherText")) {
            invoiceMainDto.setCipherText(invoiceMap.get("cipherText"));
        }

        if (invoiceMap.containsKey("cashierName")) {
            invoiceMainDto.setCashierName(invoiceMap.get("cashierName"));
        }

        if (invoiceMap.containsKey("checkerName")) {
            invoiceMainDto.setCheckerName(invoiceMap.get("checkerName"));
        }

        if (invoiceMap.containsKey("invoicerName")) {
            invoiceMainDto.setInvoicerName(invoiceMap.get("invoicerName"));
        }

        // The combined texts (purchaserAddrTel, purchaserBankNameAccount and the seller pair) and
        // the split fields further down (purchaserAddress, purchaserTel and so on) are read from
        // separate keys. Neither is derived from the other, so a map with only the combined key
        // leaves the split fields as constructed.
        if (invoiceMap.containsKey("purchaserAddrTel")) {
            invoiceMainDto.setPurchaserAddrTel(invoiceMap.get("purchaserAddrTel"));
        }

        if (invoiceMap.containsKey("purchaserBankNameAccount")) {
            invoiceMainDto.setPurchaserBankNameAccount(invoiceMap.get("purchaserBankNameAccount"));
        }

        if (invoiceMap.containsKey("sellerAddrTel")) {
            invoiceMainDto.setSellerAddrTel(invoiceMap.get("sellerAddrTel"));
        }

        if (invoiceMap.containsKey("sellerBankNameAccount")) {
            invoiceMainDto.setSellerBankNameAccount(invoiceMap.get("sellerBankNameAccount"));
        }

        if (invoiceMap.containsKey("invoiceRemark")) {
            invoiceMainDto.setInvoiceRemark(invoiceMap.get("invoiceRemark"));
        }

        // Origin references are copied verbatim. No lookup or check is made against any referenced
        // invoice.
        if (invoiceMap.containsKey("originInvoiceNo")) {
            invoiceMainDto.setOriginInvoiceNo(invoiceMap.get("originInvoiceNo"));
        }

        if (invoiceMap.containsKey("originInvoiceCode")) {
            invoiceMainDto.setOriginInvoiceCode(invoiceMap.get("originInvoiceCode"));
        }

        // Flag fields such as issueFlag, specialInvoiceFlag and saleListFlag stay strings. Their
        // values are passed through unchecked.
        if (invoiceMap.containsKey("issueFlag")) {
            invoiceMainDto.setIssueFlag(invoiceMap.get("issueFlag"));
        }

        if (invoiceMap.containsKey("issueName")) {
            invoiceMainDto.setIssueName(invoiceMap.get("issueName"));
        }

        if (invoiceMap.containsKey("issueTaxNo")) {
            invoiceMainDto.setIssueTaxNo(invoiceMap.get("issueTaxNo"));
        }

        if (invoiceMap.containsKey("specialInvoiceFlag")) {
            invoiceMainDto.setSpecialInvoiceFlag(invoiceMap.get("specialInvoiceFlag"));
        }

        if (invoiceMap.containsKey("saleListFlag")) {
            invoiceMainDto.setSaleListFlag(invoiceMap.get("saleListFlag"));
        }

        if (invoiceMap.containsKey("areaCode")) {
            invoiceMainDto.setAreaCode(invoiceMap.get("areaCode"));
        }

        if (invoiceMap.containsKey("areaName")) {
            invoiceMainDto.setAreaName(invoiceMap.get("areaName"));
        }

        // tenantId is the only field in this method parsed with Long.parseLong. Text such as "42"
        // becomes 42L, while null, non-digit text like "12a" or a value above Long.MAX_VALUE
        // throws NumberFormatException, and no DTO is returned.
        if (invoiceMap.containsKey("tenantId")) {
            invoiceMainDto.setTenantId(Long.parseLong(invoiceMap.get("tenantId")));
        }

        if (invoiceMap.containsKey("tenantCode")) {
            invoiceMainDto.setTenantCode(invoiceMap.get("tenantCode"));
        }

        // paperDrewDate goes through mapLocalDateTime, so the text must be in a form that method
        // parses.
        if (invoiceMap.containsKey("paperDrewDate")) {
            invoiceMainDto.setPaperDrewDate(mapLocalDateTime(invoiceMap.get("paperDrewDate")));
        }

        // invoiceColor, invoiceStatus and invoiceOrig are copied as raw codes, with no check
        // against a set of allowed values.
        if (invoiceMap.containsKey("invoiceColor")) {
            invoiceMainDto.setInvoiceColor(invoiceMap.get("invoiceColor"));
        }

        if (invoiceMap.containsKey("invoiceStatus")) {
            invoiceMainDto.setInvoiceStatus(invoiceMap.get("invoiceStatus"));
        }

        if (invoiceMap.containsKey("invoiceOrig")) {
            invoiceMainDto.setInvoiceOrig(invoiceMap.get("invoiceOrig"));
        }

        // allElectricInvoiceNo is read from its own key, separate from invoiceNo and invoiceCode,
        // so a map may fill any combination of these numbers.
        if (invoiceMap.containsKey("allElectricInvoiceNo")) {
            invoiceMainDto.setAllElectricInvoiceNo(invoiceMap.get("allElectricInvoiceNo"));
        }

        // Unlike the amounts, taxRate is stored as the map's string. Text such as "0.13" stays
        // text on the main DTO.
        if (invoiceMap.containsKey("taxRate")) {
            invoiceMainDto.setTaxRate(invoiceMap.get("taxRate"));
        }

        if (invoiceMap.containsKey("purchaserAddress")) {
            invoiceMainDto.setPurchaserAddress(invoiceMap.get("purchaserAddress"));
        }

        if (invoiceMap.containsKey("purchaserTel")) {
            invoiceMainDto.setPurchaserTel(invoiceMap.get("purchaserTel"));
        }

        if (invoiceMap.containsKey("purchaserBankName")) {
            invoiceMainDto.setPurchaserBankName(invoiceMap.get("purchaserBankName"));
        }

        if (invoiceMap.containsKey("purchaserBankAccount")) {
            invoiceMainDto.setPurchaserBankAccount(invoiceMap.get("purchaserBankAccount"));
        }

        if (invoiceMap.containsKey("sellerAddress")) {
            invoiceMainDto.setSellerAddress(invoiceMap.get("sellerAddress"));
        }

        if (invoiceMap.containsKey("sellerTel")) {
            invoiceMainDto.setSellerTel(invoiceMap.get("sellerTel"));
        }

        if (invoiceMap.containsKey("sellerBankName")) {
            invoiceMainDto.setSellerBankName(invoiceMap.get("sellerBankName"));
        }

        if (invoiceMap.containsKey("sellerBankAccount")) {
            invoiceMainDto.setSellerBankAccount(invoiceMap.get("sellerBankAccount"));
        }

        if (invoiceMap.containsKey("originAllElectricInvoiceNo")) {
            invoiceMainDto.setOriginAllElectricInvoiceNo(invoiceMap.get("originAllElectricInvoiceNo"));
        }

        if (invoiceMap.containsKey("organizationCode")) {
            invoiceMainDto.setOrganizationCode(invoiceMap.get("organizationCode"));
        }

        // The vehicle fields are plain copies. tonnage and maxCapacity stay strings and are not
        // parsed into numbers.
        if (invoiceMap.containsKey("vehicleType")) {
            invoiceMainDto.setVehicleType(invoiceMap.get("vehicleType"));
        }

        if (invoiceMap.containsKey("vehicleBrand")) {
            invoiceMainDto.setVehicleBrand(invoiceMap.get("vehicleBrand"));
        }

        if (invoiceMap.containsKey("productionArea")) {
            invoiceMainDto.setProductionArea(invoiceMap.get("productionArea"));
        }

        if (invoiceMap.containsKey("certNo")) {
            invoiceMainDto.setCertNo(invoiceMap.get("certNo"));
        }

        if (invoiceMap.containsKey("inspectionNo")) {
            invoiceMainDto.setInspectionNo(invoiceMap.get("inspectionNo"));
        }

        if (invoiceMap.containsKey("engineNo")) {
            invoiceMainDto.setEngineNo(invoiceMap.get("engineNo"));
        }

        if (invoiceMap.containsKey("vehicleNo")) {
            invoiceMainDto.setVehicleNo(invoiceMap.get("vehicleNo"));
        }

        if (invoiceMap.containsKey("tonnage")) {
            invoiceMainDto.setTonnage(invoiceMap.get("tonnage"));
        }

        if (invoiceMap.containsKey("maxCapacity")) {
            invoiceMainDto.setMaxCapacity(invoiceMap.get("maxCapacity"));
        }

        if (invoiceMap.containsKey("importCertNo")) {
            invoiceMainDto.setImportCertNo(invoiceMap.get("importCertNo"));
        }

        // The tax-authority fields and taxPaidProof are the last direct copies, so every header
        // field is already on the DTO before the final step.
        if (invoiceMap.containsKey("taxAuthName")) {
            invoiceMainDto.setTaxAuthName(invoiceMap.get("taxAuthName"));
        }

        if (invoiceMap.containsKey("taxAuthCode")) {
            invoiceMainDto.setTaxAuthCode(invoiceMap.get("taxAuthCode"));
        }

        if (invoiceMap.containsKey("taxPaidProof")) {
            invoiceMainDto.setTaxPaidProof(invoiceMap.get("taxPaidProof"));
        }

        // Runs after every copy above and receives both the source map and the filled DTO. Any
        // field it writes therefore takes precedence over the value copied from the map, and
        // moving copies below this call would reverse that precedence.
        updateInvoiceMain(invoiceMap, invoiceMainDto);

        return invoiceMainDto;
    }

    /**
     * Builds the business-side DTO from the same style of map: workflow statuses with their
     * remarks, times and users, amounts, party and organisation ids, and the free-form ext and
     * bizTag fields. It finishes by fixing dataStatus.
     */
    @Override
    public InvoiceBusinessDto toInvoiceBusiness(Map<String, String> invoiceMap) {

        // As in the other map converters, a null map returns null and an empty one returns a DTO
        // with only dataStatus set by this method.
        if (invoiceMap == null) {
            return null;
        }

        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

        // Status and remark fields are independent keys. A map may carry hangStatus without
        // hangRemark, or the reverse, and each is copied on its own.
        if (invoiceMap.containsKey("cooperateFlag")) {
            invoiceBusinessDto.setCooperateFlag(invoiceMap.get("cooperateFlag"));
        }

        if (invoiceMap.containsKey("complianceStatus")) {
            invoiceBusinessDto.setComplianceStatus(invoiceMap.get("complianceStatus"));
        }

        if (invoiceMap.containsKey("retreatStatus")) {
            invoiceBusinessDto.setRetreatStatus(invoiceMap.get("retreatStatus"));
        }

        if (invoiceMap.containsKey("retreatRemark")) {
            invoiceBusinessDto.setRetreatRemark(invoiceMap.get("retreatRemark"));
        }

        if (invoiceMap.containsKey("hangStatus")) {
            invoiceBusinessDto.setHangStatus(invoiceMap.get("hangStatus"));
        }

        if (invoiceMap.containsKey("hangRemark")) {
            invoiceBusinessDto.setHangRemark(invoiceMap.get("hangRemark"));
        }

        if (invoiceMap.containsKey("signForStatus")) {
            invoiceBusinessDto.setSignForStatus(invoiceMap.get("signForStatus"));
        }

        // Every time-like key in this method goes through mapLocalDateTime, including the period
        // fields further down. They share one accepted format, whatever that method parses.
        if (invoiceMap.containsKey("signForTime")) {
            invoiceBusinessDto.setSignForTime(mapLocalDateTime(invoiceMap.get("signForTime")));
        }

        if (invoiceMap.containsKey("chargeUpStatus")) {
            invoiceBusinessDto.setChargeUpStatus(invoiceMap.get("chargeUpStatus"));
        }

        // chargeUpPeriod is converted like a full timestamp. The same applies to turnOutPeriod and
        // saleConfirmPeriod, so period text must still be in a form mapLocalDateTime accepts.
        if (invoiceMap.containsKey("chargeUpPeriod")) {
            invoiceBusinessDto.setChargeUpPeriod(mapLocalDateTime(invoiceMap.get("chargeUpPeriod")));
        }

        if (invoiceMap.containsKey("chargeUpNo")) {
            invoiceBusinessDto.setChargeUpNo(invoiceMap.get("chargeUpNo"));
        }

        if (invoiceMap.containsKey("paymentStatus")) {
            invoiceBusinessDto.setPaymentStatus(invoiceMap.get("paymentStatus"));
        }

        if (invoiceMap.containsKey("paymentNo")) {
            invoiceBusinessDto.setPaymentNo(invoiceMap.get("paymentNo"));
        }

        if (invoiceMap.containsKey("paymentDate")) {
            invoiceBusinessDto.setPaymentDate(mapLocalDateTime(invoiceMap.get("paymentDate")));
        }

        if (invoiceMap.containsKey("blackStatus")) {
            invoiceBusinessDto.setBlackStatus(invoiceMap.get("blackStatus"));
        }

        if (invoiceMap.containsKey("blackRemark")) {
            invoiceBusinessDto.setBlackRemark(invoiceMap.get("blackRemark"));
        }

        if (invoiceMap.containsKey("turnOutStatus")) {
            invoiceBusinessDto.setTurnOutStatus(invoiceMap.get("turnOutStatus"));
        }

        if (invoiceMap.containsKey("turnOutType")) {
            invoiceBusinessDto.setTurnOutType(invoiceMap.get("turnOutType"));
        }

        // turnOutAmount uses the same mapDecimal conversion as the other amounts. Its text is not
        // compared with any header amount.
        if (invoiceMap.containsKey("turnOutAmount")) {
            invoiceBusinessDto.setTurnOutAmount(baseMapper.mapDecimal(invoiceMap.get("turnOutAmount")));
        }

        if (invoiceMap.containsKey("turnOutPeriod")) {
            invoiceBusinessDto.setTurnOutPeriod(mapLocalDateTime(invoiceMap.get("turnOutPeriod")));
        }

        if (invoiceMap.containsKey("auditStatus")) {
            invoiceBusinessDto.setAuditStatus(invoiceMap.get("auditStatus"));
        }

        if (invoiceMap.containsKey("auditName")) {
            invoiceBusinessDto.setAuditName(invoiceMap.get("auditName"));
        }

        if (invoiceMap.containsKey("auditRemark")) {
            invoiceBusinessDto.setAuditRemark(invoiceMap.get("auditRemark"));
        }

        if (invoiceMap.containsKey("auditTime")) {
            invoiceBusinessDto.setAuditTime(mapLocalDateTime(invoiceMap.get("auditTime")));
        }

        // The three reserve amounts are copied independently, like the main amounts, with no check
        // that they sum.
        if (invoiceMap.containsKey("reserveAmountWithoutTax")) {
            invoiceBusinessDto.setReserveAmountWithoutTax(baseMapper.mapDecimal(invoiceMap.get("reserveAmountWithoutTax")));
        }

        if (invoiceMap.containsKey("reserveTaxAmount")) {
            invoiceBusinessDto.setReserveTaxAmount(baseMapper.mapDecimal(invoiceMap.get("reserveTaxAmount")));
        }

        if (invoiceMap.containsKey("reserveAmountWithTax")) {
            invoiceBusinessDto.setReserveAmountWithTax(baseMapper.mapDecimal(invoiceMap.get("reserveAmountWithTax")));
        }

        // Same parse as in toInvoiceMain. A tenantId that is present but not a valid long aborts
        // the whole business conversion with NumberFormatException.
        if (invoiceMap.containsKey("tenantId")) {
            invoiceBusinessDto.setTenantId(Long.parseLong(invoiceMap.get("tenantId")));
        }

        if (invoiceMap.containsKey("tenantCode")) {
            invoiceBusinessDto.setTenantCode(invoiceMap.get("tenantCode"));
        }

        // This method parses five keys with Long.parseLong: tenantId, purchaserCompanyId,
        // sellerCompanyId, recogUserId and businessAndInvoiceMainRelationId. Any one of them
        // holding invalid text fails the whole call.
        if (invoiceMap.containsKey("purchaserCompanyId")) {
            invoiceBusinessDto.setPurchaserCompanyId(Long.parseLong(invoiceMap.get("purchaserCompanyId")));
        }

        if (invoiceMap.containsKey("purchaserNo")) {
            invoiceBusinessDto.setPurchaserNo(invoiceMap.get("purchaserNo"));
        }

        if (invoiceMap.containsKey("invoiceBusinessType")) {
            invoiceBusinessDto.setInvoiceBusinessType(invoiceMap.get("invoiceBusinessType"));
        }

        // ext1 to ext25 are copied verbatim. The order of these blocks does not matter, because
        // each key writes its own setter and nothing reads the DTO before it is returned.
        if (invoiceMap.containsKey("ext1")) {
            invoiceBusinessDto.setExt1(invoiceMap.get("ext1"));
        }

        if (invoiceMap.containsKey("ext2")) {
            invoiceBusinessDto.setExt2(invoiceMap.get("ext2"));
        }

        if (invoiceMap.containsKey("ext3")) {
            invoiceBusinessDto.setExt3(invoiceMap.get("ext3"));
        }

        if (invoiceMap.containsKey("ext4")) {
            invoiceBusinessDto.setExt4(invoiceMap.get("ext4"));
        }

        if (invoiceMap.containsKey("ext5")) {
            invoiceBusinessDto.setExt5(invoiceMap.get("ext5"));
        }

        if (invoiceMap.containsKey("ext6")) {
            invoiceBusinessDto.setExt6(invoiceMap.get("ext6"));
        }

        if (invoiceMap.containsKey("ext7")) {
            invoiceBusinessDto.setExt7(invoiceMap.get("ext7"));
        }

        if (invoiceMap.containsKey("ext8")) {
            invoiceBusinessDto.setExt8(invoiceMap.get("ext8"));
        }

        if (invoiceMap.containsKey("ext9")) {
            invoiceBusinessDto.setExt9(invoiceMap.get("ext9"));
        }

        if (invoiceMap.containsKey("ext10")) {
            invoiceBusinessDto.setExt10(invoiceMap.get("ext10"));
        }

        if (invoiceMap.containsKey("ext11")) {
            invoiceBusinessDto.setExt11(invoiceMap.get("ext11"));
        }

        if (invoiceMap.containsKey("ext12")) {
            invoiceBusinessDto.setExt12(invoiceMap.get("ext12"));
        }

        if (invoiceMap.containsKey("ext13")) {
            invoiceBusinessDto.setExt13(invoiceMap.get("ext13"));
        }

        if (invoiceMap.containsKey("ext14")) {
            invoiceBusinessDto.setExt14(invoiceMap.get("ext14"));
        }

        if (invoiceMap.containsKey("ext15")) {
            invoiceBusinessDto.setExt15(invoiceMap.get("ext15"));
        }

        if (invoiceMap.containsKey("ext16")) {
            invoiceBusinessDto.setExt16(invoiceMap.get("ext16"));
        }

        if (invoiceMap.containsKey("ext17")) {
            invoiceBusinessDto.setExt17(invoiceMap.get("ext17"));
        }

        if (invoiceMap.containsKey("ext18")) {
            invoiceBusinessDto.setExt18(invoiceMap.get("ext18"));
        }

        if (invoiceMap.containsKey("ext19")) {
            invoiceBusinessDto.setExt19(invoiceMap.get("ext19"));
        }

        if (invoiceMap.containsKey("ext20")) {
            invoiceBusinessDto.setExt20(invoiceMap.get("ext20"));
        }

        if (invoiceMap.containsKey("ext21")) {
            invoiceBusinessDto.setExt21(invoiceMap.get("ext21"));
        }

        if (invoiceMap.containsKey("ext22")) {
            invoiceBusinessDto.setExt22(invoiceMap.get("ext22"));
        }

        if (invoiceMap.containsKey("ext23")) {
            invoiceBusinessDto.setExt23(invoiceMap.get("ext23"));
        }

        if (invoiceMap.containsKey("ext24")) {
            invoiceBusinessDto.setExt24(invoiceMap.get("ext24"));
        }

        if (invoiceMap.containsKey("ext25")) {
            invoiceBusinessDto.setExt25(invoiceMap.get("ext25"));
        }

        // sellerCompanyId is parsed like purchaserCompanyId. The two are independent, so a map may
        // carry either one alone.
        if (invoiceMap.containsKey("sellerCompanyId")) {
            invoiceBusinessDto.setSellerCompanyId(Long.parseLong(invoiceMap.get("sellerCompanyId")));
        }

        if (invoiceMap.containsKey("sellerNo")) {
            invoiceBusinessDto.setSellerNo(invoiceMap.get("sellerNo"));
        }

        if (invoiceMap.containsKey("recogStatus")) {
            invoiceBusinessDto.setRecogStatus(invoiceMap.get("recogStatus"));
        }

        if (invoiceMap.containsKey("recogTime")) {
            invoiceBusinessDto.setRecogTime(mapLocalDateTime(invoiceMap.get("recogTime")));
        }

        if (invoiceMap.containsKey("matchStatus")) {
            invoiceBusinessDto.setMatchStatus(invoiceMap.get("matchStatus"));
        }

        if (invoiceMap.containsKey("matchTime")) {
            invoiceBusinessDto.setMatchTime(mapLocalDateTime(invoiceMap.get("matchTime")));
        }

        // The matching, charge-up and payment amounts each convert separately through mapDecimal.
        // None of them is derived from another.
        if (invoiceMap.containsKey("matchAmount")) {
            invoiceBusinessDto.setMatchAmount(baseMapper.mapDecimal(invoiceMap.get("matchAmount")));
        }

        if (invoiceMap.containsKey("orgCode")) {
            invoiceBusinessDto.setOrgCode(invoiceMap.get("orgCode"));
        }

        if (invoiceMap.containsKey("bizOrderNo")) {
            invoiceBusinessDto.setBizOrderNo(invoiceMap.get("bizOrderNo"));
        }

        if (invoiceMap.containsKey("chargeUpAmount")) {
            invoiceBusinessDto.setChargeUpAmount(baseMapper.mapDecimal(invoiceMap.get("chargeUpAmount")));
        }

        if (invoiceMap.containsKey("paymentAmount")) {
            invoiceBusinessDto.setPaymentAmount(baseMapper.mapDecimal(invoiceMap.get("paymentAmount")));
        }

        if (invoiceMap.containsKey("recogUserName")) {
            invoiceBusinessDto.setRecogUserName(invoiceMap.get("recogUserName"));
        }

        if (invoiceMap.containsKey("invoiceCategory")) {
            invoiceBusinessDto.setInvoiceCategory(invoiceMap.get("invoiceCategory"));
        }

        if (invoiceMap.containsKey("areaType")) {
            invoiceBusinessDto.setAreaType(invoiceMap.get("areaType"));
        }

        if (invoiceMap.containsKey("recogBatchNo")) {
            invoiceBusinessDto.setRecogBatchNo(invoiceMap.get("recogBatchNo"));
        }

        // isCancelCheck is read here, while toInvoiceAuth reads the different key
        // isCancelledCheck. A map carrying only one of them fills only the matching DTO.
        if (invoiceMap.containsKey("isCancelCheck")) {
            invoiceBusinessDto.setIsCancelCheck(invoiceMap.get("isCancelCheck"));
        }

        if (invoiceMap.containsKey("saleConfirmNo")) {
            invoiceBusinessDto.setSaleConfirmNo(invoiceMap.get("saleConfirmNo"));
        }

        if (invoiceMap.containsKey("saleConfirmStatus")) {
            invoiceBusinessDto.setSaleConfirmStatus(invoiceMap.get("saleConfirmStatus"));
        }

        if (invoiceMap.containsKey("saleConfirmPeriod")) {
            invoiceBusinessDto.setSaleConfirmPeriod(mapLocalDateTime(invoiceMap.get("saleConfirmPeriod")));
        }

        if (invoiceMap.containsKey("chargeUpPerson")) {
            invoiceBusinessDto.setChargeUpPerson(invoiceMap.get("chargeUpPerson"));
        }

        if (invoiceMap.containsKey("paymentBatchNo")) {
            invoiceBusinessDto.setPaymentBatchNo(invoiceMap.get("paymentBatchNo"));
        }

        if (invoiceMap.containsKey("paymentUserName")) {
            invoiceBusinessDto.setPaymentUserName(invoiceMap.get("paymentUserName"));
        }

        if (invoiceMap.containsKey("reimbursementStatus")) {
            invoiceBusinessDto.setReimbursementStatus(invoiceMap.get("reimbursementStatus"));
        }

        if (invoiceMap.containsKey("turnOutRemark")) {
            invoiceBusinessDto.setTurnOutRemark(invoiceMap.get("turnOutRemark"));
        }

        // The red-invoice fields are copied like any other. redTime goes through mapLocalDateTime,
        // and the notification number and status stay strings.
        if (invoiceMap.containsKey("redTime")) {
            invoiceBusinessDto.setRedTime(mapLocalDateTime(invoiceMap.get("redTime")));
        }

        if (invoiceMap.containsKey("redNotificationNo")) {
            invoiceBusinessDto.setRedNotificationNo(invoiceMap.get("redNotificationNo"));
        }

        if (invoiceMap.containsKey("redStatus")) {
            invoiceBusinessDto.setRedStatus(invoiceMap.get("redStatus"));
        }

        if (invoiceMap.containsKey("reportNo")) {
            invoiceBusinessDto.setReportNo(invoiceMap.get("reportNo"));
        }

        if (invoiceMap.containsKey("reportTime")) {
            invoiceBusinessDto.setReportTime(mapLocalDateTime(invoiceMap.get("reportTime")));
        }

        if (invoiceMap.containsKey("reportStatus")) {
            invoiceBusinessDto.setReportStatus(invoiceMap.get("reportStatus"));
        }

        if (invoiceMap.containsKey("purchaserExternalCode")) {
            invoiceBusinessDto.setPurchaserExternalCode(invoiceMap.get("purchaserExternalCode"));
        }

        if (invoiceMap.containsKey("sellerExternalCode")) {
            invoiceBusinessDto.setSellerExternalCode(invoiceMap.get("sellerExternalCode"));
        }

        if (invoiceMap.containsKey("orgName")) {
            invoiceBusinessDto.setOrgName(invoiceMap.get("orgName"));
        }

        if (invoiceMap.containsKey("systemSource")) {
            invoiceBusinessDto.setSystemSource(invoiceMap.get("systemSource"));
        }

        if (invoiceMap.containsKey("recogOrderNo")) {
            invoiceBusinessDto.setRecogOrderNo(invoiceMap.get("recogOrderNo"));
        }

        if (invoiceMap.containsKey("retreatTime")) {
            invoiceBusinessDto.setRetreatTime(mapLocalDateTime(invoiceMap.get("retreatTime")));
        }

        if (invoiceMap.containsKey("entryStatus")) {
            invoiceBusinessDto.setEntryStatus(invoiceMap.get("entryStatus"));
        }

        if (invoiceMap.containsKey("entryTime")) {
            invoiceBusinessDto.setEntryTime(mapLocalDateTime(invoiceMap.get("entryTime")));
        }

        if (invoiceMap.containsKey("entryUserName")) {
            invoiceBusinessDto.setEntryUserName(invoiceMap.get("entryUserName"));
        }

        if (invoiceMap.containsKey("entryRemark")) {
            invoiceBusinessDto.setEntryRemark(invoiceMap.get("entryRemark"));
        }

        if (invoiceMap.containsKey("entryTabStatus")) {
            invoiceBusinessDto.setEntryTabStatus(invoiceMap.get("entryTabStatus"));
        }

        if (invoiceMap.containsKey("noComplianceType")) {
            invoiceBusinessDto.setNoComplianceType(invoiceMap.get("noComplianceType"));
        }

        // recogUserId is parsed to a long, while recogUserName stays text. The two are independent
        // keys and are not cross-checked.
        if (invoiceMap.containsKey("recogUserId")) {
            invoiceBusinessDto.setRecogUserId(Long.parseLong(invoiceMap.get("recogUserId")));
        }

        if (invoiceMap.containsKey("followUpStatus")) {
            invoiceBusinessDto.setFollowUpStatus(invoiceMap.get("followUpStatus"));
        }

        if (invoiceMap.containsKey("riskHandleStatus")) {
            invoiceBusinessDto.setRiskHandleStatus(invoiceMap.get("riskHandleStatus"));
        }

        if (invoiceMap.containsKey("followUpRemark")) {
            invoiceBusinessDto.setFollowUpRemark(invoiceMap.get("followUpRemark"));
        }

        if (invoiceMap.containsKey("hangTime")) {
            invoiceBusinessDto.setHangTime(mapLocalDateTime(invoiceMap.get("hangTime")));
        }

        if (invoiceMap.containsKey("hangUser")) {
            invoiceBusinessDto.setHangUser(invoiceMap.get("hangUser"));
        }

        if (invoiceMap.containsKey("exceptionTime")) {
            invoiceBusinessDto.setExceptionTime(mapLocalDateTime(invoiceMap.get("exceptionTime")));
        }

        if (invoiceMap.containsKey("exceptionCreateUser")) {
            invoiceBusinessDto.setExceptionCreateUser(invoiceMap.get("exceptionCreateUser"));
        }

        if (invoiceMap.containsKey("reopenInvoiceNo")) {
            invoiceBusinessDto.setReopenInvoiceNo(invoiceMap.get("reopenInvoiceNo"));
        }

        if (invoiceMap.containsKey("reopenInvoiceCode")) {
            invoiceBusinessDto.setReopenInvoiceCode(invoiceMap.get("reopenInvoiceCode"));
        }

        if (invoiceMap.containsKey("businessControlStatus")) {
            invoiceBusinessDto.setBusinessControlStatus(invoiceMap.get("businessControlStatus"));
        }

        if (invoiceMap.containsKey("functionGroup")) {
            invoiceBusinessDto.setFunctionGroup(invoiceMap.get("functionGroup"));
        }

        if (invoiceMap.containsKey("functionGroupWay")) {
            invoiceBusinessDto.setFunctionGroupWay(invoiceMap.get("functionGroupWay"));
        }

        if (invoiceMap.containsKey("waybillNo")) {
            invoiceBusinessDto.setWaybillNo(invoiceMap.get("waybillNo"));
        }

        // ext27 to ext37 follow, and ext26 comes after them. Because each key has its own setter,
        // this order has no effect on the result.
        if (invoiceMap.containsKey("ext27")) {
            invoiceBusinessDto.setExt27(invoiceMap.get("ext27"));
        }

        if (invoiceMap.containsKey("ext28")) {
            invoiceBusinessDto.setExt28(invoiceMap.get("ext28"));
        }

        if (invoiceMap.containsKey("ext29")) {
            invoiceBusinessDto.setExt29(invoiceMap.get("ext29"));
        }

        if (invoiceMap.containsKey("ext30")) {
            invoiceBusinessDto.setExt30(invoiceMap.get("ext30"));
        }

        if (invoiceMap.containsKey("ext31")) {
            invoiceBusinessDto.setExt31(invoiceMap.get("ext31"));
        }

        if (invoiceMap.containsKey("ext32")) {
            invoiceBusinessDto.setExt32(invoiceMap.get("ext32"));
        }

        if (invoiceMap.containsKey("ext33")) {
            invoiceBusinessDto.setExt33(invoiceMap.get("ext33"));
        }

        if (invoiceMap.containsKey("ext34")) {
            invoiceBusinessDto.setExt34(invoiceMap.get("ext34"));
        }

        if (invoiceMap.containsKey("ext35")) {
            invoiceBusinessDto.setExt35(invoiceMap.get("ext35"));
        }

        if (invoiceMap.containsKey("ext36")) {
            invoiceBusinessDto.setExt36(invoiceMap.get("ext36"));
        }

        if (invoiceMap.containsKey("ext37")) {
            invoiceBusinessDto.setExt37(invoiceMap.get("ext37"));
        }

        if (invoiceMap.containsKey("ext26")) {
            invoiceBusinessDto.setExt26(invoiceMap.get("ext26"));
        }

        // reverseList and recogSheet are kept as single strings. They are not split into lists or
        // parsed here.
        if (invoiceMap.containsKey("reverseList")) {
            invoiceBusinessDto.setReverseList(invoiceMap.get("reverseList"));
        }

        if (invoiceMap.containsKey("recogSheet")) {
            invoiceBusinessDto.setRecogSheet(invoiceMap.get("recogSheet"));
        }

        if (invoiceMap.containsKey("bizTag1")) {
            invoiceBusinessDto.setBizTag1(invoiceMap.get("bizTag1"));
        }

        if (invoiceMap.containsKey("bizTag2")) {
            invoiceBusinessDto.setBizTag2(invoiceMap.get("bizTag2"));
        }

        if (invoiceMap.containsKey("bizTag3")) {
            invoiceBusinessDto.setBizTag3(invoiceMap.get("bizTag3"));
        }

        if (invoiceMap.containsKey("followUpUser")) {
            invoiceBusinessDto.setFollowUpUser(invoiceMap.get("followUpUser"));
        }

        if (invoiceMap.containsKey("followUpTime")) {
            invoiceBusinessDto.setFollowUpTime(mapLocalDateTime(invoiceMap.get("followUpTime")));
        }

        if (invoiceMap.containsKey("jvPc")) {
            invoiceBusinessDto.setJvPc(invoiceMap.get("jvPc"));
        }

        if (invoiceMap.containsKey("jvCode")) {
            invoiceBusinessDto.setJvCode(invoiceMap.get("jvCode"));
        }

        if (invoiceMap.containsKey("storeCode")) {
            invoiceBusinessDto.setStoreCode(invoiceMap.get("storeCode"));
        }

        if (invoiceMap.containsKey("rmsCode")) {
            invoiceBusinessDto.setRmsCode(invoiceMap.get("rmsCode"));
        }

        if (invoiceMap.containsKey("listImportUser")) {
            invoiceBusinessDto.setListImportUser(invoiceMap.get("listImportUser"));
        }

        // listImportTime converts through mapLocalDateTime, while listImportUser stays text.
        if (invoiceMap.containsKey("listImportTime")) {
            invoiceBusinessDto.setListImportTime(mapLocalDateTime(invoiceMap.get("listImportTime")));
        }

        if (invoiceMap.containsKey("market")) {
            invoiceBusinessDto.setMarket(invoiceMap.get("market"));
        }

        if (invoiceMap.containsKey("area")) {
            invoiceBusinessDto.setArea(invoiceMap.get("area"));
        }

        if (invoiceMap.containsKey("unCertifiedReason")) {
            invoiceBusinessDto.setUnCertifiedReason(invoiceMap.get("unCertifiedReason"));
        }

        if (invoiceMap.containsKey("unCertifiedRemark")) {
            invoiceBusinessDto.setUnCertifiedRemark(invoiceMap.get("unCertifiedRemark"));
        }

        if (invoiceMap.containsKey("riskInvoiceCategory")) {
            invoiceBusinessDto.setRiskInvoiceCategory(invoiceMap.get("riskInvoiceCategory"));
        }

        if (invoiceMap.containsKey("originBizOrderNo")) {
            invoiceBusinessDto.setOriginBizOrderNo(invoiceMap.get("originBizOrderNo"));
        }

        if (invoiceMap.containsKey("sendExceptionRemark")) {
            invoiceBusinessDto.setSendExceptionRemark(invoiceMap.get("sendExceptionRemark"));
        }

        if (invoiceMap.containsKey("isRepeat")) {
            invoiceBusinessDto.setIsRepeat(invoiceMap.get("isRepeat"));
        }

        if (invoiceMap.containsKey("isNeedAuth")) {
            invoiceBusinessDto.setIsNeedAuth(invoiceMap.get("isNeedAuth"));
        }

        if (invoiceMap.containsKey("isSendException")) {
            invoiceBusinessDto.setIsSendException(invoiceMap.get("isSendException"));
        }

        if (invoiceMap.containsKey("returnType")) {
            invoiceBusinessDto.setReturnType(invoiceMap.get("returnType"));
        }

        if (invoiceMap.containsKey("needExpress")) {
            invoiceBusinessDto.setNeedExpress(invoiceMap.get("needExpress"));
        }

        if (invoiceMap.containsKey("returnBatch")) {
            invoiceBusinessDto.setReturnBatch(invoiceMap.get("returnBatch"));
        }

        // agentEmail is stored as given, with no format check.
        if (invoiceMap.containsKey("agentEmail")) {
            invoiceBusinessDto.setAgentEmail(invoiceMap.get("agentEmail"));
        }

        if (invoiceMap.containsKey("sellerSyncTime")) {
            invoiceBusinessDto.setSellerSyncTime(mapLocalDateTime(invoiceMap.get("sellerSyncTime")));
        }

        // The relation id is the last parsed long in this method. Invalid text throws
        // NumberFormatException like the ids above.
        if (invoiceMap.containsKey("businessAndInvoiceMainRelationId")) {
            invoiceBusinessDto.setBusinessAndInvoiceMainRelationId(Long.parseLong(invoiceMap.get("businessAndInvoiceMainRelationId")));
        }

        // Set unconditionally after all copies. No dataStatus key is read, so every business DTO
        // this method returns carries this value whatever the map holds.
        invoiceBusinessDto.setDataStatus("1");

        return invoiceBusinessDto;
    }

    /**
     * Builds the auth DTO: checker and time, auth style, use, status and remarks, effective and
     * ncp-prefixed amounts, and cancel times. It then fixes dataStatus, as toInvoiceBusiness does.
     */
    @Override
    public InvoiceAuthDto toInvoiceAuth(Map<String, String> invoiceMap) {

        // A null map returns null. A non-null map always produces a DTO, even when none of the
        // keys below are present.
        if (invoiceMap == null) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        // checkUserId is parsed with Long.parseLong. A present but unparseable value such as "abc"
        // throws NumberFormatException before any later key is read.
        if (invoiceMap.containsKey("checkUserId")) {
            invoiceAuthDto.setCheckUserId(Long.parseLong(invoiceMap.get("checkUserId")));
        }

        if (invoiceMap.containsKey("checkTime")) {
            invoiceAuthDto.setCheckTime(mapLocalDateTime(invoiceMap.get("checkTime")));
        }

        if (invoiceMap.containsKey("authStyle")) {
            invoiceAuthDto.setAuthStyle(invoiceMap.get("authStyle"));
        }

        if (invoiceMap.containsKey("authUse")) {
            invoiceAuthDto.setAuthUse(invoiceMap.get("authUse"));
        }

        if (invoiceMap.containsKey("authRemark")) {
            invoiceAuthDto.setAuthRemark(invoiceMap.get("authRemark"));
        }

        if (invoiceMap.containsKey("authStatus")) {
            invoiceAuthDto.setAuthStatus(invoiceMap.get("authStatus"));
        }

        // effectiveTaxAmount converts through mapDecimal and is not derived from any other amount
        // here.
        if (invoiceMap.containsKey("effectiveTaxAmount")) {
            invoiceAuthDto.setEffectiveTaxAmount(baseMapper.mapDecimal(invoiceMap.get("effectiveTaxAmount")));
        }

        if (invoiceMap.containsKey("noAuthReason")) {
            invoiceAuthDto.setNoAuthReason(invoiceMap.get("noAuthReason"));
        }

        if (invoiceMap.containsKey("tenantId")) {
            invoiceAuthDto.setTenantId(Long.parseLong(invoiceMap.get("tenantId")));
        }

        if (invoiceMap.containsKey("tenantCode")) {
            invoiceAuthDto.setTenantCode(invoiceMap.get("tenantCode"));
        }

        if (invoiceMap.containsKey("checkUserName")) {
            invoiceAuthDto.setCheckUserName(invoiceMap.get("checkUserName"));
        }

        // authBussiDate, authTaxPeriod and elTime all go through mapLocalDateTime, so a period is
        // handled like a full timestamp.
        if (invoiceMap.containsKey("authBussiDate")) {
            invoiceAuthDto.setAuthBussiDate(mapLocalDateTime(invoiceMap.get("authBussiDate")));
        }

        if (invoiceMap.containsKey("authTaxPeriod")) {
            invoiceAuthDto.setAuthTaxPeriod(mapLocalDateTime(invoiceMap.get("authTaxPeriod")));
        }

        if (invoiceMap.containsKey("elTime")) {
            invoiceAuthDto.setElTime(mapLocalDateTime(invoiceMap.get("elTime")));
        }

        if (invoiceMap.containsKey("authTaskId")) {
            invoiceAuthDto.setAuthTaskId(invoiceMap.get("authTaskId"));
        }

        if (invoiceMap.containsKey("authTaxErrorCode")) {
            invoiceAuthDto.setAuthTaxErrorCode(invoiceMap.get("authTaxErrorCode"));
        }

        if (invoiceMap.containsKey("elSyncFlag")) {
            invoiceAuthDto.setElSyncFlag(invoiceMap.get("elSyncFlag"));
        }

        if (invoiceMap.containsKey("ncpType")) {
            invoiceAuthDto.setNcpType(invoiceMap.get("ncpType"));
        }

        if (invoiceMap.containsKey("ncpHandleType")) {
            invoiceAuthDto.setNcpHandleType(invoiceMap.get("ncpHandleType"));
        }

        if (invoiceMap.containsKey("ncpHandleStatus")) {
            invoiceAuthDto.setNcpHandleStatus(invoiceMap.get("ncpHandleStatus"));
        }

        if (invoiceMap.containsKey("ncpHandleTime")) {
            invoiceAuthDto.setNcpHandleTime(mapLocalDateTime(invoiceMap.get("ncpHandleTime")));
        }

        if (invoiceMap.containsKey("ncpHandleUserName")) {
            invoiceAuthDto.setNcpHandleUserName(invoiceMap.get("ncpHandleUserName"));
        }

        if (invoiceMap.containsKey("ncpHandleRemark")) {
            invoiceAuthDto.setNcpHandleRemark(invoiceMap.get("ncpHandleRemark"));
        }

        // The ncp-prefixed amounts each convert separately through mapDecimal. Nothing here
        // relates the left, current and accumulated amounts to one another.
        if (invoiceMap.containsKey("ncpPartAmount")) {
            invoiceAuthDto.setNcpPartAmount(baseMapper.mapDecimal(invoiceMap.get("ncpPartAmount")));
        }

        if (invoiceMap.containsKey("ncpManageStatus")) {
            invoiceAuthDto.setNcpManageStatus(invoiceMap.get("ncpManageStatus"));
        }

        if (invoiceMap.containsKey("ncpJjkcTaxAmount")) {
            invoiceAuthDto.setNcpJjkcTaxAmount(baseMapper.mapDecimal(invoiceMap.get("ncpJjkcTaxAmount")));
        }

        if (invoiceMap.containsKey("ncpJjkcLeftTaxAmount")) {
            invoiceAuthDto.setNcpJjkcLeftTaxAmount(baseMapper.mapDecimal(invoiceMap.get("ncpJjkcLeftTaxAmount")));
        }

        if (invoiceMap.containsKey("ncpJjkcCurrentTaxAmount")) {
            invoiceAuthDto.setNcpJjkcCurrentTaxAmount(baseMapper.mapDecimal(invoiceMap.get("ncpJjkcCurrentTaxAmount")));
        }

        if (invoiceMap.containsKey("ncpJjkcAuthUse")) {
            invoiceAuthDto.setNcpJjkcAuthUse(invoiceMap.get("ncpJjkcAuthUse"));
        }

        if (invoiceMap.containsKey("ncpJjkcSubmitStatus")) {
            invoiceAuthDto.setNcpJjkcSubmitStatus(invoiceMap.get("ncpJjkcSubmitStatus"));
        }

        if (invoiceMap.containsKey("ncpJjkcSubmitRemark")) {
            invoiceAuthDto.setNcpJjkcSubmitRemark(invoiceMap.get("ncpJjkcSubmitRemark"));
        }

        if (invoiceMap.containsKey("ncpJjkcStatus")) {
            invoiceAuthDto.setNcpJjkcStatus(invoiceMap.get("ncpJjkcStatus"));
        }

        if (invoiceMap.containsKey("ncpJjkcSubmitTime")) {
            invoiceAuthDto.setNcpJjkcSubmitTime(mapLocalDateTime(invoiceMap.get("ncpJjkcSubmitTime")));
        }

        if (invoiceMap.containsKey("ncpJjkcAccumTaxAmount")) {
            invoiceAuthDto.setNcpJjkcAccumTaxAmount(baseMapper.mapDecimal(invoiceMap.get("ncpJjkcAccumTaxAmount")));
        }

        // Read from the key isCancelledCheck, which is distinct from the isCancelCheck key used in
        // toInvoiceBusiness.
        if (invoiceMap.containsKey("isCancelledCheck")) {
            invoiceAuthDto.setIsCancelledCheck(invoiceMap.get("isCancelledCheck"));
        }

        // The request, cancel and tax-cancel times all use mapLocalDateTime, each from its own
        // key.
        if (invoiceMap.containsKey("authRequestTime")) {
            invoiceAuthDto.setAuthRequestTime(mapLocalDateTime(invoiceMap.get("authRequestTime")));
        }

        if (invoiceMap.containsKey("authCancelTime")) {
            invoiceAuthDto.setAuthCancelTime(mapLocalDateTime(invoiceMap.get("authCancelTime")));
        }

        if (invoiceMap.containsKey("isTaxCancelAuth")) {
            invoiceAuthDto.setIsTaxCancelAuth(invoiceMap.get("isTaxCancelAuth"));
        }

        if (invoiceMap.containsKey("taxCancelAuthTime")) {
            invoiceAuthDto.setTaxCancelAuthTime(mapLocalDateTime(invoiceMap.get("taxCancelAuthTime")));
        }

        if (invoiceMap.containsKey("actualAuthWay")) {
            invoiceAuthDto.setActualAuthWay(invoiceMap.get("actualAuthWay"));
        }

        // This relation id is parsed like the other ids. Invalid text aborts the call with
        // NumberFormatException.
        if (invoiceMap.containsKey("authAndInvoiceMainRelationId")) {
            invoiceAuthDto.setAuthAndInvoiceMainRelationId(Long.parseLong(invoiceMap.get("authAndInvoiceMainRelationId")));
        }

        // Fixed as in toInvoiceBusiness. No map key can override it, because dataStatus is never
        // read from the map.
        invoiceAuthDto.setDataStatus("1");

        return invoiceAuthDto;
    }

    /**
     * Builds the verify DTO from the verifier's name and id, the time, the count, remark, statuses
     * and task id, the tenant fields and the relation id. It then fixes dataStatus.
     */
    @Override
    public InvoiceVerifyDto toInvoiceVerify(Map<String, String> invoiceMap) {

        // A null map returns null, like the other map converters.
        if (invoiceMap == null) {
            return null;
        }

        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

        if (invoiceMap.containsKey("verifyUserName")) {
            invoiceVerifyDto.setVerifyUserName(invoiceMap.get("verifyUserName"));
        }

        // verifyUserId, verifyNumber, tenantId and verifyAndInvoiceMainRelationId are the keys
        // parsed with Long.parseLong in this method. Any one holding invalid text fails the call.
        if (invoiceMap.containsKey("verifyUserId")) {
            invoiceVerifyDto.setVerifyUserId(Long.parseLong(invoiceMap.get("verifyUserId")));
        }

        if (invoiceMap.containsKey("verifyTime")) {
            invoiceVerifyDto.setVerifyTime(mapLocalDateTime(invoiceMap.get("verifyTime")));
        }

        // verifyNumber becomes a long, so "3" gives 3L. Text with a decimal point, such as "3.0",
        // throws NumberFormatException.
        if (invoiceMap.containsKey("verifyNumber")) {
            invoiceVerifyDto.setVerifyNumber(Long.parseLong(invoiceMap.get("verifyNumber")));
        }

        if (invoiceMap.containsKey("verifyRemark")) {
            invoiceVerifyDto.setVerifyRemark(invoiceMap.get("verifyRemark"));
        }

        if (invoiceMap.containsKey("verifyStatus")) {
            invoiceVerifyDto.setVerifyStatus(invoiceMap.get("verifyStatus"));
        }

        if (invoiceMap.containsKey("verifySignStatus")) {
            invoiceVerifyDto.setVerifySignStatus(invoiceMap.get("verifySignStatus"));
        }

        // taxTaskId stays a string even though the user id beside it is parsed. No numeric
        // conversion is applied.
        if (invoiceMap.containsKey("taxTaskId")) {
            invoiceVerifyDto.setTaxTaskId(invoiceMap.get("taxTaskId"));
        }

        if (invoiceMap.containsKey("tenantId")) {
            invoiceVerifyDto.setTenantId(Long.parseLong(invoiceMap.get("tenantId")));
        }

        if (invoiceMap.containsKey("tenantCode")) {
            invoiceVerifyDto.setTenantCode(invoiceMap.get("tenantCode"));
        }

        if (invoiceMap.containsKey("verifyAndInvoiceMainRelationId")) {
            invoiceVerifyDto.setVerifyAndInvoiceMainRelationId(Long.parseLong(invoiceMap.get("verifyAndInvoiceMainRelationId")));
        }

        // Set after all copies. Like the business and auth DTOs, the verify DTO always leaves with
        // this fixed dataStatus.
        invoiceVerifyDto.setDataStatus("1");

        return invoiceVerifyDto;
    }

    /**
     * Converts each outside line item with toInvoiceItem and keeps the input order. A null list
     * returns null rather than an empty list, and an empty list returns a new empty ArrayList.
     */
    @Override
    public List<InvoiceItemDto> toInvoiceItems(List<InvoiceOutsideSyncDTO.OutsideInvoiceItem> outsideInvoiceItemList) {

        if (outsideInvoiceItemList == null) {
            return null;
        }

        // Sized to the input up front, so the list holds exactly one entry per input item without
        // resizing.
        List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>(outsideInvoiceItemList.size());
        // Null elements are not skipped. toInvoiceItem returns null for them, so an input of [a,
        // null, b] gives [A, null, B] with the same size and positions.
        for (InvoiceOutsideSyncDTO.OutsideInvoiceItem outsideInvoiceItem : outsideInvoiceItemList) {
            list.add(toInvoiceItem(outsideInvoiceItem));
        }

        return list;
    }

    /**
     * Maps one typed outside item to an item DTO. Unlike the map converters, it has no presence
     * checks: every field is read through its getter and set, so a null getter value is written as
     * null.
     */
    @Override
    public InvoiceItemDto toInvoiceItem(InvoiceOutsideSyncDTO.OutsideInvoiceItem invoiceDetail) {

        // A null item returns null. toInvoiceItems relies on this to keep a null slot in its
        // output list.
        if (invoiceDetail == null) {
            return null;
        }

        InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

        // The code, name, spec and unit are passed straight through, with no conversion between
        // getter and setter.
        invoiceItemDto.setCargoCode(invoiceDetail.getCargoCode());

        invoiceItemDto.setCargoName(invoiceDetail.getCargoName());

        invoiceItemDto.setItemSpec(invoiceDetail.getItemSpec());

        invoiceItemDto.setQuantityUnit(invoiceDetail.getQuantityUnit());

        // taxRate is handed over as the getter returns it and does not go through mapDecimal,
        // unlike the amounts that follow.
        invoiceItemDto.setTaxRate(invoiceDetail.getTaxRate());

        // The tax and amount values are converted with mapDecimal. Each is converted on its own,
        // and nothing checks their sum.
        invoiceItemDto.setTaxAmount(baseMapper.mapDecimal(invoiceDetail.getTaxAmount()));

        invoiceItemDto.setAmountWithoutTax(baseMapper.mapDecimal(invoiceDetail.getAmountWithoutTax()));

        invoiceItemDto.setAmountWithTax(baseMapper.mapDecimal(invoiceDetail.getAmountWithTax()));

        invoiceItemDto.setTaxRateType(invoiceDetail.getTaxRateType());

        // The toll start and end dates go through mapLocalDateTime independently. Nothing here
        // checks that the start comes before the end.
        invoiceItemDto.setTollStartDate(mapLocalDateTime(invoiceDetail.getTollStartDate()));

        invoiceItemDto.setTollEndDate(mapLocalDateTime(invoiceDetail.getTollEndDate()));

        invoiceItemDto.setPlateNumber(invoiceDetail.getPlateNumber());

        invoiceItemDto.setVehicleType(invoiceDetail.getVehicleType());

        // The three discount amounts and discountRate all convert with mapDecimal, so a rate is
        // handled the same way as a money amount.
        invoiceItemDto.setDiscountWithoutTax(baseMapper.mapDecimal(invoiceDetail.getDiscountWithoutTax()));

        invoiceItemDto.setDiscountTax(baseMapper.mapDecimal(invoiceDetail.getDiscountTax()));

        invoiceItemDto.setDiscountWithTax(baseMapper.mapDecimal(invoiceDetail.getDiscountWithTax()));

        invoiceItemDto.setDiscountRate(baseMapper.mapDecimal(invoiceDetail.getDiscountRate()));

        // The tax item and goods codes are copied verbatim from the getters, with no lookup or
        // validation.
        invoiceItemDto.setTaxItem(invoiceDetail.getTaxItem());

        invoiceItemDto.setGoodsNoVer(invoiceDetail.getGoodsNoVer());

        invoiceItemDto.setGoodsTaxNo(invoiceDetail.getGoodsTaxNo());

        invoiceItemDto.setGoodsErpNo(invoiceDetail.getGoodsErpNo());

        invoiceItemDto.setTaxPreFlag(invoiceDetail.getTaxPreFlag());

        invoiceItemDto.setTaxPreContent(invoiceDetail.getTaxPreContent());

        // taxDedunction converts with mapDecimal like the other amounts, and the name is kept
        // exactly as the getter and setter spell it.
        invoiceItemDto.setTaxDedunction(baseMapper.mapDecimal(invoiceDetail.getTaxDedunction()));

        invoiceItemDto.setDiscountFlag(invoiceDetail.getDiscountFlag());

        invoiceItemDto.setPriceMethod(invoiceDetail.getPriceMethod());

        // Runs last, with both the source item and the filled DTO. Any field it writes therefore
        // replaces the value copied from the getters above.
        updateInvoiceItem(invoiceDetail, invoiceItemDto);

        return invoiceItemDto;
    }
}

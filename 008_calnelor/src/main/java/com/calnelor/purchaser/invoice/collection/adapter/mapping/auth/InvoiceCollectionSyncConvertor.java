/*
 * Turns one tax-sync invoice collection result into the purchaser-side DTOs: the main invoice
 * record, business entry data, risk status, line items and a special-invoice request. The @Mapping
 * rules rename buyer fields to purchaser fields and send coded fields through the @Named lookup
 * methods here, while BaseMapper supplies the decimal conversion for item quantities and prices.
 * After the field copy, @AfterMapping hooks run on the filled target to set values that depend on
 * several source fields. Each lookup builds a fresh small map per call and falls back to a fixed
 * default, null or the input itself when a code is unknown.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson2.JSON;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", uses = BaseMapper.class, imports = {DateUtil.class})
public interface InvoiceCollectionSyncConvertor {


    // Fields not named here, such as the seller, amount and vehicle fields, are copied by matching
    // names. The invoiceType rule has no source, so it reads the same-named property and passes it
    // through mapInvoiceType.
    @Mappings({
            @Mapping(target = "invoicerName", source = "drawerName"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "purchaserName", source = "buyerName"),
            @Mapping(target = "purchaserAddress", source = "buyerAddress"),
            @Mapping(target = "purchaserTel", source = "buyerTel"),
            @Mapping(target = "purchaserBankName", source = "buyerBankName"),
            @Mapping(target = "purchaserBankAccount", source = "buyerBankAccount"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(invoiceMain.getDateIssued(), DateUtil.DATE_FORMAT_YYYY_MM_DD))"),
            @Mapping(target = "invoiceStatus", source = "status", qualifiedByName = "mapInvoiceStatus"),
            @Mapping(target = "originInvoiceNo", source = "originalInvoiceNo"),
            @Mapping(target = "originInvoiceCode", source = "originalInvoiceCode"),
            @Mapping(target = "originAllElectricInvoiceNo", source = "originalAllElectricInvoiceNo"),
            @Mapping(target = "invoiceRemark", source = "remark"),
            @Mapping(target = "saleListFlag", source = "isSaleList"),
            @Mapping(target = "invoiceType", qualifiedByName = "mapInvoiceType"),

    })
    InvoiceMainDto toInvoiceMain(TaxInvoiceCollectionResponse.Result invoiceMain);

    // Runs after toInvoiceMain has copied every field, so what it sets here wins over the copy; it
    // reads the raw source because color and the invoice-number fallback depend on source values.
    @AfterMapping
    default void updateInvoiceMain(@NonNull TaxInvoiceCollectionResponse.Result invoiceMain, @MappingTarget InvoiceMainDto invoiceMainDto){
        // A listed special type code sets the flag; an unlisted or null code gives null and the
        // flag is left alone.
        String specialType = mapSpecialType(invoiceMain.getSpecialType());
        if(StringUtils.isNotBlank(specialType)){
            invoiceMainDto.setSpecialInvoiceFlag(specialType);
        }

        // Checked second, so when both codes are listed the style type's value replaces the
        // special type's: special type "01" and style type "08" leave the flag at "1", not "9".
        String invoiceStyleType = mapInvoiceStyleType(invoiceMain.getInvoiceStyleType());
        if(StringUtils.isNotBlank(invoiceStyleType)){
            invoiceMainDto.setSpecialInvoiceFlag(invoiceStyleType);
        }

        // Only a strictly negative untaxed amount picks InvoiceColor._2; -100.00 gives _2, while
        // 0, positive and null amounts all give _1.
        if(!Objects.isNull(invoiceMain.getAmountWithoutTax()) && invoiceMain.getAmountWithoutTax().compareTo(new BigDecimal(0))<0){
            invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
        }else{
            invoiceMainDto.setInvoiceColor(InvoiceColor._1.code());
        }

        // When only the all-electric number is present, it becomes the invoice number, replacing
        // the blank copied earlier; if both are present the invoice number stays.
        if(StringUtils.isNotBlank(invoiceMain.getAllElectricInvoiceNo()) && StringUtils.isBlank(invoiceMain.getInvoiceNo())){
            invoiceMainDto.setInvoiceNo(invoiceMain.getAllElectricInvoiceNo());
        }
    }

    // Rewrites the two listed codes and returns any other code unchanged, so "j" becomes "v" and
    // "x" stays "x".
    @Named("mapInvoiceType")
    default String mapInvoiceType(@NonNull String invoiceType){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(2);
        map.put("cj", "ju");
        map.put("j", "v");

        return map.getOrDefault(invoiceType, invoiceType);
    }


    // Any code outside the eight listed gives null, which updateInvoiceMain treats as "leave the
    // flag alone"; "01" yields "9".
    @Named("mapSpecialType")
    default String mapSpecialType(String specialType){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(10);
        map.put("01", "9");
        map.put("02", "10");
        map.put("03", "11");
        map.put("06", "12");
        map.put("07", "13");
        map.put("09", "14");
        map.put("12", "15");
        map.put("18", "2");

        return map.getOrDefault(specialType, null);
    }


    // Same contract as mapSpecialType over a larger table: an unlisted or null code gives null and
    // the caller skips it.
    @Named("mapInvoiceStyleType")
    default String mapInvoiceStyleType(String invoiceStyleType){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(22);
        map.put("01", "2");
        map.put("02", "11");
        map.put("03", "5");
        map.put("04", "6");
        map.put("05", "7");
        map.put("06", "8");
        map.put("07", "16");
        map.put("08", "1");
        map.put("09", "14");
        map.put("10", "17");
        map.put("11", "18");
        map.put("12", "27");
        map.put("13", "19");
        map.put("14", "15");
        map.put("15", "20");
        map.put("16", "10");
        map.put("17", "21");
        map.put("18", "22");
        map.put("19", "23");
        map.put("20", "24");
        map.put("21", "25");
        map.put("22", "26");

        return map.getOrDefault(invoiceStyleType, null);
    }


    // Any status outside the four listed codes defaults to "1", the same result as an input of
    // "1"; "0" maps to "2".
    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(@NonNull String status){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(4);
        map.put("0", "2");
        map.put("1", "1");
        map.put("3", "5");
        map.put("4", "4");

        return map.getOrDefault(status, "1");
    }


    // The source entryStatus feeds only entryTabStatus through its lookup, and the target's
    // entryStatus stays unset. Entry time uses the pattern with seconds, unlike the day-only
    // pattern used for paperDrewDate.
    @Mappings({
            @Mapping(target = "entryTabStatus", source = "entryStatus", qualifiedByName = "mapEntryTabStatus"),
            @Mapping(target = "entryStatus", ignore = true),
            @Mapping(target = "entryTime", expression = "java(DateUtil.getLocalDateTime(invoiceMain.getEntryTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "redNotificationNo", source = "redLetterNumber"),
            @Mapping(target = "reverseList", source = "reverseList", qualifiedByName = "mapReverseList"),
    })
    InvoiceBusinessDto toInvoiceBusiness(TaxInvoiceCollectionResponse.Result invoiceMain);

    // A non-empty list is written as a JSON array string with fastjson2; a null or empty list
    // gives the empty string, not null or "[]".
    @Named("mapReverseList")
    default String mapReverseList(List<Map<String, String>> reverseList){
        if(CollectionUtils.isNotEmpty(reverseList)){
            return JSON.toJSONString(reverseList);
        }
        return StringUtils.EMPTY;
    }


    // Only "00" and "01" are recognized; any other or null status maps to null.
    @Named("mapEntryTabStatus")
    default String mapEntryTabStatus(String entryStatus){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(2);
        map.put("00", "0");
        map.put("01", "2");

        return map.getOrDefault(entryStatus, null);
    }


    @Mapping(target = "ncpManageStatus", source = "riskStatus", qualifiedByName = "mapNcpManageStatus")
    InvoiceAuthDto toInvoiceAuth(TaxInvoiceCollectionResponse.Result invoiceMain);

    // The three known risk codes pass through as they are; any other or null code becomes "0".
    @Named("mapNcpManageStatus")
    default String mapNcpManageStatus(String riskStatus){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(3);
        map.put("01", "01");
        map.put("02", "02");
        map.put("03", "03");

        return map.getOrDefault(riskStatus, "0");
    }

    // Quantity and unit price come as text and are turned into two-place decimals by
    // BaseMapper.mapDecimal through the uses clause.
    @Mappings({
            @Mapping(target = "cargoName", source = "itemName"),
            @Mapping(target = "itemSpec", source = "specifications"),
            @Mapping(target = "quantityUnit", source = "unit"),
            @Mapping(target = "taxIncentivesType", source = "taxIncentivesType"),
    })
    InvoiceItemDto toInvoiceItem(TaxInvoiceCollectionResponse.Item invoiceItem);


    // Maps each element through toInvoiceItem, keeping order and size.
    List<InvoiceItemDto> toInvoiceItems(List<TaxInvoiceCollectionResponse.Item> invoiceItems);

    // Source is fixed to "purchaser" whatever the input; special-addition content is filled
    // afterwards by updateSpecialInvoice.
    @Mappings({
            @Mapping(target = "source", constant = "purchaser"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "specialInvoiceFlag", source = "invoiceStyleType", qualifiedByName = "mapUltramanSpecialInvoiceFlag"),
    })
    UltramanSpecialInvoiceRequest toSpecialInvoice(TaxInvoiceCollectionResponse.Result invoiceMain);


    // The map gets no entries, so every code, null included, comes back exactly as given.
    @Named("mapUltramanSpecialInvoiceFlag")
    default String mapUltramanSpecialInvoiceFlag(String taxSpecialInvoiceFlag){
        Map<String, String> map  = Maps.newHashMapWithExpectedSize(3);
        return map.getOrDefault(taxSpecialInvoiceFlag, taxSpecialInvoiceFlag);
    }

    // Each category goes through specialInvoiceList, which replaces specialAdditionContent rather
    // than adding to it, so when several categories are present the last non-empty one in this
    // order is the one kept.
    @AfterMapping
    default void updateSpecialInvoice(@NonNull TaxInvoiceCollectionResponse.Result invoiceMain, @MappingTarget UltramanSpecialInvoiceRequest ultramanSpecialInvoiceRequest){

        // Null categories become empty lists so specialInvoiceList can skip them without a null
        // check of its own.
        List<TaxInvoiceCollectionResponse.GoodsTransport> transportServices = invoiceMain.getTransportServices();
        // 货物运输服务
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(transportServices) ? Collections.emptyList() : transportServices);

        // 旅客运输服务
        List<TaxInvoiceCollectionResponse.PassengerTransportation> passengerTransportations = invoiceMain.getPassengerTransportations();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(passengerTransportations) ? Collections.emptyList() : passengerTransportations);

        // 建筑服务
        TaxInvoiceCollectionResponse.BuildingServiceRemark buildingServiceRemark = invoiceMain.getBuildingServiceRemark();
        // Single-object remarks are wrapped in a one-element list so they take the same path as
        // the list categories.
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(buildingServiceRemark) ? Collections.emptyList() : Collections.singletonList(buildingServiceRemark));

        // 拖拉机和联合收割机
        List<TaxInvoiceCollectionResponse.TractorsAndCombinesRemark> tractorsAndCombinesRemark = invoiceMain.getTractorsAndCombinesRemark();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(tractorsAndCombinesRemark) ? Collections.emptyList() : tractorsAndCombinesRemark);

        // 不动产销售
        TaxInvoiceCollectionResponse.RealEstateSalesRemark realEstateSalesRemark = invoiceMain.getRealEstateSalesRemark();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(realEstateSalesRemark) ? Collections.emptyList() : Collections.singletonList(realEstateSalesRemark));

        // 不动产租赁
        TaxInvoiceCollectionResponse.RealEstateLeaseRemark realEstateLeaseRemark = invoiceMain.getRealEstateLeaseRemark();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(realEstateLeaseRemark) ? Collections.emptyList() : Collections.singletonList(realEstateLeaseRemark));

        // 车船税
        TaxInvoiceCollectionResponse.VehicleAndVesselTaxRemark vehicleAndVesselTaxRemark = invoiceMain.getVehicleAndVesselTaxRemark();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(vehicleAndVesselTaxRemark) ? Collections.emptyList() : Collections.singletonList(vehicleAndVesselTaxRemark));

        // 医疗服务
        TaxInvoiceCollectionResponse.MedicalServiceRemark medicalServiceRemark = invoiceMain.getMedicalServiceRemark();
        specialInvoiceList(ultramanSpecialInvoiceRequest, Objects.isNull(medicalServiceRemark) ? Collections.emptyList() : Collections.singletonList(medicalServiceRemark));
    }


    // Returns before touching the request when the list is null or empty, so earlier content is
    // kept. Otherwise each bean becomes a property-name-to-value map via Hutool's
    // BeanUtil.beanToMap, and the resulting list is stored on the request.
    default void specialInvoiceList(UltramanSpecialInvoiceRequest ultramanSpecialInvoiceRequest, List<?> specialInvoiceList) {
        if (CollectionUtils.isEmpty(specialInvoiceList)) {
            return;
        }
        List<Map<String, Object>> specialAdditionContent = specialInvoiceList.stream().map(o -> BeanUtil.beanToMap(o)).collect(Collectors.toList());
        ultramanSpecialInvoiceRequest.setSpecialAdditionContent(specialAdditionContent);
    }


}

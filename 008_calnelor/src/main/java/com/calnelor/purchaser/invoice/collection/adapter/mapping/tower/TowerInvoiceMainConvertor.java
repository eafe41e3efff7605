/*
 * Declares the MapStruct mapping, with Spring as the component model, from the tower invoice
 * header to InvoiceMainDto. mapMain copies matching fields and rounds the three totals through
 * mapAmount. Fields it ignores, such as the invoice type, are filled afterwards by updateMain on
 * the same target. updateMain derives the type and special flag from the tower type code. It reads
 * status, origin invoice, issuer and sale list values from the phoenixPurchaser entry of the
 * business extension map, with defaults when the entry or a key is missing.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.enums.tower.TowerInvoiceTypeEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IssueFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SaleListFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * DateUtil is listed in imports so the paperDrewDate expression below can call it unqualified.
 */
@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface TowerInvoiceMainConvertor {

    /**
     * id, the two timestamps and taxRate are left unset. invoiceType and invoiceStatus are ignored
     * here because updateMain sets them after the copy.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "invoiceType", ignore = true),
            @Mapping(target = "amountWithoutTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "taxAmount", qualifiedByName = "mapAmount"),
            @Mapping(target = "amountWithTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "invoiceRemark", source = "remark"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(towerInvoiceMainDto.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceStatus", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "taxRate", ignore = true),
    })
    InvoiceMainDto mapMain(final TowerInvoiceMainDto towerInvoiceMainDto);

    /**
     * Rounds to two decimals, half-up: "12.345" becomes "12.35" and "7" becomes "7.00". Null or
     * blank text gives "0", and text that is not a number throws NumberFormatException.
     */
    @Named("mapAmount")
    default String mapAmount(final String amount) {
        if (StringUtils.isNotBlank(amount)) {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
        }
        return BigDecimal.ZERO.toString();
    }

    @AfterMapping
    default void updateMain(@NonNull final TowerInvoiceMainDto towerInvoiceMainDto,
                            @MappingTarget final InvoiceMainDto invoiceMainDto) {
        TowerInvoiceTypeEnum invoiceTypeEnum =
                TowerInvoiceTypeEnum.fromTowerCode(towerInvoiceMainDto.getInvoiceType());
        // When fromTowerCode finds no match it gives null, and the type falls back to _0 and the
        // special flag to _0.
        invoiceMainDto.setInvoiceType(null != invoiceTypeEnum ? invoiceTypeEnum.getCode() : InvoiceType._0.code());
        invoiceMainDto.setSpecialInvoiceFlag(null != invoiceTypeEnum ? invoiceTypeEnum.getSpecialInvoiceFlag() : SpecialInvoiceFlag._0.getCode());
        // a 20-character invoice number is treated as an all-electric invoice number
        if (StringUtils.isNotBlank(towerInvoiceMainDto.getInvoiceNo()) && towerInvoiceMainDto.getInvoiceNo().length() == 20) {
            invoiceMainDto.setAllElectricInvoiceNo(towerInvoiceMainDto.getInvoiceNo());
        }

        // MapUtils tolerates a null map: getMap then returns null, and each getString below
        // returns its default. A missing phoenixPurchaser entry therefore yields status _1, issue
        // flag _0 and empty strings.
        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");
        invoiceMainDto.setDataStatus(DataStatus._1.getCode());
        // Status defaults to invoice status _1 and is stored as the invoice status whatever its
        // value. Only "9" also switches the data status from _1 to _2.
        String phoenixStatus = MapUtils.getString(phoenixPurchaserMap, "status", InvoiceStatus._1.getCode());
        invoiceMainDto.setInvoiceStatus(phoenixStatus);
        if ("9".equals(phoenixStatus)) {
            invoiceMainDto.setDataStatus(DataStatus._2.getCode());
        }
        invoiceMainDto.setOriginInvoiceNo(MapUtils.getString(phoenixPurchaserMap, "origin_invoice_no", ""));
        invoiceMainDto.setOriginInvoiceCode(MapUtils.getString(phoenixPurchaserMap, "origin_invoice_code", ""));
        invoiceMainDto.setIssueFlag(MapUtils.getString(phoenixPurchaserMap, "issue_flag", IssueFlag._0.code()));
        invoiceMainDto.setIssueName(MapUtils.getString(phoenixPurchaserMap, "issue_name", ""));
        invoiceMainDto.setIssueTaxNo(MapUtils.getString(phoenixPurchaserMap, "issue_tax_no", ""));
        String phoenixSpecialInvoiceFlag = MapUtils.getString(phoenixPurchaserMap, "special_invoice_flag");
        // The phoenix special flag overrides the enum-derived one only when it is non-blank and
        // the mapped type is CT. For any other type the enum value stays.
        if (StringUtils.isNotBlank(phoenixSpecialInvoiceFlag) && InvoiceType.CT.getCode().equals(invoiceMainDto.getInvoiceType())) {
            invoiceMainDto.setSpecialInvoiceFlag(phoenixSpecialInvoiceFlag);
        }
        String saleListFlag = MapUtils.getString(phoenixPurchaserMap, "sale_list_flag", SaleListFlag._0.code());
        // A sale list flag of "2" is stored as _0. Any other value, including the default _0, is
        // kept as read.
        invoiceMainDto.setSaleListFlag("2".equals(saleListFlag) ? SaleListFlag._0.code() : saleListFlag);
    }

}

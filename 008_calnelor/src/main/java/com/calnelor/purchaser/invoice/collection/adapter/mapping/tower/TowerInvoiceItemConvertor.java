/*
 * A MapStruct mapper that converts a tower invoice line item into an InvoiceItemDto. mapItem
 * copies fields that share a name, parses the toll start and end dates, and passes nine BigDecimal
 * amount fields through mapAmount. The updateItem hook then sets a tax rate type when the tax rate
 * is given as text instead of a number.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TaxRateType;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 明细映射
 */
@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface TowerInvoiceItemConvertor {

    /**
     * 明细
     */
    @Mappings({
            // Amount targets with no source named take the source property of the same name. Each
            // passes through mapAmount, so a null source amount becomes "0" rather than null.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "tollStartDate", expression = "java(DateUtil.getLocalDateTime(towerInvoiceItemDto.getTollStartDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "tollEndDate", expression = "java(DateUtil.getLocalDateTime(towerInvoiceItemDto.getTollEndDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "amountWithoutTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "taxAmount", qualifiedByName = "mapAmount"),
            @Mapping(target = "amountWithTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "discountWithoutTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "discountTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "discountWithTax", qualifiedByName = "mapAmount"),
            @Mapping(target = "discountRate", qualifiedByName = "mapAmount"),
            @Mapping(target = "taxDedunction", qualifiedByName = "mapAmount")
    })
    InvoiceItemDto mapItem(TowerInvoiceItemDto towerInvoiceItemDto);

    /**
     * 转译金额
     */
    @Named("mapAmount")
    default String mapAmount(BigDecimal amount) {
        // The result is rounded half-up to two places, so 3.14159 gives "3.14" and 2.5 gives
        // "2.50". A null amount gives "0".
        if (null != amount) {
            return amount.setScale(2, RoundingMode.HALF_UP).toString();
        }
        return BigDecimal.ZERO.toString();
    }

    @AfterMapping
    default void updateItem(@NonNull TowerInvoiceItemDto towerInvoiceItemDto, @MappingTarget InvoiceItemDto invoiceItemDto) {
        // Only the exact texts "免税" (TaxRateType._2) and "不征税" (TaxRateType._3) set a type here. A
        // blank or any other tax rate leaves taxRateType as the first pass left it. A null source
        // makes the Lombok @NonNull check throw NullPointerException.
        if (StringUtils.isNotBlank(towerInvoiceItemDto.getTaxRate())) {
            if ("免税".equals(towerInvoiceItemDto.getTaxRate())) {
                invoiceItemDto.setTaxRateType(TaxRateType._2.code());
            } else if ("不征税".equals(towerInvoiceItemDto.getTaxRate())) {
                invoiceItemDto.setTaxRateType(TaxRateType._3.code());
            }
        }
    }
}

/*
 * Declares MapStruct conversions, generated as a Spring bean that also draws on BaseMapper. They
 * turn open verify requests into interface requests and Phoenix upload and query requests into
 * open requests. They also fill a Phoenix verify detail response in place from an invoice view and
 * its items. Where field names differ or values need reformatting, the named default and static
 * helpers below are plugged into the mappings by their @Named qualifiers.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.DateUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOpenQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOfdOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyUploadRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.NullValuePropertyMappingStrategy;

@Mapper(componentModel = "spring", uses = {BaseMapper.class},
    imports = {DateUtil.class, LocalDateTime.class, MapUtils.class})
public interface InvoiceVerifyConvertor {

    // Every request built by this method gets verifyWay "2", whatever the source holds; the OFD
    // overload below sets no such constant.
    @Mapping(target = "verifyWay", constant = "2")
    InvoiceVerifyInterfaceRequest toVerifyRequest(final InvoiceVerifyOpenRequest openRequest);

    InvoiceVerifyOfdInterfaceRequest toVerifyRequest(final InvoiceVerifyOfdOpenRequest openRequest);

    InvoiceVerifyOpenRequest map(PhoenixVerifyUploadRequest phoenixVerifyRequest);

    InvoiceVerifyOpenQueryRequest mapQueryVerify(PhoenixInvoiceVerifyQueryRequest request);

    // The target is updated in place, and with SET_TO_DEFAULT a null source property resets the
    // target property to a default value instead of leaving its old value.
    @BeanMapping(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.SET_TO_DEFAULT)
    @Mappings({
        @Mapping(target = "checkTime", source = "verifyTime", qualifiedByName = "mapVerifyTime"),
        @Mapping(target = "checkNumber", source = "verifyNumber"),
        @Mapping(target = "sellerId", source = "sellerCompanyId"),
        @Mapping(target = "purchaserId", source = "purchaserCompanyId"),
        @Mapping(target = "saleListFlag", qualifiedByName = "mapSaleListFlag"),
        @Mapping(target = "paperDrewDate", qualifiedByName = "mapPaperDrewDate"),
        @Mapping(target = "provinceName", source = "areaName"),
        @Mapping(target = "provinceCode", source = "areaCode"),
        @Mapping(target = "status", source = "invoiceStatus"),
        @Mapping(target = "remark", source = "invoiceRemark"),
        @Mapping(target = "verifyStatus", source = "verifyStatus", qualifiedByName = "mapVerifyStatus")
    })
    void mapMain(MsInvoiceDetail.InvoiceView view, @MappingTarget PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceMain verifyMain);

    @BeanMapping(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.SET_TO_DEFAULT)
    @Mapping(target = "taxRate", qualifiedByName = "mapTaxRate")
    void mapDetail(MsInvoiceDetail.InvoiceItem item, @MappingTarget PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceDetail verifyItem);

    @Named("mapVerifyTime")
    default String mapVerifyTime(String verifyTime) {
        // A verifyTime that GeneralUtil reads as a number is turned into a Date by
        // DateUtil.toDate; any other text falls through to the pattern parse.
        Long time = GeneralUtil.asLong(verifyTime);
        Date verifyDate;
        if (null != time) {
            verifyDate = DateUtil.toDate(time);
        } else {
            try {
                // Text not matching yyyy-MM-dd HH:mm:ss is returned as given instead of failing
                // the whole mapping.
                verifyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(verifyTime);
            } catch (ParseException e) {
                return verifyTime;
            }
        }
        // The output takes the shape of Date.toString(): weekday, month, day, time, zone and year.
        // Day and month names are in US English, and the zone is the JVM default.
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).format(verifyDate);
    }

    @Named("asInteger")
    default Integer asInteger(String s) {
        return GeneralUtil.asInteger(s);
    }

    @Named("mapSaleListFlag")
    default String mapSaleListFlag(String saleListFlag) {
        // Only "0" is rewritten, to "2"; any other value, and null, passes through unchanged.
        return Optional.ofNullable(saleListFlag)
            .map(sl -> "0".equals(sl) ? "2" : sl)
            .orElse(null);
    }

    @Named("mapTaxRate")
    default String mapTaxRate(@NonNull String taxRate) {
        // Every percent sign is removed, so "13%" becomes "13".
        return StringUtils.replace(taxRate, "%", "");
    }

    @Named("mapVerifyStatus")
    default Integer mapVerifyStatus(@NonNull String verifyStatus) {
        // The map is rebuilt on each call. Codes "1", "3" and "4" map to 3, 1 and 2, while "0",
        // "2" and any other code map to 0.
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", 0);
        map.put("1", 3);
        map.put("2", 0);
        map.put("3", 1);
        map.put("4", 2);
        return map.getOrDefault(verifyStatus, 0);
    }

    @Named("mapPaperDrewDate")
    static String mapPaperDrewDate(String paperDrewDate) {
        final String pattern = "yyyy-MM-dd";
        // A null or dash-free value is returned unchanged. A value with a dash is read as
        // yyyy-MM-dd and rewritten as eight digits in yyyyMMdd order.
        if (StringUtils.contains(paperDrewDate, "-")) {
            Date date = DateUtil.getDate(paperDrewDate, pattern);
            return new SimpleDateFormat("yyyyMMdd").format(date);
        }
        return paperDrewDate;
    }
}

/*
 * Converts the received-invoice records of the old source (a ReceiveInvoiceDto, its detail lines
 * and its vehicle data) into the application's invoice DTOs: main, recognition, verification,
 * auth, business, item and vehicle. MapStruct generates the implementation as a Spring bean, and
 * each mapping method reads the same ReceiveInvoiceDto independently, so callers can invoke them
 * in any order. Shared named helpers turn status codes into dictionary codes, amount strings into
 * two-decimal strings and timestamp strings into LocalDateTime. After the generated code fills a
 * main or auth target, the matching @AfterMapping hook overwrites the fields that need rules
 * beyond field-to-field copying.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.DateUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDetailDto;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveVehicleDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVehicleDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * Listing DateUtil in imports lets the java(...) expression strings below call DateUtil without a
 * package prefix.
 */
@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface ReceiveInvoiceConvertor {

    /**
     * The single source field status feeds two targets: dataStatus through mapDataStatus, and
     * invoiceStatus copied as-is. id, createTime and updateTime stay unset for the caller or
     * persistence layer to fill.
     */
    @Mappings({
            @Mapping(source = "remark", target = "invoiceRemark"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = {"mapDataStatus"}),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "amountWithoutTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "taxAmount", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "amountWithTax", qualifiedByName = {"mapAmount"}),
            @Mapping(source = "status", target = "invoiceStatus")
    })
    InvoiceMainDto mapMain(ReceiveInvoiceDto receiveInvoiceDto);

    @Named("mapDataStatus")
    default String mapDataStatus(@NonNull Integer status) {
        // Only status 9 maps to DataStatus._2; every other value, including 0, maps to
        // DataStatus._1.
        if (9 == status) {
            return DataStatus._2.getCode();
        } else {
            return DataStatus._1.getCode();
        }
    }

    /**
     * Every amount-like field goes through here, so all of them come out as plain strings with at
     * most two decimals.
     */
    @Named("mapAmount")
    default String mapAmount(String amount) {
        if (StringUtils.isNotBlank(amount)) {
            // HALF_UP rounds ties away from zero: "12.345" becomes "12.35", "-0.005" becomes
            // "-0.01", and "7" becomes "7.00". A non-numeric string throws NumberFormatException.
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
        }
        // Null or blank input yields "0" rather than "0.00", because BigDecimal.ZERO has scale 0.
        return BigDecimal.ZERO.toString();
    }

    //处理特殊数据
    @AfterMapping
    default void updateMain(@NonNull ReceiveInvoiceDto receiveInvoiceDto, @MappingTarget InvoiceMainDto invoiceMainDto){
        // The flag is compared by its string form, so a null specialInvoiceFlag throws
        // NullPointerException here. A match replaces whatever invoiceType the generated code
        // copied.
        if (SpecialInvoiceFlag._3.getCode().equals(receiveInvoiceDto.getSpecialInvoiceFlag().toString())){
            invoiceMainDto.setInvoiceType(InvoiceType.CB.getCode());
        }
        // 默认蓝色
        invoiceMainDto.setInvoiceColor(InvoiceColor._1.code());
        // Only a strictly negative amountWithTax turns the color red. For example, "-100.00" gives
        // compareTo 1, while "0" stays blue.
        if (StringUtils.isNotBlank(receiveInvoiceDto.getAmountWithTax())
                && BigDecimal.ZERO.compareTo(new BigDecimal(receiveInvoiceDto.getAmountWithTax())) > 0){
            // 小于零红色
            invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
        }
        // All three conditions must hold. A 20-character number that still has a non-blank invoice
        // code is left unchanged.
        if (StringUtils.isNotBlank(receiveInvoiceDto.getInvoiceNo())
                && receiveInvoiceDto.getInvoiceNo().length()==20
                && StringUtils.isBlank(receiveInvoiceDto.getInvoiceCode())) {
            //全电发票处理
            //发票代码没有，发票号码是20位
            invoiceMainDto.setInvoiceCode("全电发票");
            // The number is also kept in invoiceNo, since the generated code has already copied it
            // there.
            invoiceMainDto.setAllElectricInvoiceNo(receiveInvoiceDto.getInvoiceNo());
        }
    }

    /**
     * The recognition record always gets fileType "1", fileOrigin "1" and recogSheet "0", whatever
     * the source holds. Its recogTime comes from the recogResponseTime timestamp string.
     */
    @Mappings({
            @Mapping(source = "recogInvoiceId", target = "recogId"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "fileType", constant = "1"),
            @Mapping(target = "fileOrigin", constant = "1"),
            @Mapping(target = "recogSheet", constant = "0"),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = {"mapDataStatus"}),
            @Mapping(source = "recogResponseTime", target = "recogTime", qualifiedByName = {"mapDateTime"}),
    })
    InvoiceRecogDto mapRecog(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * Verification fields come from the veri-prefixed source fields, and the validate field
     * becomes verifySignStatus unchanged.
     */
    @Mappings({
            @Mapping(source = "veriUserName", target = "verifyUserName"),
            @Mapping(source = "veriStatus", target = "verifyStatus", qualifiedByName = {"mapVerifyStatus"}),
            @Mapping(source = "veriRemark", target = "verifyRemark"),
            @Mapping(source = "validate", target = "verifySignStatus"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = {"mapDataStatus"}),
            @Mapping(source = "veriRequestTime", target = "verifyTime", qualifiedByName = {"mapDateTime"}),
    })
    InvoiceVerifyDto mapVerify(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * Translates the source's verification status into the target's code set.
     */
    @Named("mapVerifyStatus")
    default String mapVerifyStatus(@NonNull Integer status) {
        // The table is rebuilt on every call. Statuses 0 and 1 both become "0", 4 becomes "1", and
        // 2 and 3 keep their value.
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "2");
        map.put(3, "3");
        map.put(4, "1");
        // Any status outside 0 to 4, for example 7, falls back to "0", the same as 0 and 1.
        return map.getOrDefault(status, "0");
    }

    @Named("mapDateTime")
    default LocalDateTime mapDateTime(String timestampStr) {
        // A blank or null string gives null, so the target time stays empty. A non-numeric string
        // makes Long.valueOf throw NumberFormatException.
        if (StringUtils.isNotBlank(timestampStr)) {
            return GeneralUtil.asLocalDateTime(Long.valueOf(timestampStr));
        }
        return null;
    }

    /**
     * checkTime and authRequestTime are skipped here because updateAuth derives both from two
     * source fields by precedence. authTaxPeriod is parsed with the year-month format and
     * authBussiDate with the full date format.
     */
    @Mappings({
            @Mapping(source = "authRequestUserName", target = "checkUserName"),
            @Mapping(source = "bdkReason", target = "noAuthReason"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = {"mapDataStatus"}),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getAuthBussiDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "checkTime", ignore = true),
            @Mapping(target = "authRequestTime", ignore = true),
            @Mapping(target = "effectiveTaxAmount", qualifiedByName = {"mapAmount"})})
    InvoiceAuthDto mapAuth(ReceiveInvoiceDto receiveInvoiceDto);

    @AfterMapping
    default void updateAuth(@NonNull ReceiveInvoiceDto receiveInvoiceDto, @MappingTarget InvoiceAuthDto invoiceAuthDto) {
        // checkTime starts as null so that it ends up null when neither source time is present.
        LocalDateTime checkTime = null;
        // authRequestTime takes precedence: when present, the same value fills both
        // authRequestTime and checkTime.
        if (StringUtils.isNotBlank(receiveInvoiceDto.getAuthRequestTime())) {
            checkTime = GeneralUtil.asLocalDateTime(Long.valueOf(receiveInvoiceDto.getAuthRequestTime()));
            invoiceAuthDto.setAuthRequestTime(checkTime);
        } else if (StringUtils.isNotBlank(receiveInvoiceDto.getCheckTime())) {
            checkTime = GeneralUtil.asLocalDateTime(Long.valueOf(receiveInvoiceDto.getCheckTime()));
        }
        invoiceAuthDto.setCheckTime(checkTime);
    }

    /**
     * retreatStatus and retreatRemark are never filled from the source. sellerSyncStatus is
     * reduced to cooperateFlag, and bussinessNo is renamed to bizOrderNo.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "retreatStatus", ignore = true),
            @Mapping(target = "retreatRemark", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = {"mapDataStatus"}),
            @Mapping(source = "sellerSyncStatus", target = "cooperateFlag", qualifiedByName = {"mapCooperateFlag"}),

            @Mapping(target = "signForTime", qualifiedByName = {"mapDateTime"}),
            @Mapping(target = "auditTime", qualifiedByName = {"mapDateTime"}),
            @Mapping(target = "chargeUpPeriod", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getChargeUpPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "paymentDate", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getPaymentDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "turnOutPeriod", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDto.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),

            @Mapping(target = "turnOutAmount", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "reserveAmountWithoutTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "reserveTaxAmount", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "reserveAmountWithTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "bizOrderNo", source = "bussinessNo"),
    })
    InvoiceBusinessDto mapBussiness(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * A null sellerSyncStatus throws NullPointerException through Lombok's check.
     */
    @Named("mapCooperateFlag")
    default String mapCooperateFlag(@NonNull Integer sellerSyncStatus) {
        // Statuses 2 and 3 mean "1". Statuses 0 and 1, and any unlisted value such as 5, mean "0".
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "1");
        map.put(3, "1");
        return map.getOrDefault(sellerSyncStatus, "0");
    }

    /**
     * Quantity, unitPrice and discountRate also go through mapAmount, so they are cut to two
     * decimals as well. For example, a unit price of "3.14159" becomes "3.14" and a quantity of
     * "0.125" becomes "0.13".
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "tollStartDate", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDetailDto.getTollStartDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "tollEndDate", expression = "java(DateUtil.getLocalDateTime(receiveInvoiceDetailDto.getTollEndDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "quantity", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "unitPrice", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "taxAmount", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "amountWithoutTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "amountWithTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "discountWithoutTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "discountTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "discountWithTax", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "discountRate", qualifiedByName = {"mapAmount"}),
            @Mapping(target = "taxDedunction", qualifiedByName = {"mapAmount"}),
    })
    InvoiceItemDto mapDetail(ReceiveInvoiceDetailDto receiveInvoiceDetailDto);

    /**
     * Apart from id and updateTime, which stay unset, vehicle fields are copied by matching names.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "updateTime", ignore = true)
    })
    InvoiceVehicleDto mapVehicle(ReceiveVehicleDto receiveVehicleDto);
}

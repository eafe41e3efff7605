/*
 * Declares a MapStruct mapper, exposed as a Spring component, that turns one InvoiceElSyncDTO into
 * the main, business and auth invoice DTOs. Each abstract method lists its renames, DateUtil date
 * parsing and code translations; fields whose names match are copied as they are, and BaseMapper
 * supplies the decimal conversions. Each @AfterMapping method runs after its mapping method has
 * filled the target, so its corrections replace the plain copies. Status codes are translated
 * through small string lookup tables, and unknown codes fall back to a default.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.InvoiceElSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoAuthReason;

import java.math.BigDecimal;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", uses = {BaseMapper.class}, imports = {DateUtil.class})
public interface InvoiceElSyncConvertor {

    /**
     * to invoice main dto
     *
     * @param invoiceElSyncDTO source dto
     * @return InvoiceMainDto
     */
    @Mappings(
            {
                    // qdInvoiceNo becomes allElectricInvoiceNo, the paper date is parsed with
                    // DateUtil.DATE_FORMAT_YYYYMMDD, and elStatus is translated by
                    // mapInvoiceStatus instead of being copied.
                    @Mapping(target = "id", ignore = true),
                    @Mapping(target = "allElectricInvoiceNo", source = "qdInvoiceNo"),
                    @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(invoiceElSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
                    @Mapping(target = "invoiceStatus", source = "elStatus", qualifiedByName = "mapInvoiceStatus")
            }
    )
    InvoiceMainDto toInvoiceMain(InvoiceElSyncDTO invoiceElSyncDTO);

    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(@NonNull String elStatus) {
        // A new table is built on each call. Source codes 3, 4 and 5 all collapse to the same
        // target code.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(9);
        map.put("0", "2");
        map.put("1", "1");
        map.put("2", "3");
        map.put("3", "8");
        map.put("4", "8");
        map.put("5", "8");
        map.put("6", "6");
        map.put("7", "4");
        map.put("8", "5");
        // Example: "7" returns "4", while "9" or an empty string is missing from the table and
        // returns "1".
        return map.getOrDefault(elStatus, "1");
    }

    // Runs at the end of toInvoiceMain, after every copy, so the fields it sets win over what the
    // copy step wrote.
    @AfterMapping
    default void updateInvoiceMain(@NonNull InvoiceElSyncDTO invoiceElSyncDTO, @MappingTarget InvoiceMainDto invoiceMainDto) {

        // When only the all-electric number is present, it also becomes invoiceNo; invoiceCode
        // keeps the value copied from the source.
        if (StringUtils.isNotBlank(invoiceElSyncDTO.getQdInvoiceNo()) && StringUtils.isBlank(invoiceElSyncDTO.getInvoiceNo())) {
            invoiceMainDto.setInvoiceNo(invoiceElSyncDTO.getQdInvoiceNo());
        }

        // The reverse case: with no qdInvoiceNo, a 20-character invoiceNo is taken as an
        // all-electric number, and invoiceCode is overwritten with the fixed literal; a
        // 19-character number leaves both fields as copied.
        if (StringUtils.isBlank(invoiceElSyncDTO.getQdInvoiceNo()) &&
                StringUtils.isNotBlank(invoiceElSyncDTO.getInvoiceNo()) &&
                invoiceElSyncDTO.getInvoiceNo().length() == 20) {
            invoiceMainDto.setAllElectricInvoiceNo(invoiceElSyncDTO.getInvoiceNo());
            invoiceMainDto.setInvoiceCode("全电发票");
        }

        // Checks the raw source string, not the decimal already mapped, and a non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException. Example: "-12.50" gives
        // ZERO.compareTo(-12.50) = 1, so the colour becomes InvoiceColor._2; "0" or "12.50" leave
        // it unchanged.
        final String amountWithTax = invoiceElSyncDTO.getAmountWithTax();
        if (StringUtils.isNotEmpty(amountWithTax) && BigDecimal.ZERO.compareTo(new BigDecimal(amountWithTax)) > 0) {
            invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
        }
    }

    @Mappings(
            {
                    // Only id is excluded; all other fields are left to name matching between the
                    // two types.
                    @Mapping(target = "id", ignore = true),
            }
    )
    InvoiceBusinessDto toInvoiceBusiness(InvoiceElSyncDTO invoiceElSyncDTO);

    /**
     * to invoice auth dto
     *
     * @param invoiceElSyncDTO source dto
     * @return InvoiceAuthDto
     */
    @Mappings(
            {
                    // The three timestamps use different DateUtil pattern constants, bdkReason
                    // feeds noAuthReason, and elSyncFlag is the constant "1" whatever the input.
                    @Mapping(target = "id", ignore = true),
                    @Mapping(target = "checkTime", expression = "java(DateUtil.getLocalDateTime(invoiceElSyncDTO.getElCheckTime(), DateUtil.DATEMSEL14_PATTERN))"),
                    @Mapping(target = "elTime", expression = "java(DateUtil.getLocalDateTime(invoiceElSyncDTO.getElTime(), DateUtil.DATEMSEL17_PATTERN))"),
                    @Mapping(target = "authStatus", source = "elFlag", qualifiedByName = "mapAuthStatus"),
                    @Mapping(target = "noAuthReason", source = "bdkReason"),
                    @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(invoiceElSyncDTO.getElTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
                    @Mapping(target = "authBussiDate", expression = "java(DateUtil.getLocalDateTime(invoiceElSyncDTO.getElEnsureTime(), DateUtil.DATE_FORMAT_YYYYMMDD))"),

                    @Mapping(target = "elSyncFlag", constant = "1"),
            }
    )
    InvoiceAuthDto toInvoiceAuth(InvoiceElSyncDTO invoiceElSyncDTO);

    // Without these defaults, a blank authUse or bdkReason would be left in the target as copied.
    @AfterMapping
    default void updateInvoiceAuth(@NonNull InvoiceElSyncDTO invoiceElSyncDTO, @MappingTarget InvoiceAuthDto invoiceAuthDto) {
        // 认证用途为空时赋默认值 0
        if (StringUtils.isBlank(invoiceElSyncDTO.getAuthUse())) {
            invoiceAuthDto.setAuthUse(AuthUse._0.code());
        }
        // 不可抵扣原因为空时赋默认值 0
        if (StringUtils.isBlank(invoiceElSyncDTO.getBdkReason())) {
            invoiceAuthDto.setNoAuthReason(NoAuthReason._0.code());
        }
    }

    @Named("mapAuthStatus")
    default String mapAuthStatus(@NonNull String elFlag) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", "2");
        map.put("1", "4");
        map.put("4", "8");
        map.put("5", "1");
        // Example: elFlag "1" yields "4", while "2" and "3" are absent and yield the fallback "0".
        return map.getOrDefault(elFlag, "0");
    }
}

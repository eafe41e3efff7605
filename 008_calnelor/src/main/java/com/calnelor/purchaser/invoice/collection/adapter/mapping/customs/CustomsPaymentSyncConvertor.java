/*
 * Declares conversions of customs payment records into CustomsPaymentDto from two sources. The
 * first is sync records, singly or as a list; the second is the main part of a recognition record.
 * The sync path sets the auth status through mapAuthStatus, marks the record with elSyncFlag "1"
 * and parses four date strings with day, month or time patterns. The recognition path renames
 * payee and payer fields and converts a timestamp into the issuing date.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.customs;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.customs.CustomsPaymentSyncDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.CustomsPaymentRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.CustomsPaymentDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.util.List;
import java.util.Map;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", uses = BaseMapper.class, imports = DateUtil.class)
public interface CustomsPaymentSyncConvertor {

    /**
     * Converts each element with toCustomsPaymentDto, keeping the input order.
     */
    List<CustomsPaymentDto> toCustomsPaymentDtos(List<CustomsPaymentSyncDTO> paymentSyncDTOS);

    @Mappings({
            // isCheck is translated by mapAuthStatus, and userName becomes clientNo.
            @Mapping(target = "authStatus", source = "isCheck", qualifiedByName = "mapAuthStatus"),
            @Mapping(target = "clientNo", source = "userName"),
            @Mapping(target = "elSyncFlag", constant = "1"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getLocalDateTime(paymentSyncDTO.getEnsureTime(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(paymentSyncDTO.getTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "issuingDate", expression = "java(DateUtil.getLocalDateTime(paymentSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getLocalDateTime(paymentSyncDTO.getCheckTime(), DateUtil.DATEMSEL14_PATTERN))")
    })
    CustomsPaymentDto toCustomsPaymentDto(CustomsPaymentSyncDTO paymentSyncDTO);

    /**
     * Lookup table: "0" gives "2", "1" gives "4", "2" gives "8" and the empty string gives "1".
     * Null and any other value, such as "5" or " ", default to "2", the same result as "0".
     */
    @Named("mapAuthStatus")
    default String mapAuthStatus(String isCheck) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", "2");
        map.put("1", "4");
        map.put("2", "8");
        // This key makes a present but empty isCheck differ from a missing one: "" maps to "1",
        // while null maps to "2".
        map.put("", "1");

        return map.getOrDefault(isCheck, "2");
    }

    @Mappings({
            // The recognition record calls the payment number invoiceNo. Its invoiceDate is a
            // timestamp rather than formatted text, hence the separate DateUtil method.
            @Mapping(target = "customsPaymentNo", source = "invoiceNo"),
            @Mapping(target = "portName", source = "customName"),
            @Mapping(target = "issuingDate", expression = "java(DateUtil.getLocalDateTimeByTimestamp(recogCustomsPaymentMain.getInvoiceDate()))"),
            @Mapping(target = "receiptOffice", source = "payeeAuthority"),
            @Mapping(target = "receiptSubject", source = "payeeSubject"),
            @Mapping(target = "receiptBudgetLevel", source = "payeeBudgetLevel"),
            @Mapping(target = "receiptTreasury", source = "payeeTreasury"),
            @Mapping(target = "payName", source = "purchaserName"),
            @Mapping(target = "companyTaxNo", source = "purchaserTaxNo"),
            @Mapping(target = "payAccount", source = "payerAccount"),
            @Mapping(target = "payBank", source = "payerBank"),
            @Mapping(target = "declareUnitNo", source = "applicationCode"),
            @Mapping(target = "pickLoadNo", source = "pickLoadCode"),
            @Mapping(target = "recogUserName", source = "scanUserName"),
    })
    CustomsPaymentDto recogToCustomsPaymentDto(CustomsPaymentRecogSyncDTO.RecogCustomsPaymentMain recogCustomsPaymentMain);
}

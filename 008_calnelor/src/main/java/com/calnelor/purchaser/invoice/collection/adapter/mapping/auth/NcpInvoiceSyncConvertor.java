/*
 * Turns one NCP sync record into two application DTOs through MapStruct mapping rules: an invoice
 * main record and an invoice authentication record. Each target first gets a plain field copy,
 * then an @AfterMapping hook that runs after the copy and overwrites some fields from the source.
 * Invoice status codes pass through mapInvoiceStatus, date strings are parsed with DateUtil
 * patterns, and BaseMapper supplies the shared conversions.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpManageStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpType;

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
 * @description: NCP发票发票认证同步信息
 **/
@Mapper(componentModel = "spring", uses = BaseMapper.class, imports = DateUtil.class)
public interface NcpInvoiceSyncConvertor {



    /**
     * 发票主表派生对象
     */
    @Mappings({
            // The id is never copied, so the new target keeps whatever value it starts with.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "purchaserName", source = "buyerName"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "allElectricInvoiceNo", source = "qdInvoiceNo"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(ncpInvoiceSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceStatus", source = "status", qualifiedByName = "mapInvoiceStatus"),
    })
    InvoiceMainDto toInvoiceMain(NcpInvoiceSyncDTO ncpInvoiceSyncDTO);


    /**
     * Translates the source status by a fixed table: "0" gives "2", "1" stays "1", "2" gives "3"
     * and "3" gives "4".
     */
    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(String status) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", "2");
        map.put("1", "1");
        map.put("2", "3");
        map.put("3", "4");

        // Null, blank or any other status falls back to the code of InvoiceStatus._1. getOrDefault
        // on a HashMap takes a null key without throwing.
        return map.getOrDefault(status, InvoiceStatus._1.code());
    }

    /**
     * Runs after toInvoiceMain's copy, so its setters replace copied values. The first branch
     * needs a non-blank qdInvoiceNo and the second a blank one, so at most one fires per record.
     */
    @AfterMapping
    default void updateInvoiceMain(@NonNull NcpInvoiceSyncDTO ncpInvoiceSyncDTO, @MappingTarget InvoiceMainDto invoiceMainDto) {

        // 只有全电发票号码时，按全电发票处理
        if(StringUtils.isNotBlank(ncpInvoiceSyncDTO.getQdInvoiceNo()) && StringUtils.isBlank(ncpInvoiceSyncDTO.getInvoiceNo())) {
         // allElectricInvoiceNo was already filled from qdInvoiceNo by the mapping. Here the same
         // number also becomes the invoice number, and the literal marker replaces the copied
         // invoiceCode.
         invoiceMainDto.setInvoiceNo(ncpInvoiceSyncDTO.getQdInvoiceNo());
         invoiceMainDto.setInvoiceCode("全电发票");
        }

        // 20位发票号码视为全电发票号码
        if(StringUtils.isBlank(ncpInvoiceSyncDTO.getQdInvoiceNo()) && StringUtils.isNotBlank(ncpInvoiceSyncDTO.getInvoiceNo())
                && ncpInvoiceSyncDTO.getInvoiceNo().length() == 20) {
         // Example: a 20-character invoiceNo with a blank qdInvoiceNo is copied to
         // allElectricInvoiceNo and gets the marker code. A 19-character number leaves both fields
         // as copied.
         invoiceMainDto.setAllElectricInvoiceNo(ncpInvoiceSyncDTO.getInvoiceNo());
         invoiceMainDto.setInvoiceCode("全电发票");
        }

    }



    /**
     * 发票认证派生对象
     */
    @Mappings({
            // The id is not mapped for the auth record either.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "ncpHandleStatus", source = "handleFlag"),
            @Mapping(target = "ncpHandleRemark", source = "handleRemark"),
            @Mapping(target = "ncpHandleType", source = "handleType"),
            @Mapping(target = "ncpHandleTime", expression = "java(DateUtil.getLocalDateTime(ncpInvoiceSyncDTO.getHandleTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "ncpManageStatus", source = "manageStatus"),
    })
    InvoiceAuthDto toInvoiceAuth(NcpInvoiceSyncDTO ncpInvoiceSyncDTO);

    /**
     * Runs after toInvoiceAuth's copy. Each blank source field among handleType, handleFlag,
     * ncpType and manageStatus replaces the copied value with the _0 code of its dictionary.
     * ncpType reaches the target by its shared name, not by an explicit mapping.
     */
    @AfterMapping
    default void updateInvoiceAuth(@NonNull NcpInvoiceSyncDTO ncpInvoiceSyncDTO, @MappingTarget InvoiceAuthDto invoiceAuthDto) {

        if(StringUtils.isBlank(ncpInvoiceSyncDTO.getHandleType())) {
            invoiceAuthDto.setNcpHandleType(NcpHandleType._0.code());
        }

        if(StringUtils.isBlank(ncpInvoiceSyncDTO.getHandleFlag())) {
            invoiceAuthDto.setNcpHandleStatus(NcpHandleStatus._0.code());
        }

        // A handle flag equal to NcpHandleStatus._1's code is stored as _2's code instead. Any
        // other non-blank flag is kept as copied.
        if(NcpHandleStatus._1.code().equals(ncpInvoiceSyncDTO.getHandleFlag())) {
            invoiceAuthDto.setNcpHandleStatus(NcpHandleStatus._2.code());
        }

        if(StringUtils.isBlank(ncpInvoiceSyncDTO.getNcpType())) {
            invoiceAuthDto.setNcpType(NcpType._0.code());
        }

        if(StringUtils.isBlank(ncpInvoiceSyncDTO.getManageStatus())) {
            invoiceAuthDto.setNcpManageStatus(NcpManageStatus._0.code());
        }

    }


}

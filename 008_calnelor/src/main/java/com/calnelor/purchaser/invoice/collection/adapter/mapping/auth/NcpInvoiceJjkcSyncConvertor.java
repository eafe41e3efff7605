/*
 * Declares the MapStruct mapper, exposed as a Spring component, that turns an
 * NcpInvoiceJjkcSyncDTO into the main invoice DTO and the auth DTO. Buyer fields are renamed to
 * purchaser fields. The source taxAmount goes to the auth DTO's ncpJjkcTaxAmount instead of the
 * main DTO, and the status and isCheck codes pass through @Named lookup tables. Two @AfterMapping
 * methods run after their mapping methods: one fills the invoice number and code for all-electric
 * invoices, the other gives blank auth fields default codes.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceJjkcSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcAuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcSubmitStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpManageStatus;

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
public interface NcpInvoiceJjkcSyncConvertor {

    /**
     * to invoice main
     *
     * @param ncpInvoiceJjkcSyncDTO source dto
     * @return InvoiceMainDto
     */
    @Mappings(
            {
                    // taxAmount is kept off the main DTO; the same source field is mapped to
                    // ncpJjkcTaxAmount in toInvoiceAuth.
                    @Mapping(target = "taxAmount", ignore = true),
                    @Mapping(target = "purchaserName", source = "buyerName"),
                    @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
                    @Mapping(target = "allElectricInvoiceNo", source = "qdInvoiceNo"),
                    @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(ncpInvoiceJjkcSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
                    @Mapping(target = "invoiceStatus", source = "status", qualifiedByName = "mapInvoiceStatus"),
            }
    )
    InvoiceMainDto toInvoiceMain(NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO);

    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(String status) {
        // This table has no @NonNull guard, so a null status reaches getOrDefault; HashMap allows
        // a null key lookup and returns the InvoiceStatus._1 default.
        Map<String, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", "2");
        map.put("1", "1");
        map.put("2", "3");
        map.put("3", "4");
        // Example: status "3" yields "4", while "5" is absent and yields the default.
        return map.getOrDefault(status, InvoiceStatus._1.code());
    }

    @AfterMapping
    default void updateInvoiceMain(@NonNull NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO, @MappingTarget InvoiceMainDto invoiceMainDto) {

        // Unlike the other invoice mapper, when only qdInvoiceNo is present this sets both
        // invoiceNo and invoiceCode, the code being the same fixed literal used in the next
        // branch.
        if (StringUtils.isNotBlank(ncpInvoiceJjkcSyncDTO.getQdInvoiceNo()) && StringUtils.isBlank(ncpInvoiceJjkcSyncDTO.getInvoiceNo())) {
            invoiceMainDto.setInvoiceNo(ncpInvoiceJjkcSyncDTO.getQdInvoiceNo());
            invoiceMainDto.setInvoiceCode("全电发票");
        }

        // With a blank qdInvoiceNo, only a 20-character invoiceNo counts as all-electric; a
        // 12-character number, for instance, leaves the copied fields as they are.
        if (StringUtils.isBlank(ncpInvoiceJjkcSyncDTO.getQdInvoiceNo()) &&
                StringUtils.isNotBlank(ncpInvoiceJjkcSyncDTO.getInvoiceNo()) &&
                ncpInvoiceJjkcSyncDTO.getInvoiceNo().length() == 20) {
            invoiceMainDto.setAllElectricInvoiceNo(ncpInvoiceJjkcSyncDTO.getInvoiceNo());
            invoiceMainDto.setInvoiceCode("全电发票");
        }
    }

    /**
     * to invoice auth dto
     *
     * @param ncpInvoiceJjkcSyncDTO source dto
     * @return InvoiceAuthDto
     */
    @Mappings(
            {
                    // checkTime is not filled from this source. The three amounts get
                    // ncpJjkc-prefixed targets, isCheck is translated, and manageStatus and
                    // authUse are renamed.
                    @Mapping(target = "id", ignore = true),
                    @Mapping(target = "checkTime", ignore = true),
                    @Mapping(target = "ncpJjkcTaxAmount", source = "taxAmount"),
                    @Mapping(target = "ncpJjkcLeftTaxAmount", source = "leftTaxAmount"),
                    @Mapping(target = "ncpJjkcCurrentTaxAmount", source = "currentTaxAmount"),
                    @Mapping(target = "ncpJjkcSubmitStatus", source = "isCheck", qualifiedByName = "mapNcpJjkcSubmitStatus"),
                    @Mapping(target = "ncpManageStatus", source = "manageStatus"),
                    @Mapping(target = "ncpJjkcAuthUse", source = "authUse"),
            }
    )
    InvoiceAuthDto toInvoiceAuth(NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO);

    @Named("mapNcpJjkcSubmitStatus")
    default String mapNcpJjkcSubmitStatus(@NonNull String isCheck) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("0", "0");
        map.put("1", "3");
        // Example: "1" yields "3", "0" yields "0", and any other value falls back to
        // NcpJjkcSubmitStatus._0.
        return map.getOrDefault(isCheck, NcpJjkcSubmitStatus._0.code());
    }

    @AfterMapping
    default void updateInvoiceAuth(@NonNull NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO, @MappingTarget InvoiceAuthDto invoiceAuthDto) {
        // 认证用途为空时赋默认值
        if (StringUtils.isBlank(ncpInvoiceJjkcSyncDTO.getAuthUse())) {
            invoiceAuthDto.setNcpJjkcAuthUse(NcpJjkcAuthUse._0.code());
        }
        // 是否已查验
        if (StringUtils.isBlank(ncpInvoiceJjkcSyncDTO.getIsCheck())) {
            invoiceAuthDto.setNcpJjkcSubmitStatus(NcpJjkcSubmitStatus._0.code());
        }
        // 流程管理状态为空时设置 0
        if (StringUtils.isBlank(ncpInvoiceJjkcSyncDTO.getManageStatus())) {
            invoiceAuthDto.setNcpManageStatus(NcpManageStatus._0.code());
        }
    }

}

/*
 * Declares MapStruct mappings for handling NCP invoices in two flows. The handle flow turns an
 * InvoiceView plus an NcpInvoiceHandleDataDTO into an NcpInvoiceHandleTask, and turns the view
 * alone into an NcpInvoiceHandleTypeTaxRequest. The Jjkc flow builds a task from the view and the
 * current UserInfo, then builds an NcpInvoiceJjkcTaxRequest from the view and an isCheck flag.
 * Each tax request is finished by a default @AfterMapping method that runs after the plain field
 * copy, so those methods have the last word on invoice number, invoice code and amount.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceHandleDataDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcAuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * Spring bean; LocalDateTime is imported for the timestamp expressions.
 */
@Mapper(componentModel = "spring", imports = {LocalDateTime.class, DateUtil.class})
public interface NcpInvoiceHandleConvertor {

    // id, taxTaskId and deleteFlag stay unset on the task. The view's id becomes invoiceId, the
    // DTO's ncpOperateType becomes processType, and the DTO's user fills both the create and
    // update audit fields.
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "taxTaskId", ignore = true),
            @Mapping(target = "deleteFlag", ignore = true),
            @Mapping(source = "invoiceView.tenantId", target = "tenantId"),
            @Mapping(source = "invoiceView.purchaserTaxNo", target = "purchaserTaxNo"),
            @Mapping(source = "invoiceView.invoiceCode", target = "invoiceCode"),
            @Mapping(source = "invoiceView.invoiceNo", target = "invoiceNo"),
            @Mapping(source = "invoiceView.tenantCode", target = "tenantCode"),
            @Mapping(source = "invoiceView.id", target = "invoiceId"),
            @Mapping(source = "invoiceView.effectiveTaxAmount", target = "effectiveTaxAmount"),
            @Mapping(source = "handleDataDTO.sysUserId", target = "createUserId"),
            @Mapping(source = "handleDataDTO.sysUserName", target = "createUserName"),
            @Mapping(target = "createTime", expression = "java(LocalDateTime.now())"),
            @Mapping(source = "handleDataDTO.sysUserId", target = "updateUserId"),
            @Mapping(source = "handleDataDTO.sysUserName", target = "updateUserName"),
            @Mapping(target = "updateTime", expression = "java(LocalDateTime.now())"),
            @Mapping(source = "handleDataDTO.ncpOperateType", target = "processType")
    })
    NcpInvoiceHandleTask insertToTask(InvoiceView invoiceView, NcpInvoiceHandleDataDTO handleDataDTO);

    // purchaserTaxNo goes out as taxNo and ncpHandleType as handleType; the remaining fields map
    // by name before updateHandleType adjusts them.
    @Mappings({
            @Mapping(source = "purchaserTaxNo", target = "taxNo"),
            @Mapping(source = "ncpHandleType", target = "handleType")
    })
    NcpInvoiceHandleTypeTaxRequest toHandleTypeTaxRequest(InvoiceView invoiceView);

    // Runs on the request after it has been mapped, so any value set here replaces what the field
    // copy produced.
    @AfterMapping
    default void updateHandleType(@NonNull InvoiceView invoiceView, @MappingTarget NcpInvoiceHandleTypeTaxRequest request) {
        // an all-electric invoice is sent by its own number, without an invoice code
        if (StringUtils.isNotBlank(invoiceView.getAllElectricInvoiceNo())) {
            // Overwrites both values the field copy took from invoiceCode and invoiceNo; a blank
            // or null all-electric number leaves them as they were mapped.
            request.setInvoiceNo(invoiceView.getAllElectricInvoiceNo());
            request.setInvoiceCode("");
        }
        // only handle type 5 carries a partial amount
        if (NcpHandleType._5.code().equals(invoiceView.getNcpHandleType())) {
            request.setAmount(String.valueOf(invoiceView.getNcpPartAmount()));
        } else {
            request.setAmount("");
        }
    }

    // Jjkc tasks take their audit fields from UserInfo's id and userName and always get
    // processType "3"; effectiveTaxAmount and invoiceType map by name.
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "taxTaskId", ignore = true),
            @Mapping(target = "deleteFlag", ignore = true),
            @Mapping(source = "invoiceView.tenantId", target = "tenantId"),
            @Mapping(source = "invoiceView.tenantCode", target = "tenantCode"),
            @Mapping(source = "invoiceView.purchaserTaxNo", target = "purchaserTaxNo"),
            @Mapping(source = "invoiceView.invoiceCode", target = "invoiceCode"),
            @Mapping(source = "invoiceView.invoiceNo", target = "invoiceNo"),
            @Mapping(source = "invoiceView.id", target = "invoiceId"),
            @Mapping(constant = "3", target = "processType"),
            @Mapping(source = "userInfo.id", target = "createUserId"),
            @Mapping(source = "userInfo.userName", target = "createUserName"),
            @Mapping(target = "createTime", expression = "java(LocalDateTime.now())"),
            @Mapping(source = "userInfo.id", target = "updateUserId"),
            @Mapping(source = "userInfo.userName", target = "updateUserName"),
            @Mapping(target = "updateTime", expression = "java(LocalDateTime.now())"),
    })
    NcpInvoiceHandleTask jjkcInsertToTask(InvoiceView invoiceView, UserInfo userInfo);

    // The view's ncpJjkcAuthUse becomes authUse and ncpJjkcCurrentTaxAmount becomes the amount,
    // though updateJjkctoTaxRequest then rewrites the amount; isCheck is passed through unchanged.
    @Mappings({
            @Mapping(source = "invoiceView.purchaserTaxNo", target = "taxNo"),
            @Mapping(source = "invoiceView.ncpJjkcAuthUse", target = "authUse"),
            @Mapping(source = "invoiceView.ncpJjkcCurrentTaxAmount", target = "amount"),
            @Mapping(source = "isCheck", target = "isCheck")
    })
    NcpInvoiceJjkcTaxRequest jjkctoTaxRequest(InvoiceView invoiceView, String isCheck);

    @AfterMapping
    default void updateJjkctoTaxRequest(@NonNull InvoiceView invoiceView, @MappingTarget NcpInvoiceJjkcTaxRequest request) {
        // an all-electric invoice is sent by its own number, without an invoice code
        if (StringUtils.isNotBlank(invoiceView.getAllElectricInvoiceNo())) {
            request.setInvoiceNo(invoiceView.getAllElectricInvoiceNo());
            request.setInvoiceCode("");
        }
        // only auth use 3 sends the current tax amount, otherwise zero
        if (NcpJjkcAuthUse._3.code().equals(invoiceView.getNcpJjkcAuthUse())) {
            // For auth use 3 the amount is the current tax amount as text; any other auth use, or
            // a null one, gets the text of BigDecimal.ZERO, which is "0".
            request.setAmount(String.valueOf(invoiceView.getNcpJjkcCurrentTaxAmount()));
        } else {
            request.setAmount(BigDecimal.ZERO.toString());
        }
    }

}

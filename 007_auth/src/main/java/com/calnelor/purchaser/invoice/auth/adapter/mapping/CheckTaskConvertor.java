/*
 * Declares a MapStruct mapper that builds a new InvoiceCheckTask from an InvoiceView and the
 * InvoiceCheckDataDTO of a check request. Invoice identity, tenant and tax fields come from the
 * view, while auth style, auth use, the tax period and the acting user come from the DTO.
 * CheckTaskConvertorImpl carries out the same mapping, and CheckTaxRequestConvertor later turns
 * the resulting task into a tax request.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.auth.application.model.InvoiceCheckDataDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Registered as a Spring bean; the imports let the expression mappings below use LocalDateTime and
 * DateUtil by their simple names.
 */
@Mapper(componentModel = "spring", imports = {LocalDateTime.class, DateUtil.class})
public interface CheckTaskConvertor {

    // id, taxTaskId and deleteFlag are ignored, so they stay unset on the new task; the acting
    // user fills both the create and update audit fields, and both timestamps take the current
    // time.
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "taxTaskId", ignore = true),
            @Mapping(target = "deleteFlag", ignore = true),
            @Mapping(source = "invoiceCheckDataDTO.authStyle", target = "authStyle"),
            @Mapping(source = "invoiceView.tenantId", target = "tenantId"),
            @Mapping(source = "invoiceView.purchaserTaxNo", target = "purchaserTaxNo"),
            @Mapping(source = "invoiceView.invoiceCode", target = "invoiceCode"),
            @Mapping(source = "invoiceView.invoiceNo", target = "invoiceNo"),
            @Mapping(source = "invoiceView.tenantCode", target = "tenantCode"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(invoiceCheckDataDTO.getTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(source = "invoiceView.noAuthReason", target = "noAuthReason"),
            @Mapping(source = "invoiceView.effectiveTaxAmount", target = "effectiveTaxAmount"),
            @Mapping(source = "invoiceCheckDataDTO.sysUserId", target = "createUserId"),
            @Mapping(source = "invoiceCheckDataDTO.sysUserName", target = "createUserName"),
            @Mapping(target = "createTime", expression = "java(LocalDateTime.now())"),
            @Mapping(source = "invoiceCheckDataDTO.sysUserId", target = "updateUserId"),
            @Mapping(source = "invoiceCheckDataDTO.sysUserName", target = "updateUserName"),
            @Mapping(target = "updateTime", expression = "java(LocalDateTime.now())"),
            @Mapping(source = "invoiceCheckDataDTO.authUse", target = "authUse")
    })
    InvoiceCheckTask insertToCheckTask(InvoiceView invoiceView, InvoiceCheckDataDTO invoiceCheckDataDTO);

}

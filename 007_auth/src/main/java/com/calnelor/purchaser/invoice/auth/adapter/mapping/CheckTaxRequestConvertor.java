/*
 * Declares the MapStruct mappings that turn a stored InvoiceCheckTask into the outgoing
 * InvoiceCheckTaxRequest, and into the InvoiceCheckResponseResult that is returned with an error
 * code.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckTaxRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface CheckTaxRequestConvertor {

    @Mappings({
            // authTaxPeriod is formatted back into a year-month string; tenantCode travels as
            // tenantNo and noAuthReason as bdkReason, and all other fields map by name.
            @Mapping(target = "taxPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceCheckTask.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "tenantNo", source = "tenantCode"),
            @Mapping(target = "bdkReason", source = "noAuthReason")
    })
    InvoiceCheckTaxRequest toCheckTaxRequest(InvoiceCheckTask invoiceCheckTask);

    @Mappings({
            // The task's taxTaskId becomes the response's serialNo, and the separate string
            // parameter fills errorCode.
            @Mapping(target = "serialNo", source = "checkTask.taxTaskId"),
            @Mapping(target = "errorCode", source = "taxErrorCode")
    })
    InvoiceCheckResponseResult toCheckTaxResponse(InvoiceCheckTask checkTask, String taxErrorCode);

}

/*
 * Declares a MapStruct conversion, exposed as a Spring bean, from a tax invoice entry request to
 * an InvoiceEntryLog. The request's customerNo becomes the log's serialNo, and fields with the
 * same name are copied across.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface DataTranslator {

    @Mapping(target = "serialNo", source = "customerNo")
    InvoiceEntryLog convert(TaxInvoiceEntryRequest request);
}

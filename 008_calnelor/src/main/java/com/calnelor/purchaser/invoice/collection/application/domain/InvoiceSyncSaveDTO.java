/*
 * Bundles one invoice save into a Lombok-built value: a DTO each for main, business, auth and
 * verify data, lists of item and recog DTOs, and a String-keyed map beside each of those four
 * DTOs. It has no logic; callers fill it through the builder and read it through generated
 * getters.
 */
package com.calnelor.purchaser.invoice.collection.application.domain;

import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import lombok.Builder;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@Builder
public class InvoiceSyncSaveDTO {

    private InvoiceMainDto invoiceMainDto;

    private InvoiceBusinessDto invoiceBusinessDto;

    private InvoiceAuthDto invoiceAuthDto;

    private InvoiceVerifyDto invoiceVerifyDto;

    private List<InvoiceItemDto> invoiceItemDtos;

    private List<InvoiceRecogDto> invoiceRecogDtos;

    private Map<String, Object> invoiceMainMap;

    private Map<String, Object> invoiceBusinessMap;

    private Map<String, Object> invoiceAuthMap;

    private Map<String, Object> invoiceVerifyMap;
}

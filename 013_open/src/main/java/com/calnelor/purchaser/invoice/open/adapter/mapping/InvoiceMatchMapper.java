/*
 * Converts match-creation requests between the Phoenix, domain and adapter types with MapStruct. A
 * Phoenix request becomes a MatchCreateRequest by renaming its sales-bill invoice list, and each
 * entry in that list is converted by toMatchBizOrderNoInvoice. Domain entries convert to
 * InvoiceMainDTO or to adapter match invoices.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixMatchBillInvoiceBase;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface InvoiceMatchMapper {

    List<InvoiceMainDTO> toInvoiceDTOs(List<MatchCreateRequest.MatchBizOrderNoInvoice> bizOrderNoInvoices);

    InvoiceMainDTO toInvoiceDTO(MatchCreateRequest.MatchBizOrderNoInvoice bizOrderNoInvoice);

    /**
     * The generated code copies the remaining target properties by name from both the request and
     * matchId.
     */
    @Mappings({
            @Mapping(target = "salesBillNo" , source = "request.bizOrderNo"),
            @Mapping(target = "matchAmount" , source = "request.amountWithTax")
    })
    CreateMatchRequest.MatchInvoiceBase toMatchInvoice(MatchCreateRequest.MatchBizOrderNoInvoice request, Long matchId);

    /**
     * Each element of salesBillInvoiceList is converted by toMatchBizOrderNoInvoice, which maps
     * salesBillNo to bizOrderNo.
     */
    @Mapping(target = "bizOrderNoInvoiceList", source = "request.salesBillInvoiceList")
    MatchCreateRequest toMatchCreateRequest(PhoenixCreateMatchRequest request);

    @Mapping(target = "bizOrderNo" , source = "salesBillNo")
    MatchCreateRequest.MatchBizOrderNoInvoice toMatchBizOrderNoInvoice(PhoenixMatchBillInvoiceBase phoenixMatchBillInvoiceBase);
}

/*
 * Translates between the match request shapes used on either side of this adapter: Phoenix
 * requests become MatchCreateRequest objects, their per-bill invoice entries become invoice DTOs,
 * and an entry plus an invoice id becomes a CreateMatchRequest.MatchInvoiceBase. Each method
 * builds a new target and copies fields one by one, and list methods delegate element-wise to the
 * single-object methods. The class keeps no state and is registered as a Spring component.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixMatchBillInvoiceBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class InvoiceMatchMapperImpl implements InvoiceMatchMapper {

    @Override
    public List<InvoiceMainDTO> toInvoiceDTOs(List<MatchCreateRequest.MatchBizOrderNoInvoice> dataList) {
        // A null list yields null, not an empty list; a null element yields a null entry at the
        // same position, because toInvoiceDTO returns null for it.
        if ( dataList == null ) {
            return null;
        }

        List<InvoiceMainDTO> list = new ArrayList<InvoiceMainDTO>( dataList.size() );
        for ( MatchCreateRequest.MatchBizOrderNoInvoice matchBizOrderNoInvoice : dataList ) {
            list.add( toInvoiceDTO( matchBizOrderNoInvoice ) );
        }

        return list;
    }

    @Override
    public InvoiceMainDTO toInvoiceDTO(MatchCreateRequest.MatchBizOrderNoInvoice matchBizOrderNoInvoice) {
        if ( matchBizOrderNoInvoice == null ) {
            return null;
        }

        InvoiceMainDTO invoiceMainDTO = new InvoiceMainDTO();

        // Only invoice number and code are carried over; every other InvoiceMainDTO field stays at
        // its constructor default.
        invoiceMainDTO.setInvoiceNo( matchBizOrderNoInvoice.getInvoiceNo() );
        invoiceMainDTO.setInvoiceCode( matchBizOrderNoInvoice.getInvoiceCode() );

        return invoiceMainDTO;
    }

    @Override
    public CreateMatchRequest.MatchInvoiceBase toMatchInvoice(MatchCreateRequest.MatchBizOrderNoInvoice request, Long invoiceId) {
        // Null is returned only when both inputs are null; with a null request but a non-null id,
        // the result holds just the invoice id.
        if ( request == null && invoiceId == null) {
            return null;
        }

        CreateMatchRequest.MatchInvoiceBase matchInvoiceBase = new CreateMatchRequest.MatchInvoiceBase();
        if (request != null) {
            // Field names differ here: bizOrderNo fills salesBillNo and amountWithTax fills
            // matchAmount, the reverse of the renaming in toMatchBizOrderNoInvoice.
            matchInvoiceBase.setSalesBillNo( request.getBizOrderNo() );
            matchInvoiceBase.setMatchAmount( request.getAmountWithTax() );
            matchInvoiceBase.setInvoiceCode( request.getInvoiceCode() );
            matchInvoiceBase.setInvoiceNo( request.getInvoiceNo() );
            matchInvoiceBase.setMatchStatus( request.getMatchStatus() );
            matchInvoiceBase.setMatchType( request.getMatchType() );
        }
        if (invoiceId != null) {
            matchInvoiceBase.setInvoiceId(invoiceId);
        }

        return matchInvoiceBase;
    }

    @Override
    public MatchCreateRequest toMatchCreateRequest(PhoenixCreateMatchRequest request) {
        if ( request == null ) {
            return null;
        }

        MatchCreateRequest matchCreateRequest = new MatchCreateRequest();

        // Only the sales bill invoice list is copied; if that list is null, bizOrderNoInvoiceList
        // is set to null.
        matchCreateRequest.setBizOrderNoInvoiceList( phoenixMatchBillInvoiceBaseListToMatchBizOrderNoInvoiceList( request.getSalesBillInvoiceList() ) );

        return matchCreateRequest;
    }

    @Override
    public MatchCreateRequest.MatchBizOrderNoInvoice toMatchBizOrderNoInvoice(PhoenixMatchBillInvoiceBase phoenixMatchBillInvoiceBase) {
        if ( phoenixMatchBillInvoiceBase == null ) {
            return null;
        }

        MatchCreateRequest.MatchBizOrderNoInvoice matchBizOrderNoInvoice = new MatchCreateRequest.MatchBizOrderNoInvoice();

        // salesBillNo is renamed to bizOrderNo; the other five fields keep the same names on both
        // sides.
        matchBizOrderNoInvoice.setBizOrderNo( phoenixMatchBillInvoiceBase.getSalesBillNo() );
        matchBizOrderNoInvoice.setInvoiceCode( phoenixMatchBillInvoiceBase.getInvoiceCode() );
        matchBizOrderNoInvoice.setInvoiceNo( phoenixMatchBillInvoiceBase.getInvoiceNo() );
        matchBizOrderNoInvoice.setAmountWithTax( phoenixMatchBillInvoiceBase.getAmountWithTax() );
        matchBizOrderNoInvoice.setMatchStatus( phoenixMatchBillInvoiceBase.getMatchStatus() );
        matchBizOrderNoInvoice.setMatchType( phoenixMatchBillInvoiceBase.getMatchType() );

        return matchBizOrderNoInvoice;
    }

    protected List<MatchCreateRequest.MatchBizOrderNoInvoice> phoenixMatchBillInvoiceBaseListToMatchBizOrderNoInvoiceList(List<PhoenixMatchBillInvoiceBase> list) {
        if ( list == null ) {
            return null;
        }

        // The output has the input's size and order, and null inputs stay as null entries.
        List<MatchCreateRequest.MatchBizOrderNoInvoice> list1 = new ArrayList<MatchCreateRequest.MatchBizOrderNoInvoice>( list.size() );
        for ( PhoenixMatchBillInvoiceBase phoenixMatchBillInvoiceBase : list ) {
            list1.add( toMatchBizOrderNoInvoice( phoenixMatchBillInvoiceBase ) );
        }

        return list1;
    }
}

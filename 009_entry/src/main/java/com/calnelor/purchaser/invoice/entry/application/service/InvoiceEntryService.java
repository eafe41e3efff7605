/*
 * Contract for invoice entry: manual entry-status changes, per-purchaser tax statistics,
 * submitting entries, and applying entry results that come back.
 */
package com.calnelor.purchaser.invoice.entry.application.service;

import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatisticsResult;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatusUpdateRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntrySubmitRequest;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResult;

import io.vavr.Tuple3;

import java.util.List;

/**
 * <p>
 * 发票入账
 */
public interface InvoiceEntryService {

    void updateEntryStatus(InvoiceEntryStatusUpdateRequest request);

    InvoiceEntryStatisticsResult statistics(InvoiceOperateRequestBase request);

    /**
     * Returns the success count, the failure count and the collected error messages, in that
     * order.
     */
    Tuple3<Integer, Integer, List<String>> submitEntry(InvoiceEntrySubmitRequest request);

    /**
     * The implementation returns true when at least one business record row was updated.
     */
    boolean handlerEntryResponse(TaxInvoiceEntryResult response);
}

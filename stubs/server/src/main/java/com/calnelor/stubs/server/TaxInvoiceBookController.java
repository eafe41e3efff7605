package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the sellers' side of the tax bureau: {@code POST /stub/tax-bureau/invoices} issues
 * an invoice (the fields of {@link TaxInvoiceBook#issue}) into the {@link TaxInvoiceBook}, which
 * the tax collection and old invoice stand-ins then answer from. Code "1" with the invoice's
 * number and amounts, or "0" with what is missing.
 */
@RestController
public class TaxInvoiceBookController {

    private final TaxInvoiceBook book;

    public TaxInvoiceBookController(TaxInvoiceBook book) {
        this.book = book;
    }

    @PostMapping("/stub/tax-bureau/invoices")
    public Map<String, Object> issue(@RequestBody Map<String, Object> invoice) {
        try {
            TaxInvoiceBook.Invoice issued = book.issue(invoice);
            return reply("1", "开具成功", map("invoiceCode", issued.invoiceCode, "invoiceNo", issued.invoiceNo,
                    "amountWithoutTax", issued.amountWithoutTax(), "taxAmount", issued.taxAmount(),
                    "amountWithTax", issued.amountWithTax()));
        } catch (IllegalArgumentException e) {
            return reply("0", e.getMessage(), null);
        }
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tax collection service, serving the collection-details call of foundation's
 * {@code client.TaxAuthClient} (used by {@code TaxAuthServiceImpl}, for 008's
 * {@code InvoiceCollectionSaveService}). The details of the invoice asked for (by full-electric
 * number, or code and number) are those of the invoice issued to the {@link TaxInvoiceBook}
 * earlier, with its current entry and check state and its file links, code "1"; an invoice the
 * book does not hold answers code "0".
 */
@RestController
public class TaxCollectionController {

    private final TaxInvoiceBook book;

    public TaxCollectionController(TaxInvoiceBook book) {
        this.book = book;
    }

    @GetMapping("/api/collection/taxware/{tenantId}/collection/v1/invoice/details/action/query")
    public Map<String, Object> details(@PathVariable String tenantId,
                                       @RequestParam(required = false) String digestCode,
                                       @RequestParam(required = false) String invoiceType,
                                       @RequestParam(required = false) String allElectricInvoiceNo,
                                       @RequestParam(required = false) String invoiceNo,
                                       @RequestParam(required = false) String invoiceCode) {
        return book.find(invoiceCode, invoiceNo, allElectricInvoiceNo)
                .map(invoice -> reply("1", "成功", details(invoice)))
                .orElseGet(() -> reply("0", "未找到发票:" + (blank(allElectricInvoiceNo) ? invoiceNo : allElectricInvoiceNo), null));
    }

    private static Map<String, Object> details(TaxInvoiceBook.Invoice invoice) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < invoice.lines.size(); i++) {
            TaxInvoiceBook.Line line = invoice.lines.get(i);
            items.add(map("rowNum", i + 1, "goodsTaxNo", line.goodsTaxNo, "itemName", line.name,
                    "specifications", line.spec, "unit", line.unit, "quantity", line.quantity.toPlainString(),
                    "unitPrice", line.unitPrice.toPlainString(), "taxRate", line.taxRate.toPlainString(),
                    "amountWithoutTax", line.amountWithoutTax(), "taxAmount", line.taxAmount(),
                    "amountWithTax", line.amountWithTax()));
        }
        Map<String, Object> details = map("invoiceType", invoice.invoiceType, "invoiceCode", invoice.invoiceCode,
                "invoiceNo", invoice.invoiceNo, "allElectricInvoiceNo", invoice.allElectric() ? invoice.invoiceNo : "",
                "dateIssued", invoice.dateIssued.format(DateTimeFormatter.ISO_LOCAL_DATE),
                "checkCode", invoice.checkCode, "machineCode", invoice.machineCode, "isSaleList", "0",
                "sellerTaxNo", invoice.seller.taxNo, "sellerName", invoice.seller.name,
                "sellerAddress", invoice.seller.address, "sellerTel", invoice.seller.tel,
                "sellerBankName", invoice.seller.bankName, "sellerBankAccount", invoice.seller.bankAccount,
                "buyerTaxNo", invoice.purchaser.taxNo, "buyerName", invoice.purchaser.name,
                "buyerAddress", invoice.purchaser.address, "buyerTel", invoice.purchaser.tel,
                "buyerBankName", invoice.purchaser.bankName, "buyerBankAccount", invoice.purchaser.bankAccount,
                "status", invoice.status, "entryStatus", invoice.entryStatus,
                "entryTime", invoice.entryTime == null ? null : invoice.entryTime.format(Replies.DATE_TIME),
                "vatCheckPeriod", invoice.taxPeriod, "vatUsageLabel", invoice.authUse,
                "amountWithoutTax", invoice.amountWithoutTax(), "taxAmount", invoice.taxAmount(),
                "amountWithTax", invoice.amountWithTax(), "drawerName", invoice.drawer, "remark", invoice.remark,
                "synTime", Replies.now(), "items", items);
        details.putAll(invoice.files);
        return details;
    }
}

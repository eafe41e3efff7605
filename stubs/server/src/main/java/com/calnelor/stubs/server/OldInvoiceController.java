package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.digits;
import static com.calnelor.stubs.server.Replies.list;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.text;
import static com.calnelor.stubs.server.Replies.texts;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the old invoice system (pim), serving foundation's {@code client.OldInvoiceClient}
 * (used by {@code service.OldInvoiceService}, for 011's {@code InvoiceOpenService}). Its pool is
 * the tenant's (userGroupId) purchased invoices of the {@link TaxInvoiceBook}. The page query
 * applies the parameter groups (eq, in, noteq, notIn, leftlike, gt, gteq, lt, lteq on the invoice's
 * fields, named as its columns (invoice_code) or as its reply (invoiceCode), values joined by
 * "#"), the organisations unless ignored, the sort and the page; the
 * detail query finds one invoice by number (and code). Code 1, or code 0 when no invoice matches.
 */
@RestController
public class OldInvoiceController {

    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final TaxInvoiceBook book;
    private final Directory directory;

    public OldInvoiceController(TaxInvoiceBook book, Directory directory) {
        this.book = book;
        this.directory = directory;
    }

    @PostMapping("/ms/api/v1/pim/invoiceQuery/getInvoiceByPage")
    public Map<String, Object> page(@RequestBody Map<String, Object> query) {
        Long tenantId = asLong(query.get("userGroupId"));
        List<Long> orgIds = texts(query.get("orgIds")).stream().map(Replies::asLong).collect(Collectors.toList());
        boolean ignoreOrgs = Boolean.parseBoolean(text(query.get("isIgnoreOrgId")));
        Predicate<Map<String, Object>> matches = groups(query.get("paramGroups"));
        List<Map<String, Object>> found = book.boughtByTenant(tenantId).stream()
                .filter(i -> ignoreOrgs || orgIds.isEmpty() || inOrgs(i, orgIds))
                .map(this::main)
                .filter(matches)
                .sorted(order(texts(query.get("orders")), texts(query.get("orderSort"))))
                .collect(Collectors.toList());
        return map("code", 1, "message", "成功", "total", found.size(),
                "result", FieldConditions.page(found, query.get("pageIndex"), query.get("pageRowCount")).get("data"));
    }

    @PostMapping("/ms/api/v1/pim/pimInvoiceQuery/all-electric")
    public Map<String, Object> detail(@RequestBody Map<String, Object> query) {
        String invoiceNo = text(query.get("invoiceNo"));
        String invoiceCode = text(query.get("invoiceCode"));
        Long tenantId = asLong(query.get("userGroupId"));
        return book.boughtByTenant(tenantId).stream()
                .filter(i -> i.invoiceNo.equals(invoiceNo))
                .filter(i -> blank(invoiceCode) || i.invoiceCode.equals(invoiceCode))
                .findFirst()
                .map(invoice -> map("code", 1, "message", "成功", "main", main(invoice), "items", items(invoice),
                        "attachImages", List.of(), "specialAdditionContents", List.of()))
                .orElseGet(() -> map("code", 0, "message", "发票不存在:" + invoiceNo));
    }

    private boolean inOrgs(TaxInvoiceBook.Invoice invoice, List<Long> orgIds) {
        return directory.orgsOfCompany(invoice.purchaser.companyId, null).stream().anyMatch(o -> orgIds.contains(o.id));
    }

    private Map<String, Object> main(TaxInvoiceBook.Invoice invoice) {
        return map("id", invoice.id, "invoiceNo", invoice.invoiceNo, "invoiceCode", invoice.invoiceCode,
                "invoiceType", invoice.invoiceType, "status", "1".equals(invoice.status) ? 1 : 2,
                "paperDrewDate", invoice.dateIssued.format(YYYYMMDD),
                "amountWithoutTax", invoice.amountWithoutTax().toPlainString(),
                "taxAmount", invoice.taxAmount().toPlainString(), "amountWithTax", invoice.amountWithTax().toPlainString(),
                "purchaserName", invoice.purchaser.name, "purchaserTaxNo", invoice.purchaser.taxNo,
                "purchaserAddress", invoice.purchaser.address, "purchaserTel", invoice.purchaser.tel,
                "purchaserBankName", invoice.purchaser.bankName, "purchaserBankAccount", invoice.purchaser.bankAccount,
                "purchaserCompanyId", invoice.purchaser.companyId,
                "sellerName", invoice.seller.name, "sellerTaxNo", invoice.seller.taxNo,
                "sellerAddress", invoice.seller.address, "sellerTel", invoice.seller.tel,
                "sellerBankName", invoice.seller.bankName, "sellerBankAccount", invoice.seller.bankAccount,
                "checkCode", invoice.checkCode, "machineCode", invoice.machineCode, "remark", invoice.remark,
                "invoicerName", invoice.drawer, "invoiceColor", 1, "sellerSyncStatus", 0, "veriStatus", 0,
                "authUse", invoice.authUse == null ? null : Integer.valueOf(invoice.authUse),
                "authTaxPeriod", invoice.taxPeriod, "effectiveTaxAmount", invoice.effectiveTaxAmount);
    }

    private static List<Map<String, Object>> items(TaxInvoiceBook.Invoice invoice) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < invoice.lines.size(); i++) {
            TaxInvoiceBook.Line line = invoice.lines.get(i);
            items.add(map("id", invoice.id * 100 + i + 1, "rowNum", i + 1, "cargoName", line.name,
                    "itemSpec", line.spec, "quantityUnit", line.unit, "quantity", line.quantity.toPlainString(),
                    "unitPrice", line.unitPrice.toPlainString(), "taxRate", line.taxRate.toPlainString(),
                    "amountWithoutTax", line.amountWithoutTax().toPlainString(),
                    "taxAmount", line.taxAmount().toPlainString(),
                    "amountWithTax", line.amountWithTax().toPlainString(),
                    "goodsTaxNo", line.goodsTaxNo));
        }
        return items;
    }

    /** Every parameter of every group must hold. */
    private static Predicate<Map<String, Object>> groups(Object paramGroups) {
        List<Predicate<Map<String, Object>>> tests = new ArrayList<>();
        for (Object group : list(paramGroups)) {
            for (Object param : list(group instanceof Map ? ((Map<?, ?>) group).get("params") : null)) {
                if (param instanceof Map) {
                    tests.add(param((Map<?, ?>) param));
                }
            }
        }
        return invoice -> tests.stream().allMatch(t -> t.test(invoice));
    }

    private static Predicate<Map<String, Object>> param(Map<?, ?> param) {
        String key = FieldConditions.camel(text(param.get("paramKey")));
        String condition = text(param.get("paramCondition"));
        List<String> values = blank(param.get("paramValue")) ? List.of()
                : Arrays.asList(text(param.get("paramValue")).split("#"));
        return invoice -> {
            String actual = text(invoice.get(key));
            if (values.isEmpty()) {
                return true;
            }
            switch (condition == null ? "eq" : condition) {
                case "noteq":
                    return !Objects.equals(actual, values.get(0));
                case "in":
                    return values.contains(actual);
                case "notIn":
                    return !values.contains(actual);
                case "leftlike":
                case "like":
                    return actual != null && actual.startsWith(values.get(0));
                case "gt":
                    return actual != null && compare(key, actual, values.get(0)) > 0;
                case "gteq":
                case "ge":
                    return actual != null && compare(key, actual, values.get(0)) >= 0;
                case "lt":
                    return actual != null && compare(key, actual, values.get(values.size() - 1)) < 0;
                case "lteq":
                case "le":
                    return actual != null && compare(key, actual, values.get(values.size() - 1)) <= 0;
                default:
                    return Objects.equals(actual, values.get(0));
            }
        };
    }

    /** Numbers by value, dates by their digits, other text as text. */
    private static int compare(String key, String actual, String asked) {
        if (key.endsWith("Date") || key.endsWith("Period") || key.endsWith("Time")) {
            String a = digits(actual);
            String b = digits(asked);
            int length = Math.min(a.length(), b.length());
            return a.substring(0, length).compareTo(b.substring(0, length));
        }
        BigDecimal a = Replies.asDecimal(actual);
        BigDecimal b = Replies.asDecimal(asked);
        return a != null && b != null ? a.compareTo(b) : actual.compareTo(asked);
    }

    private static Comparator<Map<String, Object>> order(List<String> fields, List<String> directions) {
        Comparator<Map<String, Object>> order = null;
        for (int i = 0; i < fields.size(); i++) {
            String field = FieldConditions.camel(fields.get(i));
            Comparator<Map<String, Object>> next = Comparator.comparing(m -> text(m.get(field)),
                    Comparator.nullsFirst((a, b) -> compare(field, a, b)));
            if (i < directions.size() && "desc".equalsIgnoreCase(directions.get(i))) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        return order != null ? order : Comparator.comparing((Map<String, Object> m) -> (Long) m.get("id")).reversed();
    }
}

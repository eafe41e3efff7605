package com.calnelor.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the tax bureau's invoice records behind the tax services: the invoices sellers
 * issued, as they were sent to it ({@link #issue}, through {@link TaxInvoiceBookController}),
 * with their lines and amounts, plus what later check (勾选) tasks wrote on them. It starts
 * empty. Collection hands them out, and the old invoice system lists those bought by a tenant's
 * companies.
 */
@Component
public class TaxInvoiceBook {

    /** A party of an invoice. */
    static final class Party {
        final String name;
        final String taxNo;
        final String address;
        final String tel;
        final String bankName;
        final String bankAccount;
        final Long companyId;

        Party(String name, String taxNo, String address, String tel, String bankName, String bankAccount, Long companyId) {
            this.name = name;
            this.taxNo = taxNo;
            this.address = address;
            this.tel = tel;
            this.bankName = bankName;
            this.bankAccount = bankAccount;
            this.companyId = companyId;
        }
    }

    /** An invoice line; amounts follow from quantity, unit price and rate. */
    static final class Line {
        final String name;
        final String spec;
        final String unit;
        final BigDecimal quantity;
        final BigDecimal unitPrice;
        final BigDecimal taxRate;
        final String goodsTaxNo;

        Line(String name, String spec, String unit, String quantity, String unitPrice, String taxRate, String goodsTaxNo) {
            this.name = name;
            this.spec = spec;
            this.unit = unit;
            this.quantity = new BigDecimal(quantity);
            this.unitPrice = new BigDecimal(unitPrice);
            this.taxRate = new BigDecimal(taxRate);
            this.goodsTaxNo = goodsTaxNo;
        }

        BigDecimal amountWithoutTax() {
            return quantity.multiply(unitPrice).setScale(2, RoundingMode.HALF_UP);
        }

        BigDecimal taxAmount() {
            return amountWithoutTax().multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        }

        BigDecimal amountWithTax() {
            return amountWithoutTax().add(taxAmount());
        }
    }

    static final class Invoice {
        final long id;
        final String invoiceType;
        final String invoiceCode;
        final String invoiceNo;
        final LocalDate dateIssued;
        final String checkCode;
        final String machineCode;
        final Party seller;
        final Party purchaser;
        final String remark;
        final String drawer;
        final List<Line> lines;
        /** "1" normal, "0" void. */
        volatile String status = "1";
        volatile String authUse;
        volatile String taxPeriod;
        volatile String effectiveTaxAmount;
        volatile LocalDateTime authTime;
        volatile String entryStatus;
        volatile LocalDateTime entryTime;
        /** The file links sent with the invoice (ofdUrl, pdfUrl, xmlUrl). */
        final Map<String, String> files = new ConcurrentHashMap<>();

        Invoice(long id, String invoiceType, String invoiceCode, String invoiceNo, LocalDate dateIssued, String checkCode,
                String machineCode, Party seller, Party purchaser, String remark, String drawer, List<Line> lines) {
            this.id = id;
            this.invoiceType = invoiceType;
            this.invoiceCode = invoiceCode;
            this.invoiceNo = invoiceNo;
            this.dateIssued = dateIssued;
            this.checkCode = checkCode;
            this.machineCode = machineCode;
            this.seller = seller;
            this.purchaser = purchaser;
            this.remark = remark;
            this.drawer = drawer;
            this.lines = lines;
        }

        BigDecimal amountWithoutTax() {
            return lines.stream().map(Line::amountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal taxAmount() {
            return lines.stream().map(Line::taxAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        BigDecimal amountWithTax() {
            return amountWithoutTax().add(taxAmount());
        }

        /** Full-electric invoices carry a 20-digit number and no code. */
        boolean allElectric() {
            return invoiceNo.length() == 20;
        }
    }

    private final Directory directory;
    private final List<Invoice> invoices = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(9000);

    public TaxInvoiceBook(Directory directory) {
        this.directory = directory;
    }

    /**
     * Records an invoice a seller issued, from the fields sent (those of the collection details:
     * invoiceType, invoiceCode, invoiceNo, dateIssued, checkCode, machineCode, seller* and buyer*
     * parties, drawerName, remark, status, entryStatus (default "00", not entered), ofdUrl /
     * pdfUrl / xmlUrl, items with itemName, specifications, unit, quantity, unitPrice, taxRate,
     * goodsTaxNo). A party registered in the {@link Directory} under the tax number sent is that
     * company; an invoice of the same number is replaced. Throws IllegalArgumentException when the
     * number, a party's tax number or the lines are missing or a number does not read.
     */
    public Invoice issue(Map<String, Object> sent) {
        String invoiceNo = Replies.text(sent.get("invoiceNo"));
        if (Replies.blank(invoiceNo) || Replies.blank(sent.get("sellerTaxNo")) || Replies.blank(sent.get("buyerTaxNo"))) {
            throw new IllegalArgumentException("发票号码、销方税号和购方税号不能为空");
        }
        List<Line> lines = new ArrayList<>();
        for (Object item : Replies.list(sent.get("items"))) {
            if (item instanceof Map) {
                lines.add(line((Map<?, ?>) item));
            }
        }
        if (lines.isEmpty()) {
            throw new IllegalArgumentException("发票明细不能为空");
        }
        String digits = Replies.digits(sent.get("dateIssued"));
        Invoice invoice = new Invoice(ids.incrementAndGet(), textOr(sent.get("invoiceType"), invoiceNo.trim().length() == 20 ? "qs" : "s"),
                textOr(sent.get("invoiceCode"), ""), invoiceNo.trim(),
                digits.length() >= 8 ? date(digits.substring(0, 8)) : LocalDate.now(),
                textOr(sent.get("checkCode"), ""), textOr(sent.get("machineCode"), ""),
                party(sent, "seller"), party(sent, "buyer"), textOr(sent.get("remark"), ""),
                textOr(sent.get("drawerName"), ""), lines);
        invoice.status = textOr(sent.get("status"), "1");
        invoice.entryStatus = textOr(sent.get("entryStatus"), "00");
        for (String file : List.of("ofdUrl", "pdfUrl", "xmlUrl")) {
            if (!Replies.blank(sent.get(file))) {
                invoice.files.put(file, Replies.text(sent.get(file)));
            }
        }
        invoices.removeIf(i -> i.invoiceNo.equals(invoice.invoiceNo) && i.invoiceCode.equals(invoice.invoiceCode));
        invoices.add(invoice);
        return invoice;
    }

    /** By the full-electric number, or by code and number (the code may be left out). */
    public Optional<Invoice> find(String invoiceCode, String invoiceNo, String allElectricInvoiceNo) {
        String number = allElectricInvoiceNo != null && !allElectricInvoiceNo.isBlank() ? allElectricInvoiceNo : invoiceNo;
        if (number == null || number.isBlank()) {
            return Optional.empty();
        }
        return invoices.stream()
                .filter(i -> i.invoiceNo.equals(number.trim()))
                .filter(i -> i.allElectric() || invoiceCode == null || invoiceCode.isBlank()
                        || i.invoiceCode.equals(invoiceCode.trim()))
                .findFirst();
    }

    /** The invoices bought by the tenant's companies. */
    public List<Invoice> boughtByTenant(Long tenantId) {
        return invoices.stream()
                .filter(i -> i.purchaser.companyId != null && directory.company(i.purchaser.companyId)
                        .map(c -> tenantId == null || c.hostTenantId == tenantId).orElse(false))
                .collect(Collectors.toList());
    }

    /** The party of this role ("seller" or "buyer"): the registered company, else as sent. */
    private Party party(Map<String, Object> sent, String role) {
        String taxNo = Replies.text(sent.get(role + "TaxNo")).trim();
        Directory.Company c = directory.companyByTaxNum(taxNo).orElse(null);
        return new Party(textOr(sent.get(role + "Name"), c == null ? "" : c.name), taxNo,
                textOr(sent.get(role + "Address"), c == null ? "" : c.address),
                textOr(sent.get(role + "Tel"), c == null ? "" : c.tel),
                textOr(sent.get(role + "BankName"), c == null ? "" : c.bankName),
                textOr(sent.get(role + "BankAccount"), c == null ? "" : c.bankAccount), c == null ? null : c.id);
    }

    /** A line; without a unit price, the amount sent for one unit of the quantity. */
    private static Line line(Map<?, ?> item) {
        String quantity = textOr(item.get("quantity"), "1");
        String unitPrice = Replies.blank(item.get("unitPrice")) && Replies.asDecimal(item.get("amountWithoutTax")) != null
                ? Replies.asDecimal(item.get("amountWithoutTax")).divide(new BigDecimal(quantity), 8, RoundingMode.HALF_UP).toPlainString()
                : textOr(item.get("unitPrice"), "0");
        return new Line(textOr(item.get("itemName"), ""), textOr(item.get("specifications"), ""), textOr(item.get("unit"), ""),
                quantity, unitPrice, textOr(item.get("taxRate"), "0"), textOr(item.get("goodsTaxNo"), ""));
    }

    private static LocalDate date(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("开票日期有误:" + yyyyMMdd, e);
        }
    }

    private static String textOr(Object value, String otherwise) {
        return Replies.blank(value) ? otherwise : Replies.text(value).trim();
    }
}

package com.calnelor.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the tax bureau's invoice records behind the tax services: a few invoices issued
 * between companies (purchasers from the {@link Directory}, sellers from it or outside), with
 * their lines and amounts, plus what later check (勾选) and entry (入账) tasks wrote on them.
 * Verification compares what it is sent with these records, collection hands them out, and the
 * old invoice system lists those bought by a tenant's companies.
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

    private final List<Invoice> invoices;

    public TaxInvoiceBook(Directory directory) {
        Party company11 = party(directory, 11L);
        Party company12 = party(directory, 12L);
        Party company21 = party(directory, 21L);
        Party outsider = new Party("示例皮包贸易有限公司", "91310000000000099Z", "上海市闵行区示例路99号", "021-50000099",
                "示例银行闵行支行", "6222000000000099", null);
        invoices = List.of(
                new Invoice(9001L, "s", "3100241130", "00012345", LocalDate.of(2024, 1, 15), "",
                        "661234567890", company21, company11, "", "王五",
                        List.of(new Line("*纸制品*办公用纸", "A4", "箱", "10", "200.00", "0.13", "1060102010000000000"),
                                new Line("*文具*签字笔", "0.5mm", "盒", "20", "15.00", "0.13", "1060199000000000000"))),
                new Invoice(9002L, "c", "031002400111", "00067890", LocalDate.of(2024, 2, 20), "12345678901234567890",
                        "661234567891", outsider, company12, "", "赵六",
                        List.of(new Line("*预付卡*礼品卡", "", "张", "5", "100.00", "0.06", "3040201000000000000"))),
                new Invoice(9003L, "qs", "", "24312000000000123456", LocalDate.of(2024, 3, 5), "",
                        "", company21, company11, "", "王五",
                        List.of(new Line("*信息技术服务*技术服务费", "", "项", "1", "5000.00", "0.06", "3040203000000000000"))));
    }

    public List<Invoice> all() {
        return invoices;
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
    public List<Invoice> boughtByTenant(Directory directory, Long tenantId) {
        return invoices.stream()
                .filter(i -> i.purchaser.companyId != null && directory.company(i.purchaser.companyId)
                        .map(c -> tenantId == null || c.hostTenantId == tenantId).orElse(false))
                .collect(Collectors.toList());
    }

    private static Party party(Directory directory, long companyId) {
        Directory.Company c = directory.company(companyId).orElseThrow();
        return new Party(c.name, c.taxNum, c.address, c.tel, c.bankName, c.bankAccount, c.id);
    }
}

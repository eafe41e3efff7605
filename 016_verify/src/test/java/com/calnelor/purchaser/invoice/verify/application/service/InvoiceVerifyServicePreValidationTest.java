package com.calnelor.purchaser.invoice.verify.application.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;

import io.vavr.Tuple;

import org.junit.jupiter.api.Test;

/**
 * The check every verification passes before a task is kept: the invoice type comes from the
 * code, a 20-digit number needs no code (the refusals are InvoiceVerifyJobsTest's).
 */
class InvoiceVerifyServicePreValidationTest {

    private final InvoiceVerifyService service = new InvoiceVerifyService(null, null, null, null, null, null, null);

    private static InvoiceVerifyDTO invoice(String invoiceNo, String invoiceCode) {
        return InvoiceVerifyDTO.builder().invoiceNo(invoiceNo).invoiceCode(invoiceCode).build();
    }

    @Test
    void typeFollowsTheCodeAndATwentyDigitNumberNeedsNone() {
        assertThat(service.preValidated(invoice("12345678", "044031900111"))._3).isEqualTo(Tuple.of("ce", "044031900111"));
        assertThat(service.preValidated(invoice("24312000000000123456", null)))
                .isEqualTo(Tuple.of(true, "校验通过", Tuple.of("", "全电发票")));
    }
}

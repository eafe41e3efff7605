package com.calnelor.purchaser.invoice.verify.application.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;

import io.vavr.Tuple;

import org.junit.jupiter.api.Test;

/**
 * The check every verification passes before a task is kept: the invoice type comes from the
 * code, a 20-digit number needs no code.
 */
class InvoiceVerifyServicePreValidationTest {

    private final InvoiceVerifyService service = new InvoiceVerifyService(null, null, null, null, null, null, null);

    private static InvoiceVerifyDTO invoice(String invoiceNo, String invoiceCode) {
        return InvoiceVerifyDTO.builder().invoiceNo(invoiceNo).invoiceCode(invoiceCode).build();
    }

    @Test
    void typeFollowsTheCodeAndAllElectricNumbersNeedNone() {
        assertThat(service.preValidated(invoice("12345678", "3100231130")))
                .isEqualTo(Tuple.of(true, "校验通过", Tuple.of("s", "3100231130")));
        assertThat(service.preValidated(invoice("12345678", "044031900111"))._3).isEqualTo(Tuple.of("ce", "044031900111"));
        assertThat(service.preValidated(invoice("24312000000000123456", null)))
                .isEqualTo(Tuple.of(true, "校验通过", Tuple.of("", "全电发票")));
    }

    @Test
    void missingNumberOrUnknownCodeIsRefused() {
        assertThat(service.preValidated(invoice(" ", "3100231130"))._2).isEqualTo("发票号码不能为空");
        assertThat(service.preValidated(invoice("12345678", "99"))).isEqualTo(Tuple.of(false, "发票代码格式有误", Tuple.of("", "")));
        assertThat(service.preValidated(invoice("12345678", null))._1).isFalse();
    }
}

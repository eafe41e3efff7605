/*
 * Checks InvoiceCheckValidateService.validateInvoiceSystemRules, with the tax-number query and
 * switch services mocked but not stubbed. ready() gives a baseline invoice for tenant 1, dated
 * inside the period "202401". The first test breaks many rules at once and expects one result with
 * every message joined, each ending in "；", in the service's fixed order. The second shows that
 * invoice type "qs" is refused, with one message, when the second argument is true.
 */
package com.calnelor.purchaser.invoice.auth.application.service.invoice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;

import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.purchaser.invoice.auth.application.service.TaxNoInfoQueryService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.vavr.Tuple;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/**
 * The system rules an invoice must pass before it may be checked (勾选).
 */
class InvoiceCheckValidateServiceTest {

    private final SwitchService switches = mock(SwitchService.class);
    private final InvoiceCheckValidateService service = new InvoiceCheckValidateService(mock(TaxNoInfoQueryService.class), switches);

    private static InvoiceView.InvoiceViewBuilder ready() {
        return InvoiceView.builder().tenantId(1L).invoiceNo("00000001").invoiceType("s").invoiceStatus("1").elSyncFlag("1")
                .authStatus("2").taxAmount(new BigDecimal("13.00")).paperDrewDate(LocalDateTime.of(2024, 1, 5, 0, 0));
    }

    @Test
    void everyBrokenRuleIsReportedInOrder() {
        // Each change breaks one rule; the drew date in February 2024 falls after the period
        // "202401". The expected text has seven messages, in check order, not in the order these
        // setters run.
        InvoiceView invoice = ready().elSyncFlag("0").paperDrewDate(LocalDateTime.of(2024, 2, 1, 0, 0)).invoiceStatus("2")
                .invoiceType("c").taxAmount(BigDecimal.ZERO).authStatus("3").build();

        assertThat(service.validateInvoiceSystemRules(invoice, false, "202401"))
                .isEqualTo(Tuple.of(false, "税盘不在线，不可操作，请检查：是否未插入税盘？或税盘松动？请确认税盘已插好。或检查当前税号全电身份认证状态，"
                        + "请至页面右上角点击“部分税号链接状态”处，找到状态为“身份认证失败“的税号，点击重新登陆；底账信息未到，不可操作；"
                        + "开票月份大于所在征期，不可操作；发票状态作废，不可操作；发票为不可认证发票，不可操作；发票税额小于等于0，不可操作；"
                        + "发票处于勾选中，不可操作；"));
    }

    @Test
    void allElectricSpecialInvoicesNeedTheAllElectricService() {
        // Only the invoice type differs from the baseline here, and the flag passed is true.
        assertThat(service.validateInvoiceSystemRules(ready().invoiceType("qs").build(), true, "202401"))
                .isEqualTo(Tuple.of(false, "您未购买全电发票相关服务，不可操作；"));
    }
}

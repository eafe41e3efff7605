package com.calnelor.purchaser.invoice.collection.application.service.auth;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcStatus;

import io.vavr.Tuple;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * The additional-deduction (加计扣除) state of an invoice from its use, check flag and amounts:
 * only "用于加计" splits into none, part (TaxSyncJobsTest's case) and all by what is left; "不用于加计"
 * is all or nothing by the check flag; any other use is none.
 */
class NcpJjkcStatusTest {

    private final NcpInvoiceJjkcSyncService service = new NcpInvoiceJjkcSyncService(null, null, null, null, null, null, null,
            null, null, null, null, null, null);

    @Test
    void usedForDeductionFollowsWhatIsLeft() {
        assertThat(service.calcuateNcpJjkcStatus("3", "1", new BigDecimal("100.00"), new BigDecimal("100.0")))
                .isEqualTo(Tuple.of(NcpJjkcStatus._0, BigDecimal.ZERO));
        assertThat(service.calcuateNcpJjkcStatus("3", "1", new BigDecimal("100.00"), BigDecimal.ZERO))
                .isEqualTo(Tuple.of(NcpJjkcStatus._2, new BigDecimal("100.00")));
    }

    @Test
    void otherUsesDependOnlyOnTheCheckFlag() {
        assertThat(service.calcuateNcpJjkcStatus("2", "1", BigDecimal.TEN, BigDecimal.ONE)._1).isEqualTo(NcpJjkcStatus._2);
        assertThat(service.calcuateNcpJjkcStatus("2", "0", BigDecimal.TEN, BigDecimal.ONE)._1).isEqualTo(NcpJjkcStatus._0);
        assertThat(service.calcuateNcpJjkcStatus("1", "1", BigDecimal.TEN, BigDecimal.ONE)).isEqualTo(Tuple.of(NcpJjkcStatus._0, BigDecimal.ZERO));
    }
}

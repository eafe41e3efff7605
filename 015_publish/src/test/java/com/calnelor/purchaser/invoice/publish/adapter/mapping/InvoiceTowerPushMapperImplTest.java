package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.publish.application.model.tower.PurchaserInvoiceDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import org.junit.jupiter.api.Test;

/**
 * The invoice pushed to the tower side takes its origin from the invoice origin code, and a
 * turn-out type that is not a whole number is left out.
 */
class InvoiceTowerPushMapperImplTest {

    private final InvoiceTowerPushMapper mapper = new InvoiceTowerPushMapperImpl();

    private static InvoiceView view(String orig, String turnOutType) {
        return InvoiceView.builder().invoiceOrig(orig).invoiceStatus("1").verifyStatus("0").authStatus("1")
                .authStyle("10").turnOutType(turnOutType).build();
    }

    @Test
    void originComesFromTheInvoiceOriginAndANonLongTurnOutTypeIsLeftOut() {
        assertThat(mapper.toInvoiceTower(view("6", null)).getInvoiceOrigin()).isEqualTo(3);
        PurchaserInvoiceDTO dto = mapper.toInvoiceTower(view("4", "1.5"));
        assertThat(dto.getInvoiceOrigin()).isEqualTo(6);
        assertThat(dto.getTurnOutType()).isNull();
    }
}

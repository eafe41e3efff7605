/*
 * Tests BizOrderIssueDeliveryService with a mocked repository and a mocked publish service. The
 * repository returns the order's invoice links, and the publish service accepts the order. One
 * test shows both matching rules using one invoice of each kind. The other shows that an order
 * naming no invoice returns true with no lookup or publish.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderIssueDeliveryDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/**
 * An issued order goes out only when each invoice it names is linked to it, an all-electric
 * invoice matched by its all-electric number alone and any other one by number and code (an
 * unlinked one stops it: PublishJobsTest); an order naming no invoice is left alone.
 */
class BizOrderIssueDeliveryServiceTest {

    private final InvoiceCommonRepository repository = mock(InvoiceCommonRepository.class);
    private final BizOrderAndInvoicePublishService publishService = mock(BizOrderAndInvoicePublishService.class);
    private final BizOrderIssueDeliveryService service = new BizOrderIssueDeliveryService(repository, publishService);

    /**
     * allElectricNo is null for an ordinary invoice, as the second invoice below uses.
     */
    private static BizOrderIssueDeliveryDTO.ShortInvoice invoice(String no, String code, String allElectricNo) {
        BizOrderIssueDeliveryDTO.ShortInvoice invoice = new BizOrderIssueDeliveryDTO.ShortInvoice();
        invoice.setInvoiceNo(no);
        invoice.setInvoiceCode(code);
        invoice.setAllElectricInvoiceNo(allElectricNo);
        return invoice;
    }

    /**
     * The order id is the text "81" and the tenant is "T8". The stub below is for tenant "T8" and
     * the number 81, so the service must parse the id to a long and keep the tenant, or the
     * unstubbed mock returns an empty list.
     */
    private static BizOrderIssueDeliveryDTO issued(BizOrderIssueDeliveryDTO.ShortInvoice... invoices) {
        BizOrderAndInvoicePublishActionDTO.BizOrderDTO order = new BizOrderAndInvoicePublishActionDTO.BizOrderDTO();
        order.setId("81");
        order.setTenantCode("T8");
        BizOrderIssueDeliveryDTO dto = new BizOrderIssueDeliveryDTO();
        dto.setBizOrderDTO(order);
        dto.setInvoiceList(List.of(invoices));
        return dto;
    }

    @Test
    void linkedInvoicesMatchByAllElectricNumberOrByNumberAndCode() {
        // The first link has no code while the first requested invoice carries code 全电发票, so it
        // can match only on its all-electric number; the second matches on number 00000082 with
        // code 031000000082.
        when(repository.queryRelationsByBizOrderId("T8", 81L)).thenReturn(List.of(
                BizOrderInvoiceRelation.builder().invoiceNo("24312000000000000081").allElectricInvoiceNo("24312000000000000081").build(),
                BizOrderInvoiceRelation.builder().invoiceNo("00000082").invoiceCode("031000000082").build()));
        when(publishService.bizOrderAndInvoicePublishJanus(any(), anyBoolean())).thenReturn(true);

        assertThat(service.bizOrderIssueDelivery(issued(invoice("24312000000000000081", "全电发票", "24312000000000000081"),
                invoice("00000082", "031000000082", null)), "T8")).isTrue();

        ArgumentCaptor<BizOrderAndInvoicePublishActionDTO> action = ArgumentCaptor.forClass(BizOrderAndInvoicePublishActionDTO.class);
        // Captured to check that the order goes out as an issue action with id 81, with false
        // passed alongside.
        verify(publishService).bizOrderAndInvoicePublishJanus(action.capture(), eq(false));
        assertThat(action.getValue().getAction()).isEqualTo("issue");
        assertThat(action.getValue().getBizOrderDTO().getId()).isEqualTo("81");
    }

    @Test
    void anOrderWithoutInvoicesIsNotSent() {
        // An empty invoice list still reports true, and neither the relation lookup nor the
        // publish runs.
        assertThat(service.bizOrderIssueDelivery(issued(), "T8")).isTrue();
        verifyNoInteractions(repository, publishService);
    }
}

/*
 * Drives InvoiceCheckService with every collaborator mocked; only the repository and businessDao
 * are stubbed or verified. Before each test, a user with tenant id 1 and code "T1" is put in
 * UserInfoHolder, and it is cleared afterwards. The found helper answers invoice lookups only for
 * that tenant pair, so the service must query with the current user's tenant. The tests cover
 * refused turn-out statuses, the cap of the turn-out amount at the invoice tax, the update written
 * for a full turn-out, and the exception for an unknown check type.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceCheckSummaryRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceTaxTurnOutRequest;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckOperateService;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckValidateService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.vavr.Tuple;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * The rules of the tax turn-out (进项转出) and of the check type a request names.
 */
class InvoiceCheckServiceTest {

    private final InvoiceCommonRepository repository = mock(InvoiceCommonRepository.class);
    private final InvoiceBusinessDao businessDao = mock(InvoiceBusinessDao.class);
    private final InvoiceCheckService service = new InvoiceCheckService(repository, mock(InvoiceCheckValidateService.class),
            mock(RabbitTemplate.class), mock(InvoiceCheckOperateService.class), mock(InvoiceAuthDao.class), businessDao);

    @BeforeEach
    void user() {
        AuthorizedUser user = new AuthorizedUser();
        user.setId(7L);
        user.setTenantId(1L);
        user.setTenantCode("T1");
        UserInfoHolder.put(user);
    }

    @AfterEach
    void clear() {
        UserInfoHolder.clearContext();
    }

    /**
     * Every invoice built here carries tax 13.00, which is the cap in the amount test, and a
     * relation id ten times its id, so id 1 gives 10.
     */
    private static InvoiceView invoice(long id, String authStatus, String turnOutStatus) {
        return InvoiceView.builder().id(id).invoiceViewAndInvoiceBusinessRelationId(id * 10).authStatus(authStatus)
                .turnOutStatus(turnOutStatus).taxAmount(new BigDecimal("13.00")).build();
    }

    /**
     * The amount is passed as text, as the request carries it, with turn-out type "1".
     */
    private static InvoiceTaxTurnOutRequest turnOut(String amount, Long... ids) {
        InvoiceTaxTurnOutRequest request = new InvoiceTaxTurnOutRequest();
        request.setTurnOutType("1");
        request.setTurnOutAmount(amount);
        request.setInvoiceIds(Arrays.asList(ids));
        return request;
    }

    /**
     * Lookups with any other tenant code or id fall through to Mockito's default answer instead of
     * these invoices.
     */
    private void found(InvoiceView... invoices) {
        when(repository.getInvoiceViewByIds(eq("T1"), eq(1L), anyList())).thenReturn(Arrays.asList(invoices));
    }

    @Test
    void onlyConfirmedInvoicesNotTurnedOutMayBeTurnedOut() {
        // One invoice with auth status "4" is enough to refuse the whole batch.
        found(invoice(1, "8", "0"), invoice(2, "4", "0"));
        assertThat(service.invoiceTaxTurnOut(turnOut("1", 1L, 2L))).isEqualTo(Tuple.of(false, "所选发票中存在已转出或非已确认抵扣的发票"));

        // A turn-out status of "1" on one invoice also refuses the batch, with the same message.
        found(invoice(1, "8", "0"), invoice(2, "8", "1"));
        assertThat(service.invoiceTaxTurnOut(turnOut("1", 1L, 2L))).isEqualTo(Tuple.of(false, "所选发票中存在已转出或非已确认抵扣的发票"));
        // Both refusals happen before anything is written.
        verifyNoInteractions(businessDao);
    }

    @Test
    void oneInvoiceTurnsOutAtMostItsTaxAndAllOfItIsAFullTurnOut() {
        found(invoice(1, "8", "0"));
        // 13.01 exceeds the tax of 13.00 by one cent and is refused.
        assertThat(service.invoiceTaxTurnOut(turnOut("13.01", 1L))).isEqualTo(Tuple.of(false, "转出金额大于税额"));

        // Stubbed as one updated row; the refused call above must not reach this method.
        when(businessDao.updateBatchMap(any(), anyList())).thenReturn(1);
        assertThat(service.invoiceTaxTurnOut(turnOut("13.00", 1L))._1).isTrue();

        @SuppressWarnings("unchecked")
        ArgumentCaptor<List<Map<String, Object>>> updates = ArgumentCaptor.forClass(List.class);
        // Mockito's verify defaults to exactly once, so only the accepted 13.00 call may have
        // written.
        verify(businessDao).updateBatchMap(any(), updates.capture());
        // BigDecimal equality is scale-sensitive, so the stored amount must be 13.00, not 13. An
        // amount equal to the whole tax gives turn_out_status "2".
        assertThat(updates.getValue()).singleElement().satisfies(u ->
                assertThat(u).containsEntry("turn_out_status", "2").containsEntry("turn_out_amount", new BigDecimal("13.00")));
    }

    @Test
    void aCheckTypeOutsideTheDictionaryIsRefused() {
        InvoiceCheckSummaryRequest request = new InvoiceCheckSummaryRequest();
        request.setInvoiceIds(Arrays.asList(1L));
        // "9" is not a known check type, so checkSummary throws BusinessException instead of
        // returning a result.
        request.setAuthUse("9");

        assertThatThrownBy(() -> service.checkSummary(request)).isInstanceOf(BusinessException.class).hasMessage("勾选抵扣类型传参不合法");
    }
}

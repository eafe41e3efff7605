/*
 * Tests two farm-product services that share one repository mock and one authDao mock.
 * NcpInvoicePendingService saves handle types and submits summaries; NcpInvoiceJjkcService saves
 * the deduction use. Each test puts a user with tenant 1 and code "T1" in UserInfoHolder and stubs
 * authDao.updateBatchMap to report one row, so accepted calls have a write to succeed against.
 * Invoices are found only through the T1 and 1 tenant pair. Each test checks the refusal messages
 * returned in the tuple's second element, and then one accepted case through its first element.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcAuthUseSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckValidateService;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.NcpInvoiceOperateService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * The rules the farm-product (农产品) handling and 加计扣除 entries check before they write.
 */
class NcpInvoiceServicesTest {

    private final InvoiceCommonRepository repository = mock(InvoiceCommonRepository.class);
    private final InvoiceAuthDao authDao = mock(InvoiceAuthDao.class);
    /**
     * The other collaborators are plain mocks that these tests neither stub nor verify.
     */
    private final NcpInvoicePendingService pending = new NcpInvoicePendingService(repository, mock(InvoiceCheckValidateService.class),
            mock(InvoiceViewDao.class), authDao, mock(NcpInvoiceOperateService.class), mock(RabbitTemplate.class));
    private final NcpInvoiceJjkcService jjkc = new NcpInvoiceJjkcService(repository, mock(InvoiceCheckValidateService.class),
            mock(InvoiceViewDao.class), authDao, mock(NcpInvoiceOperateService.class), mock(RabbitTemplate.class),
            mock(InvoiceOperateLogService.class));

    @BeforeEach
    void user() {
        AuthorizedUser user = new AuthorizedUser();
        user.setId(7L);
        user.setTenantId(1L);
        user.setTenantCode("T1");
        UserInfoHolder.put(user);
        // Stubbing through when does not count as an interaction, so verifyNoInteractions(authDao)
        // later still holds if the service writes nothing.
        when(authDao.updateBatchMap(any(), anyList())).thenReturn(1);
    }

    @AfterEach
    void clear() {
        UserInfoHolder.clearContext();
    }

    private void found(InvoiceView... invoices) {
        when(repository.getInvoiceViewByIds(eq("T1"), eq(1L), anyList())).thenReturn(Arrays.asList(invoices));
    }

    /**
     * A baseline invoice of farm-product type "1" with amount with tax 113.00 and tax 13.00; the
     * 113.00 is the upper bound for a part amount.
     */
    private static InvoiceView.InvoiceViewBuilder ownProduce() {
        return InvoiceView.builder().id(1L).purchaserTaxNo("A").ncpType("1").amountWithTax(new BigDecimal("113.00"))
                .taxAmount(new BigDecimal("13.00"));
    }

    /**
     * Builds a save request for invoice 1. The part amount is text and may be null for handle
     * types that don't need one.
     */
    private static NcpHandleTypeSaveRequest handleType(String type, String partAmount) {
        NcpHandleTypeSaveRequest request = new NcpHandleTypeSaveRequest();
        request.setInvoiceIds(Collections.singletonList(1L));
        request.setHandleType(type);
        request.setPartAmount(partAmount);
        return request;
    }

    @Test
    void aPartOfAnOwnProduceInvoiceLiesStrictlyBetweenZeroAndItsAmountWithTax() {
        found(ownProduce().build());
        String refused = "处理类型为部分属于自产农产品销售发票时，农产品部分金额需大于0且小于含税金额";

        // Both bounds are exclusive: 0 and the full 113.00 are refused, while 112.99 is accepted.
        assertThat(pending.saveHandleType(handleType("5", "0"))._2).isEqualTo(refused);
        assertThat(pending.saveHandleType(handleType("5", "113.00"))._2).isEqualTo(refused);
        assertThat(pending.saveHandleType(handleType("5", "112.99"))._1).isTrue();
    }

    @Test
    void eachFarmProductKindTakesOnlyItsOwnHandleTypes() {
        found(ownProduce().build());
        // Handle type "3" is not allowed for type "1". startsWith is used because the message
        // continues after this prefix.
        assertThat(pending.saveHandleType(handleType("3", null))._2).startsWith("自产农产品销售发票处理类型未知");

        // The same invoice with type "2" refuses handle type "1", so allowed types depend on the
        // farm-product type.
        found(ownProduce().ncpType("2").build());
        assertThat(pending.saveHandleType(handleType("1", null))._2).startsWith("从小规模处购进的3%农产品专票处理类型未知");
        // Neither refused save wrote anything.
        verifyNoInteractions(authDao);
    }

    @Test
    void submitSummaryNeedsAHandleTypeAndThePartOfAPartlyOwnProduceInvoice() {
        // The same request is reused while the invoice found beneath it changes.
        NcpInvoiceRequest request = new NcpInvoiceRequest();
        request.setInvoiceIds(Collections.singletonList(1L));
        String refused = "所选发票中存在未选择【处理类型】，请重新操作";

        // Handle type "0" counts as not chosen.
        found(ownProduce().ncpHandleType("0").build());
        assertThat(pending.submitSummary(request)._2).isEqualTo(refused);
        // Handle type "5" without a part amount gets the same "no handle type" message.
        found(ownProduce().ncpHandleType("5").build());
        assertThat(pending.submitSummary(request)._2).isEqualTo(refused);
        // With a part amount of 10, type "5" passes.
        found(ownProduce().ncpHandleType("5").ncpPartAmount(BigDecimal.TEN).build());
        assertThat(pending.submitSummary(request)._1).isTrue();
    }

    @Test
    void aDeductionThisTimeIsGivenAndNeverAboveWhatIsLeft() {
        // The deduction left on this invoice is 9.00, the cap for this time's amount.
        when(repository.findOneInvoiceView(eq("T1"), anyLong()))
                .thenReturn(InvoiceView.builder().id(1L).ncpJjkcLeftTaxAmount(new BigDecimal("9.00")).build());
        NcpJjkcAuthUseSaveRequest request = new NcpJjkcAuthUseSaveRequest();
        request.setInvoiceViewId(1L);
        // The request is changed in place, so each assertion depends on the settings made before
        // it.
        request.setJjkcAuthUse("3");

        // Use "3" needs this time's amount; a null amount is refused first.
        assertThat(jjkc.saveAuthUse(request)._2).isEqualTo("本次加计扣除税额不能为空");
        request.setCurrentJjkcTaxAmount("9.01");
        // 9.01 is one cent above the 9.00 left, so it is refused.
        assertThat(jjkc.saveAuthUse(request)._2).isEqualTo("本次加计扣除税额不能超过剩余可加计扣除税额");
        request.setCurrentJjkcTaxAmount("9.00");
        // An amount equal to what is left is accepted.
        assertThat(jjkc.saveAuthUse(request)._1).isTrue();
        request.setJjkcAuthUse("1");
        // Use "1" is outside the enum and is refused even though the amount is valid.
        assertThat(jjkc.saveAuthUse(request)._2).isEqualTo("是否用于加计扣除值不在枚举范围内");
    }
}

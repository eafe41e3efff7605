/*
 * Builds the seller sync listener with a real convertor and mocks for everything else. Before each
 * test the seller is stubbed as non-cooperative and function config 11 as open with a single
 * filter entry, so every message must pass that filter. The accepting test captures the
 * InvoiceSyncHandleDTO handed to the sync service to check its source and cooperate flag. The
 * rejecting test reads the reason string from getSecond() and finally checks that no rejected
 * message reached the sync service.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.seller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapperImpl;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.seller.InvoiceSellerSyncConvertorImpl;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.service.BizOrderInvoiceRelationEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;

import io.vavr.Tuple;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * The seller-invoice filter (function 11): a config entry whose keys all equal the message headers
 * lets a non-cooperative seller's invoice in, with the entry's source.
 */
class JanusSellerSyncListenerTest {

    /**
     * Only these three collaborators are stubbed or verified; the other mocks return Mockito
     * defaults.
     */
    private final InvoiceSyncHandleService syncHandleService = mock(InvoiceSyncHandleService.class);
    private final InvoiceCommonService commonService = mock(InvoiceCommonService.class);
    private final InvoiceCommonRepository commonRepository = mock(InvoiceCommonRepository.class);
    private final JanusSellerSyncListener listener = new JanusSellerSyncListener(syncHandleService,
            mock(InvoiceReceiveLogService.class), new InvoiceSellerSyncConvertorImpl(new BaseMapperImpl()),
            mock(UserCenterService.class), mock(RabbitTemplate.class), commonService, commonRepository,
            mock(InvoiceCollectionEventPublishService.class), mock(BizOrderInvoiceRelationEventPublishService.class));

    /**
     * purchaserGroupId is inserted unquoted, so "1001" becomes a JSON number and "null" a JSON
     * null; purchaserTaxNo TAX11 is what the company lookup is stubbed on.
     */
    private static String invoice(String purchaserGroupId) {
        return "{\"invoiceMain\":{\"purchaserGroupId\":" + purchaserGroupId + ",\"purchaserId\":11,\"sellerGroupId\":0,\"sellerId\":0,"
                + "\"invoiceNo\":\"00012399\",\"invoiceCode\":\"3100241130\",\"invoiceType\":\"s\",\"status\":1,\"paperDrewDate\":\"20240320\","
                + "\"amountWithoutTax\":\"1000.00\",\"taxAmount\":\"130.00\",\"amountWithTax\":\"1130.00\",\"purchaserTaxNo\":\"TAX11\","
                + "\"sellerTaxNo\":\"TAX99\",\"associateStatus\":1},\"invoiceDetails\":[]}";
    }

    @BeforeEach
    void nonCooperativeSellerAndAFilterForOnePlatform() {
        // False for any arguments, which sends every message through the function 11 filter.
        when(commonService.getCooperateFlag(any(), any(), any(), any())).thenReturn(false);
        // platformNo and channel are the keys compared with the headers; source ERP is what an
        // accepted invoice receives.
        when(commonRepository.getFunctionConfig("11")).thenReturn(Tuple.of("1", "[{\"platformNo\":\"erp\",\"channel\":\"api\",\"source\":\"ERP\"}]"));
        CompanyInfoDTO purchaser = new CompanyInfoDTO();
        purchaser.setTenantId("1001");
        purchaser.setTenantCode("T1001");
        // The purchaser for TAX11 resolves to tenant 1001; the second element is an empty company.
        when(commonService.getCompanyInfo(eq("TAX11"), anyLong(), any(), any(), eq(false))).thenReturn(Tuple.of(purchaser, new CompanyInfoDTO()));
        // The sync call always succeeds with id 1, so any rejection seen comes from the steps
        // before it.
        when(syncHandleService.invoiceSyncHandle(any())).thenReturn(Tuple.of(true, 1L));
    }

    @Test
    void aMatchingFilterEntryAcceptsTheInvoiceWithItsSource() {
        // Both headers equal the entry's keys, so the invoice is accepted.
        assertThat(listener.onMessageWithResult("m1", Map.of("platformNo", "erp", "channel", "api"), invoice("1001"), "s").getFirst()).isTrue();

        ArgumentCaptor<InvoiceSyncHandleDTO> saved = ArgumentCaptor.forClass(InvoiceSyncHandleDTO.class);
        verify(syncHandleService).invoiceSyncHandle(saved.capture());
        // The matched entry's source ERP becomes the system source.
        assertThat(saved.getValue().getInvoiceSyncSaveDTO().getInvoiceBusinessDto().getSystemSource()).isEqualTo("ERP");
        // A non-cooperative seller is recorded with cooperate flag "0".
        assertThat(saved.getValue().getInvoiceSyncSaveDTO().getInvoiceBusinessDto().getCooperateFlag()).isEqualTo("0");
    }

    @Test
    void anEntryMatchesOnlyWhenEveryKeyEqualsAHeaderAndNeedsThePurchaserTenant() {
        // Without the channel header the entry does not match, and the invoice is refused as
        // non-cooperative.
        assertThat(listener.onMessageWithResult("m2", Map.of("platformNo", "erp"), invoice("1001"), "s").getSecond())
                .isEqualTo("非协同关系不接收发票");
        // Headers match, but a null purchaserGroupId is rejected with the tenant-id message.
        assertThat(listener.onMessageWithResult("m3", Map.of("platformNo", "erp", "channel", "api"), invoice("null"), "s").getSecond())
                .isEqualTo("购方租户Id【purchaserGroupId】为空或者0，不接收发票数据");
        // An empty entry array is treated as an unparseable config, and the message quotes the raw
        // content.
        when(commonRepository.getFunctionConfig("11")).thenReturn(Tuple.of("1", "[]"));
        assertThat(listener.onMessageWithResult("m4", Map.of("platformNo", "erp", "channel", "api"), invoice("1001"), "s").getSecond())
                .isEqualTo("解析过滤外部数据配置失败内容【[]】");
        // None of the three rejected messages reaches the sync service.
        verify(syncHandleService, never()).invoiceSyncHandle(any());
    }
}

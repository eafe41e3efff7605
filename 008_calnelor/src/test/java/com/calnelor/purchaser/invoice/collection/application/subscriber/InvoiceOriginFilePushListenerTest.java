/*
 * Calls the listener method directly with events that differ only by tenant id, stubbing function
 * 7 for each tenant as a (switch, condition) tuple. Tenant 0 returns before either mock is
 * touched. Tenant 1001 has an open switch with an empty condition and pushes the unchanged message
 * and invoice number. Tenant 1002's condition names a field the message lacks, and tenant 1003's
 * switch is closed. The final verify checks one push across all four calls.
 */
package com.calnelor.purchaser.invoice.collection.application.subscriber;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.calnelor.purchaser.invoice.foundation.event.InvoiceOriginFilePushEvent;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.JanusGateWayService;

import io.vavr.Tuple;

import org.junit.jupiter.api.Test;

/**
 * The origin-file push switch (function 7): no tenant, no push; an open switch without a
 * condition pushes everything; a condition that cannot be evaluated pushes nothing.
 */
class InvoiceOriginFilePushListenerTest {

    /**
     * Passed unchanged to the gateway; it has no 'missing' field, which the 1002 condition depends
     * on.
     */
    private static final String MESSAGE = "{\"invoiceMain\":{\"invoiceType\":\"s\",\"invoiceNo\":\"00012399\"}}";

    private final InvoiceCommonRepository repository = mock(InvoiceCommonRepository.class);
    private final JanusGateWayService gateway = mock(JanusGateWayService.class);
    private final InvoiceOriginFilePushListener listener = new InvoiceOriginFilePushListener(repository, gateway);

    /**
     * Every event carries the same message and invoice number 00012399.
     */
    private static InvoiceOriginFilePushEvent event(Long tenantId) {
        return InvoiceOriginFilePushEvent.builder().message(MESSAGE).invoiceNo("00012399").tenantId(tenantId).build();
    }

    @Test
    void theSwitchAndItsConditionDecideThePush() {
        // A tenant id of 0 counts as no tenant.
        listener.invoiceOriginFilePushListener(event(0L));
        verifyNoInteractions(repository, gateway);

        // The tenant id reaches the repository as a string, here "1001".
        when(repository.getTenantFunctionConfig("1001", "7")).thenReturn(Tuple.of(true, ""));
        listener.invoiceOriginFilePushListener(event(1001L));
        verify(gateway).sendElectronicImage(MESSAGE, "00012399");

        // This condition reads invoiceMain.missing, which MESSAGE does not have.
        when(repository.getTenantFunctionConfig("1002", "7")).thenReturn(Tuple.of(true, "#obj['invoiceMain']['missing']"));
        listener.invoiceOriginFilePushListener(event(1002L));
        when(repository.getTenantFunctionConfig("1003", "7")).thenReturn(Tuple.of(false, ""));
        listener.invoiceOriginFilePushListener(event(1003L));
        // still the one push of tenant 1001
        verify(gateway).sendElectronicImage(anyString(), anyString());
    }
}

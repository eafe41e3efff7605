/*
 * Drives the listener with a mocked SqsService and a mutable copy of the headers. A two-invoice
 * array checks the per-invoice sends, then every send is made to throw to check that the result
 * turns false. The HashMap copy lets the last assertion see any write of invoiceNo into the
 * caller's map, where a Map.of would throw instead.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.calnelor.xplat.aws.sqs.SqsService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/**
 * A farm-product push is split into one SQS message per invoice, each carrying the push's headers
 * and its own invoice number; a failed send fails the whole push.
 */
class JanusNcpInvoiceSyncListenerTest {

    private final SqsService sqsService = mock(SqsService.class);
    private final JanusNcpInvoiceSyncListener listener = new JanusNcpInvoiceSyncListener(sqsService);
    /**
     * serviceType is passed but not asserted; only companyTaxNo and tenantId are checked on each
     * message.
     */
    private final Map<String, String> headers = new HashMap<>(Map.of("serviceType", "AP8", "companyTaxNo", "TAX11", "tenantId", "1001"));

    @Test
    void eachInvoiceIsSentWithItsOwnNumberAndTheHeaders() {
        // Two array elements, so two sends are expected; getFirst() is the success flag.
        assertThat(listener.onMessageWithResult("m1", headers, "[{\"invoiceNo\":\"1\"},{\"invoiceNo\":\"2\"}]", "s").getFirst()).isTrue();

        @SuppressWarnings("unchecked")
        ArgumentCaptor<Map<String, String>> properties = ArgumentCaptor.forClass(Map.class);
        // The body is matched with anyString, so only the fixed queue name and the captured
        // properties are inspected.
        verify(sqsService, times(2)).sendStrMsg(eq("purchaser-invoice-monitor-ncp-sync-queue"), anyString(), properties.capture());
        // Captured properties follow array order, invoice 1 then 2.
        assertThat(properties.getAllValues()).extracting(p -> p.get("invoiceNo")).containsExactly("1", "2");
        assertThat(properties.getAllValues()).allSatisfy(p -> assertThat(p).containsEntry("companyTaxNo", "TAX11").containsEntry("tenantId", "1001"));
        // Each message gets its own properties map, so the shared headers stay without invoiceNo.
        assertThat(headers).doesNotContainKey("invoiceNo");

        // From here every send throws; the m2 call must return false rather than let the exception
        // escape.
        when(sqsService.sendStrMsg(anyString(), anyString(), org.mockito.ArgumentMatchers.any())).thenThrow(new IllegalStateException("down"));
        assertThat(listener.onMessageWithResult("m2", headers, "[{\"invoiceNo\":\"3\"}]", "s").getFirst()).isFalse();
    }
}

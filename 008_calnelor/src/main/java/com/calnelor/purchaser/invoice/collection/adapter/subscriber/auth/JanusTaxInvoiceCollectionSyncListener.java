/*
 * Receives taxwareInvoiceCollection global events, parses the body with fastjson as a JSON array
 * of TaxInvoiceCollectionDigestDTO, and passes the whole list to
 * InvoiceCollectionSaveService.executeBatch together with the headers and message id. There are no
 * checks on the body or headers here, unlike the NCP push listeners. How empty or missing data is
 * handled is left to fastjson and executeBatch. Any exception from parsing or saving becomes a
 * false ack carrying the stack text; otherwise the success ack is returned.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.alibaba.fastjson.JSON;
import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.tax.TaxInvoiceCollectionDigestDTO;
import com.calnelor.purchaser.invoice.collection.application.service.auth.InvoiceCollectionSaveService;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@GlobalEventListener(eventType = "taxwareInvoiceCollection")
@Component
@RequiredArgsConstructor
@Slf4j
public class JanusTaxInvoiceCollectionSyncListener extends AbsGlobalMessageEventWithResultListener {

    final InvoiceCollectionSaveService invoiceCollectionSaveService;

    @Override
    public AckTuple<Boolean, String> onMessageWithResult(final String messageId, final Map headers,
                                                         final String messageBody, final String source) {
        // The success ack is created up front and replaced only in the catch block.
        AckTuple<Boolean, String> ackTuple = new AckTuple(true, "处理成功");

        log.info("接收到发票归集报文.messageId:[{}],headers:[{}],messageBody:[{}],source:[{}]", messageId, headers, messageBody, source);
        try {
            List<TaxInvoiceCollectionDigestDTO> taxInvoiceCollDigestDTOs = JSON.parseArray(messageBody, TaxInvoiceCollectionDigestDTO.class);
            // The full batch is saved in one call, not per record as the NCP listeners fan out.
            invoiceCollectionSaveService.executeBatch(taxInvoiceCollDigestDTOs, headers, messageId);
        } catch (Exception e) {
            log.error("JanusTaxInvoiceCollectionSyncListener,messageId :{},exception:", messageId, e);
            ackTuple = new AckTuple(false, ErrorUtil.getStackMsg(e));
        }
        return ackTuple;
    }
}

/*
 * Checks a batch of invoice push requests for emptiness and against a configurable size limit. It
 * then forwards the whole list to the purchaser invoice client in one call and returns a success
 * flag, the platform's message and its result.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.PushInvoiceRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 发票全局业务层
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceGlobalService {

    private final PurchaserInvoiceClient purchaserInvoiceClient;

    /**
     * 重新推送发票的最大条数
     */

    @Value("${openapi.pushInvoice.maxSize:100}")
    private Integer pushInvoiceMaxSize;

    /**
     * 发票推送
     */
    public Tuple3<Boolean, String, OpenapiResultDTO> pushInvoices(List<PushInvoiceRequest> invoiceRequests) {

        // A null or empty list is rejected before the size check.
        if(CollectionUtils.isEmpty(invoiceRequests)){
            return Tuple.of(Boolean.FALSE, "参数不能为空",null);
        }
        // With the default limit of 100 from openapi.pushInvoice.maxSize, a list of 100 is sent,
        // and a list of 101 is rejected with the limit in the message.
        if(invoiceRequests.size() > pushInvoiceMaxSize){
            return Tuple.of(Boolean.FALSE, String.format("重新推送发票超出最大限制%s条", pushInvoiceMaxSize),null);
        }
        PlatformResponse<OpenapiResultDTO> response = purchaserInvoiceClient.pushInvoices(invoiceRequests);
        // Success follows only the platform code; the result is returned on both branches.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        } else {
            return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
        }
    }
}

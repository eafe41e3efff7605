/*
 * Implements InvoiceCollectionApi by passing each request to
 * InvoiceCollectionService.saveInvoicesSync, which returns a Tuple3 of success flag, message and
 * result DTO. The flag chooses between CommonResponse.ok and CommonResponse.fail. Both carry the
 * same message and DTO, so a failed call still returns whatever success and failure lists the
 * service filled in.
 */
package com.calnelor.purchaser.invoice.collection.application.controller;

import com.calnelor.purchaser.invoice.collection.application.api.InvoiceCollectionApi;
import com.calnelor.purchaser.invoice.collection.application.domain.CollectionResultDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.SaveInvoiceSuccessDTO;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionService;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestBody;

@Slf4j
@Api(tags = {"发票同步上传"})
@PurchaserInvoiceApiV1
@AllArgsConstructor
public class InvoiceCollectionController implements InvoiceCollectionApi {

    private final InvoiceCollectionService invoiceCollectionService;

    // The URL mapping and POST method are taken from the interface declaration, not repeated here.
    @Override
    public CommonResponse<CollectionResultDTO<SaveInvoiceSuccessDTO, OpenapiResultDTO.FailResult>> saveInvoicesSync(@RequestBody SaveInvoiceRequest request) {
        Tuple3<Boolean, String, CollectionResultDTO<SaveInvoiceSuccessDTO, OpenapiResultDTO.FailResult>> tuple3 = invoiceCollectionService.saveInvoicesSync(request);
        // For example, a tuple of false, a message and a DTO becomes CommonResponse.fail with that
        // message and DTO.
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }
}

/*
 * Implements the verification HTTP contract by passing each call to InvoiceVerifyService and
 * turning the tuple it returns into a CommonResponse. In every method the first tuple element
 * selects ok or fail, the second becomes the message, and a later element becomes the data, so the
 * same kind of payload is sent on both outcomes. The service is injected through the constructor,
 * and the field also carries @Autowired.
 */
package com.calnelor.purchaser.invoice.verify.application.controller;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.verify.api.InvoiceVerifyApi;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyItemsRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyPageRequest;
import com.calnelor.purchaser.invoice.verify.application.service.InvoiceVerifyService;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Api(tags = {"发票验真"})
@PurchaserInvoiceApiV1
public class InvoiceVerifyController implements InvoiceVerifyApi {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyController.class);

    @Autowired
    InvoiceVerifyService invoiceVerifyService;

    @Override
    public CommonResponse<Tuple2<String, String>> invoiceVerifyByHand(InvoiceVerifyPageRequest request) {
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceVerifyService.invoiceVerifyByHand(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<String> invoiceVerifyByAuto(InvoiceVerifyInterfaceRequest request) {
        // The auto path calls the task-id variant of the service, whose fourth element is the task
        // id as a Long next to the usual flag, message and text.
        Tuple4<Boolean, String, String, Long> tuple4 = invoiceVerifyService.invoiceVerifyByAutoGetTaskId(request);
        // retNumber is a boxed Boolean, so null is checked first to avoid an unboxing exception; a
        // null or false value falls through to the text result.
        if(null != request.getRetNumber() && request.getRetNumber()){
            // GeneralUtil.asString renders the Long task id for the String payload, on success and
            // on failure alike.
            return tuple4._1 ? CommonResponse.ok(tuple4._2, GeneralUtil.asString(tuple4._4)) : CommonResponse.fail(tuple4._2, GeneralUtil.asString(tuple4._4));
        }
        // Without retNumber, the third element, a string from the service, becomes the payload.
        return tuple4._1 ? CommonResponse.ok(tuple4._2, tuple4._3) : CommonResponse.fail(tuple4._2, tuple4._3);
    }

    @Override
    public CommonResponse<String> invoiceVerifyOfd(InvoiceVerifyOfdInterfaceRequest request) {
        Tuple3<Boolean, String, String> tuple3 = invoiceVerifyService.invoiceVerifyOfd(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<Tuple2<String, String>> invoiceVerifyImport(InvoiceVerifyPageRequest request) {
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceVerifyService.invoiceVerifyImport(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceVerifyDetailResponse> getInvoiceVerifyDetail(String invoiceCode, String invoiceNo) {
        Tuple3<Boolean, String, InvoiceVerifyDetailResponse> tuple3 = invoiceVerifyService.getInvoiceVerifyDetail(invoiceCode, invoiceNo);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceVerifyDetailResponse> getInvoiceVerifyItems(InvoiceVerifyItemsRequest request) {
        Tuple3<Boolean, String, InvoiceVerifyDetailResponse> tuple3 = invoiceVerifyService.getInvoiceVerifyItems(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    // Constructor injection sets the same field, so the controller can also be built with a
    // service outside Spring.
    public InvoiceVerifyController(final InvoiceVerifyService invoiceVerifyService) {
        this.invoiceVerifyService = invoiceVerifyService;
    }
}

/*
 * Exposes the open invoice API by passing each request unchanged to InvoiceOpenService and
 * converting the outcome into a CommonResponse. Most service calls return a (success, message,
 * payload) triple, which becomes ok(message, payload) or fail(message, payload). The
 * business-order and retreat handlers get a (success, message) pair instead, which becomes
 * ok(message) or failed(message) with no payload. invoiceEntry receives an InvoiceEntryAction
 * object and repacks it into the same triple shape. The controller holds no state besides the
 * injected service.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.manage.api.InvoiceOpenApi;
import com.calnelor.purchaser.invoice.manage.application.model.BatchQueryDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.purchaser.invoice.manage.application.model.CargoSum;
import com.calnelor.purchaser.invoice.manage.application.model.DataList;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryAction;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryResultRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.manage.application.model.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.manage.application.model.PushInvoiceRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceOpenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@Api(tags = "发票Openapi")
@PurchaserInvoiceApiV1
@Slf4j
public class InvoiceOpenController implements InvoiceOpenApi {

    /**
     * Spring sets this package-private field by field injection after construction; it is the only
     * collaborator every endpoint here uses.
     */
    @Autowired
    InvoiceOpenService invoiceOpenService;


    @Override
    public CommonResponse<Tuple2<String, String>> updateInvoiceByNo(@Validated @ApiParam(value = "request", required = true) @RequestBody final InvoiceFieldModifyRequest request) {
        // Spring validates the @Validated body before this method runs. Here _1 chooses ok or
        // fail, and both branches carry the message _2 and the (String, String) payload _3.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceOpenService.updateInvoiceByNo(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }


    @Override
    public CommonResponse<Tuple2<String, String>> updateInvoiceByCondition(@Validated @ApiParam(value = "request", required = true) @RequestBody BatchUpdateDTO request) {

        // Uses the same triple handling as updateInvoiceByNo; only the request type and the
        // service method differ.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceOpenService.updateInvoiceByCondition(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<OutputPurchaseInvoice> queryInvoice(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceQueryRequest request) {
        Tuple3<Boolean, String, OutputPurchaseInvoice> tuple3 = invoiceOpenService.queryInvoice(request);
        // The OutputPurchaseInvoice in _3 is passed on for both outcomes, including failure,
        // together with the message.
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    @InitTenantContext(tenantCodeField = "$[0].userInfo.tenantCode")
    public CommonResponse<DataList> queryInvoices(BatchQueryDTO request) {
        Tuple3<Boolean, String, DataList> tuple3 = invoiceOpenService.queryInvoices(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);

    }

    @Override
    public CommonResponse<List<CargoSum>> itemCargoSumQuantity(InvoiceItemRequest request) {
        Tuple3<Boolean, String, List<CargoSum>> tuple3 = invoiceOpenService.itemCargoSumQuantity(request);
        // The CargoSum list comes back exactly as the service built it, under the same triple
        // rule.
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<String> invoiceEntry(InvoiceEntryRequest request) {
        // The entry service returns an InvoiceEntryAction rather than a tuple. Its flag, message
        // and result string are repacked into a Tuple3 so that the shared ok/fail rule applies
        // unchanged.
        InvoiceEntryAction invoiceEntryAction = invoiceOpenService.invoiceEntryAction(request);
        Tuple3<Boolean, String, String> tuple3 = Tuple.of(invoiceEntryAction.getABoolean(), invoiceEntryAction.getMessage(), invoiceEntryAction.getResult());
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<TaxInvoiceEntryResultResponse.TaxInvoiceEntryResult> invoiceEntryResult(InvoiceEntryResultRequest request) {
        // The payload is the nested TaxInvoiceEntryResult type of TaxInvoiceEntryResultResponse,
        // passed through as the service returned it.
        Tuple3<Boolean, String, TaxInvoiceEntryResultResponse.TaxInvoiceEntryResult> tuple3 = invoiceOpenService.invoiceEntryResult(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<OpenapiResultDTO> saveInvoices(SaveInvoiceRequest request) {
        // Takes a single SaveInvoiceRequest. pushInvoices below takes a list of requests, and both
        // return an OpenapiResultDTO.
        Tuple3<Boolean, String, OpenapiResultDTO> tuple3 = invoiceOpenService.saveInvoices(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<OpenapiResultDTO> pushInvoices(List<PushInvoiceRequest> request) {
        // The whole request list goes to the service in one call; any per-item outcome is carried
        // only inside the returned OpenapiResultDTO.
        Tuple3<Boolean, String, OpenapiResultDTO> tuple3 = invoiceOpenService.pushInvoices(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse bizOrderNoInvoiceHandle(@PathVariable("tenantCode") String tenantCode,
                                                  @Validated @ApiParam(value = "request", required = true) @RequestBody List<BizOrderInvoiceRequest> request) {
        // tenantCode comes from the URL path, separate from the validated list body, and is passed
        // to the service alongside it. The service returns a pair, so neither branch carries a
        // payload.
        Tuple2<Boolean, String> tuple2 = invoiceOpenService.bizOrderInvoiceNoHandle(tenantCode, request);
        return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
    }

    @Override
    public CommonResponse retreatInvoiceByNo(@Validated @ApiParam(value = "request", required = true) @RequestBody MsInvoiceRetreatRequest request) {
        Tuple2<Boolean, String> tuple2 = invoiceOpenService.retreatInvoiceByNo(request);
        // Maps the (success, message) pair the same way as the business-order handler: ok(message)
        // or failed(message).
        return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
    }
}

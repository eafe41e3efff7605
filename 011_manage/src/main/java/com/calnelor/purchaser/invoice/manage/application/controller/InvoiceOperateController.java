/*
 * Exposes invoice operation endpoints by delegating each one to InvoiceOperateService and
 * converting its result into a CommonResponse. Five of the nine endpoints act on behalf of a user:
 * they first map the current UserInfoHolder value to a UserInfo and pass it with the request. The
 * other four pass only the request or its parameters. Triple results become ok or fail carrying
 * both message and payload, and pair results become ok or failed carrying only the message.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.LogisticsTrackResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.purchaser.invoice.manage.api.InvoiceOperateApi;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceBusinessRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRecogRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceOperateService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "发票操作")
@PurchaserInvoiceApiV1
@Slf4j
@AllArgsConstructor
public class InvoiceOperateController implements InvoiceOperateApi {

    @Autowired
    InvoiceOperateService invoiceOperateService;

    @Autowired
    UserMapper userMapper;

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRetreat(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceRetreatRequest request) {
        // The acting user is read from UserInfoHolder at call time and converted to UserInfo
        // before the service is called.
        final UserInfo userInfo = userMapper.toUserInfo(
                UserInfoHolder.get());
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceOperateService.invoiceRetreat(request, userInfo);
        // _1 chooses ok or fail. Both branches carry the message and the
        // InvoiceOperateResultBase<Long, Long> payload.
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceNoRetreat(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceRetreatRequest request) {
        final UserInfo userInfo = userMapper.toUserInfo(
                UserInfoHolder.get());
        // Uses the same user lookup and triple handling as invoiceRetreat, but calls the service's
        // invoiceNoRetreat.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceOperateService.invoiceNoRetreat(request, userInfo);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<Map<String, List<InvoiceFile>>> downloadUrl(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceOperateRequestBase request) {
        // No user info is passed. The payload maps a String key to a list of InvoiceFile entries,
        // as built by the service.
        Tuple3<Boolean, String, Map<String, List<InvoiceFile>>> tuple3 = invoiceOperateService.downloadUrl(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<Long>> businessField(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceBusinessRequest request) {
        // A request-only call; the payload is the list of Long values returned by the service.
        Tuple3<Boolean, String, List<Long>> tuple3 = invoiceOperateService.businessField(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> deleteInvoiceRecog(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceDeleteRecogRequest request) {
        final UserInfo userInfo = userMapper.toUserInfo(
                UserInfoHolder.get());
        // The user is looked up first, as in the retreat endpoints, and passed to the service
        // together with the deletion request.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceOperateService.deleteInvoiceRecog(request, userInfo);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<LogisticsTrackResponse.TraceBean>> invoiceTrack(@ApiParam(value = "发票代码(全电发票可为空)") @RequestParam(value = "invoiceCode", required = false) String invoiceCode,
                                                                               @ApiParam(value = "发票号码", required = true) @RequestParam("invoiceNo") String invoiceNo) {
        // invoiceCode is an optional query parameter and may be null. invoiceNo is required, so
        // Spring rejects a request that lacks it before this method runs. Both values are passed
        // on as given.
        Tuple3<Boolean, String, List<LogisticsTrackResponse.TraceBean>> tuple3 = invoiceOperateService.invoiceTrack(invoiceCode, invoiceNo);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> deleteInvoice(@Validated @ApiParam(value = "request", required = true) @RequestBody InvoiceDeleteRequest request) {
        final UserInfo userInfo = userMapper.toUserInfo(
                UserInfoHolder.get());
        // Uses the same user lookup and triple handling as deleteInvoiceRecog, but with an
        // InvoiceDeleteRequest and the service's deleteInvoice.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceOperateService.deleteInvoice(request, userInfo);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<String> invoiceVerify(InvoiceOperateRequestBase request) {
        final UserInfo userInfo = userMapper.toUserInfo(
                UserInfoHolder.get());
        // The service returns a pair, so success yields ok(message) and failure yields
        // failed(message), with no payload in either case.
        Tuple2<Boolean, String> tuple2 = invoiceOperateService.invoiceVerify(request,userInfo);
        return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
    }

    @Override
    public CommonResponse<String> retrySendInvoice(InvoiceOperateRequestBase request) {
        // Unlike invoiceVerify, no user info is looked up before the resend. The result goes
        // through the same pair-to-response mapping.
        Tuple2<Boolean, String> tuple2 = invoiceOperateService.retrySendInvoice(request);
        return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
    }
}

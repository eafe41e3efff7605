/*
 * Serves the endpoints declared by PhoenixAdapterOpenApi by turning each request into a
 * PhoenixAdapterService call and turning the result into a Phoenix response type. Every handler
 * except createMatch first reads the current authorized user from UserInfoHolder. Some handlers
 * pass that user to the service unchanged, and the others first convert it with
 * BaseMapper.toUserInfo. Most service calls return a tuple whose first element, a Boolean or an
 * Integer, decides how the response is built, together with a message and sometimes a payload. No
 * state is kept between calls beyond the two injected collaborators.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.PhoenixAdapterOpenApi;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.phoenix.InvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBatchUpdateFieldRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCancelMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCustomsPaymentAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixGetInvoiceByNoCodeRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryItemRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceView;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixModifyBusinessStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixStrResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyInvoiceResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyOfdRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyUploadRequest;
import com.calnelor.purchaser.invoice.open.service.PhoenixAdapterService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Lombok generates a constructor that takes the two final fields, so both collaborators are
 * supplied at construction and never reassigned.
 */
@Slf4j
@RequiredArgsConstructor
@Api(tags = "适配老发票池接口对外API")
@PurchaserInvoiceOpenApi
public class PhoenixAdapterController implements PhoenixAdapterOpenApi {

    /**
     * Every handler below delegates here; the controller itself only looks up the user and maps
     * results.
     */
    private final PhoenixAdapterService phoenixAdapterService;

    /**
     * Converts the IAuthorizedUser from UserInfoHolder into the UserInfo that several service
     * methods take instead of the raw user.
     */
    private final BaseMapper baseMapper;

    /**
     * 匹配使用
     */
    @Override
    public PhoenixResponse createMatch(final PhoenixCreateMatchRequest request) {

        // Unlike the other handlers, this one reads no user, so only the request reaches the
        // service.
        Tuple2<Boolean, String> result = phoenixAdapterService.createMatch(request);

        // _1 selects success or fail, and _2 is the message either way; for example, (false, msg)
        // yields PhoenixResponse.fail(msg).
        return result._1 ? PhoenixResponse.success(result._2) : PhoenixResponse.fail(result._2);
    }

    /**
     * 取消匹配
     */
    @Override
    public PhoenixResponse cancelMatch(final PhoenixCancelMatchRequest request) {

        // The raw authorized user is forwarded without BaseMapper conversion, because this service
        // method takes IAuthorizedUser.
        IAuthorizedUser user = UserInfoHolder.get();

        Tuple2<Boolean, String> result = phoenixAdapterService.cancelMatch(request, user);

        return result._1 ? PhoenixResponse.success(result._2) : PhoenixResponse.fail(result._2);
    }

    /**
     * 业务状态变更
     */
    @Override
    public PhoenixResponse modifyBusinessStatus(final PhoenixModifyBusinessStatusRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        Tuple2<Boolean, String> result = phoenixAdapterService.modifyBusinessStatus(request, user);

        return result._1 ? PhoenixResponse.success(result._2) : PhoenixResponse.fail(result._2);
    }

    /**
     * 验真
     */
    @Override
    public PhoenixVerifyInvoiceResponse<String> invoiceVerify(final PhoenixVerifyUploadRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        PlatformResponse response = phoenixAdapterService.invoiceVerify(request, userInfo);

        // Success carries the message, result and task id from the PlatformResponse; failure keeps
        // only the message, so any result or task id is dropped.
        return response.isSuccess() ? PhoenixVerifyInvoiceResponse.success(response.getMessage(), response.getResult(), response.getTaskId()) :
                PhoenixVerifyInvoiceResponse.fail(response.getMessage());
    }

    /**
     * 查询验真明细
     */
    @Override
    public PhoenixVerifyInvoiceResponse<PhoenixInvoiceVerifyDetailResponse> getInvoiceVerifyItems(final PhoenixInvoiceVerifyQueryRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple3<Boolean, String, PhoenixInvoiceVerifyDetailResponse> result = phoenixAdapterService.getInvoiceVerifyItems(request, userInfo);

        // Failure does not use fail(); it builds the response with code -1 and nulls, which
        // discards any detail in _3. Success passes the detail and a null task id.
        return result._1 ? PhoenixVerifyInvoiceResponse.success(result._2, result._3, null) :
                PhoenixVerifyInvoiceResponse.from(-1, result._2, null, null);
    }

    /**
     * 批量修改自定义字段
     */
    @Override
    public PhoenixResponse updateMultipleCustomField(final PhoenixBatchUpdateFieldRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        Tuple2<Boolean, String> result = phoenixAdapterService.updateMultipleCustomField(request, user);

        return result._1 ? PhoenixResponse.success(result._2) : PhoenixResponse.fail(result._2);
    }

    /**
     * ofd验真
     */
    @Override
    public PhoenixStrResponse<OfdVerifyQequestResultDTO> invoiceVerifyTaskOfd(PhoenixVerifyOfdRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        // The service already returns the final PhoenixStrResponse, so no success check or mapping
        // happens here.
        return phoenixAdapterService.invoiceOfdVerify(request, userInfo);
    }

    /**
     * 发票发送认证
     */
    @Override
    public PhoenixResponse sendInvoiceAuth(final PhoenixInvoiceAuthRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();

        Tuple3<Integer, String, String> result = phoenixAdapterService.sendInvoiceAuth(request, user);

        // The service supplies the numeric code itself, so the code, the message and the string
        // payload go to PhoenixResponse.from unchanged instead of through a Boolean choice.
        return PhoenixResponse.from(result._1, result._2, result._3);
    }

    /**
     * 海关缴款书发送认证
     */
    @Override
    public PhoenixResponse sendCustomsPaymentAuth(final PhoenixCustomsPaymentAuthRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();

        Tuple3<Integer, String, String> result = phoenixAdapterService.sendCustomsPaymentAuth(request, user);

        // This is the same pass-through as sendInvoiceAuth: whatever integer the service returns
        // becomes the response code.
        return PhoenixResponse.from(result._1, result._2, result._3);
    }

    /**
     * 查询发票商品明细信息
     */
    @Override
    public PhoenixResponse<InvoiceItemsQueryResult> getInvoiceItems(final PhoenixInvoiceQueryItemRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple3<Boolean, String, InvoiceItemsQueryResult> result = phoenixAdapterService.getInvoiceItems(request, userInfo);

        // true maps to code 1 and false to code 0. The payload in _3 is passed on both branches,
        // so a failure still carries whatever data the service set.
        return result._1 ? PhoenixResponse.from(1, result._2, result._3) : PhoenixResponse.from(0, result._2, result._3);
    }

    /**
     * 票列表查询
     */
    @Override
    public PhoenixResponse<PhoenixInvoiceQueryResult> listInvoice(final PhoenixInvoiceQueryRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple3<Boolean, String, PhoenixInvoiceQueryResult> result = phoenixAdapterService.listInvoice(request, userInfo);

        // This uses the same 1/0 mapping as getInvoiceItems, and the query result is forwarded
        // even when _1 is false.
        return result._1 ? PhoenixResponse.from(1, result._2, result._3) : PhoenixResponse.from(0, result._2, result._3);
    }

    /**
     * 修改业务标签
     */
    @Override
    public PhoenixResponse updateBusinessTagByNo(final PhoenixBusinessTagUpdateRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple2<Integer, String> result = phoenixAdapterService.updateBusinessTagByNo(request, userInfo);

        // The service chooses the integer code, and no payload comes back, hence the null third
        // argument.
        return PhoenixResponse.from(result._1, result._2, null);
    }

    /**
     * 根据号码和代码查询发票信息
     */
    @Override
    public PhoenixResponse<PhoenixInvoiceView> getInvoiceViewByNoCode(final PhoenixGetInvoiceByNoCodeRequest request) {

        IAuthorizedUser user = UserInfoHolder.get();

        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple3<Boolean, String, PhoenixInvoiceView> result = phoenixAdapterService.getInvoiceViewByNoCode(request, userInfo);

        // The 1/0 mapping applies again; when _1 is false, the view in _3 is still handed to the
        // response.
        return result._1 ? PhoenixResponse.from(1, result._2, result._3) : PhoenixResponse.from(0, result._2, result._3);
    }
}

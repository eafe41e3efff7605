/*
 * Exposes the business-order operations of BizOrderOpenApi by handing each call to
 * BizOrderService. Most methods first read the caller's IAuthorizedUser from UserInfoHolder and
 * pass it to the service along with the tenant code and request. bizOrderDetails and
 * updateBizOrderLockStatus pass no user. The service's Response is returned as it comes, with two
 * exceptions: updateByCondition builds a Response from a Tuple3 status, and queryByCondition gives
 * a missing flag a default. The only state is the injected service, which is set once through the
 * constructor that @AllArgsConstructor generates.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.annotation.PurchaserBizOrderOpenApi;
import com.calnelor.purchaser.invoice.open.api.BizOrderOpenApi;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderSingleUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateIsNeedAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateLockStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderViewDTO;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.service.BizOrderService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@PurchaserBizOrderOpenApi
@AllArgsConstructor
public class BizOrderController implements BizOrderOpenApi {

    /**
     * Final and supplied by the generated all-args constructor, so every request uses the same
     * service instance for the controller's lifetime.
     */
    private final BizOrderService bizOrderService;

    @Override
    public Response<Object> updateByBizOrderNo(final String tenantCode, final BizOrderSingleUpdateRequest request) {
        // The user is read at call time from UserInfoHolder and forwarded without a null check
        // here, so any handling of an absent user is up to the service.
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        return bizOrderService.updateByBizOrderNo(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Tuple2<String, String>> updateByCondition(final String tenantCode, final BatchUpdateDTO request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = bizOrderService.updateByCondition(tenantCode, request, authenticationUser);
        // The service replies with (success flag, message, payload pair). True becomes Response.ok
        // and false becomes Response.failed, and both carry the message and the pair. For example,
        // (false, msg, (a, b)) yields a failed response that still holds (a, b).
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<BizOrderUploadResultDTO> bizOrderUpload(final String tenantCode, final BizOrderUploadRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // The upload result is not inspected here; success or failure is whatever the service's
        // Response already says.
        return bizOrderService.bizOrderUpload(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<BizOrderResultDTO<String>> invalid(final String tenantCode, final BizOrderInvalidRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // Invalidation follows the same pattern: the caller's user is forwarded so the service can
        // attribute the change.
        return bizOrderService.invalid(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<DataList<BizOrderViewDTO>> queryByCondition(final String tenantCode, final BatchQueryDTO request, final Boolean ignoreUserInfo) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // A null ignoreUserInfo becomes false, so the service always gets a non-null boolean. For
        // example, null gives false and true stays true.
        return bizOrderService.queryByCondition(tenantCode, request, authenticationUser, Optional.ofNullable(ignoreUserInfo).orElse(false));
    }

    @Override
    public Response<BizOrderViewDTO> queryByBizOrderNo(final String tenantCode, final String bizOrderNo, final String accountType, final Boolean includeDetails,
                                     final String headerFields, final String detailFields, final Boolean includeRelatedInvoices) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // Unlike queryByCondition, the Boolean flags here are forwarded as received, so a null
        // includeDetails or includeRelatedInvoices reaches the service as null.
        return bizOrderService.queryByBizOrderNo(tenantCode, bizOrderNo, includeDetails, headerFields, detailFields, includeRelatedInvoices,authenticationUser);
    }

    @Override
    public Response<Object> bizOrderRelatedInvoices(String tenantCode, BizOrderRelatedInvoiceRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // Linking invoices to an order and updating those links (next method) both pass the
        // request through unchanged with the current user.
        return bizOrderService.bizOrderRelatedInvoices(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Object> bizOrderUpdateInvoices(String tenantCode, BizOrderUpdateRelatedInvoiceRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        return bizOrderService.bizOrderUpdateInvoices(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Object> bizOrderReplace(String tenantCode, BizOrderReplaceRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // The replace and mark-risk calls below share the read-user-then-delegate shape; the
        // service alone decides the outcome.
        return bizOrderService.bizOrderReplace(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Object> bizOrderMarkRisk(String tenantCode, final BizOrderMarkRiskRequest request) {
        final IAuthorizedUser authenticationUser = UserInfoHolder.get();
        return bizOrderService.bizOrderMarkRisk(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Object> updateBizOrderIsNeedAuth(String tenantCode, BizOrderUpdateIsNeedAuthRequest request) {
        final IAuthorizedUser authenticationUser = UserInfoHolder.get();
        return bizOrderService.updateBizOrderIsNeedAuth(tenantCode, request, authenticationUser);
    }

    @Override
    public Response<Object> bizOrderDetails(String tenantCode, String bizOrderNo, Integer pageNo, Integer pageSize) {
        // The paging values go to the service as received, including null, with no range check
        // here and no user attached.
        return bizOrderService.bizOrderDetails(tenantCode, bizOrderNo, pageNo, pageSize);
    }

    @Override
    public Response<Object> updateBizOrderLockStatus(String tenantCode, BizOrderUpdateLockStatusRequest request) {
        // The lock status change is forwarded with only the tenant code and request; no user is
        // read from UserInfoHolder.
        return bizOrderService.updateBizOrderLockStatus(tenantCode, request);
    }
}

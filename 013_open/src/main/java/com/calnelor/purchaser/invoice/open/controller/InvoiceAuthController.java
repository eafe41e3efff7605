/*
 * Handles invoice certification checks, invoice entry with its result lookup by taskId, and a
 * certification count, all through InvoiceAuthService. Each method reads the caller from
 * UserInfoHolder, and invoiceCheck first converts the caller to UserInfo via BaseMapper. The tuple
 * replies lead with a success flag that picks the Response form. invoiceAuthCount is the only
 * method that checks its inputs before calling the service, and it reports status through
 * Response.from with explicit codes rather than ok or failed.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.InvoiceAuthOpenApi;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.InvoiceAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenResult;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.service.InvoiceAuthService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.Tuple3;
import io.vavr.Tuple4;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Slf4j
@PurchaserInvoiceOpenApi
@AllArgsConstructor
public class InvoiceAuthController implements InvoiceAuthOpenApi {

    @Autowired
    InvoiceAuthService invoiceAuthService;
    @Autowired
    BaseMapper baseMapper;

    @Override
    public Response<String> invoiceCheck(String tenantCode, InvoiceAuthOpenRequest request) {

        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        UserInfo userInfo = baseMapper.toUserInfo(authenticationUser);

        Tuple4<Boolean, Integer, String, String> tuple5 = invoiceAuthService.invoiceCheck(tenantCode, request, userInfo);
        // Success returns the third and fourth elements as message and data. Failure returns only
        // the third element as the message.
        return tuple5._1 ? Response.ok(tuple5._3, tuple5._4) : Response.failed(tuple5._3);
    }

    @Override
    public Response<String> invoiceEntry(String tenantCode, InvoiceEntryOpenRequest request) {
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        final Tuple3<Boolean, String, String> booleanStringStringTuple3= invoiceAuthService.invoiceEntry(tenantCode, request, authorizedUser);
        // On failure the third element is dropped and only the message comes back; on success both
        // are returned.
        return booleanStringStringTuple3._1 ? Response.ok(booleanStringStringTuple3._2, booleanStringStringTuple3._3) : Response.failed(booleanStringStringTuple3._2);
    }

    @Override
    public Response<InvoiceEntryOpenResult> invoiceEntryResult(String tenantCode, String taskId) {
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        final Tuple3<Boolean, String, InvoiceEntryOpenResult> invoiceEntryOpenResultTuple3 = invoiceAuthService.invoiceEntryResult(tenantCode, taskId, authorizedUser);
        // The result object is attached only on success; a failed lookup returns just the message.
        return invoiceEntryOpenResultTuple3._1 ? Response.ok(invoiceEntryOpenResultTuple3._2, invoiceEntryOpenResultTuple3._3) : Response.failed(invoiceEntryOpenResultTuple3._2);
    }


    @Override
    public Response<Integer> invoiceAuthCount(String tenantCode, String searchId) {
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // A missing user ends the call here with a plain failed response, before any parameter
        // check.
        if (authorizedUser == null) {
            return Response.failed("用户信息为null");
        }
        // A null, empty or whitespace-only searchId is rejected first with data 0, which also
        // keeps null away from parseLong.
        if (StringUtils.isBlank(searchId)){
            return Response.from(ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "查询参数[searchId]不能为空", 0);
        }
        try {
            // This only checks that searchId parses as a long; the parsed value is discarded and
            // the original string is forwarded. For example, "42" passes, while "4.2", "42a" and
            // the overflowing "9223372036854775808" fail.
            Long.parseLong(searchId);
        }catch (Exception e){
            return Response.from(ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "查询参数[searchId]不合法", 0);
        }
        Tuple3<Boolean, String, Integer> tuple3 = invoiceAuthService.invoiceAuthCount(tenantCode,searchId,authorizedUser);
        // The service flag picks either the success code or the common system error code. The
        // service's message and count are passed through either way.
        return Response.from(tuple3._1? ErrorCode.SUCCESS.getCode():ErrorCode.SYSTEM_COMMON_ERROR.getCode(), tuple3._2, tuple3._3);
    }
}

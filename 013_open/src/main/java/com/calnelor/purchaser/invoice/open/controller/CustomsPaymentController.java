/*
 * Updates, queries and checks customs payment documents by calling CustomsPaymentService and
 * converting its tuple replies into Response objects. The update and query methods read the caller
 * from UserInfoHolder and pass it directly. customsPaymentCheck first maps the caller to a
 * UserInfo through BaseMapper. Each service reply leads with a success flag that selects
 * Response.ok or Response.failed. The service and mapper are field-injected with @Autowired.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.CustomsPaymentOpenApi;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListCustomsPayment;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.service.CustomsPaymentService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@Slf4j
@Api(tags = "海关缴款书OpenApi")
@PurchaserInvoiceOpenApi
@AllArgsConstructor
public class CustomsPaymentController implements CustomsPaymentOpenApi {

    @Autowired
    private CustomsPaymentService customsPaymentService;

    @Autowired
    private BaseMapper baseMapper;

    @Override
    public Response<Tuple2<String, String>> updateCustomsPaymentByNo(final String tenantCode, final CustomsPaymentFieldModifyRequest request) {
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // The reply is (success, message, pair). Both branches keep the message and the pair, so a
        // failed update can still return the pair's data to the client.
        final Tuple3<Boolean, String, Tuple2<String, String>> booleanStringTuple = customsPaymentService.updateCustomsPaymentByNo(request, authorizedUser);
        return booleanStringTuple._1 ? Response.ok(booleanStringTuple._2, booleanStringTuple._3) : Response.failed(booleanStringTuple._2, booleanStringTuple._3);
    }

    @Override
    public Response<Tuple2<String, String>> updateCustomsPaymentByCondition(final String tenantCode, final BatchUpdateDTO request) {
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // This uses the same mapping as the single update, applied to a condition-based batch
        // update; the tenantCode is not passed to the service.
        final Tuple3<Boolean, String, Tuple2<String, String>> booleanStringTuple = customsPaymentService.updateCustomsPaymentByCondition(request, authorizedUser);
        return booleanStringTuple._1 ? Response.ok(booleanStringTuple._2, booleanStringTuple._3) : Response.failed(booleanStringTuple._2, booleanStringTuple._3);
    }

    @Override
    public Response<MsDataListCustomsPayment> queryCustomsPayments(final String tenantCode, @RequestBody final BatchQueryDTO request) {
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // On failure the list object from the service is still attached to the failed response,
        // whatever the service put there.
        final Tuple3<Boolean, String, MsDataListCustomsPayment> msDataListCustomsPaymentTuple3 = customsPaymentService.queryCustomsPayments(request, authorizedUser);
        return msDataListCustomsPaymentTuple3._1 ? Response.ok(msDataListCustomsPaymentTuple3._2, msDataListCustomsPaymentTuple3._3) : Response.failed(msDataListCustomsPaymentTuple3._2, msDataListCustomsPaymentTuple3._3);
    }

    @Override
    public Response<String> customsPaymentCheck(final String tenantCode, final CustomsPaymentAuthOpenRequest request) {
        IAuthorizedUser authenticationUser = UserInfoHolder.get();
        // The check service expects the mapped UserInfo rather than the raw IAuthorizedUser used
        // by the other methods.
        UserInfo userInfo = baseMapper.toUserInfo(authenticationUser);
        Tuple4<Boolean, Integer, String, String> tuple4 = customsPaymentService.customsPaymentCheck(tenantCode, request, userInfo);
        // The Tuple4 is (success, integer, message, data). Success returns the message and data,
        // while failure returns only the message. For example, (true, 0, m, d) gives ok(m, d) and
        // (false, 1, m, d) gives failed(m).
        return tuple4._1 ? Response.ok(tuple4._3, tuple4._4) : Response.failed(tuple4._3);
    }
}

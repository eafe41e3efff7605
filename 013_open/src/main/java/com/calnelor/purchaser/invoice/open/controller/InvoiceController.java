/*
 * Exposes the purchaser invoice open API. Each method reads the current authorized user from
 * UserInfoHolder and passes the request to InvoiceService, along with the user and, for some
 * calls, the tenant code. It then turns the service's Tuple3 into a Response: the first element
 * picks between Response.ok and Response.failed, the second is the message and the third the
 * payload. queryInvoices first converts the user to a UserInfo through BaseMapper, and
 * queryInvoice first assembles its request from separate arguments.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.InvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CommonFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceItemsByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.StatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.service.InvoiceService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Api(tags = "发票OpenApi")
@PurchaserInvoiceOpenApi
@AllArgsConstructor
public class InvoiceController implements InvoiceOpenApi {

    private static final Logger log = LoggerFactory.getLogger(InvoiceController.class);

    /**
     * Non-final fields marked for injection; the Lombok all-args constructor also takes both, so
     * either wiring fills them.
     */
    @Autowired
    InvoiceService invoiceService;

    @Autowired
    BaseMapper baseMapper;

    /**
     * Only the request and the current user reach the service; the tenantCode argument is not
     * forwarded, so the service sees the tenant only through the user or the request.
     */
    @Override
    public Response<Tuple2<String, String>> updateTaxRollOut(String tenantCode, CommonFieldModifyRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceService.updateTaxRollOut(request, user);
        // _1 is the success flag: true gives Response.ok, false gives Response.failed, and both
        // carry the message in _2 and the string pair in _3.
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    /**
     * Same flow as updateTaxRollOut, calling the service's updateInvoiceByNo; tenantCode is again
     * not passed on.
     */
    @Override
    public Response<Tuple2<String, String>> updateInvoiceByNo(final String tenantCode, final CommonFieldModifyRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceService.updateInvoiceByNo(request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    /**
     * Takes a BatchUpdateDTO instead of a single-field request; the delegation and result mapping
     * are otherwise the same.
     */
    @Override
    public Response<Tuple2<String, String>> updateInvoiceByCondition(final String tenantCode, final BatchUpdateDTO request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceService.updateInvoiceByCondition(request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<OutputPurchaseInvoice> queryInvoice(final String tenantCode,final Long tenantId, final String invoiceCode, final String invoiceNo, final String invoiceSource) {
        IAuthorizedUser user = UserInfoHolder.get();
        // Packs the separate arguments into one InvoiceQueryRequest; invoiceSource is stored in
        // the builder's invoiceOrig field, not a field of its own name.
        InvoiceQueryRequest build = InvoiceQueryRequest.builder()
                .tenantId(tenantId)
                .tenantCode(tenantCode)
                .invoiceNo(invoiceNo)
                .invoiceCode(invoiceCode)
                .invoiceOrig(invoiceSource)
                .build();
        Tuple3<Boolean, String, OutputPurchaseInvoice> tuple3 = invoiceService.queryInvoice(build, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<DataList> queryInvoices(final String tenantCode, final BatchQueryDTO request) {
        IAuthorizedUser user = UserInfoHolder.get();
        // Unlike the other methods in this class, the service takes a UserInfo built by BaseMapper
        // rather than the IAuthorizedUser.
        UserInfo userInfo = baseMapper.toUserInfo(user);
        // The trailing false is fixed for this endpoint, so a caller of this path has no way to
        // change it.
        Tuple3<Boolean, String, DataList> tuple3 = invoiceService.queryInvoices(tenantCode, request, userInfo, false);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    /**
     * Returns a raw Response because the service's payload is typed Object.
     */
    @Override
    public Response itemCargoSumQuantity(String tenantCode, InvoiceItemRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, Object> tuple3 = invoiceService.itemCargoSumQuantity(request, user);
        // On failure only the message is passed on and the payload in _3 is dropped, whereas the
        // other methods return it in both cases.
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2);
    }

    @Override
    public Response<OpenapiResultDTO> saveInvoices(String tenantCode, SaveInvoiceRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, OpenapiResultDTO> tuple3 = invoiceService.saveInvoices(request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<Tuple2<String, String>> retreatInvoiceByNo(String tenantCode, InvoiceRetreatRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        // From here on, each method passes tenantCode through to the service together with the
        // request and the user.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceService.retreatInvoiceByNo(tenantCode, request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<List<Map<String, String>>> statisticsInvoices(String tenantCode, StatisticsQueryDTO request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, List<Map<String, String>>> tuple3 = invoiceService.statisticsInvoices(tenantCode, request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<List<OutputPurchaseInvoice>> queryInvoiceByIds(String tenantCode, GetInvoiceByIdsRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, List<OutputPurchaseInvoice>> tuple3 = invoiceService.queryInvoiceByIds(tenantCode, request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }

    @Override
    public Response<List<InvoiceItemDTO>> queryInvoiceItemsByIds(String tenantCode, GetInvoiceItemsByIdsRequest request) {
        IAuthorizedUser user = UserInfoHolder.get();
        Tuple3<Boolean, String, List<InvoiceItemDTO>> tuple3 = invoiceService.queryInvoiceItemsByIds(tenantCode, request, user);
        return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
    }
}

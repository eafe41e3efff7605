/*
 * Serves invoice match queries and updates by delegating to InvoiceQueryService and
 * InvoiceOperateService and wrapping their results in CommonResponse. The list endpoints turn
 * either a (total, records) pair or a plain list into InvoiceDetailListVo. count builds one
 * InvoiceMatchCountVo per MatchStatus value except _3. update and views map a (success, message,
 * payload) triple onto ok or failure responses. Before querying, count may set user info from the
 * request, and views may take the tenant code from UserInfoHolder.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.BizOrderInvoices;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetail;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceMatchCountVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoicesBatchQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MatchUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceOperateService;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceQueryService;
import com.calnelor.purchaser.invoice.manage.openapi.InvoiceMatchApi;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.datarule.core.annotation.SkipDataRule;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;

/**
 * 发票配单查询
 */
@Api(tags = "发票配单查询")
@PurchaserInvoiceApiV1
@Slf4j
@AllArgsConstructor
public class InvoiceMatchController implements InvoiceMatchApi {

    private final InvoiceQueryService invoiceQueryService;
    private final InvoiceOperateService invoiceOperateService;
    /**
     * Used only by count, to set user info when the request names a user.
     */
    private final InvoiceCommonService invoiceCommonService;
    /**
     * Used only by views, to map the current UserInfoHolder value to a UserInfo when the request
     * has no tenant code.
     */
    private final UserMapper userMapper;
    private final TenantService tenantService;

    @Override
    public CommonResponse<InvoiceDetailListVo> queryInvoiceList(final InvoiceSearchRequest request) {
        // A missing page number becomes 1 and a missing page size becomes 20. For example, pageNo
        // null and pageSize 50 asks for page 1 with 50 rows.
        Integer pageNo = Optional.ofNullable(request.getPageNo()).map(r -> r.intValue()).orElse(1);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).map(r -> r.intValue()).orElse(20);
        // _1 is the total row count across all pages and _2 holds the current page's records; they
        // fill total and records of the view object.
        Tuple2<Long, List<InvoiceDetail>> listTuple2 = invoiceQueryService.listInvoiceByParams(pageNo, pageSize, request);
        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(listTuple2._1)
                .records(listTuple2._2).build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    @SkipDataRule
    public CommonResponse<InvoiceDetailListVo> queryInvoiceListSipAuth(final InvoiceSearchRequest request) {
        // Behaves exactly like queryInvoiceList; only the @SkipDataRule annotation on this method
        // differs.
        return queryInvoiceList(request);
    }

    @Override
    public CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPage(final InvoiceSearchRequest request) {
        List<InvoiceDetail> detailList = invoiceQueryService.listInvoiceByParamsWithoutPage(request);
        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(Long.valueOf(detailList.size()))
                .records(detailList).build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    public CommonResponse<List<InvoiceDetail>> getInvoiceDetails(final InvoiceDetailSearchRequest request) {
        List<InvoiceDetail> invoiceDetailList = invoiceQueryService.getInvoiceDetails(request.getTenantId(), request.getInvoiceIds());
        // A null or empty detail list becomes a failure response with no payload, not an ok
        // response with an empty list.
        return CollectionUtils.isNotEmpty(invoiceDetailList) ? CommonResponse.ok("成功", invoiceDetailList) :
                CommonResponse.failed("发票明细尚未查到");
    }

    @Override
    public CommonResponse<List<InvoiceMatchCountVo>> count(final InvoiceSearchRequest request) {
        // Produces one entry per MatchStatus constant in declaration order, skipping _3, so the
        // result has one fewer element than MatchStatus.values().
        List<InvoiceMatchCountVo> countVoList = Arrays.stream(MatchStatus.values())
                .filter(r -> {
                    if (!MatchStatus._3.equals(r)) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .map(r -> {
                    // This runs inside map, so when a userId is present the user info is set once
                    // before each status is counted.
                    if (null != request.getUserId()) {
                        invoiceCommonService.setUserInfo(request.getTenantId(), request.getUserId());
                    }
                    return invoiceQueryService.countMatchStatus(request, r);
                }).collect(Collectors.toList());
        return CommonResponse.ok("成功", countVoList);
    }

    @Override
    public CommonResponse update(final MatchUpdateRequest request) {
        // _1 is the success flag, _2 the message and _3 the list of ids. Both branches return the
        // message and the ids; only the response kind differs.
        Tuple3<Boolean, String, List<Long>> tuple3 = invoiceOperateService.updateMatch(request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse views(InvoicesBatchQueryRequest request){

        // A null or empty tenant code is filled from the current user's tenant code. A code the
        // caller supplied is never overwritten, and if the user has no usable code the request
        // keeps its original value.
        if (null == request.getTenantCode()||request.getTenantCode().isEmpty()){
            UserInfo userInfo =
                    userMapper.toUserInfo(UserInfoHolder.get());
            if (null != userInfo && null != userInfo.getTenantCode() && !userInfo.getTenantCode().isEmpty()) {
                request.setTenantCode(userInfo.getTenantCode());
            }
        }


        Tuple3<Boolean,String,List<BizOrderInvoices>> result = invoiceQueryService.queryInvoiceViews(request);
        // On failure only the message is returned; the BizOrderInvoices list in _3 is dropped.
        return result._1?CommonResponse.ok(result._2,result._3):CommonResponse.failed(result._2);
    }
}

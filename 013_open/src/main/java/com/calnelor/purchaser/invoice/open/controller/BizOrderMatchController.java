/*
 * Creates and cancels business-order match relations by calling BizOrderMatchService and turning
 * its Either result into a Response. A right value of any content gives an empty Response.ok, and
 * a left IErrorCode gives Response.failed with that code. Only createMatch reads the caller from
 * UserInfoHolder; each cancel call passes the service a single identifier taken from the request.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.api.BizOrderMatchOpenApi;
import com.calnelor.purchaser.invoice.open.domain.IErrorCode;
import com.calnelor.purchaser.invoice.open.domain.MatchCancelByBatchNoRequest;
import com.calnelor.purchaser.invoice.open.domain.MatchCancelByBizOrderNoRequest;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.service.BizOrderMatchService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.control.Either;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务单勾兑关系OpenAPI.
 */
@Slf4j
@RestController
@RequestMapping("/purchase/{tenantCode}/bizorder/v1")
@AllArgsConstructor
public class BizOrderMatchController implements BizOrderMatchOpenApi {

    private final BizOrderMatchService bizOrderMatchService;


    @Override
    public Response cancelMatchByBatchNo(String tenantCode, MatchCancelByBatchNoRequest request) {
        // Only the batch number from the request is forwarded; the tenantCode from the path is not
        // passed to the service.
        Either<IErrorCode, Object> cancelMatch = bizOrderMatchService.cancelMatchByBatchNo(request.getBatchNo());
        // The Right payload is discarded, so a caller only learns that the call succeeded or which
        // error code it failed with.
        return cancelMatch.isRight() ? Response.ok() : Response.failed(cancelMatch.getLeft());
    }

    @Override
    public Response cancelMatchByBizOrderNo(String tenantCode, MatchCancelByBizOrderNoRequest request) {
        Either<IErrorCode, Object> cancelMatch = bizOrderMatchService.cancelMatchByBizOrderNo(request.getBizOrderNo());
        return cancelMatch.isRight() ? Response.ok() : Response.failed(cancelMatch.getLeft());
    }

    @Override
    public Response createMatch(String tenantCode, MatchCreateRequest request) {
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // Creation is the only match operation given the current user, along with the whole
        // request.
        Either<IErrorCode, Object> createMatch = bizOrderMatchService.createMatch(request, authorizedUser);
        return createMatch.isRight() ? Response.ok() : Response.failed(createMatch.getLeft());
    }

}

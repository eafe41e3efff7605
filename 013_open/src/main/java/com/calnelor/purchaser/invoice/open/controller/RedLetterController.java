/*
 * Exposes red-letter confirmation endpoints for looking up one by number, claiming, applying and
 * voiding a pre-application. Every handler maps the current UserInfoHolder user to a UserInfo
 * through BaseMapper and calls the matching RedLetterService method with it. Each handler then
 * turns the returned (Boolean, message, data) tuple into a Response.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserBizOrderOpenApi;
import com.calnelor.purchaser.invoice.open.api.RedLetterOpenApi;
import com.calnelor.purchaser.invoice.open.domain.ApplyRedLetterRequest;
import com.calnelor.purchaser.invoice.open.domain.ClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.RedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.VoidPreApplyRedRequest;
import com.calnelor.purchaser.invoice.open.service.RedLetterService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.swagger.v3.oas.annotations.Parameter;
import io.vavr.Tuple3;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Lombok builds a constructor for the two final fields, and that constructor is how the service
 * and the mapper are injected.
 */
@Slf4j
@RequiredArgsConstructor
@Api(tags = "红字确认单OpenApi")
@PurchaserBizOrderOpenApi
public class RedLetterController implements RedLetterOpenApi {

    private final RedLetterService redLetterService;

    private final BaseMapper baseMapper;

    /**
     * Looks up one confirmation by the number taken from the path; the service receives the mapped
     * user and that number.
     */
    @Override
    public Response<RedLetterDTO> queryRedLetter(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                                 @Parameter(description = "红字确认单编号", required = true) @PathVariable("redLetterNumber") String redLetterNumber) {

        // The user is mapped before the service call, because the RedLetterService methods take
        // UserInfo rather than the raw authorized user.
        UserInfo userInfo = baseMapper.toUserInfo(UserInfoHolder.get());

        Tuple3<Boolean, String, RedLetterDTO> result = redLetterService.queryRedLetter(userInfo, redLetterNumber);

        // _1 picks ok or failed, and both pass _2 as the message and _3 as the data, so a failed
        // lookup still returns whatever DTO the service supplied.
        return result._1 ? Response.ok(result._2, result._3) : Response.failed(result._2, result._3);
    }

    @Override
    public Response<String> claim(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                  @Validated @ApiParam(value = "request", required = true) @RequestBody ClaimRequest request) {

        UserInfo userInfo = baseMapper.toUserInfo(UserInfoHolder.get());

        // The third tuple element is a String here, and it becomes the Response data on success
        // and failure alike.
        Tuple3<Boolean, String, String> result = redLetterService.claim(userInfo, request);

        return result._1 ? Response.ok(result._2, result._3) : Response.failed(result._2, result._3);
    }

    /**
     * Follows the same flow as claim: validated body, mapped user, then tuple to Response.
     */
    @Override
    public Response<String> applyRedLetter(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                           @Validated @ApiParam(value = "request", required = true) @RequestBody ApplyRedLetterRequest request) {

        UserInfo userInfo = baseMapper.toUserInfo(UserInfoHolder.get());

        Tuple3<Boolean, String, String> result = redLetterService.applyRedLetter(userInfo, request);

        return result._1 ? Response.ok(result._2, result._3) : Response.failed(result._2, result._3);
    }

    /**
     * Voiding follows the same pattern, with the VoidPreApplyRedRequest validated before the
     * service call.
     */
    @Override
    public Response<String> voidPreApplyRed(@ApiParam(value = "tenantCode", required = true) @PathVariable("tenantCode") String tenantCode,
                                            @Validated @ApiParam(value = "request", required = true) @RequestBody VoidPreApplyRedRequest request) {

        UserInfo userInfo = baseMapper.toUserInfo(UserInfoHolder.get());

        Tuple3<Boolean, String, String> result = redLetterService.voidPreApplyRed(userInfo, request);

        // Message and data are forwarded on both branches; only _1 decides between ok and failed.
        return result._1 ? Response.ok(result._2, result._3) : Response.failed(result._2, result._3);
    }
}

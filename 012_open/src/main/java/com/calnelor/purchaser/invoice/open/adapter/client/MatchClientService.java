/*
 * Calls the match service and turns each platform response into an Either, with an error code on
 * the left and the result on the right. cancelMatchOpenapi builds its request from the current
 * user in UserInfoHolder plus whichever of batch number and order number are non-blank.
 * createMatchOpenapi forwards the caller's request unchanged. Both pass the response through
 * getOrElse, which logs it and maps its code.
 */
package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.adapter.pl.CancelMatchRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.IErrorCode;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.control.Either;
import io.vavr.control.Try;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Description: 匹配服务
 */
@Service
@AllArgsConstructor
public class MatchClientService {

    private static final Logger log = LoggerFactory.getLogger(MatchClientService.class);

    private final MatchClient client;

    /**
     * 订单取消匹配
     *
     * @param batchNo
     * @param bizOrderNo
     * @return
     */
    public Either<IErrorCode, Object> cancelMatchOpenapi(final String batchNo, final String bizOrderNo) {
        // The current user's id and name go on every cancel request, whatever filters are given.
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();
        final CancelMatchRequest.CancelMatchRequestBuilder cancelMatchRequestBuilder = CancelMatchRequest.builder()
                .sysUserId(authorizedUser.getId())
                .sysUserName(authorizedUser.getUserName());
        // A null or blank batchNo leaves the field unset, so cancelling by order number alone
        // sends only salesBillNo.
        if (StringUtils.isNotBlank(batchNo)) {
            cancelMatchRequestBuilder.batchNo(batchNo);
        }
        if (StringUtils.isNotBlank(bizOrderNo)) {
            // The order number is sent to the match service under the name salesBillNo.
            cancelMatchRequestBuilder.salesBillNo(bizOrderNo);
        }
        final CancelMatchRequest cancelMatchRequest = cancelMatchRequestBuilder.build();
        log.info("invoke match service,cancelMatch request:{}", cancelMatchRequest.toString());
        // The remote call runs here, before getOrElse is entered.
        return getOrElse(client.cancelMatchOpenapi(cancelMatchRequest));
    }

    /**
     * 手动创建匹配关系
     *
     * @param request com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest
     * @return Either<IErrorCode, Object>
     */
    public Either<IErrorCode, Object> createMatchOpenapi(final CreateMatchRequest request) {
        return getOrElse(client.createMatchByOpenapi(request));
    }

    /**
     * A null response makes r.getCode() throw inside map, which Try turns into a failure, so the
     * caller gets SYSTEM_COMMON_ERROR.
     */
    private Either<IErrorCode, Object> getOrElse(final PlatformResponse response) {
        return Try.of(() -> response).onFailure(e -> log.warn("invoke match service error {}", e.getMessage(), e))
                .onSuccess(r -> log.info("invoke match service success:{}", r))
                .map(r -> {
                    int code = r.getCode();
                    // Any code other than PlatformResponse.OK becomes a Left built by
                    // ErrorCode.findMatchingErrorCode from that code and the response message.
                    if (code != PlatformResponse.OK) {
                        return Either.<IErrorCode, Object>left(ErrorCode.findMatchingErrorCode(code, r.getMessage()));
                    }
                    // On success only the result is kept; code and message are dropped.
                    return Either.<IErrorCode, Object>right(r.getResult());
                }).getOrElse(Either.left(ErrorCode.SYSTEM_COMMON_ERROR));
    }
}

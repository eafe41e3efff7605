/*
 * Forwards invoice entry, entry-result and auth-count requests to the purchaser invoice and auth
 * clients, and queues invoice check requests. Each method returns a vavr tuple led by a success
 * flag and carrying a message. The auth count is cached in Redis per tenant, user and search id
 * for a configurable number of seconds. invoiceCheck first applies the reason and invoice code
 * rules and then saves a check record. It then sends the request, now carrying the record id, to
 * an SQS queue; the save must come first because the queued body and headers need that id.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.calnelor.general.cache.RedisService;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserAuthClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceAuthInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceEntryResultRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.InvoiceAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceCheckRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceEntryOpenResult;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.calnelor.xplatframework.exception.ResultCode;

import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import net.wicp.tams.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 发票验证通过勾选，登记，验证
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceAuthService {

    final PurchaserInvoiceClient purchaserInvoiceClient;

    final BaseMapper baseMapper;

    final PurchaserAuthClient purchaserAuthClient;

    private final RedisService redisService;

    /**
     * The number of seconds a fetched auth count stays in Redis, which is 5 unless
     * openapi.invoiceAuthCount.cacheSecond is set.
     */
    @Value("${openapi.invoiceAuthCount.cacheSecond:5}")
    private Integer invoiceAuthCountCacheSecond;

    final SqsService sqsService;

    /**
     * 发票验证通过
     * 
     */
    public Tuple3<Boolean, String, String> invoiceEntry(final String tenantCode, InvoiceEntryOpenRequest request, IAuthorizedUser user) {

        // A null user is rejected before baseMapper is called, and the third element is null.
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        // Only the invoice number, code, entry status, debug flag and tax number are copied from
        // the open request, together with the mapped user info.
        InvoiceEntryRequest invoiceEntryRequest = InvoiceEntryRequest.builder()
                .invoiceNo(request.getInvoiceNo())
                .invoiceCode(request.getInvoiceCode())
                .entryStatus(request.getEntryStatus())
                .debug(request.getDebug())
                .taxNo(request.getTaxNo())
                .userInfo(userInfo)
                .build();

        PlatformResponse<String> response = purchaserInvoiceClient.invoiceEntry(invoiceEntryRequest);

        // Success depends only on the platform code; both branches return the platform's message
        // and result string.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        } else {
            return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
        }
    }

    /**
     * 发票验证结果查询
     * 
     */
    public Tuple3<Boolean, String, InvoiceEntryOpenResult> invoiceEntryResult(final String tenantCode, String taskId, IAuthorizedUser user) {
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        InvoiceEntryResultRequest invoiceEntryResultRequest = InvoiceEntryResultRequest.builder()
                .taskId(taskId)
                .userInfo(userInfo)
                .build();
        PlatformResponse<?> response = purchaserInvoiceClient.invoiceEntryResult(invoiceEntryResultRequest);

        if (PlatformResponse.OK.equals(response.getCode())) {
            // The client's reply is untyped (a map): its result is read here as the entry result.
            Gson gson = new Gson();
            return Tuple.of(Boolean.TRUE, response.getMessage(), gson.fromJson(gson.toJsonTree(response.getResult()), InvoiceEntryOpenResult.class));
        } else {
            // On a non-OK code the platform result is dropped and not converted.
            return Tuple.of(Boolean.FALSE, response.getMessage(), null);
        }
    }

    /**
     * 查询底账认证数量
     * 
     */
    public Tuple3<Boolean, String, Integer> invoiceAuthCount(final String tenantCode, String searchId, IAuthorizedUser user) {

        // The key scopes the cached count to tenant, user and search id; tenant 7, user 9 and
        // search id s1 give purchaserOpenapi:invoiceAuthCount:7:9:s1.
        String cacheKey = String.format("%s:%s:%s:%s", "purchaserOpenapi:invoiceAuthCount", user.getTenantId(), user.getId(), searchId);
        Integer count = (Integer) redisService.get(cacheKey);
        // A cache hit returns without any client call and with the fixed message 成功 instead of a
        // platform message.
        if (Objects.nonNull(count)) {
            return Tuple.of(Boolean.TRUE, "成功", count);
        }
        InvoiceAuthInterfaceRequest request = InvoiceAuthInterfaceRequest.builder().
                searchId(searchId).tenantId(user.getTenantId()).userId(user.getId()).build();
        PlatformResponse<Integer> response = purchaserAuthClient.invoiceAuthCount(user.getTenantId(), request);
        if (PlatformResponse.OK.equals(response.getCode())) {
            // A null result is stored and returned as 0, so later calls within the cache window
            // also see 0.
            count = Optional.ofNullable(response.getResult()).orElse(0);
            redisService.set(cacheKey, count, invoiceAuthCountCacheSecond, TimeUnit.SECONDS);
            return Tuple.of(Boolean.TRUE, response.getMessage(), count);
        } else {
            // Failures are not cached, so the next call goes to the client again; the count is 0
            // here.
            return Tuple.of(Boolean.FALSE, response.getMessage(), 0);
        }

    }

    /**
     * 勾选、认证
     */
    public Tuple4<Boolean, Integer, String, String> invoiceCheck(final String tenantCode, InvoiceAuthOpenRequest request, UserInfo userInfo) {
        // Returns a four-part tuple of success flag, result code, message and check record id; the
        // id is null on every failure path.
        if(Objects.isNull(userInfo)){
            return Tuple.of(Boolean.FALSE, ResultCode.PARAM_IS_BLANK.code(), "用户信息为null", null);
        }

        //不抵扣勾选原因只能为1,2,3,4,5
        if (Arrays.asList("2", "20").contains(request.getAuthUse())
                && !Arrays.asList("1", "2", "3", "4", "5").contains(request.getBdkReason())) {
            // The reason rule applies only when authUse is 2 or 20; any other authUse skips it,
            // whatever bdkReason holds.
            return Tuple.of(Boolean.FALSE, ResultCode.PARAM_IS_BLANK.code(), "不抵扣勾选原因只能为1,2,3,4,5", null);
        }
        // A blank invoice code is allowed only when the invoice number has exactly 20 characters;
        // e.g. a blank code with a 12-character number is rejected.
        if (StringUtils.isBlank(request.getInvoiceCode())&&request.getInvoiceNo().length()!=20) {
            return Tuple.of(Boolean.FALSE, ResultCode.PARAM_IS_BLANK.code(), "发票代码不能为空，或者发票号码应该为20位", null);
        }
        if(StringUtils.isEmpty(request.getInvoiceCode())&& request.getInvoiceNo().length()==20){
            // The fixed code is written into the incoming request object itself, so the check
            // request built below and the caller's object both carry it.
            request.setInvoiceCode("全电发票");
        }
        //构建勾选请求并保存勾选记录
        try {
            InvoiceCheckRequest checkRequest = InvoiceCheckRequest.builder()
                    .tenantId(userInfo.getTenantId())
                    .tenantCode(userInfo.getTenantCode())
                    .userId(userInfo.getId())
                    .userName(userInfo.getUserName())
                    .invoiceNo(request.getInvoiceNo())
                    .invoiceCode(request.getInvoiceCode())
                    .taxPeriod(request.getTaxPeriod())
                    .debug(request.getDebug())
                    .authUse(request.getAuthUse())
                    .bdkReason(request.getBdkReason())
                    .customerNo(request.getCustomerNo())
                    .effectiveTaxAmount(request.getEffectiveTaxAmount())
                    .build();

            // A non-OK reply when saving the record returns the platform message with a system
            // error code, and nothing is queued.
            PlatformResponse<Long> authResponse = purchaserAuthClient.insertInvoiceCheckRecord(userInfo.getTenantId(), checkRequest);
            if (!PlatformResponse.OK.equals(authResponse.getCode())) {
                return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), authResponse.getMessage(), null);
            }
            String checkRecordId = String.valueOf(authResponse.getResult());
            checkRequest.setCheckRecordId(checkRecordId);
            //加入sqs队列
            Map<String, String> header = new HashMap<>();
            // The headers use the caller's tenantCode argument, the invoice number and the record
            // id.
            header.put("tenantCode", tenantCode);
            header.put("invoiceNo", request.getInvoiceNo());
            header.put("checkRecordId", checkRecordId);
            // The body is the fastjson serialization of the whole check request, including the
            // record id set just above.
            Result result=sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-openapi-invoice-auth-request-queue"),
                    JSON.toJSONString(checkRequest),
                    header);
            // A send that reports failure without throwing falls through to the failure return
            // below.
            if(result.isSuc()) {
                return Tuple.of(Boolean.TRUE, ResultCode.SUCCESS.code(),"成功", checkRecordId);
            }
        } catch (Exception e) {
            // Any exception while building, saving or sending becomes the same retry-later failure
            // tuple.
            log.error("invoiceCheck发送勾选请求异常", e);
            return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), "发送勾选请求失败，请稍后重试", null);
        }

        return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), "发送勾选请求失败，请稍后重试", null);
    }



}

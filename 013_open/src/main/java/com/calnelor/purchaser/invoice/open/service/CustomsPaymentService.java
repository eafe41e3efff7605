/*
 * Turns open-API customs payment requests into calls on the purchaser customs payment and auth
 * clients, and returns each outcome as a vavr tuple led by a success flag. The two update methods
 * and the query map the request through invoiceMapper, attach the user info produced by
 * baseMapper, and decide success only from the platform code. The check method builds its own
 * request from the UserInfo and saves a check record through the auth client. Only then does it
 * send the request, now carrying the record id, to an SQS queue; the save must come first because
 * the queued body and headers need that id.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.alibaba.fastjson.JSON;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserAuthClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserCustomsPaymentClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentCheckRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsCustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListCustomsPayment;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.calnelor.xplatframework.exception.ResultCode;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import net.wicp.tams.common.Result;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 海关缴款书业务层
 */
@Slf4j
@Service
@AllArgsConstructor
public class CustomsPaymentService {

    /**
     * Upper bound on the page size accepted by queryCustomsPayments; a request for 1000 rows
     * passes, one for 1001 is rejected before any client call.
     */
    private static final Integer MAX_PAGE_SIZE = 1000;

    private final PurchaserCustomsPaymentClient purchaserCustomsPaymentClient;

    private final BaseMapper baseMapper;

    private final InvoiceMapper invoiceMapper;

    private final PurchaserAuthClient purchaserAuthClient;

    private final SqsService sqsService;

    /**
     * 根据海关缴款书号码更新海关海关缴款书字段
     *
     */
    public Tuple3<Boolean, String,Tuple2<String, String>> updateCustomsPaymentByNo(CustomsPaymentFieldModifyRequest request, IAuthorizedUser user) {
        // A null user is rejected before any mapping, so the mappers never receive it; the third
        // element is null on this path.
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null",null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsCustomsPaymentFieldModifyRequest msCustomsPaymentFieldModifyRequest = invoiceMapper.toCustomsPaymentFieldModify(request);
        msCustomsPaymentFieldModifyRequest.setUserInfo(userInfo);

        var response = purchaserCustomsPaymentClient.updateCustomsPaymentByNo(msCustomsPaymentFieldModifyRequest);
        // Success is decided only by the platform code equalling PlatformResponse.OK; both
        // branches pass the platform's message and result back unchanged, and only the flag
        // differs.
        if(PlatformResponse.OK.equals(response.getCode())){
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }else{
            return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
        }
    }

    /**
     * 根据条件字段批量更新海关缴款书
     *
     */
    public Tuple3<Boolean, String,Tuple2<String, String>> updateCustomsPaymentByCondition(BatchUpdateDTO request, IAuthorizedUser user) {
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null",null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsBatchUpdateDTO msBatchUpdateDTO = invoiceMapper.toMsBatchUpdateDTO(request);
        msBatchUpdateDTO.setUserInfo(userInfo);
        // The check runs after mapping, so it is the condition list of the mapped DTO that must be
        // non-empty, and an empty one stops the call before anything is sent.
        if (CollectionUtils.isEmpty(msBatchUpdateDTO.getConditions())) {
            return Tuple.of(Boolean.FALSE, "条件集合不能为空,请核对",null);
        }
        //校验条件集合和值
        long count = msBatchUpdateDTO.getConditions().stream()
                .filter(x -> StringUtils.isBlank(x.getCode())
                        || ObjectUtils.isEmpty(x.getOperation())
                        || CollectionUtils.isEmpty(x.getValue())
                ).count();
        // Any single condition with a blank code, empty operation or empty value list fails the
        // whole batch; e.g. two complete conditions and one with no values give count 1, and
        // nothing is sent.
        if (count > 0) {
            return Tuple.of(Boolean.FALSE, "条件集合存在条件为空的情况,请核对",null);
        }

        var response = purchaserCustomsPaymentClient.updateCustomsPaymentByCondition(msBatchUpdateDTO);
        if(PlatformResponse.OK.equals(response.getCode())){
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }else{
            return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
        }

    }

    /**
     * 根据条件筛选查询海关缴款书
     *
     */
    public Tuple3<Boolean, String, MsDataListCustomsPayment> queryCustomsPayments(BatchQueryDTO request, IAuthorizedUser user) {
        UserInfo userInfo = baseMapper.toUserInfo(user);
        // The page size is checked after the user mapping and before the request is mapped; the
        // message formats the limit into its text, giving 分页大小不能超过1000.
        if(MAX_PAGE_SIZE < request.getPage().getPageSize()){
            return Tuple.of(Boolean.FALSE,String.format("分页大小不能超过%s",MAX_PAGE_SIZE),null);
        }
        MsBatchQueryDTO msBatchQueryDTO = invoiceMapper.toMsBatchQueryDTO(request);
        msBatchQueryDTO.setUserInfo(userInfo);
        PlatformResponse<MsDataListCustomsPayment> response = purchaserCustomsPaymentClient.queryCustomsPayments(msBatchQueryDTO);
        if (PlatformResponse.OK.equals(response.getCode())) {
            MsDataListCustomsPayment result = response.getResult();
            List<MsDataListCustomsPayment.CustomsPayment> data = result.getData();
            // The returned page is rebuilt from the platform result by copying its data list,
            // total, page number and page size into a new MsDataListCustomsPayment; on a non-OK
            // code the third element is null rather than the platform result.
            MsDataListCustomsPayment dataList = MsDataListCustomsPayment.builder()
                    .data(data)
                    .total(result.getTotal())
                    .pageNo(result.getPageNo())
                    .pageSize(result.getPageSize())
                    .build();
            return Tuple.of(Boolean.TRUE, response.getMessage(), dataList);
        } else {
            return Tuple.of(Boolean.FALSE, response.getMessage(), null);
        }
    }

    /**
     * 海关缴款书勾选
     */
    public Tuple4<Boolean, Integer, String, String> customsPaymentCheck(String tenantCode, CustomsPaymentAuthOpenRequest request, UserInfo userInfo){
        // Returns a four-part tuple of success flag, result code, message and check record id; the
        // id is null on every failure path.
        if(Objects.isNull(userInfo)){
            return Tuple.of(Boolean.FALSE, ResultCode.PARAM_IS_BLANK.code(), "用户信息为null", null);
        }
        //构建勾选请求并保存勾选记录
        try {
            CustomsPaymentCheckRequest checkRequest = CustomsPaymentCheckRequest.builder()
                    .tenantId(userInfo.getTenantId())
                    .tenantCode(userInfo.getTenantCode())
                    .userId(userInfo.getId())
                    .userName(userInfo.getUserName())
                    .customsPaymentNo(request.getCustomsPaymentNo())
                    .taxPeriod(request.getTaxPeriod())
                    .debug(request.getDebug())
                    .authUse(request.getAuthUse())
                    .customerNo(request.getCustomerNo())
                    .build();
            // A non-OK reply when saving the record stops here and returns the platform message
            // with a system error code.
            PlatformResponse<Long> authResponse = purchaserAuthClient.insertCustomsPaymentCheckRecord(userInfo.getTenantId(), checkRequest);
            if (!PlatformResponse.OK.equals(authResponse.getCode())) {
                return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), authResponse.getMessage(), null);
            }
            String checkRecordId = String.valueOf(authResponse.getResult());
            // The id is set on the request before serialization so that it ends up in the JSON
            // body sent below.
            checkRequest.setCheckRecordId(checkRecordId);
            //加入sqs队列
            Map<String, String> header = new HashMap<>();
            // The headers carry the tenantCode argument passed by the caller, not the one in
            // userInfo, along with the payment number and the record id.
            header.put("tenantCode", tenantCode);
            header.put("customsPaymentNo", request.getCustomsPaymentNo());
            header.put("checkRecordId", checkRecordId);
            // The queue name is built by AwsHelper from a fixed base name, and the body is the
            // fastjson serialization of the whole check request.
            Result result=sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-openapi-customs-payment-auth-request-queue"),
                    JSON.toJSONString(checkRequest),
                    header);
            // Only a successful send returns the record id; a send that reports failure without
            // throwing falls through to the failure return at the end.
            if(result.isSuc()) {
                return Tuple.of(Boolean.TRUE, ResultCode.SUCCESS.code(),"成功", checkRecordId);
            }
        } catch (Exception e) {
            // Any exception from building the request, saving the record or sending the message is
            // logged and turned into the same retry-later failure tuple.
            log.error("customsPaymentCheck发送勾选请求异常", e);
            return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), "发送勾选请求失败，请稍后重试", null);
        }

        // Reached when the SQS send reports failure; it uses the same code and message as the
        // exception path.
        return Tuple.of(Boolean.FALSE, ResultCode.SYSTEM_INNER_ERROR.code(), "发送勾选请求失败，请稍后重试", null);
    }
}

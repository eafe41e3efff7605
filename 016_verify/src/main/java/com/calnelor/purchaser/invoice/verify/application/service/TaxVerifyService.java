/*
 * Forwards tax-bureau invoice verification calls for a tenant to TaxVerifyClient. Two methods
 * submit a verification request, one ordinary and one OFD, and two fetch a result by task id. Each
 * method logs its input, converts the Long tenant id with GeneralUtil.toStringValue and "0", calls
 * the client and logs what comes back. A MyFeignException from the client is caught in every
 * method: the submit methods turn it into a response object that carries the error, while the
 * result lookups return null instead. Any other exception reaches the caller.
 */
package com.calnelor.purchaser.invoice.verify.application.service;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.TaxVerifyClient;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResponse;
import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 税局验真服务
 */
@Service
@AllArgsConstructor
public class TaxVerifyService {

    private static final Logger log = LoggerFactory.getLogger(TaxVerifyService.class);

    /**
     * Set through the Lombok-generated constructor; every method in this class calls through it.
     */
    final TaxVerifyClient taxVerifyClient;

    /**
     * 发送验真请求
     * @param tenantId 租户号
     * @param taxVerifyRequest 请求参数
     * @return 税局验真响应实体
     */
    public TaxVerifyResponse sendVerify(Long tenantId, TaxVerifyRequest taxVerifyRequest) {
        log.info("sendVerify请求入参tenantId:{},request:{}", tenantId, taxVerifyRequest);
        // Created up front so that, when the client throws, there is still an object to copy the
        // exception's code, message and result into. On success it is replaced by the client's own
        // response.
        TaxVerifyResponse taxVerifyResponse = new TaxVerifyResponse();
        try {
            taxVerifyResponse = taxVerifyClient.taxVerify(GeneralUtil.toStringValue(tenantId, "0"), taxVerifyRequest);
        } catch (MyFeignException e) {
            log.error("sendVerify请求异常", e);
            // Each setter in the chain returns the response, so the caller receives the failure as
            // data rather than as an exception.
            taxVerifyResponse.setCode(e.getCode()).setMessage(e.getMessage()).setResult(e.getResult());
        }
        log.info("sendVerify返回结果:{}", taxVerifyResponse);
        return taxVerifyResponse;
    }

    /**
     * 获取税局验真结果
     * @param tenantId 租户号
     * @param taskId 任务ID
     * @return 税局验真响应结果
     */
    public JSONObject getTaxVerifyResult(Long tenantId, String taskId) {
        log.info("getTaxVerifyResult请求入参tenantId:{},taskId:{}", tenantId, taskId);
        // Stays null when the client throws MyFeignException, so callers must handle a null
        // result.
        JSONObject taxVerifyResultResponse = null;
        try {
            taxVerifyResultResponse = taxVerifyClient.taxVerifyResult(GeneralUtil.toStringValue(tenantId, "0"), taskId);
        } catch (MyFeignException e) {
            log.error("getTaxVerifyResult请求异常", e);
        }
        log.info("getTaxVerifyResult返回结果:{}", taxVerifyResultResponse);
        return taxVerifyResultResponse;
    }

    /**
     * 发送OFD格式发票验真请求
     * @param tenantId 租户号
     * @param taxVerifyOfdRequest 请求参数
     * @return 税局验真响应实体
     */
    public TaxVerifyOfdResponse sendOfdVerify(Long tenantId, TaxVerifyOfdRequest taxVerifyOfdRequest) {
        log.info("sendOfdVerify请求入参tenantId:{},request:{}", tenantId, taxVerifyOfdRequest);
        TaxVerifyOfdResponse taxVerifyOfdResponse = new TaxVerifyOfdResponse();
        try {
            taxVerifyOfdResponse = taxVerifyClient.taxVerifyOfd(GeneralUtil.toStringValue(tenantId, "0"), taxVerifyOfdRequest);
        } catch (MyFeignException e) {
            log.error("sendOfdVerify请求异常", e);
            // Unlike sendVerify, only the code and message are copied; the OFD response gets no
            // result from the exception.
            taxVerifyOfdResponse.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("sendOfdVerify返回结果:{}", taxVerifyOfdResponse);
        return taxVerifyOfdResponse;
    }

    /**
     * 获取OFD格式发票验真结果
     * @param tenantId 租户号
     * @param taskId 任务ID
     * @return 税局验真响应结果
     */
    public JSONObject getTaxOfdVerifyResult(Long tenantId, String taskId) {
        log.info("getTaxOfdVerifyResult请求入参tenantId:{},taskId:{}", tenantId, taskId);
        // Null is returned on MyFeignException, as in getTaxVerifyResult.
        JSONObject taxOfdVerifyResultResponse = null;
        try {
            taxOfdVerifyResultResponse = taxVerifyClient.taxVerifyOfdResult(GeneralUtil.toStringValue(tenantId, "0"), taskId);
        } catch (MyFeignException e) {
            log.error("getTaxOfdVerifyResult请求异常", e);
        }
        log.info("getTaxOfdVerifyResult返回结果:{}", taxOfdVerifyResultResponse);
        return taxOfdVerifyResultResponse;
    }

}

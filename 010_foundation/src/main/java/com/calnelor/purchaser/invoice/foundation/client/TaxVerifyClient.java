/*
 * Declares a Feign client for invoice verification tasks in two pairs. In each pair, a POST
 * submits a task for a tenant and a GET reads the result by task id. One pair uses the base
 * verification path and the other uses its ofd sub-path. The submit calls map to typed request and
 * response classes. Both result calls return a raw fastjson JSONObject, so callers must read
 * result fields by name.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * Each result call adds a task-id segment to the path of the submit it follows. All four calls put
 * tenant-id in the path and send JSON headers, even the GET calls that have no body.
 */
public interface TaxVerifyClient extends ApiClient.Api {

    /**
     * 提交验真任务
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/verification/{tenant-id}/taxware/v1/input/verification/tasks")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxVerifyResponse taxVerify(@Param("tenant-id") String tenantId, @RequestBody TaxVerifyRequest request);

    /**
     * 根据taskId获取验真结果
     * @param tenantId
     * @param taskId
     * @return
     */
    @RequestLine("GET /api/verification/{tenant-id}/taxware/v1/input/verification/tasks/{task-id}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    JSONObject taxVerifyResult(@Param("tenant-id") String tenantId, @Param("task-id") String taskId);

    /**
     * 提交验真任务(新)
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/verification/{tenant-id}/taxware/v1/input/verification/ofd/tasks")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxVerifyOfdResponse taxVerifyOfd(@Param("tenant-id") String tenantId, @RequestBody TaxVerifyOfdRequest request);

    /**
     * 根据taskId获取验真结果(新)
     * @param tenantId
     * @param taskId
     * @return
     */
    @RequestLine("GET /api/verification/{tenant-id}/taxware/v1/input/verification/ofd/tasks/{task-id}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    JSONObject taxVerifyOfdResult(@Param("tenant-id") String tenantId, @Param("task-id") String taskId);

}

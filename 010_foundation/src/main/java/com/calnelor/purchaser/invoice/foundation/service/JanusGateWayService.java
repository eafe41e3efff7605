/*
 * Posts invoice image data to an integration gateway over HTTP with RestTemplate, taking the URL,
 * credentials and per-operation action names from JanusProperties. Both senders start from
 * getHttpHeaders, add an action header chosen by a config key and a serialNo header set to the
 * invoice number, then post and read an MSResponse. Any failure is logged and rethrown as a
 * RuntimeException so that Spring Retry runs the call again after a backoff. For the image-back
 * call, recoverInvoiceImageBackRequest turns the final failure into a failure response instead of
 * an exception.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.config.JanusProperties;
import com.calnelor.purchaser.invoice.foundation.domain.ImageBackDTO;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.xplatframework.model.MSResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class JanusGateWayService {

    private static final Logger log = LoggerFactory.getLogger(JanusGateWayService.class);

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private JanusProperties janusProperties;

    /**
     * 集成网关影像回传
     * @param imageBackDTO 影像回传DTO
     * @return 网关响应
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500L, maxDelay = 1L))
    public MSResponse sendInvoiceImageBackRequest(ImageBackDTO imageBackDTO){
        // Every body value is a string: invoice number and code, the DTO's operate type under the
        // key status, the commit status, and the current user's tenant and identity.
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("invoiceNo",imageBackDTO.getInvoiceNo());
        paramMap.put("invoiceCode",imageBackDTO.getInvoiceCode());
        paramMap.put("status",imageBackDTO.getOperateType());
        // UserInfoHolder.get() is read separately for each of these four keys, so a user must be
        // set there when this method runs.
        paramMap.put("tenantId", GeneralUtil.toStringValue(UserInfoHolder.get().getTenantId(),""));
        paramMap.put("tenantCode",GeneralUtil.toStringValue(UserInfoHolder.get().getTenantCode(),"global"));
        paramMap.put("userId",GeneralUtil.toStringValue(UserInfoHolder.get().getId(),""));
        paramMap.put("userName",GeneralUtil.toStringValue(UserInfoHolder.get().getUserName(),"系统"));
        paramMap.put("commitStatus",imageBackDTO.getCommitStatus());
        HttpHeaders httpHeaders = getHttpHeaders();
        // The action name is looked up under imageBackAction in a configured map and cast to
        // String. Both senders post to the same URL and differ only in this header's key.
        httpHeaders.add("action", (String) janusProperties.getTargetInterfaceAction().get("imageBackAction"));
        httpHeaders.add("serialNo", imageBackDTO.getInvoiceNo());
        HttpEntity<Map<String, String>> request = new HttpEntity<>(paramMap, httpHeaders);
        // The post's reply. A failed post throws, so that @Retryable tries again and
        // recoverInvoiceImageBackRequest answers after the last try.
        MSResponse response;
        try {
            // only the body is logged; the headers carry the gateway credentials
            log.info("sendRequest入参:{}", request.getBody());
            // The reply is returned without checking its code, so a failure answer from the
            // gateway reaches the caller as is and is not retried.
            response = restTemplate.postForObject(janusProperties.getJanusGateWayUrl(), request, MSResponse.class);
            log.info("sendRequest反馈:{}", JSONUtil.toJsonStr(response));
        } catch (Exception e){
            log.error("sendInvoiceImageBackRequest发送异常",e);
            throw new RuntimeException("发送异常，请稍后重试", e);
        }
        return response;
    }

    /**
     * Answers sendInvoiceImageBackRequest after its last failed try with a failure response, so
     * one invoice's failure does not stop the others.
     */
    @Recover
    public MSResponse recoverInvoiceImageBackRequest(Exception e, ImageBackDTO imageBackDTO) {
        // Spring Retry pairs this method with sendInvoiceImageBackRequest by its MSResponse return
        // type and the trailing ImageBackDTO argument, so changing either signature breaks the
        // pairing. Each failed try was already logged by the sender's catch block.
        MSResponse response = new MSResponse();
        response.setCode(MSResponse.Fail);
        response.setMessage("发送异常，请稍后重试");
        return response;
    }

    /**
     * 调用集成网关将协同来源推送电子影像
     * @param invoiceNo 发票号码
     */
    @Retryable(value = Exception.class, backoff = @Backoff(delay = 500L, maxDelay = 1L))
    public void sendElectronicImage(String message,String invoiceNo) {
        // The gateway reply is only logged here, never returned or checked, so only a thrown
        // exception counts as a failure and triggers a retry.
        try {
            HttpHeaders httpHeaders = getHttpHeaders();
            httpHeaders.add("action", (String) janusProperties.getTargetInterfaceAction().get("sendElectronicImageAction"));
            httpHeaders.add("serialNo", invoiceNo);
            // The message string is sent as the body unchanged, under the JSON content type set in
            // getHttpHeaders.
            HttpEntity<String> request = new HttpEntity<>(message, httpHeaders);
            log.info("sendElectronicImage入参:{}",JSONUtil.toJsonStr(request.getBody()));
            MSResponse msResponse = restTemplate.postForObject(janusProperties.getJanusGateWayUrl(), request, MSResponse.class);
            log.info("sendElectronicImage反馈:{}", JSONUtil.toJsonStr(msResponse));
        }catch (Exception e) {
            log.error("sendElectronicImage异常",e);
            throw new RuntimeException("调用集成平台将协同来源发票推送电子影像异常");
        }
    }

    /**
     * Builds a new headers object on each call, so the action and serialNo added for one request
     * never carry into another.
     */
    public HttpHeaders getHttpHeaders(){
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.parseMediaType("application/json; charset=UTF-8"));
        headers.add("authentication", janusProperties.getJanusGateWayAuthentication());
        headers.add("rpcType", janusProperties.getJanusGateWayRpcType());
        headers.add("Accept-Encoding", "default");
        // set rather than add, so Accept holds exactly one value.
        headers.set("Accept", "*/*");
        return headers;
    }
}

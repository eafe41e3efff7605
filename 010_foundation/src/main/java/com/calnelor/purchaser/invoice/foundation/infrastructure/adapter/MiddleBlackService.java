/*
 * Looks up blacklist entries for a list of keywords through MiddleBlackClient and returns the
 * result serialized as JSON, or an empty string. An empty keyword list returns before any remote
 * call, and a null tenant id is sent as "0". A non-success code yields the empty string, while any
 * exception is logged and rethrown as IllegalStateException.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.MiddleBlackClient;
import com.calnelor.purchaser.invoice.foundation.domain.BlackByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.BlackListResponse;
import com.calnelor.xplatframework.exception.ResultCode;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class MiddleBlackService {
    private static final Logger log = LoggerFactory.getLogger(MiddleBlackService.class);
    private final MiddleBlackClient middleBlackClient;
    /**
     * Spring caches by both arguments, so empty results are cached the same as real ones; a failed
     * call throws and is not cached.
     */
    @Cacheable(value = "getBlackListByKeyWord")
    public String getBlackListByKeyWord(Long tenantId, BlackByKeyWordRequest request) {
        log.info("getBlackListByKeyWord接口入参tenantId:{},request:{}",tenantId,request);
        String keyWord = "";
        // A null or empty keyword list returns "" without calling the remote service.
        if(CollectionUtils.isEmpty(request.getKeyWords())){
            return keyWord;
        }
        String tenantIdValue = GeneralUtil.toStringValue(tenantId, "0");
        try {
            BlackListResponse responseBody = middleBlackClient.getBlackListByKeyWord(tenantIdValue, request);
            log.info("getBlackListByKeyWord接口反馈:{}",responseBody);
            // The response code is compared as a string against SUCCESS's code. A null response
            // body raises an exception here, which the catch rethrows.
            if(ResultCode.SUCCESS.code().toString().equals(responseBody.getCode())){
                keyWord = JsonUtils.writeObjectToJson(responseBody.getResult());
            }
            return keyWord;
        }catch (Exception e){
            log.error("getBlackListByKeyWord接口调用异常入参tenantId:{},request:{},e",tenantId,request,e);
            // Rethrowing, rather than returning "", lets callers see the failure.
            throw new IllegalStateException("getBlackListByKeyWord call failed", e);
        }
    }

    public MiddleBlackService(final MiddleBlackClient middleBlackClient) {
        this.middleBlackClient = middleBlackClient;
    }
}

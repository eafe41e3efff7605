/*
 * Fetches sensitive-word data from MiddleSensitiveClient, either for one keyword or for a batch,
 * sending a null tenant id as "0". Neither method throws. Each returns an empty result for empty
 * input, for a non-success response code, and for any exception, which is logged. Both caches skip
 * empty results, so those cases are retried on the next call, while non-empty answers are served
 * from the cache.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.MiddleSensitiveClient;
import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordResponse;
import com.calnelor.purchaser.invoice.foundation.domain.GetSensitiveByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.SensitiveInfo;
import com.calnelor.xplatframework.exception.ResultCode;
import com.calnelor.xplatframework.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class MiddleSensitiveService{
    private static final Logger log = LoggerFactory.getLogger(MiddleSensitiveService.class);
    private final MiddleSensitiveClient middleSensitiveClient;
    /**
     * Cached by both arguments; an empty or null list, as returned after a failure or a bad code,
     * is not cached.
     */
    @Cacheable(value = "getSenWordListByKeyWord", unless = "#result == null || #result.isEmpty()")
    public List<SensitiveInfo> getSenWordListByKeyWord(Long tenantId, GetSensitiveByKeyWordRequest request) {
        log.info("getSenWordListByKeyWord接口入参tenantId:{},request:{}",tenantId,request);
        List<SensitiveInfo> list = new ArrayList<>();
        // A null or empty keyword returns the empty list without a remote call.
        if(StringUtils.isEmpty(request.getKeyword())){
            return list;
        }
        String tenantIdValue = GeneralUtil.toStringValue(tenantId, "0");
        try {
            Response<List<SensitiveInfo>> responseBody = middleSensitiveClient.getSenWordListByKeyWord(tenantIdValue, request);
            log.info("getSenWordListByKeyWord接口反馈:{}",responseBody);
            // The SUCCESS code is compared with equals against the response code object, so the
            // two must be of the same type to match.
            if(!ResultCode.SUCCESS.code().equals(responseBody.getCode())){
                return list;
            }
            // A successful response with a null result returns null to the caller rather than the
            // empty list; null is not cached either.
            list = responseBody.getResult();
            return list;
        }catch (Exception e){
            log.error("getSenWordListByKeyWord接口调用异常入参tenantId:{},request:{},e",tenantId,request,e);
            return list;
        }
    }

    /**
     * The key uses only tenantId and cargoNameSetCacheKey, never the request. Two calls with the
     * same tenant and set but different requests therefore share one entry. For example, tenant 7
     * gives "7:" followed by the set's string form.
     */
    @Cacheable(value = "batchGetSenWordList",key = "#root.args[0]+':'+#root.args[1]", unless = "#result == null || #result.isEmpty()")
    public Map<Long, List<GetBatchSenseWordResponse.ResultBean>> batchGetSenWordList(Long tenantId, Set<String> cargoNameSetCacheKey, GetBatchSenseWordRequest request) {
        log.info("batchGetSenWordList接口入参tenantId:{},request:{}",tenantId,request);
        Map<Long, List<GetBatchSenseWordResponse.ResultBean>> map = new HashMap<>();
        // A null or empty keyword collection returns the empty map without a remote call.
        if(CollectionUtils.isEmpty(request.getKeywords())){
            return map;
        }
        String tenantIdValue = GeneralUtil.toStringValue(tenantId, "0");
        try {
            GetBatchSenseWordResponse responseBody = middleSensitiveClient.batchGetSenWordList(tenantIdValue, request);
            log.info("batchGetSenWordList接口反馈:{}",responseBody);
            if(!ResultCode.SUCCESS.code().equals(responseBody.getCode())){
                return map;
            }
            if (MapUtils.isNotEmpty(responseBody.getResult())){
                // Keeps only entries whose list is non-empty. For example, {1:[x], 2:[]} becomes
                // {1:[x]}. If every list is empty, the map stays empty and is not cached.
                responseBody.getResult().entrySet().stream().filter(r->CollectionUtils.isNotEmpty(r.getValue())).forEach(r->{map.put(r.getKey(),r.getValue());}) ;
            }
            return map;
        }catch (Exception e){
            log.error("batchGetSenWordList接口调用异常入参tenantId:{},request:{},e",tenantId,request,e);
            return map;
        }
    }

    public MiddleSensitiveService(final MiddleSensitiveClient middleSensitiveClient) {
        this.middleSensitiveClient = middleSensitiveClient;
    }
}

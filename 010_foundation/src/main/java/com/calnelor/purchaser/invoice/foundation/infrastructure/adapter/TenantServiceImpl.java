/*
 * Resolves tenant records from the remote tenant service into UserTenantDTO values through
 * UserMapper, and derives a tenant code from an explicit code, a tenant id or the current user
 * context. Both lookups query the paged tenant endpoint for one row and treat only a non-null
 * response with code "1" as success. They map the first tenant of the page and return empty
 * otherwise. Lookup results are cached by Spring per argument set.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Stopwatch;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.TenantModel;
import com.calnelor.domain.tenant.TenantDto;
import com.calnelor.feign.global.tenant.TenantFeignClient;
import com.calnelor.general.common.ApplicationContextHolder;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class TenantServiceImpl implements TenantService {

    private static final Logger log = LoggerFactory.getLogger(TenantServiceImpl.class);

    private final UserMapper userMapper;

    /**
     * The Feign client is fetched from the application context on each call rather than injected
     * through the constructor.
     */
    private TenantFeignClient tenantFeignClient() {
        return ApplicationContextHolder.getBean(TenantFeignClient.class);
    }

    /**
     * Cached per tenantId. Spring evaluates #result on the value inside the Optional, so an empty
     * result is not cached and the next call queries again.
     */
    @Override
    @Cacheable(cacheNames = "getTenantByTenantId", key = "#root.args[0]", unless = "#result == null")
    public Optional<UserTenantDTO> getTenantByTenantId(final Long tenantId) {
        final TenantModel.Request.Query query = new TenantModel.Request.Query();
        query.setTenantId(tenantId);
        Stopwatch stopwatch = Stopwatch.createStarted();
        log.info("根据tenantId:{} 查询tenant,start", tenantId);
        // Requests a page of size one filtered by tenantId; only its first row is used.
        ResponseEntity<Page<TenantDto>> result = tenantFeignClient().page(query, PageRequest.of(1, 1));
        String jsonResult = JSONObject.toJSONString(result);
        log.info("根据tenantId:{} 查询tenant end,result:{},{}", tenantId, jsonResult,stopwatch);
        // A null response, or any code other than "1", ends in Optional.empty without reading the
        // body.
        final boolean success = result != null && "1".equals(result.getCode());
        if (success) {
            // Page.get() streams the page's rows; findFirst takes the first one if there is any.
            final Optional<TenantDto> tenantOptional = result.getResult().get().findFirst();
            if (!tenantOptional.isPresent()) {
                return Optional.empty();
            }
            final UserTenantDTO userTenantDTO = userMapper.map(tenantOptional.get());
            // ofNullable turns a null mapping result into empty instead of throwing.
            return Optional.ofNullable(userTenantDTO);
        }
        return Optional.empty();
    }

    /**
     * The cache key joins both arguments with a colon; for example, tenantId 5 and code "abc" give
     * "5:abc".
     */
    @Override
    @Cacheable(cacheNames = "queryTenant", key = "#root.args[0]+':'+#root.args[1]", unless = "#result == null")
    public Optional<UserTenantDTO> queryTenant(final Long tenantId, final String tenantCode) {
        final TenantModel.Request.Query query = new TenantModel.Request.Query();
        // A tenantId of zero or below counts as absent, like null. When both id and code are
        // usable, the query filters by both.
        if (null != tenantId && tenantId > 0){
            query.setTenantId(tenantId);
        }
        if (StringUtils.isNotBlank(tenantCode)) {
            query.setTenantCode(tenantCode);
        }
        // With neither filter set, returns empty without a remote call, so an unfiltered query is
        // never sent.
        if (null == query.getTenantId() && StringUtils.isBlank(query.getTenantCode())) {
            return Optional.empty();
        }
        Stopwatch stopwatch = Stopwatch.createStarted();
        log.info("queryTenant,根据tenantId:{},tenantCode={} 查询tenant,start", tenantId,tenantCode);
        final ResponseEntity<Page<TenantDto>> result = tenantFeignClient().page(query, PageRequest.of(1, 1));
        log.info("queryTenant,根据tenantId:{},tenantCode={} 查询tenant end,result:{},{}", tenantId,tenantCode, JSONObject.toJSONString(result),stopwatch);
        final boolean success = result != null && "1".equals(result.getCode());
        if (success) {
            final Optional<TenantDto> tenantOptional = result.getResult().get().findFirst();
            if (!tenantOptional.isPresent()) {
                return Optional.empty();
            }
            final UserTenantDTO userTenantDTO = userMapper.map(tenantOptional.get());
            return Optional.ofNullable(userTenantDTO);
        }
        return Optional.empty();
    }

    /**
     * A non-blank tenantCode is returned as is. Otherwise a non-null tenantId is looked up, giving
     * that tenant's code or "" if it is not found, with no fallback to the user context. Only when
     * both are missing is the current user's code used, else "". For example, (null, 7) returns
     * tenant 7's code even with a user logged in.
     */
    @Override
    public String getTenantCode(final String tenantCode, final Long tenantId) {
        if (StringUtils.isNotBlank(tenantCode)) {
            return tenantCode;
        }
        if (Objects.nonNull(tenantId)) {
            Optional<UserTenantDTO> tenantOptional = getTenantByTenantId(tenantId);
            return tenantOptional.isPresent() ? tenantOptional.get().getTenantCode() : "";
        }
        // available() is checked first so that get() is only called when a user context exists.
        if (UserInfoHolder.available() && StringUtils.isNotBlank(UserInfoHolder.get().getTenantCode())) {
            return UserInfoHolder.get().getTenantCode();
        }
        return "";
    }

    public TenantServiceImpl(final UserMapper userMapper) {
        this.userMapper = userMapper;
    }
}

/*
 * Declares the HTTP contract for tenant policy management: paging, creating, updating, deleting
 * and reading one policy, in a form that Spring MVC controllers and OpenFeign clients can both
 * use. The nested Path constants build each route from two property placeholders, so the prefix
 * falls back to /api and the version to nothing when they are unset. Routes that share a path
 * differ only by HTTP method. Every id-based call binds the {id} segment and requires it to be at
 * least 1.
 */
package com.calnelor.api.global.tenant;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.TenantPolicyModel;
import com.calnelor.domain.tenant.TenantPolicyDto;

import javax.validation.Valid;
import javax.validation.constraints.Min;

import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 租户策略管理接口
 */
public interface TenantPolicyApi {
    interface Path extends Uri {
        String TENANT_POLICY = "/tenant/policy";
        String POLICY_ID = TENANT_POLICY + "/{id}";
        /**
         * With both properties unset this resolves to /api/global/tenant/policy/{id}; a version
         * property of /v2 would give /api/global/v2/tenant/policy/{id}. UPDATE, DELETE and INFO
         * are the same string, so only PUT, DELETE and GET tell their mappings apart.
         */
        String UPDATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}" + POLICY_ID;
        String DELETE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}" + POLICY_ID;
        String INFO = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}" + POLICY_ID;
        /**
         * PAGE and CREATE both resolve to /api/global/tenant/policy by default and are split by
         * GET versus POST.
         */
        String PAGE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}" + TENANT_POLICY;
        String CREATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}" + TENANT_POLICY;
    }

    /**
     * 分页查询
     * @param query     query
     * @param pageable  pageable
     * @param <T>       wild-card
     * @return          response-entity
     */
    @ResponseBody
    @RequestMapping(name = "租户策略分页列表", value = Path.PAGE, method = RequestMethod.GET)
    <T extends TenantPolicyDto> ResponseEntity<Page<T>> page(@SpringQueryMap TenantPolicyModel.Request.Query query, Pageable pageable);

    /**
     * 创建租户策略
     * @param request   request
     * @param <T>       wild-card
     * @return          response-entity
     */
    @ResponseBody
    @RequestMapping(name = "新增租户策略", value = Path.CREATE, method = RequestMethod.POST)
    <T extends TenantPolicyDto> ResponseEntity<T> create(@RequestBody @Valid TenantPolicyModel.Request.Save request);

    /**
     * 更新租户策略
     * @param policyId  policyId
     * @param request   request
     * @param <T>       wild-card
     * @return          response-entity
     */
    @ResponseBody
    @RequestMapping(name = "更新租户策略", value = Path.UPDATE, method = RequestMethod.PUT)
    <T extends TenantPolicyDto> ResponseEntity<T> update(@PathVariable("id") @Valid @Min(value = 1) long policyId, @RequestBody @Valid TenantPolicyModel.Request.Update request);

    @ResponseBody
    @RequestMapping(name = "删除租户策略", value = Path.DELETE, method = RequestMethod.DELETE)
    ResponseEntity<String> delete(@PathVariable("id") @Valid @Min(value = 1) long policyId);

    @ResponseBody
    @RequestMapping(name = "租户策略详情", value = Path.INFO, method = RequestMethod.GET)
    <T extends TenantPolicyDto> ResponseEntity<T> info(@PathVariable("id") @Valid @Min(value = 1) long policyId);

}

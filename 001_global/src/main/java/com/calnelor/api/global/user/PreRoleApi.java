/*
 * Declares the HTTP contract for preset roles: paging, creating, updating, reading, deleting, and
 * switching a role on or off, in a form Spring MVC controllers and OpenFeign clients can share.
 * The Path constants use the same two property placeholders, which default to /api and an empty
 * version, and most routes sit under /pre-roles. Create and update bodies are checked with the
 * ValidationGroup.OnCreate group rather than the default group, so only constraints in that group
 * run. Update, delete and info require an id of at least 1, while enable and disable take a boxed
 * Long with no such bound.
 */
package com.calnelor.api.global.user;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.RoleModel;
import com.calnelor.domain.tenant.RoleDto;
import com.calnelor.domain.validation.ValidationGroup;

import javax.validation.Valid;
import javax.validation.constraints.Min;

import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 预置角色接口
 */
public interface PreRoleApi{
    /**
     * Each value is a ${name:default} template, so the text after the colon is used whenever the
     * property is absent.
     */
    interface Path extends Uri {
        /**
         * PAGE and CREATE share /api/global/pre-roles by default and differ only by GET versus
         * POST. INFO, UPDATE and DELETE likewise share /pre-roles/{roleId} and are told apart by
         * GET, PUT and DELETE.
         */
        String PAGE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles";
        String CREATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles";
        String INFO = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles/{roleId}";
        String INFO_BINDED = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles/{roleId}/binded";
        String UPDATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles/{roleId}";
        String DELETE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles/{roleId}";
        /**
         * ENABLE and DISABLE sit under /roles rather than /pre-roles, so with the defaults they
         * resolve to /api/global/roles/{roleId}/enable and /api/global/roles/{roleId}/disable.
         * Both are reached with PATCH.
         */
        String ENABLE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/roles/{roleId}/enable";
        String DISABLE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/roles/{roleId}/disable";
        String UPDATE_STATUS = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/pre-roles/{roleId}/{status}";
    }


    /**
     * 角色分页列表
     * @param query     query
     * @param pageable  pageable
     * @param <T>       wild card
     * @return          返回分页的摘要角色信息
     */
    @ResponseBody
    @RequestMapping(name = "角色分页列表", value = Path.PAGE, method = RequestMethod.GET)
    <T extends RoleDto> ResponseEntity<Page<T>> page(@SpringQueryMap RoleModel.Request.PreRoleQuery query, Pageable pageable);

    /**
     * 新增预置角色
     * @param request   request
     * @param <T>       wild-card
     * @return          返回对应类型的角色
     */
    @ResponseBody
    @RequestMapping(name = "新增预置角色", value = Path.CREATE, method = RequestMethod.POST)
    <T extends RoleDto> ResponseEntity<T> create(@RequestBody @Validated(ValidationGroup.OnCreate.class) RoleModel.Request.PreCreate request);

    /**
     * 修改预置角色
     * @param request   request
     * @param roleId    roleId
     * @param <T>       wild-card
     * @return          更新后的角色信息
     */
    @ResponseBody
    @RequestMapping(name = "修改预置角色", value = Path.UPDATE, method = RequestMethod.PUT)
    <T extends RoleDto> ResponseEntity<T> update(@RequestBody @Validated(ValidationGroup.OnCreate.class) RoleModel.Request.BaseCreate request, @PathVariable("roleId") @Min(value = 1) @Valid long roleId) throws Exception;

    /**
     * 角色信息启用
     * @param roleId    roleId
     * @return          返回启用成功
     */
    @ResponseBody
    @RequestMapping(name = "角色启用", value = Path.ENABLE, method = RequestMethod.PATCH)
    ResponseEntity<String> enable(@PathVariable("roleId") Long roleId) throws Throwable;

    /**
     * 角色信息停用
     * @param roleId    roleId
     * @return          返回停用成功
     */
    @ResponseBody
    @RequestMapping(name = "角色禁用", value = Path.DISABLE, method = RequestMethod.PATCH)
    ResponseEntity<String> disable(@PathVariable("roleId") Long roleId) throws Throwable;

    /**
     * 删除预置角色
     * @param roleId    roleId
     * @return          删除成功
     */
    @ResponseBody
    @RequestMapping(name = "删除预置角色", value = Path.DELETE, method = RequestMethod.DELETE)
    ResponseEntity<String> delete(@PathVariable("roleId") @Min(value = 1) @Valid long roleId) throws Exception;

    /**
     * 预置角色详情
     * @param roleId    roleId
     * @param <T>       wild-card
     * @return          角色详细信息
     */
    @ResponseBody
    @RequestMapping(name = "预置角色详情", value = Path.INFO, method = RequestMethod.GET)
    <T extends RoleDto> ResponseEntity<T> info(@PathVariable("roleId") @Min(value = 1) @Valid long roleId);

}

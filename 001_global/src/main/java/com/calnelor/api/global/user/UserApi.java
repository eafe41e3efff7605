/*
 * Declares the HTTP contract for the global user service as one interface, so the same Spring MVC
 * annotations can describe the server endpoints, and the OpenFeign @SpringQueryMap parameters can
 * be read by a Feign client. The nested Path constants hold every route string. Each annotated
 * method binds one constant to an HTTP verb and maps path variables, query parameters and JSON
 * bodies onto its arguments. Several routes share the same string and are told apart only by the
 * verb. Responses are wrapped in the project's ResponseEntity type.
 */
package com.calnelor.api.global.user;

import com.calnelor.api.common.Uri;
import com.calnelor.api.common.response.ResponseEntity;
import com.calnelor.api.model.UserModel;
import com.calnelor.domain.account.AccountDto;
import com.calnelor.domain.company.CompanyDto;
import com.calnelor.domain.org.OrgDto;
import com.calnelor.domain.tenant.RoleDto;
import com.calnelor.domain.user.UserDto;
import com.calnelor.domain.validation.ValidationGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.Min;

import org.hibernate.validator.constraints.Range;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

public interface UserApi {

    /**
     * Every constant uses two Spring placeholders, resolved from configuration, with the default
     * after the colon. The url prefix falls back to /api and the version to an empty string. With
     * neither property set, /global${...}/users becomes /api/global/users. With version set to
     * /v2, it becomes /api/global/v2/users. The version is spliced directly after /global with no
     * separator, so a configured value has to bring its own leading slash.
     */
    interface Path extends Uri {

        /**
         * Base route for the user collection. It is the same string as PAGE and CREATE, so
         * anything built on it resolves to the same configured prefix and version as those routes.
         */
        String API_PREFIX = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users";

        String PAGE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users";

        /**
         * A literal segment under /users that also fits the shape of INFO's /users/{userId}.
         * Spring ranks a pattern with fewer URI variables ahead of one with more, so /users/list
         * is matched as this literal route, not as a userId.
         */
        String LIST = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/list";

        /**
         * Shared by create (full Create model) and the POST here. Both create endpoints validate
         * their bodies with ValidationGroup.OnCreate, so only constraints tagged with that group
         * are checked on insert.
         */
        String CREATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users";

        /**
         * 新增人员
         */
        String SIMPLE_CREATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/simple";

        /**
         * 批量新增用户
         */
        String CREATE_BATCH = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/user-batch";

        String UPDATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}";

        /**
         * 更新人员
         */
        String SIMPLE_UPDATE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/simple";

        String UPDATE_STATUS = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/status/{status}";

        /**
         * Serves info via GET. USER_INFO (/users/info) overlaps this template, but its literal
         * segment ranks ahead of {userId}, so lookups by username, tenantCode or userCode reach
         * userInfo. In info, extraInfo defaults to 0 when omitted, and modules is a
         * comma-separated list.
         */
        String INFO = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}";

        /**
         * 根据用户名获取用户详情
         */
        String USER_INFO = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/info";

        /**
         * 删除用户
         */
        String DELETE = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}";

        /**
         * Same string as USER_BIND_ORGS: GET returns the user's org tree through userOrgs,
         * optionally narrowed by a comma-separated modules parameter, while POST replaces bindings
         * through bindOrgs with a BindOrgs body.
         */
        String ORGS = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/orgs";
        /**
         * GET returning the user's resource codes as a Set of strings, so duplicates collapse.
         * Both loginId and modules are optional query parameters.
         */
        String RESOURCES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/resources";
        /**
         * Resource codes for a single application. appId is a required long query parameter, so a
         * request without it, or with a non-numeric value, fails argument binding before the
         * handler runs.
         */
        String APP_RESOURCES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/app-resources";
        /**
         * Multi-application variant: appIds arrives as one comma-separated string, not a list. The
         * result is keyed by application id. For example, appIds=3,7 yields a Map with keys 3 and
         * 7, each mapped to that application's set of codes.
         */
        String APPS_RESOURCES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/apps-resources";
        /**
         * Uses the singular /user/org/bind, unlike the /users routes around it. bindUserAndOrg
         * takes a list of BindOrg pairs and returns a list of the same type, so each entry is
         * reported back one by one.
         */
        String USER_ORG_BIND = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/user/org/bind";
        String USERS_BIND_ROLES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/roles";

        /**
         * 绑定用户与角色关联关系
         */
        String USER_BIND_ROLES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/roles";

        /**
         * 绑定用户与组织关联关系
         */
        String USER_BIND_ORGS = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/orgs";

        String CHECK_URI_AUTHZ = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/check-uri-authz";

        /**
         * 流程入住批量往组织导入用户
         */
        String BATCH_CREATE_USER = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/flow/{flow}/companies/{companyId}/tenant-service/users";

        /**
         * 导出
         */
        String EXPORT = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/export";

        /**
         * 查询税号列表
         */
        String LIST_TAX_NUM = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/tax-nums";

        /**
         * 查询用户全部公司列表
         */
        String LIST_COMPANIES = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/companies";

        /**
         * 批量同步用户信息
         */
        String BATCH_SYNC = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/sync/batch";

        /**
         * 更换租户
         */
        String CHANGE_TENANT = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/tenants/{tenantId}/change";

        /**
         * 更换租户管理员
         */
        String CHANGE_TENANT_MANAGER = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{username}/tenants/{tenantId}/change/manager";

        /**
         * 用户登出
         */
        String LOGOFF = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/logoff";

        /**
         * 获取指定的usertag信息
         */
        String USER_TAG = "${xforce.tenant.service.url.prefix:/api}/global${xforce.tenant.service.version:}/users/{userId}/tag";
    }

    /**
     * 用户分页列表
     *
     * @param queryModel 查询入参
     * @param pageable 分页条件
     * @param <U> 返回的用户对象, 不同的接口需要返回不用的用户集合
     * @return Result
     */
    @RequestMapping(name = "用户分页列表", value = Path.PAGE, method = RequestMethod.GET)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<Page<U>> page(@SpringQueryMap UserModel.Request.Query queryModel, Pageable pageable);

    /**
     * 新增用户
     *
     * @param createModel  model
     * @return ResponseEntity
     */
    @RequestMapping(name = "新增用户", value = Path.CREATE, method = RequestMethod.POST)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> create(@RequestBody @Validated(ValidationGroup.OnCreate.class)
                                     UserModel.Request.Create createModel);

    /**
     * 简单新增用户
     *
     * @param createModel  model
     * @return ResponseEntity
     */
    @RequestMapping(name = "新增人员信息", value = Path.SIMPLE_CREATE, method = RequestMethod.POST)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> simpleCreate(@RequestBody @Validated(ValidationGroup.OnCreate.class)
                                             UserModel.Request.SimpleCreate createModel);

    /**
     * 批量新增用户
     *
     * @param model  model
     * @return ResponseEntity
     */
    @RequestMapping(name = "批量新增用户", value = Path.CREATE_BATCH, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<List<UserModel.Request.BatchSaveVo>> createBatch(@RequestBody List<UserModel.Request.BatchSave> model);

    /**
     * 用户信息
     *
     * @param userId 用户Id
     * @param loginId 当前用户名
     * @param modules 模块, 多个以逗号分隔
     * @param extraInfo 是否需要额外信息
     * @param <U> 返回的用户对象, 不同的接口需要返回不用的用户集合
     * @return Result
     */
    @RequestMapping(name = "获取用户信息", value = Path.INFO, method = RequestMethod.GET)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> info(
            @PathVariable("userId") @Valid @Min(1) long userId,
            @RequestParam(value = "loginId", required = false) String loginId,
            @RequestParam(value = "modules", required = false) String modules,
            @RequestParam(value = "extraInfo", required = false, defaultValue = "0") int extraInfo);


    /**
     * 根据用户名查询
     */
    @RequestMapping(name = "根据用户名获取用户详情", value = Path.USER_INFO, method = RequestMethod.GET)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> userInfo(
            @RequestParam(value = "username", required = false) String userName,
            @RequestParam(value = "tenantCode", required = false) String tenantCode,
            @RequestParam(value = "userCode", required = false) String userCode,
            @RequestParam(value = "extraInfo", required = false, defaultValue = "0") int extraInfo);

    /**
     * 更新用户
     *
     * @param userId      用户id
     * @param updateModel model
     * @return Result
     */
    @RequestMapping(name = "更新用户", value = Path.UPDATE, method = RequestMethod.PUT)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> update(@PathVariable("userId") @Valid @Min(1) long userId,
                                               @RequestBody UserModel.Request.Update updateModel);

    /**
     * 简单更新用户
     *
     * @param userId      用户id
     * @param updateModel 人员信息更新
     * @return U 用户信息
     */
    @RequestMapping(name = "更新人员信息", value = Path.SIMPLE_UPDATE, method = RequestMethod.PUT)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> simpleUpdate(@PathVariable("userId") @Valid @Min(1) long userId,
                                             @RequestBody UserModel.Request.SimpleUpdate updateModel);

    /**
     * 更新用户状态
     *
     * @param userId 用户id
     * @param status 状态
     * @return Result
     */
    @RequestMapping(name = "更新用户状态", value = Path.UPDATE_STATUS, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<String> updateStatus(@PathVariable("userId") @Valid @Min(1) long userId,
                                        @PathVariable("status") @Valid @Range(max = 1) int status);

    /**
     * 删除用户操作
     *
     * @param userId 用户id
     * @return Result
     */
    @RequestMapping(name = "删除用户", value = Path.DELETE, method = RequestMethod.DELETE)
    @ResponseBody
    ResponseEntity<String> delete(@PathVariable("userId") @Valid @Min(1) long userId);

    /**
     * 拉取用户的组织树
     *
     * @param userId 用户id
     * @param modules 模块, 多个以逗号分隔
     * @param <O> 返回的组织对象, 不同的接口需要返回不用的用户集合
     * @return 组织树
     */
    @RequestMapping(name = "用户的组织树", value = Path.ORGS, method = RequestMethod.GET)
    @ResponseBody
    <O extends OrgDto<O>> ResponseEntity<O> userOrgs(@PathVariable("userId") @Valid @Min(1) long userId,
                                                     @RequestParam(value = "modules", required = false) String modules);

    /**
     * 用户的资源码集合
     *
     * @param userId 用户id
     * @param loginId 当前用户名
     * @param modules 模块, 多个以逗号分隔
     * @return Result
     */
    @RequestMapping(name = "用户的资源码集合", value = Path.RESOURCES, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<Set<String>> userResources(@PathVariable("userId") @Valid @Min(1) long userId,
                                              @RequestParam(value = "loginId", required = false) String loginId,
                                              @RequestParam(value = "modules", required = false) String modules);

    /**
     * 用户的应用资源码集合
     *
     * @param userId 用户id
     * @param appId 应用id
     * @param loginId 当前用户名
     * @return 资源码集合
     */
    @RequestMapping(name = "用户的应用资源码集合", value = Path.APP_RESOURCES, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<Set<String>> appResources(@PathVariable("userId") @Valid @Min(1) long userId,
                                             @RequestParam("appId") long appId,
                                             @RequestParam(value = "loginId", required = false) String loginId,
                                             @RequestParam(value = "modules", required = false) String modules);

    /**
     * 用户的多个应用的资源码集合
     * @param userId 用户id
     * @param appIds 应用id 多个以逗号分隔
     * @param loginId 当前用户名
     * @param modules 模块, 多个以逗号分隔
     * @return 应用id对应的资源码集合
     */
    @RequestMapping(name = "用户的多个应用资源码集合", value = Path.APPS_RESOURCES, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<Map<Long, Set<String>>> appsResources(@PathVariable("userId") @Valid @Min(1) long userId,
                                                         @RequestParam("appIds") String appIds,
                                                         @RequestParam(value = "loginId", required = false) String loginId,
                                                         @RequestParam(value = "modules", required = false) String modules);

    /**
     * 绑定角色
     *
     * @param bindRolesModel 绑定角色model
     * @return Result
     */
    @RequestMapping(name = "用户绑定角色列表", value = Path.USER_BIND_ROLES, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<String> bindRoles(@PathVariable("userId") @Valid @Min(1) long userId,
                                     @RequestBody UserModel.Request.BindRoles bindRolesModel);

    /**
     * 绑定角色
     *
     * @return Result
     */
    @RequestMapping(name = "用户绑定角色列表", value = Path.USERS_BIND_ROLES, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<List<UserModel.Request.BindRole>> bindUsersAndRoles(@RequestBody @Valid List<UserModel.Request.@Valid BindRole> bindRoles);

    /**
     * 绑定组织
     *
     * @param userId 用户id
     * @param bindOrgsModel 绑定组织model
     * @return Result
     */
    @RequestMapping(name = "用户绑定组织列表", value = Path.USER_BIND_ORGS, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<String> bindOrgs(@PathVariable("userId") @Valid @Min(1) long userId,
                                    @RequestBody UserModel.Request.BindOrgs bindOrgsModel);

    /**
     * 用户组织绑定
     *
     * @param bindOrgs 用户组织绑定model
     * @return Result
     */
    @RequestMapping(name = "用户组织绑定", value = Path.USER_ORG_BIND, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<List<UserModel.Request.BindOrg>> bindUserAndOrg(@RequestBody List<UserModel.Request.BindOrg> bindOrgs);

    /**
     * 判断用户是否有接口访问权限
     *
     * @param userId 用户id
     * @param resourceModel 资源码model
     * @return boolean  资源码->true->有权限 or false->无权限
     */
    @RequestMapping(name = "检查用户是否有接口访问权限", value = Path.CHECK_URI_AUTHZ, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<Boolean> checkUriAuthz(@PathVariable("userId") @Valid @Min(1) long userId,
                                          @SpringQueryMap @Valid UserModel.Request.CheckUriAuthzQuery resourceModel);

    /**
     * 流程入住批量往组织导入用户
     *
     * @param flow        流程名
     * @param companyId   公司id
     * @param userInfo 用户信息列表
     * @return Result
     */
    @ResponseBody
    @RequestMapping(name = "一站式入住批量往组织导入用户", value = Path.BATCH_CREATE_USER, method = RequestMethod.POST)
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<UserModel.Request.SaveUserOutput<U, O, R, A>> batchCreateUser(
            @PathVariable(value = "flow") @Valid String flow,
            @PathVariable(value = "companyId") @Valid @Min(1) Long companyId,
            @RequestBody @Valid List<UserModel.Request.Create> userInfo);

    /**
     * 导出
     *
     * @param export 导出模型
     * @return ResponseEntity String
     */
    @RequestMapping(name = "导出用户", value = Path.EXPORT, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<String> export(@RequestBody UserModel.Export export);

    /**
     * 查询用户全部税号集合
     * @param userId 用户Id
     * @param loginId 当前用户名
     * @param modules 模块, 多个以逗号分隔
     * @return 税号集合
     */
    @RequestMapping(name = "查询税号列表", value = Path.LIST_TAX_NUM, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<Set<String>> taxNums(@PathVariable(value = "userId") Long userId,
                                        @RequestParam(value = "loginId", required = false) String loginId,
                                        @RequestParam(value = "modules", required = false) String modules);

    /**
     * 批量同步用户信息
     * @param batchSync 批量同步model
     * @return BatchSyncResult 列表
     */
    @RequestMapping(name = "批量同步用户信息", value = Path.BATCH_SYNC, method = RequestMethod.POST)
    @ResponseBody
    ResponseEntity<List<UserModel.Response.BatchSyncResult>> batchSync(@RequestBody @Valid UserModel.Request.BatchSync batchSync);

    /**
     * 更换租户
     * @param userId 用户id
     * @param tenantId 租户id
     * @return 用户信息
     */
    @RequestMapping(name = "更换租户", value = Path.CHANGE_TENANT, method = RequestMethod.GET)
    @ResponseBody
    <U extends UserDto<O, R, A>, O extends OrgDto<O>, R extends RoleDto, A extends AccountDto>
    ResponseEntity<U> changeTenant(@PathVariable(value = "userId") Long userId,
                                   @PathVariable(value = "tenantId") Long tenantId);

    /**
     * 根据人员id获取公司列表
     * @param userId 用户id
     * @param loginId 当前用户名
     * @param modules 模块, 多个以逗号分隔
     * @return 公司集合
     */
    @RequestMapping(name = "根据人员id获取公司列表", value = Path.LIST_COMPANIES, method = RequestMethod.GET)
    @ResponseBody
    <T extends CompanyDto> ResponseEntity<Set<T>> companies(@PathVariable(value = "userId") Long userId,
                                                            @RequestParam(value = "loginId", required = false) String loginId,
                                                            @RequestParam(value = "modules", required = false) String modules);

    /**
     * 更换租户管理员
     * @param username 用户名
     * @param tenantId 租户id
     * @return Result
     */
    @RequestMapping(name = "更换租户管理员", value = Path.CHANGE_TENANT_MANAGER, method = RequestMethod.PUT)
    @ResponseBody
    ResponseEntity<String> changeTenantManager(@PathVariable(value = "username") String username,
                                               @PathVariable(value = "tenantId") Long tenantId);

    /**
     * 用户登出
     * @param userId 用户id
     * @param loginId 会话用户名
     * @return Result
     */
    @RequestMapping(name = "用户登出", value = Path.LOGOFF, method = RequestMethod.DELETE)
    @ResponseBody
    ResponseEntity<String> logoff(@PathVariable(value = "userId") Long userId,
                                  @RequestParam(value = "loginId") String loginId);

    /**
     * 获取指定的usertag信息
     * @param userId 用户id
     * @param tagName usertag名字
     * @return usertag信息
     */
    @RequestMapping(name = "获取指定的usertag信息", value = Path.USER_TAG, method = RequestMethod.GET)
    @ResponseBody
    ResponseEntity<String> userTag(@PathVariable(value = "userId") Long userId,
                                   @RequestParam(value = "tagName") String tagName);

}

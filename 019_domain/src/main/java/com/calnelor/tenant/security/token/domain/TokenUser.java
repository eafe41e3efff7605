/*
 * Holds the identity, tenant, role and permission data of a logged-in user as a generic bean, with
 * R as the role type. Jackson JSON views decide which fields are written or read: most fields
 * carry both View and TokenView, while a few are limited to one side. Null fields are left out of
 * the output, and unknown input properties are skipped rather than failing. The token string never
 * takes part in JSON and is reached only through setToken and token(). Getters return the stored
 * references, sets included, so changing a returned set changes this object.
 */
package com.calnelor.tenant.security.token.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.calnelor.tenant.security.token.domain.view.TokenView;

import io.tordenor.core.jackson.view.View;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * 用户Token
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class TokenUser<R extends TokenRole> implements ITokenUser<R> {

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "用户ID")
    protected Long id;

    /**
     * Tagged with TokenView only, so a serialization under View alone leaves loginId out.
     */
    @JsonView(TokenView.class)
    @ApiModelProperty(value = "登录id")
    protected String loginId;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "当前租户ID")
    protected Long tenantId;

    @JsonView({View.class, TokenView.class})
    protected String tenantCode;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "租户名称")
    protected String tenantName;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "登录账号id")
    protected Long accountId;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "登录用户名")
    protected String username;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "手机")
    protected String mobile;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "邮箱")
    protected String email;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "用户名称")
    protected String userName;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "用户code")
    protected String userCode;

    /**
     * Like loginId, this is limited to TokenView. A response written under View hides the other
     * tenants the user belongs to and shows only the current tenantId.
     */
    @JsonView(TokenView.class)
    @ApiModelProperty(value = "租户id集合")
    protected Set<Long> tenantIds;

    /**
     * The set holds role objects of type R, not bare ids. How each role is written depends on R's
     * own Jackson setup.
     */
    @ApiModelProperty(value = "用户角色id集合")
    @JsonView({View.class, TokenView.class})
    protected Set<R> roles;

    /**
     * Tagged with View and TokenView.MockView rather than TokenView. Whether it appears under
     * TokenView therefore depends on how MockView relates to TokenView.
     */
    @JsonView({View.class, TokenView.MockView.class})
    @ApiModelProperty(value = "资源码集合")
    protected Set<String> resourceCodes;

    /**
     * Holds a single String, not a collection, so any list of codes has to be packed into and
     * parsed out of this one value by callers.
     */
    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "过滤组织code集合")
    protected String modules;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "登录帐号")
    protected String loginName;

    @JsonView({View.class, TokenView.class})
    @ApiModelProperty(value = "用户绑定的clientId")
    protected String clientId;

    @JsonIgnore
    @ApiModelProperty(value = "jwt token")
    protected String token;

    @Override
    public Set<Long> getTenantIds() {
        return tenantIds;
    }

    /**
     * ToStringSerializer writes the Long as a JSON string, e.g. 1234567890123456789 becomes
     * "1234567890123456789". Clients that parse JSON numbers as doubles then keep every digit. The
     * same applies to tenantId and accountId.
     */
    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getId() {
        return id;
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getTenantId() {
        return tenantId;
    }

    @Override
    public String getTenantCode() {
        return tenantCode;
    }

    @Override
    public String getTenantName() {
        return tenantName;
    }

    @Override
    @JsonSerialize(using = ToStringSerializer.class)
    public Long getAccountId() {
        return accountId;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getUserCode() {
        return userCode;
    }

    @Override
    public Set<R> getRoles() {
        return this.roles;
    }

    @Override
    public Set<String> getResourceCodes() {
        return this.resourceCodes;
    }

    @Override
    public String getModules() {
        return modules;
    }

    /**
     * username and userName differ only in case, and Jackson treats them as two separate
     * properties, "username" and "userName". Setting one never changes the other.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    @JsonIgnore
    public String token() {
        return token;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    /**
     * Setters repeat the view tags of their fields so that deserialization under an active view
     * accepts the same properties that serialization writes.
     */
    @JsonView({View.class, TokenView.class})
    public void setId(Long id) {
        this.id = id;
    }

    @JsonView({TokenView.class})
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    @JsonView({View.class, TokenView.class})
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    @JsonView({View.class, TokenView.class})
    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    @JsonView({View.class, TokenView.class})
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    @JsonView({View.class, TokenView.class})
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @JsonView({View.class, TokenView.class})
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @JsonView({View.class, TokenView.class})
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonView({View.class, TokenView.class})
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @JsonView({TokenView.class})
    public void setTenantIds(Set<Long> tenantIds) {
        this.tenantIds = tenantIds;
    }

    @JsonView({View.class, TokenView.class})
    public void setRoles(Set<R> roles) {
        this.roles = roles;
    }

    /**
     * Shares the View and TokenView.MockView tags of its field, so input parsed under TokenView
     * alone may not fill resourceCodes.
     */
    @JsonView({View.class, TokenView.MockView.class})
    public void setResourceCodes(Set<String> resourceCodes) {
        this.resourceCodes = resourceCodes;
    }

    @JsonView({View.class, TokenView.class})
    public void setModules(String modules) {
        this.modules = modules;
    }

    @JsonView({View.class, TokenView.class})
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @JsonView({View.class, TokenView.class})
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Intended to be called directly after parsing, because the ignored token is never filled from
     * JSON.
     */
    @JsonIgnore
    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Carries a request to change one business order's deduction flag, holding only the order number
 * and the new flag value, both required. Both are Strings checked by NotEmpty when bean validation
 * runs. equals, hashCode and toString cover the two fields in the same order.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotEmpty;

@Schema(description = "修改业务单可抵扣标识入参对象")
public class BizOrderUpdateIsNeedAuthRequest {

    @Schema(description = "业务单号", required = true)
    @NotEmpty(message = "业务单号不能为空")
    private String bizOrderNo;

    /**
     * Any non-empty text passes here, including spaces. No set of allowed values is checked.
     */
    @Schema(description = "是否可抵扣", required = true)
    @NotEmpty(message = "是否可抵扣不能为空")
    private String isNeedAuth;

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setBizOrderNo(final String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setIsNeedAuth(final String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BizOrderUpdateIsNeedAuthRequest)) return false;
        final BizOrderUpdateIsNeedAuthRequest other = (BizOrderUpdateIsNeedAuthRequest) o;
        // canEqual keeps equality symmetric with any subclass that overrides it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$bizOrderNo = this.getBizOrderNo();
        final Object other$bizOrderNo = other.getBizOrderNo();
        if (this$bizOrderNo == null ? other$bizOrderNo != null : !this$bizOrderNo.equals(other$bizOrderNo))
            return false;
        final Object this$isNeedAuth = this.getIsNeedAuth();
        final Object other$isNeedAuth = other.getIsNeedAuth();
        if (this$isNeedAuth == null ? other$isNeedAuth != null : !this$isNeedAuth.equals(other$isNeedAuth))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BizOrderUpdateIsNeedAuthRequest;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 1*59+43 = 102, then 102*59+43 = 6061. Equal requests
        // always produce the same value.
        int PRIME = 59;
        int result = 1;
        final Object $bizOrderNo = this.getBizOrderNo();
        result = result * PRIME + ($bizOrderNo == null ? 43 : $bizOrderNo.hashCode());
        final Object $isNeedAuth = this.getIsNeedAuth();
        result = result * PRIME + ($isNeedAuth == null ? 43 : $isNeedAuth.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BizOrderUpdateIsNeedAuthRequest(bizOrderNo=" + this.getBizOrderNo() + ", isNeedAuth=" + this.getIsNeedAuth() + ")";
    }

}

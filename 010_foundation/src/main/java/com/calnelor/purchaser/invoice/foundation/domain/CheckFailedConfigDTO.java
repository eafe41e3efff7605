/*
 * Serializable settings for failed checks: a list of tax-bureau error codes and an authUse string.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CheckFailedConfigDTO implements Serializable {
    // 税局错误码
    private List<String>  taxErrorCodes;
    // 进项验证失败时，查认证状态，认证状态在authUse中的发票手工可以忽略
    private String authUse;
}

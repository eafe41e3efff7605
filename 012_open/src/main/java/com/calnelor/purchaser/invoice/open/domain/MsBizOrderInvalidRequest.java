/*
 * Lists the business order numbers to invalidate, with a remark, the operator, the operation time
 * as a string, and the user info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;
import lombok.Data;

/**
 * 中台业务单作废请求
 */
@Data
public class MsBizOrderInvalidRequest {

    private List<String> bizOrderNos;

    private String remark;

    private String operator;

    private String operationTime;

    private UserInfo userInfo;
}

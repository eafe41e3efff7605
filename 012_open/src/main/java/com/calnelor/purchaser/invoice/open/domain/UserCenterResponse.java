/*
 * User center envelope whose code is an Integer, unlike the String code of Response.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * 用户中心返回
 */
@Data
public class UserCenterResponse<T> {

    private Integer code;

    private String message;

    private T data;
}

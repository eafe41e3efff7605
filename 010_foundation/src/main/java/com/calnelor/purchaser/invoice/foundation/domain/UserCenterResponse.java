package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户中心返回体: code "1" is success.
 */
@Data
public class UserCenterResponse<T> implements Serializable {

    public static final String OK = "1";

    private String code;

    private String message;

    private T result;

    /**
     * A null response or any code other than "1" is a failure.
     */
    public static boolean isSuccess(UserCenterResponse<?> response) {
        return response != null && OK.equals(response.getCode());
    }
}

package com.calnelor.xplatframework.exception;

/**
 * Stand-in for the framework's result codes, each a number and a message.
 */
public enum ResultCode {
    SUCCESS(1, "成功"),
    PARAM_IS_BLANK(10002, "参数为空"),
    SYSTEM_INNER_ERROR(40001, "系统繁忙，请稍后重试");

    private final Integer code;
    private final String message;

    ResultCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }
}

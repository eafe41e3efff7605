package com.calnelor.xplatframework.model;

import lombok.Data;

/**
 * Stand-in for the framework's integration-gateway reply: code {@link #OK} ("1") or {@link #Fail}
 * ("0"), a message and the result.
 */
@Data
public class MSResponse {

    public static final String OK = "1";
    public static final String Fail = "0";

    private String code;
    private String message;
    private Object result;
}

package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import lombok.Data;

/**
 * Stand-in for the entity SDK's reply envelope: code, message and result.
 */
@Data
public class Response<T> {

    private String code;

    private String message;

    private T result;
}

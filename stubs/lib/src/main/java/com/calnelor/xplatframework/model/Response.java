package com.calnelor.xplatframework.model;

import lombok.Data;

/**
 * Stand-in for the framework's reply of a service: a numeric code (see {@code ResultCode}), a
 * message and the result.
 *
 * @param <T> the result's type
 */
@Data
public class Response<T> {

    private Integer code;
    private String message;
    private T result;
}

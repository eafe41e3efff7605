package com.calnelor.purchaser.invoice.foundation.exception;

import lombok.Getter;

/**
 * A remote call answered with an error status. Carries the code, message and result of the error
 * body, so adapters can turn it into a failed response of their own type.
 */
@Getter
public class MyFeignException extends RuntimeException {

    private final String code;

    private final String result;

    public MyFeignException(String code, String message, String result) {
        super(message);
        this.code = code;
        this.result = result;
    }
}

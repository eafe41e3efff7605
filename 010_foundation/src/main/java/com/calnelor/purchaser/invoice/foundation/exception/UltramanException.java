/*
 * Business exception that carries a message, and optionally a cause, by passing both straight to
 * BusinessException's constructors.
 */
package com.calnelor.purchaser.invoice.foundation.exception;

import com.calnelor.general.utils.exception.BusinessException;

/**
 * 业务异常类
 *
 */
public class UltramanException extends BusinessException{

    public UltramanException(String message) {
        super(message);
    }

    public UltramanException(String message, Throwable throwable) {
        super(message,throwable);
    }
}

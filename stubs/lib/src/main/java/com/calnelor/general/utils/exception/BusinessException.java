package com.calnelor.general.utils.exception;

/**
 * Stand-in for the general library's business error: an unchecked exception whose message may
 * carry {@code String.format} arguments.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessException(String message, Object... args) {
        super(args == null || args.length == 0 ? message : String.format(message, args));
    }
}

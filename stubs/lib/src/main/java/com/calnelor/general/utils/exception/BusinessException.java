package com.calnelor.general.utils.exception;

import org.slf4j.helpers.MessageFormatter;

/**
 * Stand-in for the general library's business error: an unchecked exception whose message may
 * carry arguments for its "{}" placeholders.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessException(String message, Object... args) {
        super(args == null || args.length == 0 ? message : MessageFormatter.arrayFormat(message, args).getMessage());
    }
}

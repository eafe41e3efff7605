package com.calnelor.apollo.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the apollo utilities' error helper.
 */
public final class ErrorUtil {

    private ErrorUtil() {
    }

    /**
     * The throwable's stack trace as text.
     */
    public static String getStackMsg(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

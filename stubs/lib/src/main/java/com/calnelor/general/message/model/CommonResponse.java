package com.calnelor.general.message.model;

/**
 * Stand-in for the general message library's reply codes: OK 1, Fail -1, SPECIAL 2 (asks the
 * caller to confirm).
 */
public final class CommonResponse {

    public static final Integer OK = 1;
    public static final Integer Fail = -1;
    public static final Integer SPECIAL = 2;

    private CommonResponse() {
    }
}

package com.calnelor.tenant.security.token.domain;

/**
 * Stand-in for the tenant-security library's caller kinds: a signed-in user or a calling
 * application, each with the claim value a token carries and the header its context travels in.
 */
public enum UserType {

    USER("user", "userinfo"),
    APPID("appid", "appinfo");

    private final String value;
    private final String userinfoKey;

    UserType(String value, String userinfoKey) {
        this.value = value;
        this.userinfoKey = userinfoKey;
    }

    /**
     * The "type" claim of a token issued to this kind of caller.
     */
    public String value() {
        return value;
    }

    /**
     * The request header (and token claim) holding this caller's compressed context JSON.
     */
    public String userinfoKey() {
        return userinfoKey;
    }
}

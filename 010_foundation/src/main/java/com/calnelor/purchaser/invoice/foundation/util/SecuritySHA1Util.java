package com.calnelor.purchaser.invoice.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SecuritySHA1Util {

    private SecuritySHA1Util() {
    }

    /**
     * The SHA-1 digest of the UTF-8 bytes of str as 40 lower-case hex characters.
     */
    public static String shaEncode(String str) throws NoSuchAlgorithmException {
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] digest = sha.digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

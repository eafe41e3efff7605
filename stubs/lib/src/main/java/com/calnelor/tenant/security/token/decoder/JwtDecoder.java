package com.calnelor.tenant.security.token.decoder;

import com.calnelor.tenant.security.core.jwt.JwtUtils;
import com.calnelor.tenant.security.token.domain.UserType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the tenant-security library's token decoder: checks a token's HS256 signature with
 * the shared secret and hands back the compressed user info it carries.
 */
public final class JwtDecoder {

    private static final Logger log = LoggerFactory.getLogger(JwtDecoder.class);

    private JwtDecoder() {
    }

    /**
     * The token's user-info claim, or null when the signature does not match the secret or the
     * token has expired.
     */
    public static String parseUserInfoFromToken(String token, String secret) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            log.warn("token is not a signed JWT");
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                log.warn("token signature does not match");
                return null;
            }
        } catch (Exception e) {
            log.warn("token signature check failed: {}", e.getMessage());
            return null;
        }
        var claims = JwtUtils.decodeToken(token);
        String exp = claims.get("exp");
        if (exp != null && Long.parseLong(exp) * 1000 < System.currentTimeMillis()) {
            log.warn("token expired");
            return null;
        }
        return claims.get(UserType.USER.userinfoKey());
    }
}

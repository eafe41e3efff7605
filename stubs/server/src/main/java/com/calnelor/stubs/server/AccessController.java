package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.text;

import java.util.Map;
import java.util.UUID;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the open platform's token login (a sign-in service), serving foundation's
 * {@code client.AccessClient} (beans {@code accessClient} on the middle-platform URL and
 * {@code gatewayAccessClient} on the gateway URL), which {@code feign.AccessTokenInterceptor} calls
 * to get the {@code x-app-token} every other client sends. A client id and secret get a fresh
 * token (code 1, token in {@code data}); a missing one is refused with code 0.
 */
@RestController
public class AccessController {

    @PostMapping("/api/client/login")
    public Map<String, Object> login(@RequestBody(required = false) Map<String, Object> request) {
        String clientId = request == null ? null : text(request.get("clientId"));
        String secret = request == null ? null : text(request.get("secret"));
        if (blank(clientId) || blank(secret)) {
            return map("code", 0, "message", "clientId和secret不能为空", "data", null);
        }
        return map("code", 1, "message", "成功", "data", clientId + "." + UUID.randomUUID());
    }
}

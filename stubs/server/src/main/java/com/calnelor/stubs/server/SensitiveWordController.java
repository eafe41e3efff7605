package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the risk service's sensitive words, serving foundation's
 * {@code client.MiddleSensitiveClient} (used by {@code infrastructure.adapter.MiddleSensitiveService}
 * for the seller-name and cargo-name checks). No tenant here has set sensitive words (nothing in the
 * programs fills them), so no key word hits one: code 1 (ResultCode.SUCCESS) with an empty list, or
 * for a batch an empty map of key word id to hits.
 */
@RestController
public class SensitiveWordController {

    @PostMapping("/api/{tenantId}/risk/v1/sensitives/search")
    public Map<String, Object> search(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        return reply(1, "成功", List.of());
    }

    @PostMapping("/api/{tenantId}/risk/v1/sensitives/searchBatch")
    public Map<String, Object> searchBatch(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        return reply(1, "成功", Map.of());
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the risk service's sensitive words, serving foundation's
 * {@code client.MiddleSensitiveClient} (used by {@code infrastructure.adapter.MiddleSensitiveService}
 * for the seller-name and cargo-name checks). It keeps the words a tenant sets with
 * {@code POST /stub/risk/{tenantId}/sensitive-words} ({@code word}; {@code sensitiveType} 1 for
 * seller names, 0 for goods names, the types the checks ask for; {@code level}) and answers the
 * tenant's words of the type asked that the key word contains: code 1 (ResultCode.SUCCESS) with
 * them, or for a batch a map of key word id to its hits (key words with none left out).
 */
@RestController
public class SensitiveWordController {

    /** tenant id -> its entries. */
    private final Map<String, List<Map<String, Object>>> words = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    @PostMapping("/stub/risk/{tenantId}/sensitive-words")
    public Map<String, Object> set(@PathVariable String tenantId, @RequestBody Map<String, Object> word) {
        if (blank(word.get("word")) || asLong(word.get("sensitiveType")) == null) {
            return reply(0, "敏感词和敏感词类型不能为空", null);
        }
        Map<String, Object> kept = map("id", ids.incrementAndGet(),
                "sensitiveWordsContent", text(word.get("word")).trim(), "sensitiveStatus", 1,
                "level", asLong(word.get("level")) == null ? 1 : asLong(word.get("level")),
                "sensitiveType", asLong(word.get("sensitiveType")));
        words.computeIfAbsent(tenantId, tenant -> new CopyOnWriteArrayList<>()).add(kept);
        return reply(1, "成功", kept);
    }

    @PostMapping("/api/{tenantId}/risk/v1/sensitives/search")
    public Map<String, Object> search(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        return reply(1, "成功", hits(tenantId, request.get("keyword"), request.get("sensitiveType")));
    }

    @PostMapping("/api/{tenantId}/risk/v1/sensitives/searchBatch")
    public Map<String, Object> searchBatch(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        Map<Object, List<Map<String, Object>>> found = new LinkedHashMap<>();
        for (Object keyword : Replies.list(request.get("keywords"))) {
            Map<?, ?> asked = (Map<?, ?>) keyword;
            List<Map<String, Object>> hits = hits(tenantId, asked.get("keyword"), asked.get("sensitiveType"));
            if (!hits.isEmpty()) {
                found.put(asked.get("id"), hits);
            }
        }
        return reply(1, "成功", found);
    }

    /** The tenant's words of this type that the key word contains. */
    private List<Map<String, Object>> hits(String tenantId, Object keyword, Object sensitiveType) {
        String text = blank(keyword) ? "" : text(keyword);
        return words.getOrDefault(tenantId, List.of()).stream()
                .filter(word -> word.get("sensitiveType").equals(asLong(sensitiveType)))
                .filter(word -> text.contains((String) word.get("sensitiveWordsContent")))
                .collect(Collectors.toList());
    }
}

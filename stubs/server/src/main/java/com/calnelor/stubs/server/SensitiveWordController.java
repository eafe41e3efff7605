package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the risk service's sensitive words, serving foundation's
 * {@code client.MiddleSensitiveClient} (used by {@code infrastructure.adapter.MiddleSensitiveService}
 * for the seller-name and cargo-name checks). Holds sensitive words of a type, platform-wide
 * (tenant 0) or of one tenant; a key word hits the enabled words of its type that it contains (or
 * matches, taken as a pattern, when the batch asks for {@code regex} "true"). Code 1
 * (ResultCode.SUCCESS) on both calls.
 */
@RestController
public class SensitiveWordController {

    /** id, tenantId, word, sensitiveType (1 company names, 0 goods names), level, status. */
    private final List<Map<String, Object>> words = List.of(
            word(1L, 0L, "皮包", 1), word(2L, 0L, "空壳", 1),
            word(3L, 0L, "礼品卡", 0), word(4L, 0L, "购物卡", 0), word(5L, 1001L, "烟草", 0));

    /** The words of the request's type that its key word holds. */
    @PostMapping("/api/{tenantId}/risk/v1/sensitives/search")
    public Map<String, Object> search(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String keyword = text(request.get("keyword"));
        if (blank(keyword)) {
            return reply(1, "成功", List.of());
        }
        List<Map<String, Object>> hits = hits(asLong(tenantId), keyword, request.get("sensitiveType"), false).stream()
                .map(w -> map("id", w.get("id"), "signerCompanyName", w.get("signerCompanyName"),
                        "signerCompanyTaxNo", w.get("signerCompanyTaxNo"),
                        "sensitiveWordsContent", w.get("sensitiveWordsContent"),
                        "sensitiveStatus", w.get("sensitiveStatus"), "level", w.get("level"),
                        "sensitiveType", w.get("sensitiveType")))
                .collect(Collectors.toList());
        return reply(1, "成功", hits);
    }

    /** For each key word (by its id), the words it holds; key words without a hit are left out. */
    @PostMapping("/api/{tenantId}/risk/v1/sensitives/searchBatch")
    public Map<String, Object> searchBatch(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        boolean regex = "true".equalsIgnoreCase(text(request.get("regex")));
        Map<String, Object> result = new LinkedHashMap<>();
        Object keywords = request.get("keywords");
        if (keywords instanceof List) {
            for (Object item : (List<?>) keywords) {
                if (!(item instanceof Map)) {
                    continue;
                }
                Map<?, ?> keyword = (Map<?, ?>) item;
                List<Map<String, Object>> hits = hits(asLong(tenantId), text(keyword.get("keyword")),
                        keyword.get("sensitiveType"), regex);
                if (!hits.isEmpty() && keyword.get("id") != null) {
                    result.put(String.valueOf(asLong(keyword.get("id"))), hits);
                }
            }
        }
        return map("code", 1, "message", "成功", "result", result);
    }

    private List<Map<String, Object>> hits(Long tenantId, String keyword, Object type, boolean regex) {
        if (blank(keyword)) {
            return List.of();
        }
        Long sensitiveType = asLong(type);
        return words.stream()
                .filter(w -> Long.valueOf(0L).equals(w.get("tenantId")) || w.get("tenantId").equals(tenantId))
                .filter(w -> sensitiveType == null || sensitiveType.equals(((Number) w.get("sensitiveType")).longValue()))
                .filter(w -> contains(keyword, (String) w.get("sensitiveWordsContent"), regex))
                .map(LinkedHashMap::new)
                .collect(Collectors.toList());
    }

    private static boolean contains(String keyword, String word, boolean regex) {
        if (regex) {
            try {
                return Pattern.compile(word).matcher(keyword).find();
            } catch (PatternSyntaxException e) {
                return keyword.contains(word);
            }
        }
        return keyword.contains(word);
    }

    private static Map<String, Object> word(long id, long tenantId, String word, int type) {
        return map("id", id, "tenantId", tenantId, "sensitiveWordsContent", word, "sensitiveType", type,
                "sensitiveStatus", 1, "level", 1, "signerCompanyName", "平台", "signerCompanyTaxNo", "",
                "regexInfo", List.of(word), "createTime", "2024-01-01 00:00:00", "createUserName", "系统");
    }
}

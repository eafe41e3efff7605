package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.texts;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the risk service's black list, serving foundation's {@code client.MiddleBlackClient}
 * (used by {@code infrastructure.adapter.MiddleBlackService} for the seller black-list check).
 * Holds black-listed companies, platform-wide (tenant 0) or of one tenant, and answers with the
 * entries whose key word (tax number or name) is among those asked, for the tenant of the path;
 * code "1" (ResultCode.SUCCESS as text), an empty list when none is listed.
 */
@RestController
public class BlackListController {

    private final List<Map<String, Object>> entries = List.of(
            map("id", 1L, "tenantId", 0L, "keyWord", "91310000000000099Z", "companyName", "示例皮包贸易有限公司",
                    "taxNo", "91310000000000099Z", "reason", "虚开发票"),
            map("id", 2L, "tenantId", 1002L, "keyWord", "91310000000000088Y", "companyName", "示例失信商贸有限公司",
                    "taxNo", "91310000000000088Y", "reason", "失信企业"));

    @PostMapping("/api/{tenantId}/risk/v1/black/query-keyword")
    public Map<String, Object> queryByKeyWord(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        Long tenant = asLong(tenantId);
        List<String> keyWords = texts(request.get("keyWords"));
        List<Map<String, Object>> hits = entries.stream()
                .filter(e -> keyWords.contains(e.get("keyWord")) || keyWords.contains(e.get("companyName")))
                .filter(e -> Long.valueOf(0L).equals(e.get("tenantId")) || e.get("tenantId").equals(tenant))
                .collect(Collectors.toList());
        return reply("1", "成功", hits);
    }
}

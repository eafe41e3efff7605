package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;
import static com.calnelor.stubs.server.Replies.texts;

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
 * Stand-in for the risk service's black list, serving foundation's {@code client.MiddleBlackClient}
 * (used by {@code infrastructure.adapter.MiddleBlackService} for the seller black-list check). It
 * keeps the companies a tenant lists with {@code POST /stub/risk/{tenantId}/black-list}
 * ({@code companyName}, {@code taxNo}) and answers, for the key words asked, the tenant's listed
 * companies whose tax number or name is one of them: code "1" (ResultCode.SUCCESS as text) with
 * them (an empty list when none is listed).
 */
@RestController
public class BlackListController {

    /** tenant id -> its entries. */
    private final Map<String, List<Map<String, Object>>> listed = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    @PostMapping("/stub/risk/{tenantId}/black-list")
    public Map<String, Object> list(@PathVariable String tenantId, @RequestBody Map<String, Object> company) {
        if (blank(company.get("taxNo")) && blank(company.get("companyName"))) {
            return reply("0", "公司名称和税号不能都为空", null);
        }
        Map<String, Object> kept = map("id", ids.incrementAndGet(),
                "companyName", text(company.get("companyName")), "taxNo", text(company.get("taxNo")));
        listed.computeIfAbsent(tenantId, tenant -> new CopyOnWriteArrayList<>()).add(kept);
        return reply("1", "成功", kept);
    }

    @PostMapping("/api/{tenantId}/risk/v1/black/query-keyword")
    public Map<String, Object> queryByKeyWord(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        List<String> keyWords = texts(request.get("keyWords"));
        return reply("1", "成功", listed.getOrDefault(tenantId, List.of()).stream()
                .filter(company -> keyWords.contains(company.get("taxNo")) || keyWords.contains(company.get("companyName")))
                .collect(Collectors.toList()));
    }
}

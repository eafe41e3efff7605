package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the coordination centre (seller / purchaser coordination relations and their
 * rules), serving foundation's {@code client.CoordinationClient} (used by
 * {@code service.CooperateService} and {@code service.InvoiceCommonService}). It keeps the
 * relations set up with {@code POST /stub/coop-center/coordinations} ({@code sellerTenantId},
 * {@code purchaserTenantId}, optionally {@code sellerCompanyId} / {@code purchaserCompanyId}: left
 * out, any company of that tenant) and answers the relations that match the request: code "1" with
 * them (an empty list when none does).
 */
@RestController
public class CoordinationController {

    private static final List<String> PARTIES = List.of("sellerTenantId", "sellerCompanyId", "purchaserTenantId", "purchaserCompanyId");

    private final List<Map<String, Object>> relations = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    @PostMapping("/stub/coop-center/coordinations")
    public Map<String, Object> setUp(@RequestBody Map<String, Object> relation) {
        if (asLong(relation.get("sellerTenantId")) == null || asLong(relation.get("purchaserTenantId")) == null) {
            return reply("0", "销方租户和购方租户不能为空", null);
        }
        Map<String, Object> kept = map("id", ids.incrementAndGet(), "rules", List.of());
        PARTIES.forEach(party -> kept.put(party, asLong(relation.get(party))));
        relations.add(kept);
        return reply("1", "成功", kept);
    }

    @PostMapping("/api/ant-coop-center/ms/api/v1/coop-center/bsCoordination/getCoordinationAndRuleList")
    public Map<String, Object> coordinations(@RequestBody Map<String, Object> request) {
        return reply("1", "成功", relations.stream()
                .filter(relation -> PARTIES.stream().allMatch(party -> relation.get(party) == null
                        || Objects.equals(relation.get(party), asLong(request.get(party)))))
                .collect(Collectors.toList()));
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the coordination centre (seller / purchaser coordination relations and their
 * rules), serving foundation's {@code client.CoordinationClient} (used by
 * {@code service.CooperateService} and {@code service.InvoiceCommonService}). Holds the relations
 * between the {@link Directory}'s companies and answers with those matching every id the request
 * gives (code "1"; an empty list when there is none).
 */
@RestController
public class CoordinationController {

    /** sellerCompanyId, sellerTenantId, purchaserCompanyId, purchaserTenantId and the rules. */
    private final List<Map<String, Object>> relations = List.of(
            map("id", 1L, "sellerCompanyId", 21L, "sellerTenantId", 1002L, "purchaserCompanyId", 11L,
                    "purchaserTenantId", 1001L, "status", 1,
                    "ruleList", List.of(map("ruleCode", "INVOICE_SYNC", "ruleName", "发票协同", "status", 1))));

    @PostMapping("/api/ant-coop-center/ms/api/v1/coop-center/bsCoordination/getCoordinationAndRuleList")
    public Map<String, Object> coordinations(@RequestBody Map<String, Object> request) {
        List<Map<String, Object>> found = relations.stream()
                .filter(r -> matches(r, request, "sellerCompanyId") && matches(r, request, "sellerTenantId")
                        && matches(r, request, "purchaserCompanyId") && matches(r, request, "purchaserTenantId"))
                .collect(Collectors.toList());
        return reply("1", "成功", found);
    }

    private static boolean matches(Map<String, Object> relation, Map<String, Object> request, String key) {
        Long asked = asLong(request.get(key));
        return asked == null || Objects.equals(asked, relation.get(key));
    }
}

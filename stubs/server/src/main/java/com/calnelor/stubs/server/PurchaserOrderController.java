package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;
import static com.calnelor.stubs.server.Replies.texts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the purchaser order service, serving foundation's
 * {@code client.PurchaseBizOrderClient} (used by {@code service.InvoiceBusinessUpdateService} and
 * 015's {@code BizOrderAndInvoicePublishService}, both looking an order up by id). The orders live
 * in the order system, which the main service only learns of by their ids, so an order asked for by
 * id ({@code id} condition, eq or in) is answered with that id and the tenant of the path and no
 * business or extended attributes; conditions on other fields select nothing. Paged by the
 * request's page; code "1".
 */
@RestController
public class PurchaserOrderController {

    private final PurchaserOrderBook book;

    public PurchaserOrderController(PurchaserOrderBook book) {
        this.book = book;
    }

    @PostMapping("/api/purchaser-order-saas/v1/{tenantCode}/biz-order/query-by-condition")
    public Map<String, Object> queryByCondition(@PathVariable String tenantCode,
                                                @RequestParam(required = false) Boolean includeDetails,
                                                @RequestParam(required = false) Boolean includeRelatedInvoices,
                                                @RequestBody Map<String, Object> request) {
        Set<Long> ids = new LinkedHashSet<>();
        boolean otherCondition = false;
        Object conditions = request.get("conditions");
        if (conditions instanceof List) {
            for (Object item : (List<?>) conditions) {
                Map<?, ?> condition = (Map<?, ?>) item;
                String operation = text(condition.get("operation"));
                if ("id".equals(condition.get("code")) && ("in".equals(operation) || "eq".equals(operation))) {
                    texts(condition.get("value")).stream().map(Replies::asLong).filter(id -> id != null).forEach(ids::add);
                } else {
                    otherCondition = true;
                }
            }
        }
        // orders uploaded through the open service are found by any condition (PurchaserOrderBook)
        List<Map<String, Object>> orders = book.orders(tenantCode).stream()
                .filter(o -> FieldConditions.matches(o, conditions, PurchaserOrderBook.FIELDS)).sorted(FieldConditions.sorting(request.get("sorts")))
                .map(o -> {
                    Map<String, Object> found = new java.util.LinkedHashMap<>(o);
                    found.put("details", Boolean.TRUE.equals(includeDetails) ? o.get("details") : null);
                    found.put("relatedInvoices", Boolean.TRUE.equals(includeRelatedInvoices) ? o.get("relatedInvoices") : null);
                    return found;
                }).collect(Collectors.toList());
        orders.forEach(o -> ids.remove(Replies.asLong(o.get("bizOrderId"))));
        if (!otherCondition) {
            for (Long id : ids) {
                orders.add(map("bizOrderId", id, "bizOrderNo", String.valueOf(id), "tenantCode", tenantCode,
                        "businessAttrs", Map.of(), "extendedAttrs", Map.of(),
                        "details", Boolean.TRUE.equals(includeDetails) ? List.of() : null,
                        "relatedInvoices", Boolean.TRUE.equals(includeRelatedInvoices) ? List.of() : null));
            }
        }
        Map<?, ?> page = request.get("page") instanceof Map ? (Map<?, ?>) request.get("page") : Map.of();
        Long askedNo = asLong(page.get("pageNo"));
        Long askedSize = asLong(page.get("pageSize"));
        long pageNo = askedNo == null ? 1 : Math.max(askedNo, 1);
        long pageSize = askedSize == null ? 20 : Math.max(askedSize, 1);
        List<Map<String, Object>> data = orders.stream().skip((pageNo - 1) * pageSize).limit(pageSize)
                .collect(Collectors.toList());
        return reply("1", "成功", map("data", data, "total", orders.size(), "pageNo", pageNo, "pageSize", pageSize));
    }
}

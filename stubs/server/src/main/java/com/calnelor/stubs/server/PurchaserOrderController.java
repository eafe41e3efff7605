package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.reply;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the purchaser order service, serving foundation's
 * {@code client.PurchaseBizOrderClient} (used by {@code service.InvoiceBusinessUpdateService} and
 * 015's {@code BizOrderAndInvoicePublishService}, both looking an order up by id): the orders of the
 * {@link PurchaserOrderBook} (those uploaded through the open service) that meet the request's
 * conditions, sorted and paged as asked, with their details and related invoices when asked; code
 * "1".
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
        List<Map<String, Object>> orders = book.orders(tenantCode).stream()
                .filter(o -> FieldConditions.matches(o, request.get("conditions"), PurchaserOrderBook.FIELDS))
                .sorted(FieldConditions.sorting(request.get("sorts")))
                .map(o -> {
                    Map<String, Object> found = new LinkedHashMap<>(o);
                    found.put("details", Boolean.TRUE.equals(includeDetails) ? o.get("details") : null);
                    found.put("relatedInvoices", Boolean.TRUE.equals(includeRelatedInvoices) ? o.get("relatedInvoices") : null);
                    return found;
                }).collect(Collectors.toList());
        Map<?, ?> page = request.get("page") instanceof Map ? (Map<?, ?>) request.get("page") : Map.of();
        return reply("1", "成功", FieldConditions.page(orders, page.get("pageNo"), page.get("pageSize")));
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the purchaser certification (auth) service (012's {@code PurchaserAuthClient}): it
 * keeps the check (勾选) records the open service registers for invoices and customs payments, each
 * getting an id, and counts a tenant's invoice check records for a tab, the tab's search id being
 * the check use ({@code authUse} code) it shows (none counts them all). Code 1 with the result, or
 * 0 with what is missing.
 */
@RestController
public class PurchaserAuthServiceController {

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> records = new ArrayList<>();

    @PostMapping("/api/{tenantId}/purchaser-auth-service/invoice/insertCheckRecord")
    public Map<String, Object> insertInvoiceCheckRecord(@PathVariable Long tenantId, @RequestBody Map<String, Object> request) {
        if (blank(request.get("invoiceNo"))) {
            return reply(0, "发票号码不能为空", null);
        }
        return reply(1, "成功", insert(tenantId, "invoice", request));
    }

    @PostMapping("/api/{tenantId}/purchaser-auth-service/customs-payment/insertCheckRecord")
    public Map<String, Object> insertCustomsPaymentCheckRecord(@PathVariable Long tenantId, @RequestBody Map<String, Object> request) {
        if (blank(request.get("customsPaymentNo"))) {
            return reply(0, "缴款书号码不能为空", null);
        }
        return reply(1, "成功", insert(tenantId, "customsPayment", request));
    }

    @PostMapping("/api/{tenantId}/purchaser-auth-service/invoice/authTabCount")
    public synchronized Map<String, Object> authTabCount(@PathVariable Long tenantId, @RequestBody Map<String, Object> request) {
        String searchId = text(request.get("searchId"));
        long count = records.stream().filter(r -> tenantId.equals(r.get("tenantId")) && "invoice".equals(r.get("kind")))
                .filter(r -> blank(searchId) || searchId.equals(text(r.get("authUse")))).count();
        return reply(1, "成功", count);
    }

    private synchronized long insert(Long tenantId, String kind, Map<String, Object> request) {
        Map<String, Object> record = new LinkedHashMap<>(request);
        long id = ids.incrementAndGet();
        record.put("id", id);
        record.put("tenantId", tenantId);
        record.put("kind", kind);
        record.put("createTime", now());
        records.add(record);
        return id;
    }
}

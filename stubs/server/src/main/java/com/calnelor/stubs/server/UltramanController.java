package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the special-invoice store (the invoice service behind the ultraman platform),
 * serving foundation's {@code client.UltramanClient} (used by
 * {@code infrastructure.adapter.UltramanServiceImpl}). An upsert keeps the invoice's special
 * content under its source and invoice id; a search by source and id gives it back (result null
 * when nothing was stored). Code "1" on both.
 */
@RestController
public class UltramanController {

    private final Map<String, Map<String, Object>> invoices = new ConcurrentHashMap<>();

    @PostMapping("/api/global/phoenix-kylie-service/api/v1/invoice/upsert/")
    public Map<String, Object> upsert(@RequestBody Map<String, Object> request) {
        String source = text(request.get("source"));
        String invoiceId = text(request.get("invoiceId"));
        if (blank(source) || blank(invoiceId)) {
            return reply("0", "source和invoiceId不能为空", false);
        }
        invoices.merge(source + "|" + invoiceId, new LinkedHashMap<>(request), (old, update) -> {
            update.forEach((k, v) -> {
                if (v != null) {
                    old.put(k, v);
                }
            });
            return old;
        });
        return reply("1", "成功", true);
    }

    @GetMapping("/api/global/phoenix-kylie-service/api/v1/invoice")
    public Map<String, Object> search(@RequestParam String source, @RequestParam String id) {
        return reply("1", "成功", invoices.get(source + "|" + id));
    }
}

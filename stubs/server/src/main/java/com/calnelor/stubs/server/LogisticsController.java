package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the enterprise logistics service, serving foundation's
 * {@code client.MiddleLogisticsClient} (called by 011's {@code LogisticsPublishEventListener} to
 * push goods and {@code InvoiceOperateService.invoiceTrack} to read the track). A pushed goods
 * code gets a track, kept per tenant, whose first node records the hand-over; a track query finds
 * it by goods code (an empty list for a code never pushed). Code "1" on both.
 */
@RestController
public class LogisticsController {

    /** tenantId + goods code -> track nodes (time, context). */
    private final Map<String, List<Map<String, Object>>> tracks = new ConcurrentHashMap<>();

    @PostMapping("/api/{tenantId}/enterprise/v1/logistics/goods")
    public Map<String, Object> pushGoods(@PathVariable String tenantId, @RequestParam(required = false) String appId,
                                         @RequestBody Map<String, Object> request) {
        String goodsCode = text(request.get("goodsCode"));
        if (blank(goodsCode)) {
            return reply("0", "goodsCode不能为空", null);
        }
        String context = String.format("%s 已交寄发票 %s %s，寄往 %s %s %s", nvl(request.get("senderCompanyName")),
                nvl(request.get("invoiceCode")), nvl(request.get("invoiceNo")), nvl(request.get("receiverCompanyName")),
                nvl(request.get("receiverName")), nvl(request.get("receiverAddr")));
        tracks.computeIfAbsent(tenantId + "|" + goodsCode, k -> new ArrayList<>())
                .add(map("time", now(), "context", context.trim()));
        return reply("1", "成功", null);
    }

    @GetMapping("/api/{tenantId}/enterprise/v1/logistics/orders/track")
    public Map<String, Object> track(@PathVariable String tenantId, @RequestParam(required = false) String appId,
                                     @RequestParam String goodsCode) {
        return reply("1", "成功", tracks.getOrDefault(tenantId + "|" + goodsCode, List.of()));
    }

    private static String nvl(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}

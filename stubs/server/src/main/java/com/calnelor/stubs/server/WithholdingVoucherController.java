package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the withholding voucher (代扣代缴完税凭证) service, which the main service does not
 * hold: the gateway's manage route {@code /withholdingVoucher/queryWithholdingVouchers} (012's
 * {@code PurchaserWithholdingVoucherClient}) is answered here, from the vouchers the tax bureau
 * issued through {@code POST /stub/tax-bureau/withholding-vouchers} (a voucher's fields, at least
 * {@code tenantId}, {@code purchaserTaxNo} and {@code paperDrewDate} yyyyMMdd; it gets an id and
 * update time). A query gives the page of the user's tenant's vouchers meeting its conditions,
 * sorted as asked: code "1" with data, total, pageNo and pageSize.
 */
@RestController
public class WithholdingVoucherController {

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final List<Map<String, Object>> vouchers = new ArrayList<>();

    @PostMapping("/stub/tax-bureau/withholding-vouchers")
    public synchronized Map<String, Object> issue(@RequestBody Map<String, Object> voucher) {
        for (String field : List.of("tenantId", "purchaserTaxNo", "paperDrewDate")) {
            if (blank(voucher.get(field))) {
                return reply("0", field + "不能为空", null);
            }
        }
        Map<String, Object> issued = new LinkedHashMap<>(voucher);
        issued.put("id", ids.incrementAndGet());
        issued.put("tenantId", asLong(voucher.get("tenantId")));
        issued.put("updateTime", now());
        vouchers.add(issued);
        return reply("1", "开具成功", issued);
    }

    @PostMapping("/api/purchaser-invoice-manage-saas/v1/withholdingVoucher/queryWithholdingVouchers")
    public synchronized Map<String, Object> query(@RequestBody Map<String, Object> request) {
        Map<?, ?> user = request.get("userInfo") instanceof Map ? (Map<?, ?>) request.get("userInfo") : Map.of();
        Long tenantId = asLong(user.get("tenantId"));
        if (tenantId == null) {
            return reply("0", "用户信息为空", null);
        }
        List<Map<String, Object>> found = vouchers.stream().filter(v -> tenantId.equals(v.get("tenantId")))
                .filter(v -> FieldConditions.matches(v, request.get("conditions")))
                .sorted(FieldConditions.sorting(request.get("sorts"))).collect(Collectors.toList());
        Map<?, ?> page = request.get("page") instanceof Map ? (Map<?, ?>) request.get("page") : Map.of();
        return reply("1", "成功", FieldConditions.page(found, page.get("pageNo"), page.get("pageSize")));
    }
}

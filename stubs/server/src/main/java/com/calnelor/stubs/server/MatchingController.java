/*
 * Every handler is synchronized on the controller, which guards the one shared list of pairs.
 * Batch numbers are "MB" plus a counter seeded from the start-up time in milliseconds. A create
 * request checks every entry before storing any, so one bad entry rejects the whole request with
 * all problems joined by ";". A cancel given both numbers removes only pairs that match both, and
 * replies with the distinct batch numbers removed. The two update endpoints read the sales bill
 * number under different key spellings ("salesBillNo" and "salesbillNo"). They copy only the
 * non-null fields onto every pair of that bill and reply with how many pairs changed.
 */
package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.list;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the matching service (012's {@code MatchClient}): a match created through the open
 * API becomes a batch (its number is the reply) of sales bill / invoice pairs, kept in memory; a
 * cancel by batch number or sales bill number removes the batches it names, and the charge-up and
 * payment updates of a sales bill are set on its matched pairs. Replies: code 1 with the result;
 * a batch or sales bill that is not there answers code 1000 (the matching module's "batchNo不存在"),
 * a request missing what it needs code 0.
 */
@RestController
@RequestMapping("/api/matching/v1")
public class MatchingController {

    private static final Logger log = LoggerFactory.getLogger(MatchingController.class);
    private static final int NOT_FOUND = 1000;

    private final AtomicLong batchNos = new AtomicLong(System.currentTimeMillis());
    /** Matched pairs, each with its batch number and the organisation that created it. */
    private final List<Map<String, Object>> pairs = new ArrayList<>();

    @PostMapping("/new-match/createMatchByOpenapi")
    public synchronized Map<String, Object> createMatch(@RequestBody Map<String, Object> request) {
        List<?> invoices = list(request.get("invoiceList"));
        if (invoices.isEmpty()) {
            return reply(0, "匹配关系不能为空", null);
        }
        List<String> problems = new ArrayList<>();
        for (Object item : invoices) {
            Map<?, ?> invoice = (Map<?, ?>) item;
            if (blank(invoice.get("salesBillNo"))) {
                problems.add("业务单号不能为空:" + invoice.get("invoiceNo"));
            } else if (blank(invoice.get("invoiceId"))) {
                problems.add("发票不存在:" + invoice.get("invoiceNo"));
            }
        }
        if (!problems.isEmpty()) {
            return reply(0, String.join(";", problems), null);
        }
        String batchNo = "MB" + batchNos.incrementAndGet();
        for (Object item : invoices) {
            Map<String, Object> pair = new LinkedHashMap<>(castMap(item));
            pair.put("batchNo", batchNo);
            pair.put("sysOrgId", request.get("sysOrgId"));
            pair.put("createUserName", request.get("sysUserName"));
            pair.put("createTime", now());
            pairs.add(pair);
        }
        log.info("match batch {}: {} pair(s) of organisation {}", batchNo, invoices.size(), request.get("sysOrgId"));
        return reply(1, "匹配成功", batchNo);
    }

    @PostMapping("/new-match/cancelMatchByOpenapi")
    public synchronized Map<String, Object> cancelMatch(@RequestBody Map<String, Object> request) {
        String batchNo = text(request.get("batchNo"));
        String salesBillNo = text(request.get("salesBillNo"));
        if (blank(batchNo) && blank(salesBillNo)) {
            return reply(0, "批次号和业务单号不能同时为空", null);
        }
        List<Map<String, Object>> cancelled = pairs.stream()
                .filter(p -> blank(batchNo) || batchNo.equals(p.get("batchNo")))
                .filter(p -> blank(salesBillNo) || salesBillNo.equals(p.get("salesBillNo")))
                .collect(Collectors.toList());
        if (cancelled.isEmpty()) {
            return reply(NOT_FOUND, "batchNo不存在", null);
        }
        pairs.removeAll(cancelled);
        return reply(1, "取消匹配成功", cancelled.stream().map(p -> p.get("batchNo")).distinct().collect(Collectors.toList()));
    }

    @PostMapping("/salesbill/updateSalesbillChargeUpStatus")
    public synchronized Map<String, Object> updateChargeUpStatus(@RequestBody Map<String, Object> request) {
        return updateSalesBill(text(request.get("salesBillNo")), map("chargeUpStatus", request.get("chargeUpStatus"),
                "chargeUpNo", request.get("chargeUpNo"), "chargeUpRemark", request.get("chargeUpRemark")));
    }

    @PostMapping("/salesbill/updateSalesbillItem")
    public synchronized Map<String, Object> updateSalesBillItem(@RequestBody Map<String, Object> request) {
        return updateSalesBill(text(request.get("salesbillNo")), map("chargeUpStatus", request.get("chargeUpStatus"),
                "chargeUpNo", request.get("chargeUpNo"), "paymentStatus", request.get("paymentStatus"),
                "paymentDate", request.get("paymentDate")));
    }

    private Map<String, Object> updateSalesBill(String salesBillNo, Map<String, Object> fields) {
        if (blank(salesBillNo)) {
            return reply(0, "销方单据号不能为空", null);
        }
        List<Map<String, Object>> matched = pairs.stream().filter(p -> salesBillNo.equals(p.get("salesBillNo")))
                .collect(Collectors.toList());
        if (matched.isEmpty()) {
            return reply(NOT_FOUND, "销方单据未匹配:" + salesBillNo, null);
        }
        fields.values().removeIf(v -> v == null);
        matched.forEach(p -> p.putAll(fields));
        return reply(1, "更新成功", matched.size());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the purchaser order service's store: the business orders uploaded per tenant (kept
 * as maps with the fields they were uploaded with, plus id, status "1" normal / "0" invalid, times
 * and users), the invoices related to them, and the red-letter confirmations applied for from red
 * orders. {@link PurchaserOrderController} and {@link PurchaserOrderOpenController} answer from it.
 */
@Component
public class PurchaserOrderBook {

    /** Order status: normal. */
    static final String NORMAL = "1";
    /** Order status: invalid. */
    static final String INVALID = "0";

    /** The order service's own field names that differ from those of the orders it hands out. */
    static final Map<String, String> FIELDS = Map.of("id", "bizOrderId", "systemOrig", "source",
            "bizOrderType", "customerBizOrderCategory", "purchaserName", "buyerName", "purchaserTaxNo", "buyerTaxNo",
            "makeoutStatus", "issuedStatus", "businessBillType", "accountType");

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 10);
    /** Orders by tenant code, in upload order. */
    private final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    /** Red-letter confirmations by tenant code and number. */
    private final Map<String, Map<String, Map<String, Object>>> redLetters = new ConcurrentHashMap<>();
    /** Voided pre-applications (red orders' numbers) by tenant code. */
    private final Map<String, List<String>> voidedPreApplies = new ConcurrentHashMap<>();

    long nextId() {
        return ids.incrementAndGet();
    }

    synchronized List<Map<String, Object>> orders(String tenantCode) {
        return orders.computeIfAbsent(tenantCode, t -> new ArrayList<>());
    }

    /** The tenant's normal order with this number, else its latest one. */
    synchronized Optional<Map<String, Object>> order(String tenantCode, String bizOrderNo) {
        List<Map<String, Object>> same = orders(tenantCode).stream()
                .filter(o -> bizOrderNo != null && bizOrderNo.equals(o.get("bizOrderNo"))).collect(Collectors.toList());
        return same.stream().filter(o -> NORMAL.equals(o.get("status"))).findFirst()
                .or(() -> same.isEmpty() ? Optional.empty() : Optional.of(same.get(same.size() - 1)));
    }

    /** The tenant's normal order with this number. */
    Optional<Map<String, Object>> normalOrder(String tenantCode, String bizOrderNo) {
        return order(tenantCode, bizOrderNo).filter(o -> NORMAL.equals(o.get("status")));
    }

    /** Keeps a new order built from an uploaded one; its details get ids, its attributes maps. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> add(String tenantCode, Map<String, Object> uploaded, String source, String user) {
        Map<String, Object> order = new LinkedHashMap<>(uploaded);
        long id = nextId();
        order.put("bizOrderId", id);
        order.put("status", NORMAL);
        order.put("source", source);
        order.put("tenantCode", tenantCode);
        order.put("createTime", now());
        order.put("updateTime", now());
        order.put("createUser", user);
        order.put("updateUser", user);
        order.put("businessAttrs", new LinkedHashMap<>(uploaded.get("businessAttrs") instanceof Map
                ? (Map<String, Object>) uploaded.get("businessAttrs") : Map.of()));
        order.put("extendedAttrs", new LinkedHashMap<>(uploaded.get("extendedAttrs") instanceof Map
                ? (Map<String, Object>) uploaded.get("extendedAttrs") : Map.of()));
        List<Map<String, Object>> details = new ArrayList<>();
        for (Object item : Replies.list(uploaded.get("details"))) {
            Map<String, Object> detail = new LinkedHashMap<>((Map<String, Object>) item);
            detail.put("bizOrderDetailId", nextId());
            detail.put("bizOrderNo", uploaded.get("bizOrderNo"));
            detail.put("status", NORMAL);
            detail.put("detailBusinessAttrs", detail.remove("businessAttrs"));
            detail.put("detailExtendedAttrs", detail.remove("extendedAttrs"));
            detail.remove("specialAdditions");
            details.add(detail);
        }
        order.put("details", details);
        order.put("relatedInvoices", new ArrayList<Object>(Replies.list(uploaded.get("relatedInvoices"))));
        orders(tenantCode).add(order);
        return order;
    }

    /** Sets fields on an order: attributes of its business or extended attributes go there. */
    @SuppressWarnings("unchecked")
    synchronized void update(Map<String, Object> order, Map<String, Object> fields, String user) {
        if (fields == null) {
            return;
        }
        Map<String, Object> business = (Map<String, Object>) order.get("businessAttrs");
        Map<String, Object> extended = (Map<String, Object>) order.get("extendedAttrs");
        fields.forEach((key, value) -> {
            String field = FieldConditions.camel(key);
            if (field.matches("ext\\d+")) {
                extended.put(field, value);
            } else if (order.containsKey(field) && !business.containsKey(field)) {
                order.put(field, value);
            } else {
                business.put(field, value);
            }
        });
        touch(order, user);
    }

    static void touch(Map<String, Object> order, String user) {
        order.put("updateTime", now());
        order.put("updateUser", user);
    }

    /** Relates invoices (maps with invoiceNo, invoiceCode) to an order, once each. */
    @SuppressWarnings("unchecked")
    synchronized int relate(Map<String, Object> order, List<?> invoices) {
        List<Object> related = (List<Object>) order.get("relatedInvoices");
        int added = 0;
        for (Object item : invoices) {
            Map<String, Object> invoice = (Map<String, Object>) item;
            if (related.stream().noneMatch(r -> sameInvoice((Map<String, Object>) r, invoice))) {
                related.add(new LinkedHashMap<>(invoice));
                added++;
            }
        }
        return added;
    }

    @SuppressWarnings("unchecked")
    synchronized int disrelate(Map<String, Object> order, List<?> invoices) {
        List<Object> related = (List<Object>) order.get("relatedInvoices");
        int before = related.size();
        related.removeIf(r -> invoices.stream().anyMatch(i -> sameInvoice((Map<String, Object>) r, (Map<String, Object>) i)));
        return before - related.size();
    }

    private static boolean sameInvoice(Map<String, Object> a, Map<String, Object> b) {
        return text(a.get("invoiceNo")) != null && text(a.get("invoiceNo")).equals(text(b.get("invoiceNo")))
                && (blank(a.get("invoiceCode")) && blank(b.get("invoiceCode"))
                || String.valueOf(a.get("invoiceCode")).equals(String.valueOf(b.get("invoiceCode"))));
    }

    /** Applies for a red-letter confirmation from the red order numbered as the pre-application. */
    synchronized Map<String, Object> applyRedLetter(String tenantCode, String preApplyRedNo) {
        if (voidedPreApplies.getOrDefault(tenantCode, List.of()).contains(preApplyRedNo)) {
            throw new IllegalArgumentException("预申请单已作废:" + preApplyRedNo);
        }
        Map<String, Object> order = normalOrder(tenantCode, preApplyRedNo)
                .orElseThrow(() -> new IllegalArgumentException("预申请单不存在:" + preApplyRedNo));
        if (!blank(order.get("redLetterNumber"))) {
            throw new IllegalArgumentException("预申请单已申请红字确认单:" + order.get("redLetterNumber"));
        }
        String number = String.valueOf(nextId());
        Map<String, Object> redLetter = map("redLetterNumber", number, "businessNo", preApplyRedNo,
                "originalInvoiceNo", order.get("originalInvoiceNo"), "originalInvoiceCode", order.get("originalInvoiceCode"),
                "originalInvoiceType", order.get("originalInvoiceType"), "buyerName", order.get("buyerName"),
                "buyerTaxNo", order.get("buyerTaxNo"), "sellerName", order.get("sellerName"),
                "sellerTaxNo", order.get("sellerTaxNo"), "redLetterReason", order.get("reverseReason"),
                "pricingMethod", order.get("pricingMethod"), "amountWithTax", order.get("amountWithTax"),
                "amountWithoutTax", order.get("amountWithoutTax"), "taxAmount", order.get("taxAmount"),
                "applyStatus", "1", "applyDate", now(), "createTime", now(), "updateTime", now());
        order.put("redLetterNumber", number);
        redLetters.computeIfAbsent(tenantCode, t -> new LinkedHashMap<>()).put(number, redLetter);
        return redLetter;
    }

    synchronized Optional<Map<String, Object>> redLetter(String tenantCode, String number) {
        return Optional.ofNullable(redLetters.getOrDefault(tenantCode, Map.of()).get(number));
    }

    /** Voids a pre-application that has no red-letter confirmation yet. */
    synchronized void voidPreApply(String tenantCode, String preApplyRedNo) {
        Map<String, Object> order = order(tenantCode, preApplyRedNo)
                .orElseThrow(() -> new IllegalArgumentException("预申请单不存在:" + preApplyRedNo));
        List<String> voided = voidedPreApplies.computeIfAbsent(tenantCode, t -> new ArrayList<>());
        if (voided.contains(preApplyRedNo)) {
            throw new IllegalArgumentException("预申请单已作废:" + preApplyRedNo);
        }
        if (!blank(order.get("redLetterNumber"))) {
            throw new IllegalArgumentException("预申请单已申请红字确认单,不能作废:" + order.get("redLetterNumber"));
        }
        voided.add(preApplyRedNo);
    }
}

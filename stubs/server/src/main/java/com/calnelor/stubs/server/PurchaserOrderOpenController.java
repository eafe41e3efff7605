package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.list;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;
import static com.calnelor.stubs.server.Replies.texts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the purchaser order service as the open service calls it (012's
 * {@code PurchaserOrderClient}): business orders uploaded, invalidated, replaced, updated, related
 * to invoices and marked at risk, their details, the work-bench counts and the red-letter
 * confirmations, all kept in the {@link PurchaserOrderBook}. Replies use the order service's
 * envelope: code "1" with the result, or "0" with what is wrong (the PATCH updates and counts
 * answer code 1 / 0 as numbers).
 */
@RestController
@RequestMapping("/api/purchaser-order-saas/v1")
public class PurchaserOrderOpenController {

    private final PurchaserOrderBook book;

    public PurchaserOrderOpenController(PurchaserOrderBook book) {
        this.book = book;
    }

    @PostMapping("/{tenantCode}/biz-order/upload")
    public Map<String, Object> upload(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        List<Map<String, Object>> success = new ArrayList<>();
        Map<String, List<String>> fail = new LinkedHashMap<>();
        List<?> data = list(request.get("bizOrderUploadData"));
        int row = 0;
        for (Object item : data) {
            row++;
            @SuppressWarnings("unchecked")
            Map<String, Object> uploaded = (Map<String, Object>) item;
            String bizOrderNo = text(uploaded.get("bizOrderNo"));
            List<String> problems = new ArrayList<>();
            if (blank(bizOrderNo)) {
                problems.add("业务单号不能为空");
            } else if (book.normalOrder(tenantCode, bizOrderNo).isPresent()) {
                problems.add("业务单已存在");
            }
            if (blank(uploaded.get("sellerTaxNo")) && blank(uploaded.get("buyerTaxNo"))) {
                problems.add("购销方税号不能同时为空");
            }
            if (!problems.isEmpty()) {
                fail.put(blank(bizOrderNo) ? "第" + row + "条" : bizOrderNo, problems);
                continue;
            }
            Map<String, Object> order = book.add(tenantCode, uploaded, text(request.get("source")), userName(request));
            success.add(map("bizOrderNo", bizOrderNo, "cooperateFlag", order.get("cooperateFlag")));
        }
        Map<String, Object> result = map("successResult", success, "failResult", fail);
        return success.isEmpty() ? reply("0", "业务单上传失败", result) : reply("1", "业务单上传成功", result);
    }

    @PostMapping("/{tenantCode}/biz-order/invalid")
    public Map<String, Object> invalid(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        List<String> success = new ArrayList<>();
        Map<String, List<String>> fail = new LinkedHashMap<>();
        for (String bizOrderNo : texts(request.get("bizOrderNos"))) {
            Optional<Map<String, Object>> order = book.normalOrder(tenantCode, bizOrderNo);
            if (order.isEmpty()) {
                fail.put(bizOrderNo, List.of("业务单不存在或已作废"));
                continue;
            }
            order.get().put("status", PurchaserOrderBook.INVALID);
            order.get().put("invalidRemark", request.get("remark"));
            PurchaserOrderBook.touch(order.get(), text(Optional.ofNullable(request.get("operator")).orElse(userName(request))));
            success.add(bizOrderNo);
        }
        Map<String, Object> result = map("successResult", success, "failResult", fail);
        return success.isEmpty() ? reply("0", "业务单作废失败", result) : reply("1", "业务单作废成功", result);
    }

    @PatchMapping("/biz-order/update-by-condition")
    public Map<String, Object> updateByCondition(@RequestBody Map<String, Object> request) {
        String tenantCode = text(userInfo(request).get("tenantCode"));
        List<Map<String, Object>> found = book.orders(tenantCode).stream()
                .filter(o -> PurchaserOrderBook.NORMAL.equals(o.get("status")))
                .filter(o -> FieldConditions.matches(o, request.get("conditions"), PurchaserOrderBook.FIELDS)).collect(Collectors.toList());
        if (found.isEmpty()) {
            return reply(0, "未查询到需要更新的业务单", null);
        }
        found.forEach(o -> book.update(o, fields(request), userName(request)));
        return reply(1, "成功更新" + found.size() + "条业务单", null);
    }

    @PostMapping("/{tenantCode}/biz-order/update-single")
    public Map<String, Object> updateSingle(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        return withOrder(tenantCode, request.get("bizOrderNo"), order -> {
            book.update(order, fields(request), userName(request));
            if (request.get("relatedInvoices") instanceof List) {
                book.relate(order, (List<?>) request.get("relatedInvoices"));
            }
            return reply("1", "更新成功", order.get("bizOrderNo"));
        });
    }

    @PostMapping("/{tenantCode}/biz-order/related/invoices")
    public Map<String, Object> relatedInvoices(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        return withOrder(tenantCode, request.get("bizOrderNo"), order -> {
            int added = book.relate(order, list(request.get("relatedInvoices")));
            PurchaserOrderBook.touch(order, userName(request));
            return reply("1", "关联发票" + added + "张", order.get("bizOrderNo"));
        });
    }

    @PostMapping("/{tenantCode}/biz-order/update/invoices")
    public Map<String, Object> updateInvoices(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        List<?> updates = list(request.get("bizOrderUpdateDTOList"));
        List<String> missing = updates.stream().map(u -> text(((Map<?, ?>) u).get("bizOrderNo")))
                .filter(no -> book.order(tenantCode, no).isEmpty()).collect(Collectors.toList());
        if (updates.isEmpty() || !missing.isEmpty()) {
            return reply("0", "业务单不存在:" + missing, null);
        }
        List<String> changed = new ArrayList<>();
        for (Object item : updates) {
            Map<?, ?> update = (Map<?, ?>) item;
            Map<String, Object> order = book.order(tenantCode, text(update.get("bizOrderNo"))).orElseThrow();
            int removed = book.disrelate(order, list(update.get("disRelatedInvoices")));
            int added = book.relate(order, list(update.get("relatedInvoices")));
            PurchaserOrderBook.touch(order, text(Optional.ofNullable(request.get("operator")).orElse(userName(request))));
            changed.add(order.get("bizOrderNo") + ":+" + added + "/-" + removed);
        }
        return reply("1", "退换票成功", changed);
    }

    @PostMapping("/{tenantCode}/biz-order/replace")
    public Map<String, Object> replace(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        return withOrder(tenantCode, request.get("originalBizOrderNo"), original -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> newOrder = request.get("newBizOrder") instanceof Map ? (Map<String, Object>) request.get("newBizOrder") : Map.of();
            String newNo = text(newOrder.get("bizOrderNo"));
            if (book.normalOrder(tenantCode, newNo).isPresent()) {
                return reply("0", "新业务单已存在:" + newNo, null);
            }
            original.put("status", PurchaserOrderBook.INVALID);
            PurchaserOrderBook.touch(original, userName(request));
            Map<String, Object> replacement = book.add(tenantCode, newOrder, text(original.get("source")), userName(request));
            book.relate(replacement, (List<?>) original.get("relatedInvoices"));
            return reply("1", "业务单替换成功", newNo);
        });
    }

    @PostMapping("/{tenantCode}/biz-order/mark-risk")
    public Map<String, Object> markRisk(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        return withOrder(tenantCode, request.get("bizOrderNo"), order -> {
            book.update(order, map("riskStatus", "1", "exceptionType", request.get("exceptionType"),
                    "exceptionRemark", request.get("exceptionRemark"),
                    "exceptionSubmitUserName", request.get("exceptionSubmitUserName"),
                    "exceptionTime", request.get("exceptionTime")), userName(request));
            return reply("1", "标记风险成功", order.get("bizOrderNo"));
        });
    }

    @PostMapping("/{tenantCode}/biz-order/update-needauth-by-bizorderno")
    public Map<String, Object> updateNeedAuth(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        if (!List.of("0", "1").contains(String.valueOf(request.get("isNeedAuth")))) {
            return reply("0", "是否需要认证只能为0或1", null);
        }
        return withOrder(tenantCode, request.get("bizOrderNo"), order -> {
            book.update(order, map("isNeedAuth", request.get("isNeedAuth")), userName(request));
            return reply("1", "更新成功", order.get("bizOrderNo"));
        });
    }

    @GetMapping("/{tenantCode}/biz-order/details")
    public Map<String, Object> details(@PathVariable String tenantCode, @RequestParam String bizOrderNo,
                                       @RequestParam(required = false) Long pageNo, @RequestParam(required = false) Long pageSize) {
        return withOrder(tenantCode, bizOrderNo, order -> {
            @SuppressWarnings("unchecked")
            List<Object> details = (List<Object>) order.get("details");
            return reply("1", "查询成功", FieldConditions.page(details, pageNo, pageSize));
        });
    }

    @PostMapping("/{tenantCode}/biz-order/update-lock-status")
    public Map<String, Object> updateLockStatus(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        List<String> locked = new ArrayList<>();
        for (String bizOrderNo : texts(request.get("bizOrderNos"))) {
            book.order(tenantCode, bizOrderNo)
                    .filter(o -> blank(request.get("status")) || String.valueOf(request.get("status")).equals(o.get("status")))
                    .ifPresent(order -> {
                        book.update(order, map("lockStatus", request.get("lockStatus")), text(request.get("opUserName")));
                        locked.add(bizOrderNo);
                    });
        }
        return locked.isEmpty() ? reply("0", "未查询到业务单", null) : reply("1", "更新成功", locked);
    }

    /** Parcels: orders sent to an addressee; counted by order status when one is asked for. */
    @GetMapping("/work-bench/{tenantCode}/parcel-post-count")
    public Map<String, Object> parcelPostCount(@PathVariable String tenantCode, @RequestParam(required = false) String status) {
        return reply(1, "成功", parcels(tenantCode).filter(o -> blank(status) || status.equals(o.get("status"))).count());
    }

    @GetMapping("/work-bench/{tenantCode}/risk-parcel-count")
    public Map<String, Object> riskParcelCount(@PathVariable String tenantCode) {
        return reply(1, "成功", parcels(tenantCode).filter(PurchaserOrderOpenController::atRisk).count());
    }

    @GetMapping("/work-bench/{tenantCode}/risk-order-count")
    public Map<String, Object> riskOrderCount(@PathVariable String tenantCode) {
        return reply(1, "成功", book.orders(tenantCode).stream()
                .filter(o -> PurchaserOrderBook.NORMAL.equals(o.get("status"))).filter(PurchaserOrderOpenController::atRisk).count());
    }

    @GetMapping("/{tenantCode}/red-letter/{redLetterNumber}")
    public Map<String, Object> redLetter(@PathVariable String tenantCode, @PathVariable String redLetterNumber) {
        return book.redLetter(tenantCode, redLetterNumber).map(r -> reply("1", "查询成功", r))
                .orElseGet(() -> reply("0", "红字确认单不存在:" + redLetterNumber, null));
    }

    @PostMapping("/{tenantCode}/red-letter/claim")
    public Map<String, Object> claim(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        String number = text(request.get("redLetterNumber"));
        return book.redLetter(tenantCode, number).map(redLetter -> {
            if (!blank(redLetter.get("group"))) {
                return reply("0", "红字确认单已被认领:" + redLetter.get("group"), null);
            }
            redLetter.put("group", request.get("group"));
            redLetter.put("email", request.get("email"));
            redLetter.put("claimStatus", "1");
            redLetter.put("updateTime", Replies.now());
            return reply("1", "认领成功", number);
        }).orElseGet(() -> reply("0", "红字确认单不存在:" + number, null));
    }

    @PostMapping("/{tenantCode}/red-letter/cancel-claim")
    public Map<String, Object> cancelClaim(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        String number = text(request.get("redLetterNumber"));
        return book.redLetter(tenantCode, number).map(redLetter -> {
            if (blank(redLetter.get("group"))) {
                return reply("0", "红字确认单未被认领", null);
            }
            redLetter.put("group", null);
            redLetter.put("email", null);
            redLetter.put("claimStatus", "0");
            redLetter.put("updateTime", Replies.now());
            return reply("1", "取消认领成功", number);
        }).orElseGet(() -> reply("0", "红字确认单不存在:" + number, null));
    }

    @PostMapping("/{tenantCode}/red-letter/apply")
    public Map<String, Object> applyRedLetter(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        try {
            return reply("1", "申请成功", book.applyRedLetter(tenantCode, text(request.get("preApplyRedNo"))).get("redLetterNumber"));
        } catch (IllegalArgumentException e) {
            return reply("0", e.getMessage(), null);
        }
    }

    @PostMapping("/{tenantCode}/red-letter/void-pre-apply")
    public Map<String, Object> voidPreApply(@PathVariable String tenantCode, @RequestBody Map<String, Object> request) {
        try {
            book.voidPreApply(tenantCode, text(request.get("preApplyRedNo")));
            return reply("1", "作废成功", text(request.get("preApplyRedNo")));
        } catch (IllegalArgumentException e) {
            return reply("0", e.getMessage(), null);
        }
    }

    private Map<String, Object> withOrder(String tenantCode, Object bizOrderNo,
                                          java.util.function.Function<Map<String, Object>, Map<String, Object>> action) {
        return book.normalOrder(tenantCode, text(bizOrderNo)).map(action)
                .orElseGet(() -> reply("0", "业务单不存在:" + bizOrderNo, null));
    }

    private java.util.stream.Stream<Map<String, Object>> parcels(String tenantCode) {
        return book.orders(tenantCode).stream().filter(o -> !blank(FieldConditions.value(o, "addressee")));
    }

    private static boolean atRisk(Map<String, Object> order) {
        return "1".equals(text(FieldConditions.value(order, "riskStatus")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(Map<String, Object> request) {
        return request.get("fields") instanceof Map ? (Map<String, Object>) request.get("fields") : null;
    }

    private static Map<?, ?> userInfo(Map<String, Object> request) {
        return request.get("userInfo") instanceof Map ? (Map<?, ?>) request.get("userInfo") : Map.of();
    }

    private static String userName(Map<String, Object> request) {
        return text(userInfo(request).get("userName"));
    }
}

package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asDecimal;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.digits;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.newId;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tax authentication service (入账, 税期, 勾选, 农产品处理 and 加计扣除 tasks), serving
 * foundation's {@code client.TaxAuthClient} except its collection and device calls (used by
 * {@code infrastructure.adapter.TaxAuthServiceImpl} and {@code TaxWareAuthService}). Every task
 * submission is checked, answered with a task id and kept per tenant; the result call finds it by
 * that id and answers on the invoice it was sent. Only invoices the {@link TaxInvoiceBook} holds
 * are taken: one it does not hold is refused at submission with the reason (TXWRAU0003 for checks,
 * "0" for the others). A check (勾选) or entry task also writes its state on the book's invoice
 * (and a check fails for a void invoice or an effective tax above the invoice's tax). Success
 * codes are those the callers test: "1", TXWRAU0001 for checks.
 */
@RestController
public class TaxAuthenticationController {

    private static final String CHECK_OK = "TXWRAU0001";
    private static final String NOT_HELD = "税局未查到该发票:";
    private static final Set<String> CHECK_USES = Set.of("1", "2", "3");
    private static final Set<String> UNCHECK_USES = Set.of("10", "20", "30");

    private final TaxInvoiceBook book;
    /** task id -> tenantId, customerNo and the reply of its result call. */
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();

    public TaxAuthenticationController(TaxInvoiceBook book) {
        this.book = book;
    }

    /** 入账: records the entry status on the invoice. */
    @PostMapping("/api/authentication/taxware/{tenantId}/v1/input/invoices/task/entry")
    public Map<String, Object> entry(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String invoiceNo = text(request.get("invoiceNo"));
        String entryStatus = text(request.get("entryStatus"));
        if (blank(invoiceNo) || blank(entryStatus)) {
            return reply("0", "发票号码和入账状态不能为空", null);
        }
        TaxInvoiceBook.Invoice invoice = held(request);
        if (invoice == null) {
            return reply("0", NOT_HELD + invoiceNo, null);
        }
        LocalDateTime now = LocalDateTime.now();
        invoice.entryStatus = entryStatus;
        invoice.entryTime = now;
        Map<String, Object> result = map("taskFlag", true, "invoiceEntryResult", map("invoiceNo", invoiceNo,
                "invoiceCode", text(request.get("invoiceCode")), "entryStatus", entryStatus,
                "entryTime", now.format(Replies.DATE_TIME), "customsPaymentNo", null));
        String taskId = keep(tenantId, request, reply("1", "入账成功", result));
        return reply("1", "成功", map("taskId", taskId));
    }

    @GetMapping("/api/authentication/taxware/{tenantId}/v1/input/invoices/result/entry/{taskId}")
    public Map<String, Object> entryResult(@PathVariable String tenantId, @PathVariable String taskId) {
        return answer(tenantId, taskId, true);
    }

    /** The open declaration period (the current month) of each tax number asked. */
    @PostMapping("/api/authentication/{tenantId}/taxware/v1/input/authentication/periods")
    public List<Map<String, Object>> periods(@PathVariable String tenantId, @RequestParam(required = false) String debug,
                                             @RequestBody List<String> taxNos) {
        String period = YearMonth.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (String taxNo : taxNos) {
            replies.add(blank(taxNo) ? reply("0", "税号为空", null)
                    : reply("1", "成功", map("companyTaxNo", taxNo, "taxPeriod", period)));
        }
        return replies;
    }

    /** 勾选 / 撤销勾选 of an invoice for a period. */
    @PostMapping("/api/authentication/{tenantId}/taxware/v1/input/authentication/tasks")
    public Map<String, Object> check(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String invoiceNo = text(request.get("invoiceNo"));
        String taxPeriod = digits(request.get("taxPeriod"));
        String authUse = text(request.get("authUse"));
        if (blank(invoiceNo) || taxPeriod.length() != 6 || !(CHECK_USES.contains(authUse) || UNCHECK_USES.contains(authUse))) {
            return reply("TXWRAU0003", "参数错误:发票号码、税期(yyyyMM)和勾选用途必填", null);
        }
        String serialNo = newId("AU");
        TaxInvoiceBook.Invoice invoice = held(request);
        if (invoice == null) {
            return reply("TXWRAU0003", NOT_HELD + invoiceNo, null);
        }
        BigDecimal effective = asDecimal(request.get("effectiveTaxAmount"));
        String code = CHECK_OK;
        String message = CHECK_USES.contains(authUse) ? "勾选成功" : "撤销勾选成功";
        String errorCode = "";
        if (!"1".equals(invoice.status)) {
            code = "TXWRAU1001";
            errorCode = "1001";
            message = "发票状态异常，不可勾选";
        } else if (effective != null && effective.compareTo(invoice.taxAmount()) > 0) {
            code = "TXWRAU1002";
            errorCode = "1002";
            message = "有效税额不能大于发票税额";
        } else {
            boolean checking = CHECK_USES.contains(authUse);
            invoice.authUse = checking ? authUse : null;
            invoice.taxPeriod = checking ? taxPeriod : null;
            invoice.effectiveTaxAmount = checking ? text(request.get("effectiveTaxAmount")) : null;
            invoice.authTime = checking ? LocalDateTime.now() : null;
        }
        boolean success = CHECK_OK.equals(code);
        Map<String, Object> result = map("invoiceCode", text(request.get("invoiceCode")), "invoiceNo", invoiceNo,
                "purchaserTaxNo", invoice.purchaser.taxNo, "sellerTaxNo", invoice.seller.taxNo,
                "authTime", now(), "authResult", success ? "1" : "0", "authRemark", success ? "" : message,
                "amountWithoutTax", invoice.amountWithoutTax().toPlainString(), "taxAmount", invoice.taxAmount().toPlainString(),
                "effectiveTaxAmount", text(request.get("effectiveTaxAmount")), "authUse", authUse,
                "paperDrewDate", invoice.dateIssued.format(DateTimeFormatter.BASIC_ISO_DATE),
                "authType", "1", "taxDeclarationPeriod", taxPeriod, "errorCode", errorCode, "serialNo", serialNo);
        tasks.put(serialNo, map("tenantId", tenantId, "customerNo", text(request.get("customerNo")),
                "reply", reply(code, message, result)));
        return reply(CHECK_OK, "提交成功", map("serialNo", serialNo, "customerNo", text(request.get("customerNo"))));
    }

    /** The result of a check (勾选), 农产品处理 or 加计扣除 task. */
    @GetMapping({"/api/authentication/{tenantId}/taxware/v1/input/authentication/tasks/{taskId}",
            "/api/authentication/taxware/{tenantId}/v1/input/invoices/result/ncp/{taskId}",
            "/api/authentication/taxware/{tenantId}/v1/input/invoices/result/ncpjjkc/{taskId}"})
    public Map<String, Object> taskResult(@PathVariable String tenantId, @PathVariable String taskId) {
        return answer(tenantId, taskId, false);
    }

    /** 农产品处理类型. */
    @PostMapping("/api/authentication/taxware/{tenantId}/v1/input/invoices/task/ncp")
    public Map<String, Object> ncp(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        if (blank(request.get("invoiceNo")) || blank(request.get("handleType"))) {
            return reply("0", "发票号码和处理类型不能为空", null);
        }
        if (held(request) == null) {
            return reply("0", NOT_HELD + text(request.get("invoiceNo")), null);
        }
        Map<String, Object> result = map("taskFlag", "true", "invoiceNcpResult", map(
                "invoiceNo", text(request.get("invoiceNo")), "invoiceCode", text(request.get("invoiceCode")),
                "ncpType", text(request.get("ncpType")), "handleType", text(request.get("handleType")),
                "handleTime", now()));
        return reply("1", "成功", map("taskId", keep(tenantId, request, reply("1", "处理成功", result))));
    }

    /** 农产品加计扣除. */
    @PostMapping("/api/authentication/taxware/{tenantId}/v1/input/invoices/task/ncpjjkc")
    public Map<String, Object> ncpJjkc(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        if (blank(request.get("invoiceNo")) || blank(request.get("isCheck"))) {
            return reply("0", "发票号码和加计扣除标志不能为空", null);
        }
        if (held(request) == null) {
            return reply("0", NOT_HELD + text(request.get("invoiceNo")), null);
        }
        Map<String, Object> result = map("taskFlag", "true", "invoiceResult", map(
                "invoiceNo", text(request.get("invoiceNo")), "invoiceCode", text(request.get("invoiceCode")),
                "isCheck", text(request.get("isCheck")), "amount", text(request.get("amount")),
                "authUse", text(request.get("authUse"))));
        return reply("1", "成功", map("taskId", keep(tenantId, request, reply("1", "处理成功", result))));
    }

    /** The book's invoice the request names (by code and number), or null. */
    private TaxInvoiceBook.Invoice held(Map<String, Object> request) {
        return book.find(text(request.get("invoiceCode")), text(request.get("invoiceNo")), null).orElse(null);
    }

    private String keep(String tenantId, Map<String, Object> request, Map<String, Object> resultReply) {
        String taskId = newId("TK");
        tasks.put(taskId, map("tenantId", tenantId, "customerNo", text(request.get("customerNo")), "reply", resultReply));
        return taskId;
    }

    /** The kept reply of the task; the entry result also names the task and customer number. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String tenantId, String taskId, boolean withTask) {
        Map<String, Object> task = tasks.get(taskId);
        Map<String, Object> reply = task == null || !tenantId.equals(task.get("tenantId"))
                ? reply("0", "任务不存在:" + taskId, null)
                : new LinkedHashMap<>((Map<String, Object>) task.get("reply"));
        if (withTask) {
            reply.put("taskId", taskId);
            reply.put("customerNo", task == null ? null : task.get("customerNo"));
        }
        return reply;
    }
}

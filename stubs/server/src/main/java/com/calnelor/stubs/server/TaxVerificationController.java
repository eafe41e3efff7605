package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asDecimal;
import static com.calnelor.stubs.server.Replies.asLong;
import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.digits;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.newId;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.text;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tax verification service (查验), serving foundation's
 * {@code client.TaxVerifyClient} (used by 016's {@code TaxVerifyService}: submit and result, by
 * invoice elements or by OFD file). It verifies the invoice it is sent: the elements of the
 * request, or those an OFD file carries (its {@code CustomData} entries or "name:value" lines, e.g.
 * 发票号码, 开票日期, 合计金额). Missing number, date or (amount and check code) is refused at
 * submission (TXWRVC0002); otherwise the answer is TXWRVC0001 with a task id, kept per tenant,
 * and the task's result (by either result path) is TXWRVC0001 with the invoice as the tax record
 * (JSON text: its elements, the tax as the difference of the two amounts, the type from the code,
 * the purchaser as the tenant's first registered company, the seller by tax number), or
 * TXWRVC1002 with the elements that do not hold (date not a past day, amount with tax below the
 * amount, check code not digits).
 */
@RestController
public class TaxVerificationController {

    private static final String OK = "TXWRVC0001";
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern CUSTOM_DATA = Pattern.compile("Name=\"([^\"]+)\"[^>]*>([^<]*)<");
    private static final Pattern NAME_VALUE = Pattern.compile("(?m)^\\s*([^:：\\s]+)\\s*[:：]\\s*(\\S+)\\s*$");
    /** OFD element names to request keys. */
    private static final Map<String, String> OFD_NAMES = Map.of("发票代码", "invoiceCode", "发票号码", "invoiceNo",
            "开票日期", "paperDrewDate", "合计金额", "amount", "合计税额", "taxAmount", "价税合计", "amountWithTax",
            "校验码", "checkCode", "销售方纳税人识别号", "sellerTaxNo", "销售方名称", "sellerName");

    private final Directory directory;
    private final ObjectMapper objectMapper;
    /** task id -> tenantId, customerNo and the outcome (code, message, result text). */
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();

    public TaxVerificationController(Directory directory, ObjectMapper objectMapper) {
        this.directory = directory;
        this.objectMapper = objectMapper;
    }

    @PostMapping("/api/verification/{tenantId}/taxware/v1/input/verification/tasks")
    public Map<String, Object> submit(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String refused = refusal(request);
        if (refused != null) {
            return reply("TXWRVC0002", refused, null);
        }
        return reply(OK, "提交成功", keep(tenantId, request.get("customerNo"), verify(tenantId, request)));
    }

    /** The result of a task submitted by elements or by OFD file. */
    @GetMapping({"/api/verification/{tenantId}/taxware/v1/input/verification/tasks/{taskId}",
            "/api/verification/{tenantId}/taxware/v1/input/verification/ofd/tasks/{taskId}"})
    public Map<String, Object> result(@PathVariable String tenantId, @PathVariable String taskId) {
        Map<String, Object> task = tasks.get(taskId);
        if (task == null || !tenantId.equals(task.get("tenantId"))) {
            return map("taskId", taskId, "customerNo", null, "code", "TXWRVC0004", "message", "任务不存在:" + taskId,
                    "result", null);
        }
        Map<?, ?> outcome = (Map<?, ?>) task.get("outcome");
        return map("taskId", taskId, "customerNo", task.get("customerNo"), "code", outcome.get("code"),
                "message", outcome.get("message"), "result", outcome.get("result"));
    }

    @PostMapping("/api/verification/{tenantId}/taxware/v1/input/verification/ofd/tasks")
    public Map<String, Object> submitOfd(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String file = text(request.get("ofdEncode"));
        if (blank(file)) {
            return reply("TXWRVC0002", "参数错误:ofd文件不能为空", map("taskId", null));
        }
        Map<String, Object> elements = new LinkedHashMap<>();
        try {
            String content = readText(Base64.getMimeDecoder().decode(file));
            for (Pattern pattern : List.of(CUSTOM_DATA, NAME_VALUE)) {
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String key = OFD_NAMES.get(matcher.group(1).trim());
                    if (key != null && !blank(matcher.group(2))) {
                        elements.putIfAbsent(key, matcher.group(2).trim());
                    }
                }
            }
        } catch (IllegalArgumentException | IOException e) {
            return reply("TXWRVC0002", "ofd文件无法解析:" + e.getMessage(), map("taskId", null));
        }
        BigDecimal amount = asDecimal(elements.get("amount"));
        BigDecimal tax = asDecimal(elements.remove("taxAmount"));
        if (amount != null && tax != null) {
            elements.putIfAbsent("amountWithTax", amount.add(tax).toPlainString());
        }
        String refused = refusal(elements);
        if (refused != null) {
            return reply("TXWRVC0002", "ofd文件中未识别到可查验的发票:" + refused, map("taskId", null));
        }
        return reply(OK, "提交成功", map("taskId", keep(tenantId, request.get("customerNo"), verify(tenantId, elements))));
    }

    /** Why the tax service does not take the task, or null. */
    private static String refusal(Map<String, Object> request) {
        if (blank(request.get("invoiceNo")) || blank(request.get("paperDrewDate"))) {
            return "参数错误:发票号码和开票日期不能为空";
        }
        if (blank(request.get("amount")) && blank(request.get("amountWithTax")) && blank(request.get("checkCode"))) {
            return "参数错误:金额或校验码不能都为空";
        }
        return null;
    }

    private String keep(String tenantId, Object customerNo, Map<String, Object> outcome) {
        String taskId = newId("VT");
        tasks.put(taskId, map("tenantId", tenantId, "customerNo", text(customerNo), "outcome", outcome));
        return taskId;
    }

    /** The sent invoice checked in itself; when its elements hold, the tax record built from them. */
    private Map<String, Object> verify(String tenantId, Map<String, Object> invoice) {
        List<String> wrong = new ArrayList<>();
        LocalDate date = null;
        try {
            date = LocalDate.parse(digits(invoice.get("paperDrewDate")), YYYYMMDD);
        } catch (DateTimeParseException e) {
            // reported below
        }
        if (date == null || date.isAfter(LocalDate.now())) {
            wrong.add("开票日期有误");
        }
        BigDecimal amount = asDecimal(invoice.get("amount"));
        BigDecimal amountWithTax = asDecimal(invoice.get("amountWithTax"));
        if ((!blank(invoice.get("amount")) && amount == null) || (!blank(invoice.get("amountWithTax")) && amountWithTax == null)
                || (amount != null && amountWithTax != null && amountWithTax.compareTo(amount) < 0)) {
            wrong.add("金额不符");
        }
        String checkCode = text(invoice.get("checkCode"));
        if (!blank(checkCode) && !checkCode.trim().matches("\\d{5,20}")) {
            wrong.add("校验码不符");
        }
        if (!wrong.isEmpty()) {
            return reply("TXWRVC1002", "发票信息不一致:" + String.join(",", wrong), null);
        }
        String invoiceNo = text(invoice.get("invoiceNo")).trim();
        String invoiceCode = blank(invoice.get("invoiceCode")) ? "" : text(invoice.get("invoiceCode")).trim();
        String sellerTaxNo = text(invoice.get("sellerTaxNo"));
        Directory.Company purchaser = directory.companies().stream()
                .filter(c -> asLong(tenantId) != null && c.hostTenantId == asLong(tenantId)).findFirst().orElse(null);
        Directory.Company seller = blank(sellerTaxNo) ? null : directory.companyByTaxNum(sellerTaxNo.trim()).orElse(null);
        String type = type(invoiceCode, invoiceNo);
        // elements the invoice sent does not tell stay null
        Map<String, Object> main = map("invoiceType", type, "invoiceNo", invoiceNo, "invoiceCode", invoiceCode,
                "paperDrewDate", date.format(YYYYMMDD), "checkCode", blank(checkCode) ? null : checkCode.trim(),
                "amountWithoutTax", amount == null ? null : amount.toPlainString(),
                "taxAmount", amount == null || amountWithTax == null ? null : amountWithTax.subtract(amount).toPlainString(),
                "amountWithTax", amountWithTax == null ? null : amountWithTax.toPlainString(),
                "purchaserName", purchaser == null ? null : purchaser.name, "purchaserTaxNo", purchaser == null ? null : purchaser.taxNum,
                "purchaserAddrTel", purchaser == null ? null : purchaser.address + " " + purchaser.tel,
                "purchaserBankInfo", purchaser == null ? null : purchaser.bankName + " " + purchaser.bankAccount,
                "sellerName", seller != null ? seller.name : text(invoice.get("sellerName")),
                "sellerTaxNo", blank(sellerTaxNo) ? null : sellerTaxNo.trim(),
                "sellerAddrTel", seller == null ? null : seller.address + " " + seller.tel,
                "sellerBankInfo", seller == null ? null : seller.bankName + " " + seller.bankAccount,
                "goodsListFlag", "0", "cpyStatus", "0", "status", "1", "redFlag", "0");
        Map<String, Object> result = map("invoiceType", type, "checkStatus", "1", "checkRedFlag", "0", "imageUrl", "",
                "invoiceMain", main, "invoiceDetails", new ArrayList<>());
        try {
            return reply(OK, "查验成功", objectMapper.writeValueAsString(result));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The invoice type the code (or a 20-digit number) stands for. */
    private static String type(String invoiceCode, String invoiceNo) {
        if (invoiceNo.length() == 20) {
            return "qc";
        }
        if (invoiceCode.matches("\\d{7}[15]\\d{2}")) {
            return "s";
        }
        if (invoiceCode.matches("0\\d{9}13")) {
            return "se";
        }
        return invoiceCode.matches("0\\d{9}11") ? "ce" : "c";
    }

    /** The text of the file, or of all its entries when it is a zip (an OFD file is one). */
    private static String readText(byte[] file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    text.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                }
            }
        }
        return text.length() > 0 ? text.toString() : new String(file, StandardCharsets.UTF_8);
    }
}

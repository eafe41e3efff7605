package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.asDecimal;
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
import java.time.format.DateTimeFormatter;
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
 * invoice elements or by OFD file). It verifies the invoice it is sent (the elements of the
 * request, or those an OFD file carries: its {@code CustomData} entries or "name:value" lines, e.g.
 * 发票号码, 开票日期, 合计金额) against the tax bureau's records, the {@link TaxInvoiceBook}. Missing
 * number, date or (amount and check code) is refused at submission (TXWRVC0002); otherwise the
 * answer is TXWRVC0001 with a task id, kept per tenant, and the task's result (by either result
 * path) is: TXWRVC1001 when the book holds no such invoice; TXWRVC1002 naming the elements sent
 * that differ from the record (date, amount, amount with tax, the check code's last digits, seller
 * tax number); else TXWRVC0001 with the issued record as JSON text (type, amounts, parties,
 * status, file links and its lines).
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

    private final TaxInvoiceBook book;
    private final ObjectMapper objectMapper;
    /** task id -> tenantId, customerNo and the outcome (code, message, result text). */
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();

    public TaxVerificationController(TaxInvoiceBook book, ObjectMapper objectMapper) {
        this.book = book;
        this.objectMapper = objectMapper;
    }

    @PostMapping("/api/verification/{tenantId}/taxware/v1/input/verification/tasks")
    public Map<String, Object> submit(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String refused = refusal(request);
        if (refused != null) {
            return reply("TXWRVC0002", refused, null);
        }
        return reply(OK, "提交成功", keep(tenantId, request.get("customerNo"), verify(request)));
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
        return reply(OK, "提交成功", map("taskId", keep(tenantId, request.get("customerNo"), verify(elements))));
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

    /** The sent invoice checked against the book's record; when its elements hold, that record. */
    private Map<String, Object> verify(Map<String, Object> invoice) {
        String invoiceNo = text(invoice.get("invoiceNo")).trim();
        TaxInvoiceBook.Invoice record = book.find(text(invoice.get("invoiceCode")), invoiceNo, null).orElse(null);
        if (record == null) {
            return reply("TXWRVC1001", "查无此票:" + invoiceNo, null);
        }
        List<String> wrong = new ArrayList<>();
        if (!digits(invoice.get("paperDrewDate")).equals(record.dateIssued.format(YYYYMMDD))) {
            wrong.add("开票日期");
        }
        if (differs(invoice.get("amount"), record.amountWithoutTax())) {
            wrong.add("金额");
        }
        if (differs(invoice.get("amountWithTax"), record.amountWithTax())) {
            wrong.add("价税合计");
        }
        if (!blank(invoice.get("checkCode")) && !record.checkCode.endsWith(text(invoice.get("checkCode")).trim())) {
            wrong.add("校验码");
        }
        if (!blank(invoice.get("sellerTaxNo")) && !record.seller.taxNo.equals(text(invoice.get("sellerTaxNo")).trim())) {
            wrong.add("销售方纳税人识别号");
        }
        if (!wrong.isEmpty()) {
            return reply("TXWRVC1002", "发票信息不一致:" + String.join(",", wrong), null);
        }
        List<Map<String, Object>> details = new ArrayList<>();
        for (int i = 0; i < record.lines.size(); i++) {
            TaxInvoiceBook.Line line = record.lines.get(i);
            details.add(map("rowNum", String.valueOf(i + 1), "cargoName", line.name, "itemSpec", line.spec,
                    "quantityUnit", line.unit, "quantity", line.quantity.toPlainString(),
                    "unitPrice", line.unitPrice.toPlainString(), "amountWithoutTax", line.amountWithoutTax().toPlainString(),
                    "taxRate", line.taxRate.toPlainString(), "taxAmount", line.taxAmount().toPlainString(),
                    "amountWithTax", line.amountWithTax().toPlainString(), "goodsTaxNo", line.goodsTaxNo, "zeroTax", ""));
        }
        Map<String, Object> main = map("invoiceType", record.invoiceType, "invoiceNo", record.invoiceNo,
                "invoiceCode", record.invoiceCode, "paperDrewDate", record.dateIssued.format(YYYYMMDD),
                "checkCode", record.checkCode, "machineCode", record.machineCode,
                "amountWithoutTax", record.amountWithoutTax().toPlainString(), "taxAmount", record.taxAmount().toPlainString(),
                "amountWithTax", record.amountWithTax().toPlainString(),
                "purchaserName", record.purchaser.name, "purchaserTaxNo", record.purchaser.taxNo,
                "purchaserAddrTel", record.purchaser.address + " " + record.purchaser.tel,
                "purchaserBankInfo", record.purchaser.bankName + " " + record.purchaser.bankAccount,
                "sellerName", record.seller.name, "sellerTaxNo", record.seller.taxNo,
                "sellerAddrTel", record.seller.address + " " + record.seller.tel,
                "sellerBankInfo", record.seller.bankName + " " + record.seller.bankAccount, "remark", record.remark,
                "goodsListFlag", "0", "cpyStatus", "0", "status", record.status, "redFlag", "0",
                "ofdDownloadUrl", record.files.get("ofdUrl"), "pdfDownloadUrl", record.files.get("pdfUrl"),
                "xmlDownloadUrl", record.files.get("xmlUrl"));
        Map<String, Object> result = map("invoiceType", record.invoiceType, "checkStatus", record.status, "checkRedFlag", "0",
                "imageUrl", "", "invoiceMain", main, "invoiceDetails", details);
        try {
            return reply(OK, "查验成功", objectMapper.writeValueAsString(result));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether an amount was sent and differs from the record's. */
    private static boolean differs(Object sent, BigDecimal recorded) {
        return !blank(sent) && (asDecimal(sent) == null || asDecimal(sent).compareTo(recorded) != 0);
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

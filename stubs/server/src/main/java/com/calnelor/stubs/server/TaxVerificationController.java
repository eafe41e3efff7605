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
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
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
 * invoice elements or by OFD file). A submitted invoice is compared with the {@link TaxInvoiceBook}:
 * date, amounts, check code (last digits) and seller tax number as far as they are sent; an OFD
 * file is read (zip entries or plain text) for an invoice number the book holds. Submission
 * answers TXWRVC0001 with a task id; the task's result answers TXWRVC0001 with the tax record (the
 * result as JSON text), or another code with the reason (not found, elements differ). Tasks are
 * kept per tenant.
 */
@RestController
public class TaxVerificationController {

    private static final String OK = "TXWRVC0001";
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.ofPattern("yyyyMMdd");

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
        String invoiceNo = text(request.get("invoiceNo"));
        if (blank(invoiceNo) || blank(request.get("paperDrewDate"))) {
            return reply("TXWRVC0002", "参数错误:发票号码和开票日期不能为空", null);
        }
        if (blank(request.get("amount")) && blank(request.get("amountWithTax")) && blank(request.get("checkCode"))) {
            return reply("TXWRVC0002", "参数错误:金额或校验码不能都为空", null);
        }
        Optional<TaxInvoiceBook.Invoice> invoice = book.find(text(request.get("invoiceCode")), invoiceNo, null);
        Map<String, Object> outcome = invoice.map(found -> compare(found, request))
                .orElseGet(() -> reply("TXWRVC1001", "查无此票:" + invoiceNo, null));
        return reply(OK, "提交成功", keep(tenantId, request.get("customerNo"), outcome));
    }

    @GetMapping("/api/verification/{tenantId}/taxware/v1/input/verification/tasks/{taskId}")
    public Map<String, Object> result(@PathVariable String tenantId, @PathVariable String taskId) {
        return answer(tenantId, taskId);
    }

    @PostMapping("/api/verification/{tenantId}/taxware/v1/input/verification/ofd/tasks")
    public Map<String, Object> submitOfd(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        String file = text(request.get("ofdEncode"));
        if (blank(file)) {
            return reply("TXWRVC0002", "参数错误:ofd文件不能为空", map("taskId", null));
        }
        String content;
        try {
            content = readText(Base64.getMimeDecoder().decode(file));
        } catch (IllegalArgumentException | IOException e) {
            return reply("TXWRVC0002", "ofd文件无法解析:" + e.getMessage(), map("taskId", null));
        }
        Map<String, Object> outcome = book.all().stream()
                .filter(i -> Pattern.compile("(?<!\\d)" + i.invoiceNo + "(?!\\d)").matcher(content).find())
                .findFirst()
                .map(this::verified)
                .orElseGet(() -> reply("TXWRVC1001", "ofd文件中未识别到可查验的发票", null));
        return reply(OK, "提交成功", map("taskId", keep(tenantId, request.get("customerNo"), outcome)));
    }

    @GetMapping("/api/verification/{tenantId}/taxware/v1/input/verification/ofd/tasks/{taskId}")
    public Map<String, Object> ofdResult(@PathVariable String tenantId, @PathVariable String taskId) {
        return answer(tenantId, taskId);
    }

    private String keep(String tenantId, Object customerNo, Map<String, Object> outcome) {
        String taskId = newId("VT");
        tasks.put(taskId, map("tenantId", tenantId, "customerNo", text(customerNo), "outcome", outcome));
        return taskId;
    }

    private Map<String, Object> answer(String tenantId, String taskId) {
        Map<String, Object> task = tasks.get(taskId);
        if (task == null || !tenantId.equals(task.get("tenantId"))) {
            return map("taskId", taskId, "customerNo", null, "code", "TXWRVC0004", "message", "任务不存在:" + taskId,
                    "result", null);
        }
        Map<?, ?> outcome = (Map<?, ?>) task.get("outcome");
        return map("taskId", taskId, "customerNo", task.get("customerNo"), "code", outcome.get("code"),
                "message", outcome.get("message"), "result", outcome.get("result"));
    }

    /** The elements sent against the tax record; any difference fails the check. */
    private Map<String, Object> compare(TaxInvoiceBook.Invoice invoice, Map<String, Object> request) {
        List<String> differences = new ArrayList<>();
        if (!digits(request.get("paperDrewDate")).startsWith(invoice.dateIssued.format(YYYYMMDD))) {
            differences.add("开票日期不符");
        }
        if (!sameAmount(request.get("amount"), invoice.amountWithoutTax())) {
            differences.add("金额不符");
        }
        if (!sameAmount(request.get("amountWithTax"), invoice.amountWithTax())) {
            differences.add("价税合计不符");
        }
        String checkCode = text(request.get("checkCode"));
        if (!blank(checkCode) && !invoice.checkCode.endsWith(checkCode.trim())) {
            differences.add("校验码不符");
        }
        String sellerTaxNo = text(request.get("sellerTaxNo"));
        if (!blank(sellerTaxNo) && !invoice.seller.taxNo.equals(sellerTaxNo.trim())) {
            differences.add("销方税号不符");
        }
        return differences.isEmpty() ? verified(invoice) : reply("TXWRVC1002", "发票信息不一致:" + String.join(",", differences), null);
    }

    private static boolean sameAmount(Object sent, BigDecimal recorded) {
        if (blank(sent)) {
            return true;
        }
        BigDecimal amount = asDecimal(sent);
        return amount != null && amount.compareTo(recorded) == 0;
    }

    private Map<String, Object> verified(TaxInvoiceBook.Invoice invoice) {
        Map<String, Object> main = map("invoiceType", invoice.invoiceType, "invoiceNo", invoice.invoiceNo,
                "invoiceCode", invoice.invoiceCode, "paperDrewDate", invoice.dateIssued.format(YYYYMMDD),
                "checkCode", invoice.checkCode, "machineCode", invoice.machineCode,
                "amountWithoutTax", invoice.amountWithoutTax().toPlainString(),
                "taxAmount", invoice.taxAmount().toPlainString(), "amountWithTax", invoice.amountWithTax().toPlainString(),
                "purchaserName", invoice.purchaser.name, "purchaserTaxNo", invoice.purchaser.taxNo,
                "purchaserAddrTel", invoice.purchaser.address + " " + invoice.purchaser.tel,
                "purchaserBankInfo", invoice.purchaser.bankName + " " + invoice.purchaser.bankAccount,
                "sellerName", invoice.seller.name, "sellerTaxNo", invoice.seller.taxNo,
                "sellerAddrTel", invoice.seller.address + " " + invoice.seller.tel,
                "sellerBankInfo", invoice.seller.bankName + " " + invoice.seller.bankAccount,
                "remark", invoice.remark, "goodsListFlag", "0", "cpyStatus", "0", "status", invoice.status,
                "redFlag", "0");
        List<Map<String, Object>> details = new ArrayList<>();
        for (int i = 0; i < invoice.lines.size(); i++) {
            TaxInvoiceBook.Line line = invoice.lines.get(i);
            details.add(map("rowNum", String.valueOf(i + 1), "cargoName", line.name, "itemSpec", line.spec,
                    "quantityUnit", line.unit, "quantity", line.quantity.toPlainString(),
                    "unitPrice", line.unitPrice.toPlainString(), "amountWithoutTax", line.amountWithoutTax().toPlainString(),
                    "taxRate", line.taxRate.toPlainString(), "taxAmount", line.taxAmount().toPlainString(),
                    "amountWithTax", line.amountWithoutTax().add(line.taxAmount()).toPlainString(),
                    "goodsTaxNo", line.goodsTaxNo, "zeroTax", ""));
        }
        Map<String, Object> result = map("invoiceType", invoice.invoiceType, "checkStatus", invoice.status,
                "checkRedFlag", "0", "imageUrl", "", "invoiceMain", main, "invoiceDetails", details);
        try {
            return reply(OK, "查验成功", objectMapper.writeValueAsString(result));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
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

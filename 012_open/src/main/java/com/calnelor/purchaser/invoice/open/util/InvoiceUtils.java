/*
 * Converts invoice API field names into snake_case column names through a rename table, and
 * reshapes date strings and amounts for output. Every date method first cuts its input to 19
 * characters with 'T' replaced by a space, then parses it as yyyy-MM-dd HH:mm:ss. Blank input
 * returns before any parsing.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.google.common.base.CaseFormat;
import com.calnelor.general.utils.GeneralUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class InvoiceUtils {

    /**
     * The entries differ from BizOrderUtils' table: "source" maps to "systemSource" here but to
     * "systemOrig" there.
     */
    static final Map<String, String> fieldMap = new HashMap<>();

    public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
    public static final String DATEMSEL19_PATTERN = "yyyy-MM-dd HH:mm:ss";

    static {
        fieldMap.put("invoiceKind", "invoiceType");
        fieldMap.put("buyerName", "purchaserName");
        fieldMap.put("buyerTaxNo", "purchaserTaxNo");
        fieldMap.put("payee", "cashierName");
        fieldMap.put("reviewer", "checkerName");
        fieldMap.put("issuer", "invoicerName");
        fieldMap.put("buyerAddressTel", "purchaserAddrTel");
        fieldMap.put("buyerBankInfo", "purchaserBankNameAccount");
        fieldMap.put("sellerAddressTel", "sellerAddrTel");
        fieldMap.put("sellerBankInfo", "sellerBankNameAccount");
        fieldMap.put("remark", "invoiceRemark");
        fieldMap.put("dateIssued", "paperDrewDate");
        fieldMap.put("status", "invoiceStatus");
        fieldMap.put("invoiceSource", "invoiceOrig");
        fieldMap.put("originalInvoiceNo", "originInvoiceNo");
        fieldMap.put("originalInvoiceCode", "originInvoiceCode");
        fieldMap.put("agentIssuedFlag", "issueFlag");
        fieldMap.put("agentIssuedName", "issueName");
        fieldMap.put("agentIssuedTaxNo", "issueTaxNo");
        fieldMap.put("specialType", "specialInvoiceFlag");
        fieldMap.put("saleListFileFlag", "saleListFlag");
        fieldMap.put("invoiceStyleType", "invoiceBusinessType");
        fieldMap.put("elConfirmDate", "authBussiDate");
        fieldMap.put("elSyncTime", "elTime");
        fieldMap.put("source", "systemSource");
    }

    /**
     * Converts without renaming, e.g. "invoiceNo" becomes "invoice_no".
     */
    public static String lowerUnderscore(String str) {
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }

    public static String fieldTransform(String field) {
        String str = field;
        // Example: "dateIssued" is renamed to "paperDrewDate" and returned as "paper_drew_date"; a
        // name with no entry is only converted.
        boolean b = fieldMap.containsKey(field);
        if (b) {
            str = fieldMap.get(field);
        }
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }

    public static Date localDateTimeToDate(String dateString) {
        if (StringUtils.isBlank(dateString)) {
            return null;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATEMSEL19_PATTERN);
        LocalDateTime localDateTime = LocalDateTime.parse(seconds(dateString), formatter);
        // The wall-clock time is read in the JVM default zone, unlike DateUtil's fixed +8 offset,
        // so the resulting instant depends on the server's zone setting.
        Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();
        return Date.from(instant);
    }

    public static String getDateStrByFormat(String dateString, String format) {
        if (StringUtils.isBlank(dateString)) {
            // Blank input returns null here, whereas getDateFormat returns an empty string. Input
            // shorter than a full timestamp, such as "2026-12-01", fails LocalDateTime.parse, and
            // the DateTimeParseException reaches the caller.
            return null;
        }
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern(DATEMSEL19_PATTERN);
        LocalDateTime localDateTime = LocalDateTime.parse(seconds(dateString), inputFormatter);
        DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern(format);
        return localDateTime.format(outputFormatter);
    }

    /**
     * The main service writes its times ISO-style ("2026-12-01T08:30:00.125"): read as
     * "2026-12-01 08:30:00".
     */
    private static String seconds(String dateString) {
        // StringUtils.left keeps input shorter than 19 characters whole, so date-only strings
        // reach the parsers unchanged and fail the seconds pattern.
        return StringUtils.left(dateString.replace('T', ' '), 19);
    }

    public static BigDecimal formattedAmount(BigDecimal amount, Integer digital) {
        if (amount == null)
            return null;
        // HALF_UP rounds ties away from zero: at scale 2, 1.005 becomes 1.01 and -1.005 becomes
        // -1.01.
        return amount.setScale(GeneralUtil.asInteger(digital, 6), RoundingMode.HALF_UP);
    }

    public static String getDateFormat(String dateStr, String format) {
        if (StringUtils.isBlank(dateStr)) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so it is built per call; FastDateFormat instances
        // are cached and can be shared between threads.
        final SimpleDateFormat sdf = new SimpleDateFormat(DATEMSEL19_PATTERN);
        try {
            // For "2026-12-01T08:30:00.125" with format "yyyyMMdd" this returns "20261201"; a
            // ParseException is swallowed and the method falls through to return "".
            final Date date = sdf.parse(seconds(dateStr));
            return FastDateFormat.getInstance(format).format(date);
        } catch (ParseException e) {
        }
        return "";
    }
}

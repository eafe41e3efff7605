/*
 * Gathers the constants shared by the purchaser invoice code: response codes, text markers for
 * splitting risk-invoice messages, message and field keys, system and exchange names, regexes, and
 * lookup maps built once when the class loads. Two maps pair date field codes with the same five
 * date patterns. A third links entity-meta keys to invoice-view relation-id codes, and
 * timeFieldMapperMap holds per-field consumers that rewrite a timestamp in a row map as a compact
 * date string. The map fields are public, non-final, mutable HashMaps, so every caller sees and
 * can change the same instance.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * @description: 通用常量类
 **/
public class CommonConstant {

    /**
     * 返回码常量
     */
    public static final class ResponseCode {
        /** 成功码 */
        public static final String SUCCESS = "1";
        /** 失败码 */
        public static final String FAILED = "PURCCM9999";
        /** 参数错误码 */
        public static final String PARAMS_ERROR = "SYSTEM0006";
    }

    /** 风险发票拆分维度一：正确文字 */
    public static final String RISK_INVOICE_SPLIT_TYPE_1_RIGHT = "正确:";
    /** 风险发票拆分维度一：发票文字 */
    public static final String RISK_INVOICE_SPLIT_TYPE_1_WRONG = "，票面:";
    /** 风险发票拆分维度四：商品名称分隔符1 */
    public static final String RISK_INVOICE_SPLIT_TYPE_4_SEPARATOR1 = "【";
    /** 风险发票拆分维度四：商品名称分隔符2 */
    public static final String RISK_INVOICE_SPLIT_TYPE_4_SEPARATOR2 = "】";

    /** 风险发票拆分维度五：商品名称分隔符1 */
    public static final String RISK_INVOICE_SPLIT_TYPE_5_SEPARATOR1 = "含有 ";   //注意空格
    /** 风险发票拆分维度五：商品名称分隔符2 */
    public static final String RISK_INVOICE_SPLIT_TYPE_5_SEPARATOR2 = "等敏感词";


    /**
    * 平台编码
    */
    public static final String platformNo = "purchase";

    /**
     * 文件关联配置属性前缀
     */
    public static final String IMAGE_EXT_FIELD_PREFIX = "pur_";

    public static final String htmlHead = "<!DOCTYPE html>";

    public static final String ULTRAMAN_SOURCE_4_0 = "purchaser";
    /** 向platform-track传递的字段 **/
    public static final String IS_SEND = "isSend";
    public static final String SEND_VIEWIDS = "sendViewIds";
    public static final String SEND_CUSTOMS_PAYMENT_IDS = "customsPaymentIds";
    public static final String SEND_TENANT_CODE = "tenantCode";

    /**
     * 系统常量
     */
    public static final String RABBITMQ = "rabbitmq";
    public static final String SQS = "sqs";
    public static final String USER_CENTER = "userCenter";
    public static final String TAX = "tax";
    /** 电子发票组ID */
    public static final Long APPID = 20L;

    public static final String TOPIC_EXCHANGE = "topicExchange";
    public static final String DIRECT_EXCHANGE = "directExchange";
    public static final String FANOUT_EXCHANGE = "fanoutExchange";

    public static final String GLOBAL = "global";

    public static final String DEFAULT_USERNAME = "系统";
    /**
     * The two %s slots are filled in order by String.format, e.g. String.format(UPLOAD_FILE_PATH,
     * "t1", "a.zip") gives purchaser/t1/a.zip.
     */
    public static final String UPLOAD_FILE_PATH = "purchaser/%s/%s";

    public static final String ZIP_SUFFIX = ".zip";

    /** 基础常量 */
    public static final String ALL_EL_INVOICE = "全电发票";
    public static final String VERIFY_REQUEST_SUCCESS_CODE = "TXWRVC0001";

    public static final String REMARK = "remark";
    public static final String ROW_NUM = "rowNum";

    /** 文件扩展名 */
    public static final String XLSX = "xlsx";
    public static final String MATCH_QUERY_FIELD = "salesbill_no";
    /**
     * Group 1 captures the run of ASCII letters and digits after the label 代开企业税号, allowing an
     * optional ASCII or full-width colon and any whitespace in between; for 代开企业税号：ABC123 it
     * yields ABC123.
     */
    public static final String ISSUE_TAX_NO_REGEX = "代开企业税号[:：]?\\s*([a-zA-Z0-9]+)";
    /**
     * Group 1 captures every character after 代开企业名称 up to the first ASCII space, so tabs, line
     * breaks and full-width spaces do not end the match, and a name containing an ASCII space is
     * cut there.
     */
    public static final String ISSUE_NAME_REGEX = "代开企业名称[:：]?\\s*([^ ]+)";

    public static final String DEFAULT_TIME_STAMP = "-16727241257000";

    /** 验证查询参数 */
    public static final String VERIFY_TASK_ID = "verifyTaskId";
    /** 操作("查询结果":query;"发票关联修改":modify) */
    public static final String ACTION = "action";

    /** 模板处理 */
    public static final String PURCHASER_NCP = "purchaser-ncp";

    /** 是否关联当前用户 */
    public static final String ASSOCIATE_STATUS = "associateStatus";

    /** createDateFieldMap */
    public static Map<String, String[]> createDateFieldMap = createDateFieldMap();

    /**
     * Returns a fresh HashMap on each call, so the field of the same name holds the one instance
     * built at class load while direct callers get a separate copy; each snake_case column gets
     * its own array of the same five patterns, so editing one array leaves the others unchanged.
     */
    public static Map<String, String[]> createDateFieldMap() {
        Map<String, String[]> map = new HashMap<>();
        map.put("charge_up_period", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put("payment_date", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put("audit_time", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put("report_time", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put("sale_confirm_period", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put("paper_drew_date", new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        return map;
    }

    /**
     * Static fields initialise in textual order, so this runs after createDateFieldMap and needs
     * the EntityMeta.CustomsPayment codes to be loadable when CommonConstant itself loads.
     */
    public static Map<String, String[]> customsPaymentDateFieldMap = customsPaymentDateFieldMap();

    /**
     * Uses the same five patterns for seven entries, but keys them by the code() strings of
     * EntityMeta.CustomsPayment fields rather than by literal column names.
     */
    public static Map<String, String[]> customsPaymentDateFieldMap() {
        Map<String, String[]> map = new HashMap<>();
        map.put(EntityMeta.CustomsPayment.ISSUING_DATE.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.PAY_DEADLINE.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.CHECK_TIME.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.AUTH_TAX_PERIOD.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.AUTH_BUSSI_DATE.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.RECOG_TIME.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        map.put(EntityMeta.CustomsPayment.CHARGE_UP_PERIOD.code(), new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM", "yyyy-MM-dd", "yyyyMMdd", "yyyyMM"});
        return map;
    }

    /**
     * Five key names are declared together; entityMetaRecog has no entry in createEntityMetaMap,
     * so looking it up there returns null.
     */
    public static final String entityMetaInvoiceMain = "entityMetaInvoiceMain", entityMetaBusiness = "entityMetaBusiness",
            entityMetaAuth = "entityMetaAuth", entityMetaVerify = "entityMetaVerify", entityMetaRecog = "entityMetaRecog";

    public static Map<String, String> createEntityMetaMap = createEntityMetaMap();

    /**
     * Links four of the five keys above to the InvoiceView relation-id field codes; those keys are
     * compile-time constants, so using them here does not depend on initialisation order.
     */
    public static Map<String, String> createEntityMetaMap() {
        Map<String, String> map = new HashMap<>();
        map.put(entityMetaInvoiceMain, EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code());
        map.put(entityMetaBusiness, EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code());
        map.put(entityMetaAuth, EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID.code());
        map.put(entityMetaVerify, EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID.code());
        return map;
    }

    /**
     * Keyed by camel-case field names, unlike the snake_case keys of createDateFieldMap; each
     * consumer puts its result back into the map it is given, so that map must be mutable.
     */
    public static Map<String, Consumer<Map<String, Object>>> timeFieldMapperMap = timeFieldMapperMap();

    private static Map<String, Consumer<Map<String, Object>>> timeFieldMapperMap() {
        // Double-brace initialisation creates an anonymous HashMap subclass whose instance
        // initialiser runs the puts; because it is built in a static method, it holds no outer
        // instance.
        return new HashMap<String, Consumer<Map<String, Object>>>() {{
            // Reads the value under the same key and passes it through GeneralUtil.toStringValue
            // with "" as the second argument. It turns that timestamp string into a LocalDateTime,
            // then replaces the original entry with it formatted as yyyyMMdd, an eight-digit year,
            // month and day.
            put("paperDrewDate", map -> {
                map.put("paperDrewDate", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("paperDrewDate"), "")), "yyyyMMdd"));
            });
            put("authBussiDate", map -> {
                map.put("authBussiDate", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("authBussiDate"), "")), "yyyyMMdd"));
            });
            put("chargeUpPeriod", map -> {
                map.put("chargeUpPeriod", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("chargeUpPeriod"), "")), "yyyyMMdd"));
            });
            put("paymentDate", map -> {
                map.put("paymentDate", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("paymentDate"), "")), "yyyyMMdd"));
            });
            put("turnOutPeriod", map -> {
                map.put("turnOutPeriod", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("turnOutPeriod"), "")), "yyyyMMdd"));
            });
            // Unlike the five entries above, authTaxPeriod keeps only year and month, so its
            // stored value is six digits in yyyyMM form.
            put("authTaxPeriod", map -> {
                map.put("authTaxPeriod", DateUtil.getDateStrByFormat(DateUtil.getLocalDateTimeByTimestamp(
                        GeneralUtil.toStringValue(map.get("authTaxPeriod"), "")), "yyyyMM"));
            });
        }};
    }

    /** 字段key */
    public static final class FieldKey {
        public static final String invoiceDataOrigin = "invoiceDataOrigin"; //发票录入来源
        public static final String tenantId = "tenantId";
        public static final String tenantCode = "tenantCode";
        public static final String allElectricInvoiceNo = "allElectricInvoiceNo";
        public static final String invoiceNo = "invoiceNo";
        public static final String invoiceCode = "invoiceCode";
        public static final String purchaserTaxNo = "purchaserTaxNo";
        public static final String sellerTaxNo = "sellerTaxNo";
        public static final String cooperateFlag = "cooperateFlag";
    }

    /**
     * 常量类
     */
    public static final class Number {
        /**
         * This is a boxed Integer, so compare it with equals or unbox it: == against another boxed
         * 500 compares references, and values above 127 are not guaranteed to be cached.
         */
        public static final Integer NUM_500 = 500;
    }

    /**
     * INVOICE_NO and TENANT_ID carry the same strings as FieldKey.invoiceNo and FieldKey.tenantId,
     * so either set of constants yields the same map key.
     */
    public static final class JanusFiled {
        public static final String SERVICE_TYPE = "serviceType";

        public static final String SERVICE_TYPE_AP8 = "AP8";

        public static final String COMPANY_TAX_NO = "companyTaxNo";

        public static final String INVOICE_NO = "invoiceNo";

        public static final String TENANT_ID = "tenantId";

    }

}

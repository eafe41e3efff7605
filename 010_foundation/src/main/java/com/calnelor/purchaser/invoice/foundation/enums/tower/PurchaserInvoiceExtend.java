/*
 * Catalogue of extension-field keys for purchaser invoices. Each constant pairs a lowercase
 * snake-case key string with a Chinese description of what the field holds and, for status fields,
 * its allowed values. fromValue turns a stored key back into its constant by scanning values() in
 * declaration order. Unlike the other enums here, code, desc and category are mutable, and each
 * constant is shared process-wide, so a setter call changes what every later getter and lookup
 * sees. Category starts null and is only filled through setCategory.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import java.util.stream.Stream;

/**
 * 扩展字段枚举
 */
public enum PurchaserInvoiceExtend {

    /**
     * 认证途径
     */
    AUTH_WAY("auth_way", "认证途径：-默认，1-平台认证，2-国税认证"),

    /**
     * 勾选途径
     */
    CHECK_WAY("check_way", "勾选途径：-默认，1-平台勾选，2-国税勾选"),

    /**
     * 新的购方税号
     */
    NEW_PURCHASER_TAX_NO("new_purchaser_tax_no", "新的购方税号。默认为票面中公司税号"),

    /**
     * 电子发票原文件:pdf/ofd的文件路径
     */
    PDF_PATH("pdf_path", "电子发票原文件(pdf/ofd格式的文件路径)"),

    /**
     * 发票影像的url
     */
    IMG_URL("img_url", "发票影像的url，支持多个，逗号分隔"),

    /**
     * 业务单号
     */
    BILL_NO("bill_no", "单据号：对应产线业务单号/结算单号"),
    /**
     * 单据id
     */
    BILL_ID("bill_id", " 单据id：对应产线业务单id/结算单id"),
    /**
     * 识别状态
     */
    RECOG_STATUS("recog_status", "识别状态  0-未识别（默认） 1-已识别"),
    /**
     * 电子底账状态
     *     1 未勾选
     *     2 已勾选
     *     3 底账确认失败
     *     4 已确认
     */
    AUTH_SYNC_STATUS("auth_sync_status", "电子底账状态  0-未获取(默认) 1-未勾选 2-已勾选 3-底账确认失败 4-已确认 5-不可勾选确认"),

    /**
     * 0-未匹配(默认)
     * 1-匹配中
     * 2-已匹配
     * 3-有冲突
     */
    MATCH_STATUS("match_status", "发票匹配状态  0-未匹配(默认) 1-匹配中 2-已匹配 3-有冲突 4-待确认"),
    /**
     * Unlike its neighbours it has no Javadoc, so its values 0-2 are spelled out only in this
     * description string.
     */
    BLACK_STATUS("black_status", "失信状态(0-正常，1-系统黑名单，2-国税黑名单)"),
    /**
     * 1表示底账已到，其他或空表示未到
     */
    LEDGER_IDENTIFIER("ledger_identifier", "1表示底账已到，其他或空表示未到"),
    /**
     * 0:未记账
     * 1:已记账
     * 2-记账失败
     */
    ACCOUNTING_STATUS("accounting_status", "记账状态(0:未记账 1:已记账2-记账失败)"),

    /**
     * 会计期间
     */
    ACCOUNTING_PERIOD("accounting_period", "记账所属期"),
    /**
     * 记账单号
     */
    ACCOUNTING_NO("accounting_no", "记账单号"),
    /**
     * 记账日期
     */
    ACCOUNTING_DATE("accounting_date", "记账日期"),
    /**
     * 销方公司编号
     */
    SELLER_COMPANY_NO("seller_company_no", "销方公司编号"),

    /**
     * 发票配单状态描述
     */
    MATCH_STATUS_DESC("match_status_desc", "发票配单状态描述"),

    /**
     * 是否有影像
     */
    IMAGE_FLAG("image_flag", "是否有影像"),

    /**
     * 进转出备注
     */
    TURN_OUT_REMARK("turn_out_remark", "进转出备注"),
    /**
     * 勾选类型
     */
    CHECK_TYPE("check_type", "勾选类型: 0:默认 1.抵扣勾选；2.退税勾选"),

    /**
     * 管理状态
     */
    MANAGE_STATUS("manage_status", "增值税海关缴款书-管理状态:  0-非正常 1-正常"),

    /**
     * 数据是否有效:0或空：有效 1：无效也即删除
     */
    EFFECTIVITY("effectivity", "数据是否有效:0或空：有效 1：无效也即删除"),

    /**
     * 扫描日期:yyyy-MM-dd HH:mm:ss.SSS
     */
    SCAN_DATE("scan_date", "扫描日期:yyyy-MM-dd HH:mm:ss.SSS"),

    /**
     * 发票联次
     */
    INVOICE_SHEET("invoice_sheet", "发票联次，支持多选，多个用“-”分隔，如1-2-3"),

    /**
     * 记账金额
     */
    ACCOUNTING_AMOUNT("accounting_amount", "记账金额4.0进项：charge_up_amount"),

    /**
     * 是否有销货清单
     */
    SALES_LIST_FLAG("sales_list_flag", "是否有销货清单1-带销货清单2-不带销货清单"),

    /**
     * 客户系统标识
     */
    CUSTOMER_NO("customer_no", "客户系统标识"),

    /**
     * 审核状态
     */
    AUDIT_STATUS("audit_status", "审核状态 0-未审核(默认) 1-审核通过 2-审核不通过"),

    /**
     * 付款状态
     */
    PAYMENT_STATUS("payment_status", "付款状态0-未付款1-部分付款2-已付款"),

    /**
     * 付款单号
     */
    PAYMENT_NO("payment_no", "付款单号"),

    /**
     * 付款金额
     */
    PAYMENT_AMOUNT("payment_amount", "付款金额"),

    /**
     * 付款日期
     */
    PAYMENT_DATE("payment_date", "付款日期"),

    /**
     * vat2.0服务名称
     */
    SERVICE_TYPE("service_type", "vat2.0服务名称"),

    /**
     * 行业开具子类型
     */
    INDUSTRY_ISSUE_SUB_TYPE("industry_issue_sub_type", "增值税海关缴款书-行业开具子类型"),

    /**
     * 填发日期
     */
    ISSUE_DATE("issue_date", "增值税海关缴款书，行程单-填发日期-YYYY-MM-DD"),

    /**
     * 签名确认日期
     */
    ENSURE_TIME("ensure_time", "增值税海关缴款书-签名确认日期-YYYY-MM-DD"),
    /**
     * 客户端账号
     */
    USER_NAME("user_name", "增值税海关缴款书-客户端账号"),

    /**
     * From here the keys belong to travel and transport tickets. Each description starts with the
     * ticket kind, and some keys, such as seat_no, are shared by plane and train tickets.
     */
    SEAT_NO("seat_no", "飞机票、火车票-座位号"),

    /**
     * This description carries no ticket-kind prefix, only the word for amount, so its text does
     * not tie it to one ticket type.
     */
    TICKET_PRICE("ticket_price", "金额"),

    DEPARTURE_DATE("departure_date", "飞机票、火车票-乘坐日期-YYYY-MM-DD"),

    PASSENGER_NAME("passenger_name", "飞机票、火车票-乘客姓名"),

    TICKET_NO("ticket_no", "火车票-火车票号"),

    TRAIN_NO("train_no", "火车票-车次"),

    /**
     * FROM and TO keep the bare keys "from" and "to"; for example, fromValue("to") returns TO.
     */
    FROM("from", "火车票-出发地"),

    TO("to", "火车票-目的地"),

    DEPARTURE_TIME("departure_time", "火车票-乘坐时间-hh:mm:ss"),

    TICKET_PRICE_TAX_AMOUNT("ticket_price_tax_amount", "飞机票、火车票-参考税额"),

    CERTIFICATE_NO("certificate_no", "火车票-证件号码"),

    TRAIN_SEAT_CLASS("train_seat_class", "火车票-座位等级"),

    PLACE("place", "出租车-发票所在地"),

    MILEAGE("mileage", "出租车-里程"),

    BOARDING_TIME("boarding_time", "出租车-上车时间"),

    ALIGHTING_TIME("alighting_time", "出租车-下车时间"),

    ENTRANCE("entrance", "过路费-入口"),

    EXIT("exit", "过路费-出口"),

    PAYMENT("payment", "过路费-付款方式"),

    VEHICLE_MODEL("vehicle_model", "过路费-车型"),

    VEHICLE_WEIGHT("vehicle_weight", "过路费-车重"),

    VEHICLE_WEIGHT_LIMIT("vehicle_weight_limit", "过路费-超限"),

    /**
     * ID_NO and CERTIFICATE_NO both hold a document number, for itinerary and train tickets
     * respectively, and are stored under different keys.
     */
    ID_NO("id_no", "行程单-证件号码"),

    /**
     * The description ends with a non-breaking space (U+00A0), which neither String.trim() nor
     * strip() removes, so exact comparisons on this desc must include it.
     */
    ENDORSEMENTS("endorsements", "行程单-签注\u00a0"),

    SERIAL_NO("serial_no", "行程单-印刷序号"),

    CHECK_CODE("check_code", "行程单-验证码"),

    HINTS("hints", "行程单-提示信息"),

    AGENT_CODE("agent_code", "行程单-销售单位代码"),

    ISSUED_BY("issued_by", "行程单-填开单位"),

    INSURANCE_AMOUNT("insurance_amount", "行程单-保险费"),

    CAAC_DEV_FUND("caac_dev_fund", "行程单-民航发展基金"),

    FUEL_SURCHARGE("fuel_surcharge", "行程单-燃油附加费"),

    OTHER_TAX_AMOUNT("other_tax_amount", "行程单-其他税费"),

    TOTAL_PRICE("total_price", "行程单-总金额"),

    ISSUE_TIME("issue_time", "行程单-开票时间"),

    CARRIER("carrier", "客运汽车船票-承运人"),

    /**
     * The used-car keys up to USED_CAR_MARKET_TEL form two parallel blocks of name, tax number,
     * address, bank info and phone: one for the operating/auction unit and one for the used-car
     * market.
     */
    TRANSFER_VEHICLE_MANAGEMENT_NAME("transfer_vehicle_management_name", "二手车-转入地车辆管理所名称"),

    OPERATION_AUCTION_UNIT_NAME("operation_auction_unit_name", "二手车-经营、拍卖单位"),

    OPERATION_AUCTION_UNIT_TAX_NO("operation_auction_unit_tax_no", "二手车-经营、拍卖单位税号"),

    OPERATION_AUCTION_UNIT_ADDRESS("operation_auction_unit_address", "二手车-经营、拍卖单位地址"),

    OPERATION_AUCTION_UNIT_BANK_INFO("operation_auction_unit_bank_info", "二手车-经营、拍卖单位开户银行、账号"),

    OPERATION_AUCTION_UNIT_TEL("operation_auction_unit_tel", "二手车-经营、拍卖单位电话"),

    USED_CAR_MARKET_NAME("used_car_market_name", "二手车-二手车市场"),

    USED_CAR_MARKET_TAX_NO("used_car_market_tax_no", "二手车-二手车市场税号"),

    USED_CAR_MARKET_ADDRESS("used_car_market_address", "二手车-二手车市场地址"),

    USED_CAR_MARKET_BANK_INFO("used_car_market_bank_info", "二手车-二手车市场开户银行、账号"),

    USED_CAR_MARKET_TEL("used_car_market_tel", "二手车-二手车市场电话"),

    /**
     * 购方公司编码
     */
    PURCHASER_COMPANY_CODE("purchaser_company_code", "购方公司编码"),

    /**
     * Per its description, the value can hold several external company codes joined by commas in
     * one string, so readers must split it on ','.
     */
    PURCHASER_COMPANY_NO("purchaser_company_no", "购方公司编码，属于外部系统数据，一个公司会有多个，在标准扩展字段中用逗号来分割存储"),

    /**
     * 网络发票号:网络发票号
     */
    NETWORK_NO("network_no", "电子影像->通用机打发票-网络发票号"),

    /**
     * 开票日期
     */
    INVOICE_DATE("invoice_date", "电子影像->通用机打发票-开票日期"),

    /**
     * 购方所有关联租户ID列表：以“#“分割
     */
    PURCHASER_TENANT_IDS("purchaser_tenant_ids", "购方所有关联租户ID列表：以“#“分割"),

    /**
     * 不抵扣原因：1-用于非应税项目 2-用于免税项目 3-用户集体福利或者个人消费 4-遭受非正常损失 5-其他
     */
    BDK_REASON("bdk_reason", "不抵扣原因 1-用于非应税项目 2-用于免税项目 3-用户集体福利或者个人消费 4-遭受非正常损失 5-其他");


    /**
     * These fields are not final, so setCode, setDesc and setCategory change the constant for
     * every caller that reads it afterwards.
     */
    private String code;
    private String desc;
    private String category;

    /**
     * Category tag strings, one per invoice kind. They are plain String constants, so setCategory
     * does not restrict callers to these values.
     */
    public static final String CATEGORY_COMMON = "common",
            CATEGORY_VAT = "vat",
            CATEGORY_VEHICLE = "vehicle",
            CATEGORY_PLANE = "plane",
            CATEGORY_TRAIN = "train",
            CATEGORY_TAXI = "taxi",
            CATEGORY_ROAD = "road",
            CATEGORY_TRAVEL = "travel",
            CATEGORY_CAR_STEAMER = "car_steamer",
            CATEGORY_SECOND_HAND = "second_hand",
            CATEGORY_PRINTED = "printed";

    /**
     * Sets only code and desc; category stays null until setCategory is called.
     */
    PurchaserInvoiceExtend(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changing a code also changes lookups: after CHECK_WAY.setCode("x"), fromValue("check_way")
     * returns null and fromValue("x") returns CHECK_WAY, provided no earlier constant also has
     * "x".
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The value is held on the shared constant, so it is visible to every later getCategory call.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the first constant whose current code equals the argument, or null when none does,
     * which includes a null argument. Matching is case-sensitive, so "AUTH_WAY" finds nothing
     * while "auth_way" finds AUTH_WAY. Because getCode() is dereferenced, every constant scanned
     * before a match must have a non-null code.
     */
    public static PurchaserInvoiceExtend fromValue(String code){
        return Stream.of(PurchaserInvoiceExtend.values())
                .filter(t -> t.getCode().equals(code))
                .findFirst()
                .orElse(null);
    }

}

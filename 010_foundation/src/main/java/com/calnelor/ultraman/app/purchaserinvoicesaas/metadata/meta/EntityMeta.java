/*
 * Holds, as static constants, the codes that name each stored entity and each of its fields,
 * together with the Java type each field's values take. Each nested final class stands for one
 * entity. Its code() gives the lower-camel entity code, and each TypedField constant pairs a class
 * token with a snake_case field code. There is no state and no call order, since every member is
 * static. Each entity class that links here declares its fields as the camel-case forms of these
 * codes, with matching types.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Entity codes and field codes of the invoice store. Each nested type stands for one entity: its
 * {@code code()} is the entity code, its constants are the fields.
 */
public final class EntityMeta {

    /**
     * A private constructor on a final class means no code outside EntityMeta can create the
     * holder. Every member is reached statically, as in EntityMeta.InvoiceMain.INVOICE_NO.
     */
    private EntityMeta() {
    }

    /** 发票视图：发票主信息与业务、认证、查验信息合在一处 */
    public static final class InvoiceView {

        /**
         * Every nested holder repeats this pattern: a final class with a private constructor
         * serves only as a namespace for its entity's constants, and nothing outside EntityMeta
         * can create or subclass it.
         */
        private InvoiceView() {
        }

        /**
         * Returns the literal entity code. It equals the class's simple name with a lower-case
         * first letter, but the text is written out, so renaming the class leaves the stored code
         * unchanged. Field codes such as id repeat across holders, so a lookup needs this code
         * together with a constant below.
         */
        public static String code() {
            return "invoiceView";
        }

        /**
         * The class token is passed alongside the generic type because the TypedField instance
         * keeps no run-time record of its type argument after erasure. The token must name the
         * same class as the type argument whenever a field is added or retyped. Every holder
         * starts with an ID typed Long under the code id.
         */
        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> ALL_ELECTRIC_INVOICE_NO = new TypedField<>(String.class, "all_electric_invoice_no");
        /**
         * After ID, constants are sorted by code with underscores ignored. That is why
         * amount_without_tax precedes amount_with_tax: compared as amountwithouttax and
         * amountwithtax, the letters first differ at o against t. Keep new constants in this order
         * so the list stays searchable.
         */
        public static final TypedField<BigDecimal> AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "amount_without_tax");
        /**
         * Money codes are typed BigDecimal. Compare such values with compareTo, because
         * BigDecimal.equals also checks scale: 100.0 and 100.00 are not equal, yet compareTo
         * returns 0.
         */
        public static final TypedField<BigDecimal> AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "amount_with_tax");
        public static final TypedField<String> AUDIT_NAME = new TypedField<>(String.class, "audit_name");
        public static final TypedField<String> AUDIT_REMARK = new TypedField<>(String.class, "audit_remark");
        public static final TypedField<String> AUDIT_STATUS = new TypedField<>(String.class, "audit_status");
        /**
         * Date-time codes are typed LocalDateTime, which carries no zone. The entity classes note
         * that the store keeps such values as epoch milliseconds at UTC+8. So a wall time of 08:00
         * on the epoch day is 0, and 09:00 that day is 3,600,000.
         */
        public static final TypedField<LocalDateTime> AUDIT_TIME = new TypedField<>(LocalDateTime.class, "audit_time");
        public static final TypedField<LocalDateTime> AUTH_BUSSI_DATE = new TypedField<>(LocalDateTime.class, "auth_bussi_date");
        public static final TypedField<LocalDateTime> AUTH_CANCEL_TIME = new TypedField<>(LocalDateTime.class, "auth_cancel_time");
        public static final TypedField<String> AUTH_REMARK = new TypedField<>(String.class, "auth_remark");
        public static final TypedField<LocalDateTime> AUTH_REQUEST_TIME = new TypedField<>(LocalDateTime.class, "auth_request_time");
        public static final TypedField<String> AUTH_STATUS = new TypedField<>(String.class, "auth_status");
        public static final TypedField<String> AUTH_STYLE = new TypedField<>(String.class, "auth_style");
        /**
         * Typed LocalDateTime like the plain time codes even though the code says period, so a
         * period travels as a full date-time value. charge_up_period, sale_confirm_period and
         * turn_out_period in this holder are typed the same way.
         */
        public static final TypedField<LocalDateTime> AUTH_TAX_PERIOD = new TypedField<>(LocalDateTime.class, "auth_tax_period");
        public static final TypedField<String> AUTH_USE = new TypedField<>(String.class, "auth_use");
        /**
         * Same code text and type as BIZ_ORDER_NO in InvoiceBusiness, InvoiceRecogDelete and
         * BizOrderInvoiceRelation. InvoiceMatch instead uses business_order_no, a different string
         * that a lookup by biz_order_no does not match.
         */
        public static final TypedField<String> BIZ_ORDER_NO = new TypedField<>(String.class, "biz_order_no");
        public static final TypedField<String> BIZ_TAG1 = new TypedField<>(String.class, "biz_tag1");
        public static final TypedField<String> BIZ_TAG2 = new TypedField<>(String.class, "biz_tag2");
        public static final TypedField<String> BIZ_TAG3 = new TypedField<>(String.class, "biz_tag3");
        public static final TypedField<String> BLACK_REMARK = new TypedField<>(String.class, "black_remark");
        public static final TypedField<String> BLACK_STATUS = new TypedField<>(String.class, "black_status");
        public static final TypedField<String> BUSINESS_CONTROL_STATUS = new TypedField<>(String.class, "business_control_status");
        public static final TypedField<String> CASHIER_NAME = new TypedField<>(String.class, "cashier_name");
        /**
         * charge_up_amount is BigDecimal, while its neighbours charge_up_no, charge_up_person and
         * charge_up_status are String text. The charge-up codes sit together only because of the
         * sort order.
         */
        public static final TypedField<BigDecimal> CHARGE_UP_AMOUNT = new TypedField<>(BigDecimal.class, "charge_up_amount");
        public static final TypedField<String> CHARGE_UP_NO = new TypedField<>(String.class, "charge_up_no");
        public static final TypedField<LocalDateTime> CHARGE_UP_PERIOD = new TypedField<>(LocalDateTime.class, "charge_up_period");
        public static final TypedField<String> CHARGE_UP_PERSON = new TypedField<>(String.class, "charge_up_person");
        public static final TypedField<String> CHARGE_UP_STATUS = new TypedField<>(String.class, "charge_up_status");
        public static final TypedField<String> CHECK_CODE = new TypedField<>(String.class, "check_code");
        public static final TypedField<String> CHECKER_NAME = new TypedField<>(String.class, "checker_name");
        public static final TypedField<LocalDateTime> CHECK_TIME = new TypedField<>(LocalDateTime.class, "check_time");
        public static final TypedField<Long> CHECK_USER_ID = new TypedField<>(Long.class, "check_user_id");
        public static final TypedField<String> CHECK_USER_NAME = new TypedField<>(String.class, "check_user_name");
        public static final TypedField<String> CIPHER_TEXT = new TypedField<>(String.class, "cipher_text");
        public static final TypedField<String> COMPLIANCE_STATUS = new TypedField<>(String.class, "compliance_status");
        public static final TypedField<String> COOPERATE_FLAG = new TypedField<>(String.class, "cooperate_flag");
        /**
         * create_time recurs in 14 of the 23 holders, always typed LocalDateTime. Holders such as
         * InvoiceMatch, InvoicePushLog and FunctionConfig have none, so check a holder's constants
         * before assuming an audit code is there.
         */
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        public static final TypedField<BigDecimal> EFFECTIVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "effective_tax_amount");
        public static final TypedField<String> EL_SYNC_FLAG = new TypedField<>(String.class, "el_sync_flag");
        public static final TypedField<LocalDateTime> EL_TIME = new TypedField<>(LocalDateTime.class, "el_time");
        public static final TypedField<String> EXCEPTION_CREATE_USER = new TypedField<>(String.class, "exception_create_user");
        /**
         * Thirty-seven free-text codes, ext1 to ext37, all String. InvoiceBusiness declares the
         * same thirty-seven, so the view repeats them code for code.
         */
        public static final TypedField<String> EXT1 = new TypedField<>(String.class, "ext1");
        /**
         * The ext codes sort as text, not as numbers, which puts ext10 to ext19 between ext1 and
         * ext2. A new ext38 would go between ext37 and ext4.
         */
        public static final TypedField<String> EXT10 = new TypedField<>(String.class, "ext10");
        public static final TypedField<String> EXT11 = new TypedField<>(String.class, "ext11");
        public static final TypedField<String> EXT12 = new TypedField<>(String.class, "ext12");
        public static final TypedField<String> EXT13 = new TypedField<>(String.class, "ext13");
        public static final TypedField<String> EXT14 = new TypedField<>(String.class, "ext14");
        public static final TypedField<String> EXT15 = new TypedField<>(String.class, "ext15");
        public static final TypedField<String> EXT16 = new TypedField<>(String.class, "ext16");
        public static final TypedField<String> EXT17 = new TypedField<>(String.class, "ext17");
        public static final TypedField<String> EXT18 = new TypedField<>(String.class, "ext18");
        public static final TypedField<String> EXT19 = new TypedField<>(String.class, "ext19");
        public static final TypedField<String> EXT2 = new TypedField<>(String.class, "ext2");
        public static final TypedField<String> EXT20 = new TypedField<>(String.class, "ext20");
        public static final TypedField<String> EXT21 = new TypedField<>(String.class, "ext21");
        public static final TypedField<String> EXT22 = new TypedField<>(String.class, "ext22");
        public static final TypedField<String> EXT23 = new TypedField<>(String.class, "ext23");
        public static final TypedField<String> EXT24 = new TypedField<>(String.class, "ext24");
        public static final TypedField<String> EXT25 = new TypedField<>(String.class, "ext25");
        public static final TypedField<String> EXT26 = new TypedField<>(String.class, "ext26");
        public static final TypedField<String> EXT27 = new TypedField<>(String.class, "ext27");
        public static final TypedField<String> EXT28 = new TypedField<>(String.class, "ext28");
        public static final TypedField<String> EXT29 = new TypedField<>(String.class, "ext29");
        public static final TypedField<String> EXT3 = new TypedField<>(String.class, "ext3");
        public static final TypedField<String> EXT30 = new TypedField<>(String.class, "ext30");
        public static final TypedField<String> EXT31 = new TypedField<>(String.class, "ext31");
        public static final TypedField<String> EXT32 = new TypedField<>(String.class, "ext32");
        public static final TypedField<String> EXT33 = new TypedField<>(String.class, "ext33");
        public static final TypedField<String> EXT34 = new TypedField<>(String.class, "ext34");
        public static final TypedField<String> EXT35 = new TypedField<>(String.class, "ext35");
        public static final TypedField<String> EXT36 = new TypedField<>(String.class, "ext36");
        public static final TypedField<String> EXT37 = new TypedField<>(String.class, "ext37");
        public static final TypedField<String> EXT4 = new TypedField<>(String.class, "ext4");
        public static final TypedField<String> EXT5 = new TypedField<>(String.class, "ext5");
        public static final TypedField<String> EXT6 = new TypedField<>(String.class, "ext6");
        public static final TypedField<String> EXT7 = new TypedField<>(String.class, "ext7");
        public static final TypedField<String> EXT8 = new TypedField<>(String.class, "ext8");
        public static final TypedField<String> EXT9 = new TypedField<>(String.class, "ext9");
        public static final TypedField<String> HANG_REMARK = new TypedField<>(String.class, "hang_remark");
        public static final TypedField<String> HANG_STATUS = new TypedField<>(String.class, "hang_status");
        public static final TypedField<String> INVOICE_BUSINESS_TYPE = new TypedField<>(String.class, "invoice_business_type");
        public static final TypedField<String> INVOICE_CATEGORY = new TypedField<>(String.class, "invoice_category");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_COLOR = new TypedField<>(String.class, "invoice_color");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_ORIG = new TypedField<>(String.class, "invoice_orig");
        public static final TypedField<String> INVOICE_REMARK = new TypedField<>(String.class, "invoice_remark");
        public static final TypedField<String> INVOICER_NAME = new TypedField<>(String.class, "invoicer_name");
        public static final TypedField<String> INVOICE_STATUS = new TypedField<>(String.class, "invoice_status");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        /**
         * Four Long codes whose text pairs the view with auth, business, main and verify, the same
         * four entities whose fields the view repeats. Each is typed Long like every ID, so it can
         * carry an id from the holder its code names.
         */
        public static final TypedField<Long> INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID = new TypedField<>(Long.class, "invoice_view_and_invoice_auth_relation_id");
        public static final TypedField<Long> INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID = new TypedField<>(Long.class, "invoice_view_and_invoice_business_relation_id");
        public static final TypedField<Long> INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "invoice_view_and_invoice_main_relation_id");
        public static final TypedField<Long> INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID = new TypedField<>(Long.class, "invoice_view_and_invoice_verify_relation_id");
        /**
         * The code text is is_cancelled_check here and in InvoiceAuth, while InvoiceBusiness uses
         * is_cancel_check. The two strings differ, so copying a value between those holders by
         * code needs the pair named explicitly.
         */
        public static final TypedField<String> IS_CANCELLED_CHECK = new TypedField<>(String.class, "is_cancelled_check");
        /**
         * Yes/no style codes such as is_check are typed String, not Boolean. The
         * InvoiceNoComplianceLog entity defaults its is_follow_up to the text false, so a test on
         * such a value is a string comparison such as "false".equals(value).
         */
        public static final TypedField<String> IS_CHECK = new TypedField<>(String.class, "is_check");
        public static final TypedField<String> ISSUE_FLAG = new TypedField<>(String.class, "issue_flag");
        public static final TypedField<String> ISSUE_NAME = new TypedField<>(String.class, "issue_name");
        public static final TypedField<String> ISSUE_TAX_NO = new TypedField<>(String.class, "issue_tax_no");
        public static final TypedField<String> MACHINE_CODE = new TypedField<>(String.class, "machine_code");
        public static final TypedField<BigDecimal> MATCH_AMOUNT = new TypedField<>(BigDecimal.class, "match_amount");
        public static final TypedField<String> MATCH_STATUS = new TypedField<>(String.class, "match_status");
        public static final TypedField<LocalDateTime> MATCH_TIME = new TypedField<>(LocalDateTime.class, "match_time");
        /**
         * Every ncp_* code here, ncp_handle_type through ncp_type, also appears in InvoiceAuth
         * with the same type. InvoiceAuth holds further ones, such as ncp_handle_status and
         * ncp_jjkc_accum_tax_amount, that the view does not carry.
         */
        public static final TypedField<String> NCP_HANDLE_TYPE = new TypedField<>(String.class, "ncp_handle_type");
        public static final TypedField<String> NCP_JJKC_AUTH_USE = new TypedField<>(String.class, "ncp_jjkc_auth_use");
        public static final TypedField<BigDecimal> NCP_JJKC_CURRENT_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_current_tax_amount");
        public static final TypedField<BigDecimal> NCP_JJKC_LEFT_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_left_tax_amount");
        public static final TypedField<BigDecimal> NCP_JJKC_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_tax_amount");
        public static final TypedField<BigDecimal> NCP_PART_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_part_amount");
        public static final TypedField<String> NCP_TYPE = new TypedField<>(String.class, "ncp_type");
        public static final TypedField<String> NO_AUTH_REASON = new TypedField<>(String.class, "no_auth_reason");
        public static final TypedField<String> NO_COMPLIANCE_TYPE = new TypedField<>(String.class, "no_compliance_type");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        public static final TypedField<String> ORIGIN_INVOICE_CODE = new TypedField<>(String.class, "origin_invoice_code");
        public static final TypedField<String> ORIGIN_INVOICE_NO = new TypedField<>(String.class, "origin_invoice_no");
        /**
         * A date code typed LocalDateTime. InvoiceMain, InvoiceVerifyTask and InvoiceRecogDelete
         * carry it under the same code, and their entity classes declare paperDrewDate as
         * LocalDateTime, so a day-only value still travels with a time part.
         */
        public static final TypedField<LocalDateTime> PAPER_DREW_DATE = new TypedField<>(LocalDateTime.class, "paper_drew_date");
        public static final TypedField<BigDecimal> PAYMENT_AMOUNT = new TypedField<>(BigDecimal.class, "payment_amount");
        public static final TypedField<String> PAYMENT_BATCH_NO = new TypedField<>(String.class, "payment_batch_no");
        public static final TypedField<LocalDateTime> PAYMENT_DATE = new TypedField<>(LocalDateTime.class, "payment_date");
        public static final TypedField<String> PAYMENT_NO = new TypedField<>(String.class, "payment_no");
        public static final TypedField<String> PAYMENT_STATUS = new TypedField<>(String.class, "payment_status");
        public static final TypedField<String> PAYMENT_USER_NAME = new TypedField<>(String.class, "payment_user_name");
        public static final TypedField<String> PURCHASER_ADDRESS = new TypedField<>(String.class, "purchaser_address");
        public static final TypedField<String> PURCHASER_ADDR_TEL = new TypedField<>(String.class, "purchaser_addr_tel");
        public static final TypedField<String> PURCHASER_BANK_ACCOUNT = new TypedField<>(String.class, "purchaser_bank_account");
        public static final TypedField<String> PURCHASER_BANK_NAME = new TypedField<>(String.class, "purchaser_bank_name");
        public static final TypedField<String> PURCHASER_BANK_NAME_ACCOUNT = new TypedField<>(String.class, "purchaser_bank_name_account");
        /**
         * purchaser_company_id is Long, while purchaser_no and purchaser_external_code are String.
         * Only the _id code can be compared numerically with other ids.
         */
        public static final TypedField<Long> PURCHASER_COMPANY_ID = new TypedField<>(Long.class, "purchaser_company_id");
        public static final TypedField<String> PURCHASER_EXTERNAL_CODE = new TypedField<>(String.class, "purchaser_external_code");
        public static final TypedField<String> PURCHASER_NAME = new TypedField<>(String.class, "purchaser_name");
        public static final TypedField<String> PURCHASER_NO = new TypedField<>(String.class, "purchaser_no");
        public static final TypedField<String> PURCHASER_TAX_NO = new TypedField<>(String.class, "purchaser_tax_no");
        public static final TypedField<String> PURCHASER_TEL = new TypedField<>(String.class, "purchaser_tel");
        public static final TypedField<String> RECOG_ORDER_NO = new TypedField<>(String.class, "recog_order_no");
        public static final TypedField<String> RECOG_STATUS = new TypedField<>(String.class, "recog_status");
        public static final TypedField<LocalDateTime> RECOG_TIME = new TypedField<>(LocalDateTime.class, "recog_time");
        public static final TypedField<String> RECOG_USER_NAME = new TypedField<>(String.class, "recog_user_name");
        public static final TypedField<String> RED_NOTIFICATION_NO = new TypedField<>(String.class, "red_notification_no");
        public static final TypedField<String> RED_STATUS = new TypedField<>(String.class, "red_status");
        public static final TypedField<LocalDateTime> RED_TIME = new TypedField<>(LocalDateTime.class, "red_time");
        public static final TypedField<String> REIMBURSEMENT_STATUS = new TypedField<>(String.class, "reimbursement_status");
        public static final TypedField<String> REPORT_NO = new TypedField<>(String.class, "report_no");
        public static final TypedField<String> REPORT_STATUS = new TypedField<>(String.class, "report_status");
        public static final TypedField<LocalDateTime> REPORT_TIME = new TypedField<>(LocalDateTime.class, "report_time");
        public static final TypedField<BigDecimal> RESERVE_AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "reserve_amount_without_tax");
        public static final TypedField<BigDecimal> RESERVE_AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "reserve_amount_with_tax");
        public static final TypedField<BigDecimal> RESERVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "reserve_tax_amount");
        public static final TypedField<String> RETREAT_REMARK = new TypedField<>(String.class, "retreat_remark");
        public static final TypedField<String> RETREAT_STATUS = new TypedField<>(String.class, "retreat_status");
        public static final TypedField<String> RISK_HANDLE_STATUS = new TypedField<>(String.class, "risk_handle_status");
        public static final TypedField<String> SALE_CONFIRM_NO = new TypedField<>(String.class, "sale_confirm_no");
        public static final TypedField<LocalDateTime> SALE_CONFIRM_PERIOD = new TypedField<>(LocalDateTime.class, "sale_confirm_period");
        public static final TypedField<String> SALE_CONFIRM_STATUS = new TypedField<>(String.class, "sale_confirm_status");
        public static final TypedField<String> SALE_LIST_FLAG = new TypedField<>(String.class, "sale_list_flag");
        public static final TypedField<String> SELLER_ADDRESS = new TypedField<>(String.class, "seller_address");
        public static final TypedField<String> SELLER_ADDR_TEL = new TypedField<>(String.class, "seller_addr_tel");
        public static final TypedField<String> SELLER_BANK_ACCOUNT = new TypedField<>(String.class, "seller_bank_account");
        public static final TypedField<String> SELLER_BANK_NAME = new TypedField<>(String.class, "seller_bank_name");
        public static final TypedField<String> SELLER_BANK_NAME_ACCOUNT = new TypedField<>(String.class, "seller_bank_name_account");
        public static final TypedField<String> SELLER_EXTERNAL_CODE = new TypedField<>(String.class, "seller_external_code");
        public static final TypedField<String> SELLER_NAME = new TypedField<>(String.class, "seller_name");
        public static final TypedField<LocalDateTime> SELLER_SYNC_TIME = new TypedField<>(LocalDateTime.class, "seller_sync_time");
        public static final TypedField<String> SELLER_TAX_NO = new TypedField<>(String.class, "seller_tax_no");
        public static final TypedField<String> SELLER_TEL = new TypedField<>(String.class, "seller_tel");
        public static final TypedField<String> SIGN_FOR_STATUS = new TypedField<>(String.class, "sign_for_status");
        public static final TypedField<LocalDateTime> SIGN_FOR_TIME = new TypedField<>(LocalDateTime.class, "sign_for_time");
        public static final TypedField<String> SPECIAL_INVOICE_FLAG = new TypedField<>(String.class, "special_invoice_flag");
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        /**
         * Typed String, unlike the BigDecimal amount codes, and InvoiceMain and InvoiceItem type
         * it the same way. A caller doing arithmetic with it must parse the text into a number
         * first.
         */
        public static final TypedField<String> TAX_RATE = new TypedField<>(String.class, "tax_rate");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        /**
         * tenant_id is a Long in every holder that has it, usually beside a String tenant_code.
         * TenantFunctionConfig alone keys its tenant under the code tenant, so a filter on
         * tenant_id finds nothing there.
         */
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<String> TENANT_NAME = new TypedField<>(String.class, "tenant_name");
        public static final TypedField<BigDecimal> TURN_OUT_AMOUNT = new TypedField<>(BigDecimal.class, "turn_out_amount");
        public static final TypedField<LocalDateTime> TURN_OUT_PERIOD = new TypedField<>(LocalDateTime.class, "turn_out_period");
        public static final TypedField<String> TURN_OUT_REMARK = new TypedField<>(String.class, "turn_out_remark");
        public static final TypedField<String> TURN_OUT_STATUS = new TypedField<>(String.class, "turn_out_status");
        public static final TypedField<String> TURN_OUT_TYPE = new TypedField<>(String.class, "turn_out_type");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        /**
         * Typed Long, as in InvoiceVerify and InvoiceVerifyTask. Every verify_* code in the view,
         * verify_number through verify_user_name, also exists in InvoiceVerify with the same type.
         */
        public static final TypedField<Long> VERIFY_NUMBER = new TypedField<>(Long.class, "verify_number");
        public static final TypedField<String> VERIFY_REMARK = new TypedField<>(String.class, "verify_remark");
        public static final TypedField<String> VERIFY_SIGN_STATUS = new TypedField<>(String.class, "verify_sign_status");
        public static final TypedField<String> VERIFY_STATUS = new TypedField<>(String.class, "verify_status");
        public static final TypedField<LocalDateTime> VERIFY_TIME = new TypedField<>(LocalDateTime.class, "verify_time");
        public static final TypedField<Long> VERIFY_USER_ID = new TypedField<>(Long.class, "verify_user_id");
        public static final TypedField<String> VERIFY_USER_NAME = new TypedField<>(String.class, "verify_user_name");
        /**
         * waybill_no appears only here and in InvoiceBusiness, as String in both.
         */
        public static final TypedField<String> WAYBILL_NO = new TypedField<>(String.class, "waybill_no");
    }

    /** 发票主信息 */
    public static final class InvoiceMain {

        /**
         * Constructor kept private for the same reason as in every holder, so only the static
         * members are used.
         */
        private InvoiceMain() {
        }

        /**
         * invoiceMain is the entity code. Relation codes elsewhere spell the same name in snake
         * case, as in verify_and_invoice_main_relation_id, so a plain string search for the entity
         * code will not find it inside those codes.
         */
        public static String code() {
            return "invoiceMain";
        }

        /**
         * The InvoiceMain entity class declares one field per constant here, id through
         * vehicleType, in the same order and with the same types. A constant added without its
         * field, or the reverse, leaves the two out of step.
         */
        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> ALL_ELECTRIC_INVOICE_NO = new TypedField<>(String.class, "all_electric_invoice_no");
        public static final TypedField<BigDecimal> AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "amount_without_tax");
        public static final TypedField<BigDecimal> AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "amount_with_tax");
        public static final TypedField<String> AREA_CODE = new TypedField<>(String.class, "area_code");
        public static final TypedField<String> AREA_NAME = new TypedField<>(String.class, "area_name");
        public static final TypedField<String> CASHIER_NAME = new TypedField<>(String.class, "cashier_name");
        public static final TypedField<String> CERT_NO = new TypedField<>(String.class, "cert_no");
        public static final TypedField<String> CHECK_CODE = new TypedField<>(String.class, "check_code");
        public static final TypedField<String> CHECKER_NAME = new TypedField<>(String.class, "checker_name");
        public static final TypedField<String> CIPHER_TEXT = new TypedField<>(String.class, "cipher_text");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        /**
         * The codes cert_no, engine_no, import_cert_no, inspection_no, max_capacity,
         * organization_code, production_area, tax_auth_code, tax_auth_name, tax_paid_proof,
         * tonnage, vehicle_brand and vehicle_type also make up InvoiceVehicle, all as String.
         * vehicle_no exists only in this holder.
         */
        public static final TypedField<String> ENGINE_NO = new TypedField<>(String.class, "engine_no");
        public static final TypedField<String> IMPORT_CERT_NO = new TypedField<>(String.class, "import_cert_no");
        public static final TypedField<String> INSPECTION_NO = new TypedField<>(String.class, "inspection_no");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_COLOR = new TypedField<>(String.class, "invoice_color");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_ORIG = new TypedField<>(String.class, "invoice_orig");
        public static final TypedField<String> INVOICE_REMARK = new TypedField<>(String.class, "invoice_remark");
        public static final TypedField<String> INVOICER_NAME = new TypedField<>(String.class, "invoicer_name");
        public static final TypedField<String> INVOICE_STATUS = new TypedField<>(String.class, "invoice_status");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        public static final TypedField<String> ISSUE_FLAG = new TypedField<>(String.class, "issue_flag");
        public static final TypedField<String> ISSUE_NAME = new TypedField<>(String.class, "issue_name");
        public static final TypedField<String> ISSUE_TAX_NO = new TypedField<>(String.class, "issue_tax_no");
        public static final TypedField<String> MACHINE_CODE = new TypedField<>(String.class, "machine_code");
        /**
         * Typed String, as is tonnage, so these measures carry text and sort as text, with "10"
         * before "9". Parse them before comparing sizes.
         */
        public static final TypedField<String> MAX_CAPACITY = new TypedField<>(String.class, "max_capacity");
        public static final TypedField<String> ORGANIZATION_CODE = new TypedField<>(String.class, "organization_code");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        /**
         * origin_all_electric_invoice_no exists only in this holder. origin_invoice_code and
         * origin_invoice_no also appear in InvoiceView with the same String type.
         */
        public static final TypedField<String> ORIGIN_ALL_ELECTRIC_INVOICE_NO = new TypedField<>(String.class, "origin_all_electric_invoice_no");
        public static final TypedField<String> ORIGIN_INVOICE_CODE = new TypedField<>(String.class, "origin_invoice_code");
        public static final TypedField<String> ORIGIN_INVOICE_NO = new TypedField<>(String.class, "origin_invoice_no");
        public static final TypedField<LocalDateTime> PAPER_DREW_DATE = new TypedField<>(LocalDateTime.class, "paper_drew_date");
        public static final TypedField<String> PRODUCTION_AREA = new TypedField<>(String.class, "production_area");
        public static final TypedField<String> PURCHASER_ADDRESS = new TypedField<>(String.class, "purchaser_address");
        public static final TypedField<String> PURCHASER_ADDR_TEL = new TypedField<>(String.class, "purchaser_addr_tel");
        public static final TypedField<String> PURCHASER_BANK_ACCOUNT = new TypedField<>(String.class, "purchaser_bank_account");
        public static final TypedField<String> PURCHASER_BANK_NAME = new TypedField<>(String.class, "purchaser_bank_name");
        public static final TypedField<String> PURCHASER_BANK_NAME_ACCOUNT = new TypedField<>(String.class, "purchaser_bank_name_account");
        public static final TypedField<String> PURCHASER_NAME = new TypedField<>(String.class, "purchaser_name");
        public static final TypedField<String> PURCHASER_TAX_NO = new TypedField<>(String.class, "purchaser_tax_no");
        public static final TypedField<String> PURCHASER_TEL = new TypedField<>(String.class, "purchaser_tel");
        public static final TypedField<String> SALE_LIST_FLAG = new TypedField<>(String.class, "sale_list_flag");
        public static final TypedField<String> SELLER_ADDRESS = new TypedField<>(String.class, "seller_address");
        public static final TypedField<String> SELLER_ADDR_TEL = new TypedField<>(String.class, "seller_addr_tel");
        public static final TypedField<String> SELLER_BANK_ACCOUNT = new TypedField<>(String.class, "seller_bank_account");
        public static final TypedField<String> SELLER_BANK_NAME = new TypedField<>(String.class, "seller_bank_name");
        public static final TypedField<String> SELLER_BANK_NAME_ACCOUNT = new TypedField<>(String.class, "seller_bank_name_account");
        public static final TypedField<String> SELLER_NAME = new TypedField<>(String.class, "seller_name");
        public static final TypedField<String> SELLER_TAX_NO = new TypedField<>(String.class, "seller_tax_no");
        public static final TypedField<String> SELLER_TEL = new TypedField<>(String.class, "seller_tel");
        public static final TypedField<String> SPECIAL_INVOICE_FLAG = new TypedField<>(String.class, "special_invoice_flag");
        /**
         * amount_without_tax, amount_with_tax and tax_amount are BigDecimal here. BigDecimal
         * addition keeps the larger scale, so adding 100.00 and 13.0 gives 113.00, which equals
         * reports as different from 113.0.
         */
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        public static final TypedField<String> TAX_AUTH_CODE = new TypedField<>(String.class, "tax_auth_code");
        public static final TypedField<String> TAX_AUTH_NAME = new TypedField<>(String.class, "tax_auth_name");
        public static final TypedField<String> TAX_PAID_PROOF = new TypedField<>(String.class, "tax_paid_proof");
        /**
         * tax_rate is String here as in the view and InvoiceItem, so it never takes part in
         * BigDecimal arithmetic without a parse.
         */
        public static final TypedField<String> TAX_RATE = new TypedField<>(String.class, "tax_rate");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<String> TENANT_NAME = new TypedField<>(String.class, "tenant_name");
        public static final TypedField<String> TONNAGE = new TypedField<>(String.class, "tonnage");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        public static final TypedField<String> VEHICLE_BRAND = new TypedField<>(String.class, "vehicle_brand");
        public static final TypedField<String> VEHICLE_NO = new TypedField<>(String.class, "vehicle_no");
        public static final TypedField<String> VEHICLE_TYPE = new TypedField<>(String.class, "vehicle_type");
    }

    /** 发票商品明细 */
    public static final class InvoiceItem {

        /**
         * Private constructor, as in every holder, so InvoiceItem is only a namespace for its
         * entity's codes.
         */
        private InvoiceItem() {
        }

        /**
         * invoiceItem is the entity code. Its rows carry both a main and a view relation code, as
         * InvoiceNoCompliance and InvoiceRecog also do.
         */
        public static String code() {
            return "invoiceItem";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<BigDecimal> AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "amount_without_tax");
        public static final TypedField<BigDecimal> AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "amount_with_tax");
        public static final TypedField<String> AREA_UNIT = new TypedField<>(String.class, "area_unit");
        public static final TypedField<String> CARGO_CODE = new TypedField<>(String.class, "cargo_code");
        public static final TypedField<String> CARGO_NAME = new TypedField<>(String.class, "cargo_name");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DISCOUNT_FLAG = new TypedField<>(String.class, "discount_flag");
        /**
         * discount_rate and the three discount amounts are BigDecimal, while tax_rate in this same
         * holder is String, so a calculation mixing a discount rate with the tax rate needs the
         * tax rate parsed first.
         */
        public static final TypedField<BigDecimal> DISCOUNT_RATE = new TypedField<>(BigDecimal.class, "discount_rate");
        public static final TypedField<BigDecimal> DISCOUNT_TAX = new TypedField<>(BigDecimal.class, "discount_tax");
        public static final TypedField<BigDecimal> DISCOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "discount_without_tax");
        public static final TypedField<BigDecimal> DISCOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "discount_with_tax");
        public static final TypedField<String> ENTRY_NAME = new TypedField<>(String.class, "entry_name");
        public static final TypedField<String> EXPENSE_NAME = new TypedField<>(String.class, "expense_name");
        public static final TypedField<String> GOODS_ERP_NO = new TypedField<>(String.class, "goods_erp_no");
        public static final TypedField<String> GOODS_NO_VER = new TypedField<>(String.class, "goods_no_ver");
        public static final TypedField<String> GOODS_TAX_NO = new TypedField<>(String.class, "goods_tax_no");
        /**
         * Two Long relation codes, one naming invoice_main and one naming invoice_view. Each code
         * starts with invoice_item_and_, unlike the shorter auth_and_ and recog_and_ prefixes in
         * other holders, so take each code from its constant rather than building it.
         */
        public static final TypedField<Long> INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "invoice_item_and_invoice_main_relation_id");
        public static final TypedField<Long> INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID = new TypedField<>(Long.class, "invoice_item_and_invoice_view_relation_id");
        public static final TypedField<String> ITEM_SPEC = new TypedField<>(String.class, "item_spec");
        public static final TypedField<String> PLACE_OF_OCCURRENCE = new TypedField<>(String.class, "place_of_occurrence");
        public static final TypedField<String> PLATE_NUMBER = new TypedField<>(String.class, "plate_number");
        public static final TypedField<String> PRICE_METHOD = new TypedField<>(String.class, "price_method");
        /**
         * quantity and unit_price are BigDecimal, while quantity_unit is String text. BigDecimal
         * keeps trailing zeros, so 2 and 2.000 count as equal only under compareTo.
         */
        public static final TypedField<BigDecimal> QUANTITY = new TypedField<>(BigDecimal.class, "quantity");
        public static final TypedField<String> QUANTITY_UNIT = new TypedField<>(String.class, "quantity_unit");
        public static final TypedField<String> REAL_ESTATE_NO = new TypedField<>(String.class, "real_estate_no");
        /**
         * Typed String, so ordering lines by this code is textual: "10" sorts before "2" unless
         * the text is parsed as a number first.
         */
        public static final TypedField<String> ROW_NUM = new TypedField<>(String.class, "row_num");
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        public static final TypedField<BigDecimal> TAX_DEDUNCTION = new TypedField<>(BigDecimal.class, "tax_dedunction");
        public static final TypedField<String> TAX_INCENTIVES_TYPE = new TypedField<>(String.class, "tax_incentives_type");
        public static final TypedField<String> TAX_ITEM = new TypedField<>(String.class, "tax_item");
        public static final TypedField<String> TAX_PRE_CONTENT = new TypedField<>(String.class, "tax_pre_content");
        public static final TypedField<String> TAX_PRE_FLAG = new TypedField<>(String.class, "tax_pre_flag");
        public static final TypedField<String> TAX_RATE = new TypedField<>(String.class, "tax_rate");
        public static final TypedField<String> TAX_RATE_TYPE = new TypedField<>(String.class, "tax_rate_type");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        /**
         * Both toll dates are LocalDateTime. At UTC+8 epoch milliseconds, a start at 00:00 and an
         * end at 00:00 the next day differ by 86,400,000.
         */
        public static final TypedField<LocalDateTime> TOLL_END_DATE = new TypedField<>(LocalDateTime.class, "toll_end_date");
        public static final TypedField<LocalDateTime> TOLL_START_DATE = new TypedField<>(LocalDateTime.class, "toll_start_date");
        public static final TypedField<BigDecimal> UNIT_PRICE = new TypedField<>(BigDecimal.class, "unit_price");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        /**
         * vehicle_type uses the same code text as in InvoiceMain and InvoiceVehicle, so the code
         * alone does not tell which holder a value came from.
         */
        public static final TypedField<String> VEHICLE_TYPE = new TypedField<>(String.class, "vehicle_type");
    }

    /** 发票认证（勾选）信息 */
    public static final class InvoiceAuth {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceAuth() {
        }

        /**
         * invoiceAuth is the entity code. Most auth_* codes here reappear in InvoiceView with the
         * same types, though auth_task_id and auth_tax_error_code do not.
         */
        public static String code() {
            return "invoiceAuth";
        }

        /**
         * ID is Long here, as in every holder. auth_task_id below is a separate String and is not
         * interchangeable with it.
         */
        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> ACTUAL_AUTH_WAY = new TypedField<>(String.class, "actual_auth_way");
        /**
         * Relation code naming differs by holder. Here the entity word comes first without the
         * invoice_ prefix, as auth_and_invoice_main_relation_id, while InvoiceItem uses
         * invoice_item_and_invoice_main_relation_id, so each code must be taken from its own
         * constant.
         */
        public static final TypedField<Long> AUTH_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "auth_and_invoice_main_relation_id");
        public static final TypedField<LocalDateTime> AUTH_BUSSI_DATE = new TypedField<>(LocalDateTime.class, "auth_bussi_date");
        public static final TypedField<LocalDateTime> AUTH_CANCEL_TIME = new TypedField<>(LocalDateTime.class, "auth_cancel_time");
        public static final TypedField<String> AUTH_REMARK = new TypedField<>(String.class, "auth_remark");
        public static final TypedField<LocalDateTime> AUTH_REQUEST_TIME = new TypedField<>(LocalDateTime.class, "auth_request_time");
        public static final TypedField<String> AUTH_STATUS = new TypedField<>(String.class, "auth_status");
        public static final TypedField<String> AUTH_STYLE = new TypedField<>(String.class, "auth_style");
        /**
         * A task id typed String, as is auth_task_id in CustomsPayment, while ID is Long.
         * Converting between them needs an explicit parse or toString.
         */
        public static final TypedField<String> AUTH_TASK_ID = new TypedField<>(String.class, "auth_task_id");
        public static final TypedField<String> AUTH_TAX_ERROR_CODE = new TypedField<>(String.class, "auth_tax_error_code");
        public static final TypedField<LocalDateTime> AUTH_TAX_PERIOD = new TypedField<>(LocalDateTime.class, "auth_tax_period");
        public static final TypedField<String> AUTH_USE = new TypedField<>(String.class, "auth_use");
        /**
         * check_time, check_user_id and check_user_name also appear in InvoiceView and
         * CustomsPayment with the same types: LocalDateTime, Long and String.
         */
        public static final TypedField<LocalDateTime> CHECK_TIME = new TypedField<>(LocalDateTime.class, "check_time");
        public static final TypedField<Long> CHECK_USER_ID = new TypedField<>(Long.class, "check_user_id");
        public static final TypedField<String> CHECK_USER_NAME = new TypedField<>(String.class, "check_user_name");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        public static final TypedField<BigDecimal> EFFECTIVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "effective_tax_amount");
        public static final TypedField<String> EL_SYNC_FLAG = new TypedField<>(String.class, "el_sync_flag");
        public static final TypedField<LocalDateTime> EL_TIME = new TypedField<>(LocalDateTime.class, "el_time");
        public static final TypedField<String> IS_CANCELLED_CHECK = new TypedField<>(String.class, "is_cancelled_check");
        /**
         * is_tax_cancel_auth is a String flag, and tax_cancel_auth_time is a separate
         * LocalDateTime code. Both exist only in this holder.
         */
        public static final TypedField<String> IS_TAX_CANCEL_AUTH = new TypedField<>(String.class, "is_tax_cancel_auth");
        public static final TypedField<String> NCP_HANDLE_REMARK = new TypedField<>(String.class, "ncp_handle_remark");
        public static final TypedField<String> NCP_HANDLE_STATUS = new TypedField<>(String.class, "ncp_handle_status");
        public static final TypedField<LocalDateTime> NCP_HANDLE_TIME = new TypedField<>(LocalDateTime.class, "ncp_handle_time");
        public static final TypedField<String> NCP_HANDLE_TYPE = new TypedField<>(String.class, "ncp_handle_type");
        public static final TypedField<String> NCP_HANDLE_USER_NAME = new TypedField<>(String.class, "ncp_handle_user_name");
        /**
         * The ncp_jjkc_* amounts (accum, current, left and tax) are all BigDecimal. Only current,
         * left and tax reach InvoiceView, so the accumulated amount is read from this holder.
         */
        public static final TypedField<BigDecimal> NCP_JJKC_ACCUM_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_accum_tax_amount");
        public static final TypedField<String> NCP_JJKC_AUTH_USE = new TypedField<>(String.class, "ncp_jjkc_auth_use");
        public static final TypedField<BigDecimal> NCP_JJKC_CURRENT_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_current_tax_amount");
        public static final TypedField<BigDecimal> NCP_JJKC_LEFT_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_left_tax_amount");
        public static final TypedField<String> NCP_JJKC_STATUS = new TypedField<>(String.class, "ncp_jjkc_status");
        public static final TypedField<String> NCP_JJKC_SUBMIT_REMARK = new TypedField<>(String.class, "ncp_jjkc_submit_remark");
        public static final TypedField<String> NCP_JJKC_SUBMIT_STATUS = new TypedField<>(String.class, "ncp_jjkc_submit_status");
        public static final TypedField<LocalDateTime> NCP_JJKC_SUBMIT_TIME = new TypedField<>(LocalDateTime.class, "ncp_jjkc_submit_time");
        public static final TypedField<BigDecimal> NCP_JJKC_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_jjkc_tax_amount");
        public static final TypedField<String> NCP_MANAGE_STATUS = new TypedField<>(String.class, "ncp_manage_status");
        public static final TypedField<BigDecimal> NCP_PART_AMOUNT = new TypedField<>(BigDecimal.class, "ncp_part_amount");
        public static final TypedField<String> NCP_TYPE = new TypedField<>(String.class, "ncp_type");
        public static final TypedField<String> NO_AUTH_REASON = new TypedField<>(String.class, "no_auth_reason");
        public static final TypedField<LocalDateTime> TAX_CANCEL_AUTH_TIME = new TypedField<>(LocalDateTime.class, "tax_cancel_auth_time");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        /**
         * Like most holders with audit codes, this one ends its list with update_time,
         * update_user_id and update_user_name, typed LocalDateTime, Long and String.
         */
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
    }

    /** 发票业务信息 */
    public static final class InvoiceBusiness {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceBusiness() {
        }

        /**
         * invoiceBusiness is the entity code. InvoiceView repeats many of these codes with
         * matching types, including all thirty-seven ext codes, hang_remark, hang_status and the
         * payment codes.
         */
        public static String code() {
            return "invoiceBusiness";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> AGENT_EMAIL = new TypedField<>(String.class, "agent_email");
        public static final TypedField<String> AREA = new TypedField<>(String.class, "area");
        public static final TypedField<String> AREA_TYPE = new TypedField<>(String.class, "area_type");
        public static final TypedField<String> AUDIT_NAME = new TypedField<>(String.class, "audit_name");
        public static final TypedField<String> AUDIT_REMARK = new TypedField<>(String.class, "audit_remark");
        public static final TypedField<String> AUDIT_STATUS = new TypedField<>(String.class, "audit_status");
        public static final TypedField<LocalDateTime> AUDIT_TIME = new TypedField<>(LocalDateTime.class, "audit_time");
        public static final TypedField<String> BIZ_ORDER_NO = new TypedField<>(String.class, "biz_order_no");
        public static final TypedField<String> BIZ_TAG1 = new TypedField<>(String.class, "biz_tag1");
        public static final TypedField<String> BIZ_TAG2 = new TypedField<>(String.class, "biz_tag2");
        public static final TypedField<String> BIZ_TAG3 = new TypedField<>(String.class, "biz_tag3");
        public static final TypedField<String> BLACK_REMARK = new TypedField<>(String.class, "black_remark");
        public static final TypedField<String> BLACK_STATUS = new TypedField<>(String.class, "black_status");
        /**
         * A Long relation code naming invoice_main. Here it begins with business_and_, not with
         * the full entity code invoiceBusiness in snake case.
         */
        public static final TypedField<Long> BUSINESS_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "business_and_invoice_main_relation_id");
        public static final TypedField<String> BUSINESS_CONTROL_STATUS = new TypedField<>(String.class, "business_control_status");
        public static final TypedField<BigDecimal> CHARGE_UP_AMOUNT = new TypedField<>(BigDecimal.class, "charge_up_amount");
        public static final TypedField<String> CHARGE_UP_NO = new TypedField<>(String.class, "charge_up_no");
        public static final TypedField<LocalDateTime> CHARGE_UP_PERIOD = new TypedField<>(LocalDateTime.class, "charge_up_period");
        public static final TypedField<String> CHARGE_UP_PERSON = new TypedField<>(String.class, "charge_up_person");
        public static final TypedField<String> CHARGE_UP_STATUS = new TypedField<>(String.class, "charge_up_status");
        public static final TypedField<String> COMPLIANCE_STATUS = new TypedField<>(String.class, "compliance_status");
        public static final TypedField<String> COOPERATE_FLAG = new TypedField<>(String.class, "cooperate_flag");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        public static final TypedField<String> ENTRY_REMARK = new TypedField<>(String.class, "entry_remark");
        public static final TypedField<String> ENTRY_STATUS = new TypedField<>(String.class, "entry_status");
        public static final TypedField<String> ENTRY_TAB_STATUS = new TypedField<>(String.class, "entry_tab_status");
        public static final TypedField<LocalDateTime> ENTRY_TIME = new TypedField<>(LocalDateTime.class, "entry_time");
        public static final TypedField<String> ENTRY_USER_NAME = new TypedField<>(String.class, "entry_user_name");
        public static final TypedField<String> EXCEPTION_CREATE_USER = new TypedField<>(String.class, "exception_create_user");
        public static final TypedField<LocalDateTime> EXCEPTION_TIME = new TypedField<>(LocalDateTime.class, "exception_time");
        /**
         * Same thirty-seven String ext codes as InvoiceView, in the same text order, so a code
         * such as ext12 reads the same in both holders.
         */
        public static final TypedField<String> EXT1 = new TypedField<>(String.class, "ext1");
        public static final TypedField<String> EXT10 = new TypedField<>(String.class, "ext10");
        public static final TypedField<String> EXT11 = new TypedField<>(String.class, "ext11");
        public static final TypedField<String> EXT12 = new TypedField<>(String.class, "ext12");
        public static final TypedField<String> EXT13 = new TypedField<>(String.class, "ext13");
        public static final TypedField<String> EXT14 = new TypedField<>(String.class, "ext14");
        public static final TypedField<String> EXT15 = new TypedField<>(String.class, "ext15");
        public static final TypedField<String> EXT16 = new TypedField<>(String.class, "ext16");
        public static final TypedField<String> EXT17 = new TypedField<>(String.class, "ext17");
        public static final TypedField<String> EXT18 = new TypedField<>(String.class, "ext18");
        public static final TypedField<String> EXT19 = new TypedField<>(String.class, "ext19");
        public static final TypedField<String> EXT2 = new TypedField<>(String.class, "ext2");
        public static final TypedField<String> EXT20 = new TypedField<>(String.class, "ext20");
        public static final TypedField<String> EXT21 = new TypedField<>(String.class, "ext21");
        public static final TypedField<String> EXT22 = new TypedField<>(String.class, "ext22");
        public static final TypedField<String> EXT23 = new TypedField<>(String.class, "ext23");
        public static final TypedField<String> EXT24 = new TypedField<>(String.class, "ext24");
        public static final TypedField<String> EXT25 = new TypedField<>(String.class, "ext25");
        public static final TypedField<String> EXT26 = new TypedField<>(String.class, "ext26");
        public static final TypedField<String> EXT27 = new TypedField<>(String.class, "ext27");
        public static final TypedField<String> EXT28 = new TypedField<>(String.class, "ext28");
        public static final TypedField<String> EXT29 = new TypedField<>(String.class, "ext29");
        public static final TypedField<String> EXT3 = new TypedField<>(String.class, "ext3");
        public static final TypedField<String> EXT30 = new TypedField<>(String.class, "ext30");
        public static final TypedField<String> EXT31 = new TypedField<>(String.class, "ext31");
        public static final TypedField<String> EXT32 = new TypedField<>(String.class, "ext32");
        public static final TypedField<String> EXT33 = new TypedField<>(String.class, "ext33");
        public static final TypedField<String> EXT34 = new TypedField<>(String.class, "ext34");
        public static final TypedField<String> EXT35 = new TypedField<>(String.class, "ext35");
        public static final TypedField<String> EXT36 = new TypedField<>(String.class, "ext36");
        public static final TypedField<String> EXT37 = new TypedField<>(String.class, "ext37");
        public static final TypedField<String> EXT4 = new TypedField<>(String.class, "ext4");
        public static final TypedField<String> EXT5 = new TypedField<>(String.class, "ext5");
        public static final TypedField<String> EXT6 = new TypedField<>(String.class, "ext6");
        public static final TypedField<String> EXT7 = new TypedField<>(String.class, "ext7");
        public static final TypedField<String> EXT8 = new TypedField<>(String.class, "ext8");
        public static final TypedField<String> EXT9 = new TypedField<>(String.class, "ext9");
        /**
         * The follow_up_* codes exist only in this holder: remark, status and user as String, and
         * time as LocalDateTime.
         */
        public static final TypedField<String> FOLLOW_UP_REMARK = new TypedField<>(String.class, "follow_up_remark");
        public static final TypedField<String> FOLLOW_UP_STATUS = new TypedField<>(String.class, "follow_up_status");
        public static final TypedField<LocalDateTime> FOLLOW_UP_TIME = new TypedField<>(LocalDateTime.class, "follow_up_time");
        public static final TypedField<String> FOLLOW_UP_USER = new TypedField<>(String.class, "follow_up_user");
        public static final TypedField<String> FUNCTION_GROUP = new TypedField<>(String.class, "function_group");
        public static final TypedField<String> FUNCTION_GROUP_WAY = new TypedField<>(String.class, "function_group_way");
        public static final TypedField<String> HANG_REMARK = new TypedField<>(String.class, "hang_remark");
        public static final TypedField<String> HANG_STATUS = new TypedField<>(String.class, "hang_status");
        public static final TypedField<LocalDateTime> HANG_TIME = new TypedField<>(LocalDateTime.class, "hang_time");
        public static final TypedField<String> HANG_USER = new TypedField<>(String.class, "hang_user");
        public static final TypedField<String> INVOICE_BUSINESS_TYPE = new TypedField<>(String.class, "invoice_business_type");
        public static final TypedField<String> INVOICE_CATEGORY = new TypedField<>(String.class, "invoice_category");
        /**
         * Spelled is_cancel_check, whereas InvoiceView and InvoiceAuth spell is_cancelled_check,
         * so a copy by code text between these holders finds no match.
         */
        public static final TypedField<String> IS_CANCEL_CHECK = new TypedField<>(String.class, "is_cancel_check");
        public static final TypedField<String> IS_NEED_AUTH = new TypedField<>(String.class, "is_need_auth");
        /**
         * is_repeat, is_need_auth and is_send_exception are String flags, not Boolean, so a check
         * on them compares text.
         */
        public static final TypedField<String> IS_REPEAT = new TypedField<>(String.class, "is_repeat");
        public static final TypedField<String> IS_SEND_EXCEPTION = new TypedField<>(String.class, "is_send_exception");
        public static final TypedField<String> JV_CODE = new TypedField<>(String.class, "jv_code");
        public static final TypedField<String> JV_PC = new TypedField<>(String.class, "jv_pc");
        /**
         * list_import_time is LocalDateTime, and list_import_user is a String name rather than a
         * Long user id.
         */
        public static final TypedField<LocalDateTime> LIST_IMPORT_TIME = new TypedField<>(LocalDateTime.class, "list_import_time");
        public static final TypedField<String> LIST_IMPORT_USER = new TypedField<>(String.class, "list_import_user");
        public static final TypedField<String> MARKET = new TypedField<>(String.class, "market");
        public static final TypedField<BigDecimal> MATCH_AMOUNT = new TypedField<>(BigDecimal.class, "match_amount");
        public static final TypedField<String> MATCH_STATUS = new TypedField<>(String.class, "match_status");
        public static final TypedField<LocalDateTime> MATCH_TIME = new TypedField<>(LocalDateTime.class, "match_time");
        public static final TypedField<String> NEED_EXPRESS = new TypedField<>(String.class, "need_express");
        public static final TypedField<String> NO_COMPLIANCE_TYPE = new TypedField<>(String.class, "no_compliance_type");
        public static final TypedField<String> ORG_CODE = new TypedField<>(String.class, "org_code");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        public static final TypedField<String> ORG_NAME = new TypedField<>(String.class, "org_name");
        public static final TypedField<String> ORIGIN_BIZ_ORDER_NO = new TypedField<>(String.class, "origin_biz_order_no");
        /**
         * payment_amount is BigDecimal, while payment_batch_no and payment_no are String.
         * InvoiceView carries all six payment codes with the same types.
         */
        public static final TypedField<BigDecimal> PAYMENT_AMOUNT = new TypedField<>(BigDecimal.class, "payment_amount");
        public static final TypedField<String> PAYMENT_BATCH_NO = new TypedField<>(String.class, "payment_batch_no");
        public static final TypedField<LocalDateTime> PAYMENT_DATE = new TypedField<>(LocalDateTime.class, "payment_date");
        public static final TypedField<String> PAYMENT_NO = new TypedField<>(String.class, "payment_no");
        public static final TypedField<String> PAYMENT_STATUS = new TypedField<>(String.class, "payment_status");
        public static final TypedField<String> PAYMENT_USER_NAME = new TypedField<>(String.class, "payment_user_name");
        public static final TypedField<Long> PURCHASER_COMPANY_ID = new TypedField<>(Long.class, "purchaser_company_id");
        public static final TypedField<String> PURCHASER_EXTERNAL_CODE = new TypedField<>(String.class, "purchaser_external_code");
        public static final TypedField<String> PURCHASER_NO = new TypedField<>(String.class, "purchaser_no");
        /**
         * Batch numbers differ in type across holders. recog_batch_no and payment_batch_no are
         * String here, while InvoiceNoComplianceLog.BATCH_NO is Long, so a batch value cannot pass
         * between them unconverted.
         */
        public static final TypedField<String> RECOG_BATCH_NO = new TypedField<>(String.class, "recog_batch_no");
        public static final TypedField<String> RECOG_ORDER_NO = new TypedField<>(String.class, "recog_order_no");
        public static final TypedField<String> RECOG_SHEET = new TypedField<>(String.class, "recog_sheet");
        public static final TypedField<String> RECOG_STATUS = new TypedField<>(String.class, "recog_status");
        public static final TypedField<LocalDateTime> RECOG_TIME = new TypedField<>(LocalDateTime.class, "recog_time");
        public static final TypedField<Long> RECOG_USER_ID = new TypedField<>(Long.class, "recog_user_id");
        public static final TypedField<String> RECOG_USER_NAME = new TypedField<>(String.class, "recog_user_name");
        public static final TypedField<String> RED_NOTIFICATION_NO = new TypedField<>(String.class, "red_notification_no");
        public static final TypedField<String> RED_STATUS = new TypedField<>(String.class, "red_status");
        public static final TypedField<LocalDateTime> RED_TIME = new TypedField<>(LocalDateTime.class, "red_time");
        public static final TypedField<String> REIMBURSEMENT_STATUS = new TypedField<>(String.class, "reimbursement_status");
        /**
         * reopen_invoice_code and reopen_invoice_no exist only in this holder, both String like
         * invoice_code and invoice_no elsewhere.
         */
        public static final TypedField<String> REOPEN_INVOICE_CODE = new TypedField<>(String.class, "reopen_invoice_code");
        public static final TypedField<String> REOPEN_INVOICE_NO = new TypedField<>(String.class, "reopen_invoice_no");
        public static final TypedField<String> REPORT_NO = new TypedField<>(String.class, "report_no");
        public static final TypedField<String> REPORT_STATUS = new TypedField<>(String.class, "report_status");
        public static final TypedField<LocalDateTime> REPORT_TIME = new TypedField<>(LocalDateTime.class, "report_time");
        /**
         * The three reserve amounts are BigDecimal here and in InvoiceView, and they follow the
         * same without-before-with order as the plain amounts.
         */
        public static final TypedField<BigDecimal> RESERVE_AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "reserve_amount_without_tax");
        public static final TypedField<BigDecimal> RESERVE_AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "reserve_amount_with_tax");
        public static final TypedField<BigDecimal> RESERVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "reserve_tax_amount");
        public static final TypedField<String> RETREAT_REMARK = new TypedField<>(String.class, "retreat_remark");
        public static final TypedField<String> RETREAT_STATUS = new TypedField<>(String.class, "retreat_status");
        public static final TypedField<LocalDateTime> RETREAT_TIME = new TypedField<>(LocalDateTime.class, "retreat_time");
        public static final TypedField<String> RETURN_BATCH = new TypedField<>(String.class, "return_batch");
        public static final TypedField<String> RETURN_TYPE = new TypedField<>(String.class, "return_type");
        public static final TypedField<String> REVERSE_LIST = new TypedField<>(String.class, "reverse_list");
        public static final TypedField<String> RISK_HANDLE_STATUS = new TypedField<>(String.class, "risk_handle_status");
        public static final TypedField<String> RISK_INVOICE_CATEGORY = new TypedField<>(String.class, "risk_invoice_category");
        public static final TypedField<String> RMS_CODE = new TypedField<>(String.class, "rms_code");
        public static final TypedField<String> SALE_CONFIRM_NO = new TypedField<>(String.class, "sale_confirm_no");
        public static final TypedField<LocalDateTime> SALE_CONFIRM_PERIOD = new TypedField<>(LocalDateTime.class, "sale_confirm_period");
        public static final TypedField<String> SALE_CONFIRM_STATUS = new TypedField<>(String.class, "sale_confirm_status");
        /**
         * Company ids are Long here, as seller_company_id and purchaser_company_id, while
         * seller_no and purchaser_no are String.
         */
        public static final TypedField<Long> SELLER_COMPANY_ID = new TypedField<>(Long.class, "seller_company_id");
        public static final TypedField<String> SELLER_EXTERNAL_CODE = new TypedField<>(String.class, "seller_external_code");
        public static final TypedField<String> SELLER_NO = new TypedField<>(String.class, "seller_no");
        public static final TypedField<LocalDateTime> SELLER_SYNC_TIME = new TypedField<>(LocalDateTime.class, "seller_sync_time");
        public static final TypedField<String> SEND_EXCEPTION_REMARK = new TypedField<>(String.class, "send_exception_remark");
        public static final TypedField<String> SIGN_FOR_STATUS = new TypedField<>(String.class, "sign_for_status");
        public static final TypedField<LocalDateTime> SIGN_FOR_TIME = new TypedField<>(LocalDateTime.class, "sign_for_time");
        public static final TypedField<String> STORE_CODE = new TypedField<>(String.class, "store_code");
        public static final TypedField<String> SYSTEM_SOURCE = new TypedField<>(String.class, "system_source");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<BigDecimal> TURN_OUT_AMOUNT = new TypedField<>(BigDecimal.class, "turn_out_amount");
        public static final TypedField<LocalDateTime> TURN_OUT_PERIOD = new TypedField<>(LocalDateTime.class, "turn_out_period");
        public static final TypedField<String> TURN_OUT_REMARK = new TypedField<>(String.class, "turn_out_remark");
        public static final TypedField<String> TURN_OUT_STATUS = new TypedField<>(String.class, "turn_out_status");
        public static final TypedField<String> TURN_OUT_TYPE = new TypedField<>(String.class, "turn_out_type");
        /**
         * un_certified_reason and un_certified_remark exist only in this holder. no_auth_reason
         * lives in InvoiceView, InvoiceAuth and InvoiceCheckTask.
         */
        public static final TypedField<String> UN_CERTIFIED_REASON = new TypedField<>(String.class, "un_certified_reason");
        public static final TypedField<String> UN_CERTIFIED_REMARK = new TypedField<>(String.class, "un_certified_remark");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        public static final TypedField<String> WAYBILL_NO = new TypedField<>(String.class, "waybill_no");
    }

    /** 发票影像（识别）信息 */
    public static final class InvoiceRecog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceRecog() {
        }

        /**
         * invoiceRecog is the entity code. InvoiceRecogDelete is a separate entity code with its
         * own field list, and the two share only a few codes such as recog_time, org_id and
         * tenant_id.
         */
        public static String code() {
            return "invoiceRecog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        public static final TypedField<String> FILE_ORIGIN = new TypedField<>(String.class, "file_origin");
        public static final TypedField<String> FILE_SUFFIX = new TypedField<>(String.class, "file_suffix");
        public static final TypedField<String> FILE_TYPE = new TypedField<>(String.class, "file_type");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        /**
         * Two Long relation codes beginning recog_and_, one naming invoice_main and one naming
         * invoice_view.
         */
        public static final TypedField<Long> RECOG_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "recog_and_invoice_main_relation_id");
        public static final TypedField<Long> RECOG_AND_INVOICE_VIEW_RELATION_ID = new TypedField<>(Long.class, "recog_and_invoice_view_relation_id");
        /**
         * recog_id is Long like ID but is a separate code, so a row carries both values, and a
         * lookup must choose which one it matches.
         */
        public static final TypedField<Long> RECOG_ID = new TypedField<>(Long.class, "recog_id");
        public static final TypedField<String> RECOG_SHEET = new TypedField<>(String.class, "recog_sheet");
        public static final TypedField<String> RECOG_STATUS = new TypedField<>(String.class, "recog_status");
        public static final TypedField<LocalDateTime> RECOG_TIME = new TypedField<>(LocalDateTime.class, "recog_time");
        /**
         * A single String recog_url here, whereas InvoiceRecogDelete keeps three image URL codes
         * for invoice, charge and deduction images.
         */
        public static final TypedField<String> RECOG_URL = new TypedField<>(String.class, "recog_url");
        public static final TypedField<Long> RECOG_USER_ID = new TypedField<>(Long.class, "recog_user_id");
        public static final TypedField<String> RECOG_USER_NAME = new TypedField<>(String.class, "recog_user_name");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
    }

    /** 发票查验信息 */
    public static final class InvoiceVerify {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceVerify() {
        }

        /**
         * invoiceVerify is distinct from invoiceVerifyTask. The two share verify_number,
         * verify_remark, verify_sign_status, verify_status, verify_user_id, verify_user_name and
         * tax_task_id with the same types.
         */
        public static String code() {
            return "invoiceVerify";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        /**
         * delete_flag is String here, in InvoiceVerifyTask and in BizOrderInvoiceRelation, so a
         * check on it is a string comparison, not a Boolean test.
         */
        public static final TypedField<String> DELETE_FLAG = new TypedField<>(String.class, "delete_flag");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        /**
         * tax_task_id is String here and in every other holder that has it: InvoiceVerifyTask,
         * InvoiceCheckTask, NcpInvoiceHandleTask and InvoiceEntryLog.
         */
        public static final TypedField<String> TAX_TASK_ID = new TypedField<>(String.class, "tax_task_id");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        /**
         * The only relation code in this holder, naming invoice_main. InvoiceView has the
         * opposite-direction code invoice_view_and_invoice_verify_relation_id.
         */
        public static final TypedField<Long> VERIFY_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "verify_and_invoice_main_relation_id");
        /**
         * Long, so a value read as another number type needs converting to Long to match the
         * declared type.
         */
        public static final TypedField<Long> VERIFY_NUMBER = new TypedField<>(Long.class, "verify_number");
        public static final TypedField<String> VERIFY_REMARK = new TypedField<>(String.class, "verify_remark");
        public static final TypedField<String> VERIFY_SIGN_STATUS = new TypedField<>(String.class, "verify_sign_status");
        public static final TypedField<String> VERIFY_STATUS = new TypedField<>(String.class, "verify_status");
        public static final TypedField<LocalDateTime> VERIFY_TIME = new TypedField<>(LocalDateTime.class, "verify_time");
        public static final TypedField<Long> VERIFY_USER_ID = new TypedField<>(Long.class, "verify_user_id");
        public static final TypedField<String> VERIFY_USER_NAME = new TypedField<>(String.class, "verify_user_name");
    }

    /** 发票验真任务 */
    public static final class InvoiceVerifyTask {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceVerifyTask() {
        }

        /**
         * invoiceVerifyTask is the entity code. Besides the verify codes it shares with
         * InvoiceVerify, it carries invoice identifiers and amounts that InvoiceVerify does not.
         */
        public static String code() {
            return "invoiceVerifyTask";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<BigDecimal> AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "amount_without_tax");
        public static final TypedField<BigDecimal> AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "amount_with_tax");
        public static final TypedField<String> CHECK_CODE = new TypedField<>(String.class, "check_code");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DATA_STATUS = new TypedField<>(String.class, "data_status");
        public static final TypedField<String> DELETE_FLAG = new TypedField<>(String.class, "delete_flag");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_STATUS = new TypedField<>(String.class, "invoice_status");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        public static final TypedField<LocalDateTime> PAPER_DREW_DATE = new TypedField<>(LocalDateTime.class, "paper_drew_date");
        public static final TypedField<String> PROCESS_STATUS = new TypedField<>(String.class, "process_status");
        public static final TypedField<String> SELLER_TAX_NO = new TypedField<>(String.class, "seller_tax_no");
        /**
         * serial_number is String here. InvoiceEntryLog has serial_no, a different code text, also
         * String, so the two are not found by the same code.
         */
        public static final TypedField<String> SERIAL_NUMBER = new TypedField<>(String.class, "serial_number");
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        /**
         * tax_api_code is String here and in InvoiceEntryLog, where it sits beside tax_api_msg.
         * This holder has no message code of its own.
         */
        public static final TypedField<String> TAX_API_CODE = new TypedField<>(String.class, "tax_api_code");
        public static final TypedField<String> TAX_TASK_ID = new TypedField<>(String.class, "tax_task_id");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
        public static final TypedField<Long> VERIFY_NUMBER = new TypedField<>(Long.class, "verify_number");
        public static final TypedField<String> VERIFY_PROPERTY = new TypedField<>(String.class, "verify_property");
        public static final TypedField<String> VERIFY_REMARK = new TypedField<>(String.class, "verify_remark");
        /**
         * Request and result times are separate LocalDateTime codes. At UTC+8 epoch milliseconds,
         * a request at 09:00 and a response at 09:00:02 the same day differ by 2,000.
         */
        public static final TypedField<LocalDateTime> VERIFY_REQUEST_TIME = new TypedField<>(LocalDateTime.class, "verify_request_time");
        public static final TypedField<LocalDateTime> VERIFY_RESULT_RESPONSE_TIME = new TypedField<>(LocalDateTime.class, "verify_result_response_time");
        public static final TypedField<String> VERIFY_SIGN_STATUS = new TypedField<>(String.class, "verify_sign_status");
        public static final TypedField<String> VERIFY_STATUS = new TypedField<>(String.class, "verify_status");
        public static final TypedField<Long> VERIFY_USER_ID = new TypedField<>(Long.class, "verify_user_id");
        public static final TypedField<String> VERIFY_USER_NAME = new TypedField<>(String.class, "verify_user_name");
        /**
         * verify_way and verify_property exist only in this holder, both String.
         */
        public static final TypedField<String> VERIFY_WAY = new TypedField<>(String.class, "verify_way");
    }

    /** 发票勾选任务 */
    public static final class InvoiceCheckTask {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceCheckTask() {
        }

        /**
         * invoiceCheckTask is the entity code. Its request_* and response_* codes match those of
         * NcpInvoiceHandleTask, and it adds response_tax_error_code and process_remark.
         */
        public static String code() {
            return "invoiceCheckTask";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> AUTH_STATUS = new TypedField<>(String.class, "auth_status");
        public static final TypedField<String> AUTH_STYLE = new TypedField<>(String.class, "auth_style");
        public static final TypedField<LocalDateTime> AUTH_TAX_PERIOD = new TypedField<>(LocalDateTime.class, "auth_tax_period");
        public static final TypedField<String> AUTH_USE = new TypedField<>(String.class, "auth_use");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<BigDecimal> EFFECTIVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "effective_tax_amount");
        /**
         * elapsed_time is a Long here and in NcpInvoiceHandleTask. The code text names no unit.
         */
        public static final TypedField<Long> ELAPSED_TIME = new TypedField<>(Long.class, "elapsed_time");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        public static final TypedField<String> NO_AUTH_REASON = new TypedField<>(String.class, "no_auth_reason");
        /**
         * process_remark exists only in this holder, next to the process_status code that the task
         * holders share.
         */
        public static final TypedField<String> PROCESS_REMARK = new TypedField<>(String.class, "process_remark");
        public static final TypedField<String> PROCESS_STATUS = new TypedField<>(String.class, "process_status");
        public static final TypedField<String> PURCHASER_TAX_NO = new TypedField<>(String.class, "purchaser_tax_no");
        public static final TypedField<String> REQUEST_DATA = new TypedField<>(String.class, "request_data");
        public static final TypedField<String> REQUEST_TAX_CODE = new TypedField<>(String.class, "request_tax_code");
        public static final TypedField<String> REQUEST_TAX_MESSAGE = new TypedField<>(String.class, "request_tax_message");
        public static final TypedField<LocalDateTime> REQUEST_TIME = new TypedField<>(LocalDateTime.class, "request_time");
        public static final TypedField<String> RESPONSE_DATA = new TypedField<>(String.class, "response_data");
        public static final TypedField<String> RESPONSE_TAX_CODE = new TypedField<>(String.class, "response_tax_code");
        /**
         * Present here but not in NcpInvoiceHandleTask. InvoiceAuth keeps a separate
         * auth_tax_error_code, also String.
         */
        public static final TypedField<String> RESPONSE_TAX_ERROR_CODE = new TypedField<>(String.class, "response_tax_error_code");
        public static final TypedField<String> RESPONSE_TAX_MESSAGE = new TypedField<>(String.class, "response_tax_message");
        public static final TypedField<LocalDateTime> RESPONSE_TIME = new TypedField<>(LocalDateTime.class, "response_time");
        public static final TypedField<String> TAX_TASK_ID = new TypedField<>(String.class, "tax_task_id");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
    }

    /** 农产品发票处理任务 */
    public static final class NcpInvoiceHandleTask {

        /**
         * Private constructor, as in every holder.
         */
        private NcpInvoiceHandleTask() {
        }

        /**
         * ncpInvoiceHandleTask is the entity code, and the NcpInvoiceHandleTask entity class
         * mirrors each of its 27 codes in order.
         */
        public static String code() {
            return "ncpInvoiceHandleTask";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<BigDecimal> EFFECTIVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "effective_tax_amount");
        public static final TypedField<Long> ELAPSED_TIME = new TypedField<>(Long.class, "elapsed_time");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        /**
         * invoice_id is a plain Long code rather than a *_relation_id. InvoiceNoComplianceLog,
         * InvoiceOperateLog and BizOrderInvoiceRelation use the same invoice_id code.
         */
        public static final TypedField<Long> INVOICE_ID = new TypedField<>(Long.class, "invoice_id");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        public static final TypedField<String> PROCESS_STATUS = new TypedField<>(String.class, "process_status");
        /**
         * process_type exists only in this holder, a String beside the shared process_status.
         */
        public static final TypedField<String> PROCESS_TYPE = new TypedField<>(String.class, "process_type");
        public static final TypedField<String> PURCHASER_TAX_NO = new TypedField<>(String.class, "purchaser_tax_no");
        public static final TypedField<String> REQUEST_DATA = new TypedField<>(String.class, "request_data");
        public static final TypedField<String> REQUEST_TAX_CODE = new TypedField<>(String.class, "request_tax_code");
        public static final TypedField<String> REQUEST_TAX_MESSAGE = new TypedField<>(String.class, "request_tax_message");
        public static final TypedField<LocalDateTime> REQUEST_TIME = new TypedField<>(LocalDateTime.class, "request_time");
        public static final TypedField<String> RESPONSE_DATA = new TypedField<>(String.class, "response_data");
        public static final TypedField<String> RESPONSE_TAX_CODE = new TypedField<>(String.class, "response_tax_code");
        public static final TypedField<String> RESPONSE_TAX_MESSAGE = new TypedField<>(String.class, "response_tax_message");
        public static final TypedField<LocalDateTime> RESPONSE_TIME = new TypedField<>(LocalDateTime.class, "response_time");
        public static final TypedField<String> TAX_TASK_ID = new TypedField<>(String.class, "tax_task_id");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
        public static final TypedField<Long> UPDATE_USER_ID = new TypedField<>(Long.class, "update_user_id");
        public static final TypedField<String> UPDATE_USER_NAME = new TypedField<>(String.class, "update_user_name");
    }

    /** 海关缴款书 */
    public static final class CustomsPayment {

        /**
         * Private constructor, as in every holder.
         */
        private CustomsPayment() {
        }

        /**
         * customsPayment is the entity code. Its codes cover both the payment document and auth
         * state such as auth_status and auth_use.
         */
        public static String code() {
            return "customsPayment";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * amount_capital is String, while tax_amount and effective_tax_amount here are BigDecimal,
         * so it cannot be summed with them directly.
         */
        public static final TypedField<String> AMOUNT_CAPITAL = new TypedField<>(String.class, "amount_capital");
        public static final TypedField<LocalDateTime> AUTH_BUSSI_DATE = new TypedField<>(LocalDateTime.class, "auth_bussi_date");
        public static final TypedField<String> AUTH_REMARK = new TypedField<>(String.class, "auth_remark");
        public static final TypedField<LocalDateTime> AUTH_REQUEST_TIME = new TypedField<>(LocalDateTime.class, "auth_request_time");
        public static final TypedField<String> AUTH_STATUS = new TypedField<>(String.class, "auth_status");
        public static final TypedField<String> AUTH_TASK_ID = new TypedField<>(String.class, "auth_task_id");
        public static final TypedField<LocalDateTime> AUTH_TAX_PERIOD = new TypedField<>(LocalDateTime.class, "auth_tax_period");
        public static final TypedField<String> AUTH_USE = new TypedField<>(String.class, "auth_use");
        public static final TypedField<LocalDateTime> CHARGE_UP_PERIOD = new TypedField<>(LocalDateTime.class, "charge_up_period");
        public static final TypedField<LocalDateTime> CHECK_TIME = new TypedField<>(LocalDateTime.class, "check_time");
        public static final TypedField<Long> CHECK_USER_ID = new TypedField<>(Long.class, "check_user_id");
        public static final TypedField<String> CHECK_USER_NAME = new TypedField<>(String.class, "check_user_name");
        public static final TypedField<String> CLIENT_NO = new TypedField<>(String.class, "client_no");
        /**
         * This holder names its party with company_id (Long), company_name and company_tax_no, not
         * with the purchaser_* and seller_* codes of the invoice holders.
         */
        public static final TypedField<Long> COMPANY_ID = new TypedField<>(Long.class, "company_id");
        public static final TypedField<String> COMPANY_NAME = new TypedField<>(String.class, "company_name");
        public static final TypedField<String> COMPANY_TAX_NO = new TypedField<>(String.class, "company_tax_no");
        public static final TypedField<String> CONTRACT_NO = new TypedField<>(String.class, "contract_no");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        /**
         * customs_payment_no and declaration_form_no are String identifiers that no other holder
         * uses.
         */
        public static final TypedField<String> CUSTOMS_PAYMENT_NO = new TypedField<>(String.class, "customs_payment_no");
        public static final TypedField<String> DECLARATION_FORM_NO = new TypedField<>(String.class, "declaration_form_no");
        public static final TypedField<String> DECLARE_UNIT_NO = new TypedField<>(String.class, "declare_unit_no");
        public static final TypedField<BigDecimal> EFFECTIVE_TAX_AMOUNT = new TypedField<>(BigDecimal.class, "effective_tax_amount");
        public static final TypedField<String> EL_SYNC_FLAG = new TypedField<>(String.class, "el_sync_flag");
        public static final TypedField<String> FUNCTION_GROUP = new TypedField<>(String.class, "function_group");
        public static final TypedField<String> INCOME_SYSTEM = new TypedField<>(String.class, "income_system");
        public static final TypedField<LocalDateTime> ISSUING_DATE = new TypedField<>(LocalDateTime.class, "issuing_date");
        public static final TypedField<String> JV_CODE = new TypedField<>(String.class, "jv_code");
        public static final TypedField<String> MANAGE_STATUS = new TypedField<>(String.class, "manage_status");
        public static final TypedField<String> ORG_CODE = new TypedField<>(String.class, "org_code");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        public static final TypedField<String> PAY_ACCOUNT = new TypedField<>(String.class, "pay_account");
        public static final TypedField<String> PAY_BANK = new TypedField<>(String.class, "pay_bank");
        /**
         * pay_deadline and issuing_date are LocalDateTime, so they are kept as epoch milliseconds
         * at UTC+8 like the other time codes.
         */
        public static final TypedField<LocalDateTime> PAY_DEADLINE = new TypedField<>(LocalDateTime.class, "pay_deadline");
        public static final TypedField<String> PAY_NAME = new TypedField<>(String.class, "pay_name");
        public static final TypedField<String> PICK_LOAD_NO = new TypedField<>(String.class, "pick_load_no");
        public static final TypedField<String> PORT_NAME = new TypedField<>(String.class, "port_name");
        public static final TypedField<String> RECEIPT_BUDGET_LEVEL = new TypedField<>(String.class, "receipt_budget_level");
        public static final TypedField<String> RECEIPT_OFFICE = new TypedField<>(String.class, "receipt_office");
        public static final TypedField<String> RECEIPT_SUBJECT = new TypedField<>(String.class, "receipt_subject");
        public static final TypedField<String> RECEIPT_TREASURY = new TypedField<>(String.class, "receipt_treasury");
        public static final TypedField<LocalDateTime> RECOG_TIME = new TypedField<>(LocalDateTime.class, "recog_time");
        public static final TypedField<String> RECOG_USER_NAME = new TypedField<>(String.class, "recog_user_name");
        public static final TypedField<String> REMARK = new TypedField<>(String.class, "remark");
        public static final TypedField<String> STORE_CODE = new TypedField<>(String.class, "store_code");
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<String> TRANSPORT_NO = new TypedField<>(String.class, "transport_no");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
    }

    /** 业务单与发票关系 */
    public static final class BizOrderInvoiceRelation {

        /**
         * Private constructor, as in every holder.
         */
        private BizOrderInvoiceRelation() {
        }

        /**
         * bizOrderInvoiceRelation is the entity code. It has no create or update codes, only ids,
         * numbers, flags and tenant codes.
         */
        public static String code() {
            return "bizOrderInvoiceRelation";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> ALL_ELECTRIC_INVOICE_NO = new TypedField<>(String.class, "all_electric_invoice_no");
        /**
         * biz_order_id is Long and biz_order_no is String, so the holder can match an order by
         * either the numeric id or the text number.
         */
        public static final TypedField<Long> BIZ_ORDER_ID = new TypedField<>(Long.class, "biz_order_id");
        public static final TypedField<String> BIZ_ORDER_NO = new TypedField<>(String.class, "biz_order_no");
        public static final TypedField<String> COOPERATE_FLAG = new TypedField<>(String.class, "cooperate_flag");
        /**
         * delete_flag is String, as in InvoiceVerify and InvoiceVerifyTask.
         */
        public static final TypedField<String> DELETE_FLAG = new TypedField<>(String.class, "delete_flag");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        /**
         * invoice_id is Long, while invoice_code, invoice_no and all_electric_invoice_no are
         * String, giving both a numeric and a text way to name the invoice.
         */
        public static final TypedField<Long> INVOICE_ID = new TypedField<>(Long.class, "invoice_id");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
    }

    /** 发票匹配信息 */
    public static final class InvoiceMatch {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceMatch() {
        }

        /**
         * invoiceMatch has only two codes, id and business_order_no, and the InvoiceMatch entity
         * class mirrors exactly those two.
         */
        public static String code() {
            return "invoiceMatch";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * business_order_no differs in text from the biz_order_no used by InvoiceView,
         * InvoiceBusiness, InvoiceRecogDelete and BizOrderInvoiceRelation.
         */
        public static final TypedField<String> BUSINESS_ORDER_NO = new TypedField<>(String.class, "business_order_no");
    }

    /** 发票操作日志 */
    public static final class InvoiceOperateLog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceOperateLog() {
        }

        /**
         * invoiceOperateLog is the entity code, and the InvoiceOperateLog entity class declares
         * one field per code here.
         */
        public static String code() {
            return "invoiceOperateLog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * invoice_id is a plain Long code here, not a relation code.
         */
        public static final TypedField<Long> INVOICE_ID = new TypedField<>(Long.class, "invoice_id");
        public static final TypedField<String> OPERATE_PARAM = new TypedField<>(String.class, "operate_param");
        public static final TypedField<String> OPERATE_RESULT = new TypedField<>(String.class, "operate_result");
        public static final TypedField<String> OPERATE_SUMMARY = new TypedField<>(String.class, "operate_summary");
        /**
         * operate_time and update_time are LocalDateTime, and this holder has no create_time. Code
         * that stamps create_time on every entity will find no such code here.
         */
        public static final TypedField<LocalDateTime> OPERATE_TIME = new TypedField<>(LocalDateTime.class, "operate_time");
        public static final TypedField<String> OPERATE_TYPE = new TypedField<>(String.class, "operate_type");
        public static final TypedField<Long> OPERATE_USER_ID = new TypedField<>(Long.class, "operate_user_id");
        public static final TypedField<String> OPERATE_USER_NAME = new TypedField<>(String.class, "operate_user_name");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
    }

    /** 发票推送日志 */
    public static final class InvoicePushLog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoicePushLog() {
        }

        /**
         * invoicePushLog is the entity code. Its send_* codes exist only in this holder.
         */
        public static String code() {
            return "invoicePushLog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> FILE_URL = new TypedField<>(String.class, "file_url");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> REMARK = new TypedField<>(String.class, "remark");
        public static final TypedField<String> SEND_DATA_SOURCE = new TypedField<>(String.class, "send_data_source");
        public static final TypedField<String> SEND_EVENT_TYPE = new TypedField<>(String.class, "send_event_type");
        public static final TypedField<String> SEND_STATUS = new TypedField<>(String.class, "send_status");
        /**
         * send_time is the only date-time code here, and the InvoicePushLog entity declares
         * sendTime as LocalDateTime.
         */
        public static final TypedField<LocalDateTime> SEND_TIME = new TypedField<>(LocalDateTime.class, "send_time");
        public static final TypedField<String> SEND_TYPE = new TypedField<>(String.class, "send_type");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
    }

    /** 发票接收日志 */
    public static final class InvoiceReceiveLog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceReceiveLog() {
        }

        /**
         * invoiceReceiveLog is the entity code. Its seven codes are all String except id and
         * tenant_id, which are Long.
         */
        public static String code() {
            return "invoiceReceiveLog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        /**
         * invoice_orig is String here and under the same code in InvoiceMain and InvoiceView.
         */
        public static final TypedField<String> INVOICE_ORIG = new TypedField<>(String.class, "invoice_orig");
        public static final TypedField<String> RECEIVE_STATUS = new TypedField<>(String.class, "receive_status");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
    }

    /** 发票入账日志 */
    public static final class InvoiceEntryLog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceEntryLog() {
        }

        /**
         * invoiceEntryLog is the entity code. It has no tenant_id or tenant_code, so tenant
         * filters on those codes do not apply to it.
         */
        public static String code() {
            return "invoiceEntryLog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * business_id and entry_user_id are Long. entry_user_name is String, as is entry_status,
         * which InvoiceBusiness also carries.
         */
        public static final TypedField<Long> BUSINESS_ID = new TypedField<>(Long.class, "business_id");
        public static final TypedField<String> DEBUG = new TypedField<>(String.class, "debug");
        public static final TypedField<String> ENTRY_STATUS = new TypedField<>(String.class, "entry_status");
        public static final TypedField<Long> ENTRY_USER_ID = new TypedField<>(Long.class, "entry_user_id");
        public static final TypedField<String> ENTRY_USER_NAME = new TypedField<>(String.class, "entry_user_name");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> ORIGIN = new TypedField<>(String.class, "origin");
        /**
         * serial_no is String and differs in code text from serial_number in InvoiceVerifyTask.
         */
        public static final TypedField<String> SERIAL_NO = new TypedField<>(String.class, "serial_no");
        public static final TypedField<String> TAX_API_CODE = new TypedField<>(String.class, "tax_api_code");
        public static final TypedField<String> TAX_API_MSG = new TypedField<>(String.class, "tax_api_msg");
        /**
         * tax_no is String. It is a bare code, unlike purchaser_tax_no and seller_tax_no in the
         * invoice holders.
         */
        public static final TypedField<String> TAX_NO = new TypedField<>(String.class, "tax_no");
        public static final TypedField<String> TAX_TASK_ID = new TypedField<>(String.class, "tax_task_id");
    }

    /** 发票不合规信息 */
    public static final class InvoiceNoCompliance {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceNoCompliance() {
        }

        /**
         * invoiceNoCompliance is the entity code. invoiceNoComplianceLog is a separate entity with
         * overlapping no_compliance_* codes.
         */
        public static String code() {
            return "invoiceNoCompliance";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> CREATE_USER_ID = new TypedField<>(Long.class, "create_user_id");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        /**
         * Both relation codes begin invoice_no_compliance_and_, the longest prefix here. One names
         * invoice_main and one names invoice_view, and both are Long.
         */
        public static final TypedField<Long> INVOICE_NO_COMPLIANCE_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "invoice_no_compliance_and_invoice_main_relation_id");
        public static final TypedField<Long> INVOICE_NO_COMPLIANCE_AND_INVOICE_VIEW_RELATION_ID = new TypedField<>(Long.class, "invoice_no_compliance_and_invoice_view_relation_id");
        public static final TypedField<String> NO_COMPLIANCE_CONTENT = new TypedField<>(String.class, "no_compliance_content");
        public static final TypedField<String> NO_COMPLIANCE_FLAG = new TypedField<>(String.class, "no_compliance_flag");
        public static final TypedField<String> NO_COMPLIANCE_LEVEL = new TypedField<>(String.class, "no_compliance_level");
        public static final TypedField<String> NO_COMPLIANCE_TYPE = new TypedField<>(String.class, "no_compliance_type");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
    }

    /** 发票不合规记录 */
    public static final class InvoiceNoComplianceLog {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceNoComplianceLog() {
        }

        /**
         * invoiceNoComplianceLog is the entity code. The four no_compliance_* codes match
         * InvoiceNoCompliance in text and type, but this holder links by invoice_id, not by
         * relation codes.
         */
        public static String code() {
            return "invoiceNoComplianceLog";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * batch_no is Long here, while the batch codes in InvoiceBusiness are String.
         */
        public static final TypedField<Long> BATCH_NO = new TypedField<>(Long.class, "batch_no");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<Long> INVOICE_ID = new TypedField<>(Long.class, "invoice_id");
        /**
         * A String code. The InvoiceNoComplianceLog entity gives its field a builder default of
         * the text false, so a log built without setting it still carries a value.
         */
        public static final TypedField<String> IS_FOLLOW_UP = new TypedField<>(String.class, "is_follow_up");
        public static final TypedField<String> NO_COMPLIANCE_CONTENT = new TypedField<>(String.class, "no_compliance_content");
        public static final TypedField<String> NO_COMPLIANCE_FLAG = new TypedField<>(String.class, "no_compliance_flag");
        public static final TypedField<String> NO_COMPLIANCE_LEVEL = new TypedField<>(String.class, "no_compliance_level");
        public static final TypedField<String> NO_COMPLIANCE_TYPE = new TypedField<>(String.class, "no_compliance_type");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
        public static final TypedField<LocalDateTime> UPDATE_TIME = new TypedField<>(LocalDateTime.class, "update_time");
    }

    /** 已删除影像记录 */
    public static final class InvoiceRecogDelete {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceRecogDelete() {
        }

        /**
         * invoiceRecogDelete is the entity code. Its 25 codes repeat invoice identifiers, amounts
         * and parties from InvoiceMain, and add image URL and delete codes.
         */
        public static String code() {
            return "invoiceRecogDelete";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> ALL_ELECTRIC_INVOICE_NO = new TypedField<>(String.class, "all_electric_invoice_no");
        public static final TypedField<BigDecimal> AMOUNT_WITHOUT_TAX = new TypedField<>(BigDecimal.class, "amount_without_tax");
        public static final TypedField<BigDecimal> AMOUNT_WITH_TAX = new TypedField<>(BigDecimal.class, "amount_with_tax");
        public static final TypedField<String> BIZ_ORDER_NO = new TypedField<>(String.class, "biz_order_no");
        public static final TypedField<LocalDateTime> CREATE_TIME = new TypedField<>(LocalDateTime.class, "create_time");
        public static final TypedField<String> CREATE_USER_NAME = new TypedField<>(String.class, "create_user_name");
        public static final TypedField<String> DELETE_REMARK = new TypedField<>(String.class, "delete_remark");
        public static final TypedField<String> INVOICE_CODE = new TypedField<>(String.class, "invoice_code");
        public static final TypedField<String> INVOICE_NO = new TypedField<>(String.class, "invoice_no");
        public static final TypedField<String> INVOICE_TYPE = new TypedField<>(String.class, "invoice_type");
        public static final TypedField<Long> ORG_ID = new TypedField<>(Long.class, "org_id");
        public static final TypedField<LocalDateTime> PAPER_DREW_DATE = new TypedField<>(LocalDateTime.class, "paper_drew_date");
        public static final TypedField<String> PURCHASER_NAME = new TypedField<>(String.class, "purchaser_name");
        public static final TypedField<String> PURCHASER_TAX_NO = new TypedField<>(String.class, "purchaser_tax_no");
        /**
         * Three String URL codes for charge, deduction and invoice images, in place of the single
         * recog_url of InvoiceRecog.
         */
        public static final TypedField<String> RECOG_CHARGE_IMAGE_URL = new TypedField<>(String.class, "recog_charge_image_url");
        public static final TypedField<String> RECOG_DEDUCTION_IMAGE_URL = new TypedField<>(String.class, "recog_deduction_image_url");
        public static final TypedField<String> RECOG_DELETE_WAY = new TypedField<>(String.class, "recog_delete_way");
        public static final TypedField<String> RECOG_INVOICE_IMAGE_URL = new TypedField<>(String.class, "recog_invoice_image_url");
        public static final TypedField<LocalDateTime> RECOG_TIME = new TypedField<>(LocalDateTime.class, "recog_time");
        public static final TypedField<String> SELLER_NAME = new TypedField<>(String.class, "seller_name");
        public static final TypedField<String> SELLER_TAX_NO = new TypedField<>(String.class, "seller_tax_no");
        public static final TypedField<BigDecimal> TAX_AMOUNT = new TypedField<>(BigDecimal.class, "tax_amount");
        public static final TypedField<String> TENANT_CODE = new TypedField<>(String.class, "tenant_code");
        public static final TypedField<Long> TENANT_ID = new TypedField<>(Long.class, "tenant_id");
    }

    /** 机动车发票车辆信息 */
    public static final class InvoiceVehicle {

        /**
         * Private constructor, as in every holder.
         */
        private InvoiceVehicle() {
        }

        /**
         * invoiceVehicle is the entity code. Apart from id and its relation code, each of its
         * codes also appears in InvoiceMain with the same String type.
         */
        public static String code() {
            return "invoiceVehicle";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> CERT_NO = new TypedField<>(String.class, "cert_no");
        public static final TypedField<String> ENGINE_NO = new TypedField<>(String.class, "engine_no");
        public static final TypedField<String> IMPORT_CERT_NO = new TypedField<>(String.class, "import_cert_no");
        public static final TypedField<String> INSPECTION_NO = new TypedField<>(String.class, "inspection_no");
        /**
         * A Long relation code beginning invoice_vehicle_and_, naming invoice_main.
         */
        public static final TypedField<Long> INVOICE_VEHICLE_AND_INVOICE_MAIN_RELATION_ID = new TypedField<>(Long.class, "invoice_vehicle_and_invoice_main_relation_id");
        public static final TypedField<String> MAX_CAPACITY = new TypedField<>(String.class, "max_capacity");
        public static final TypedField<String> ORGANIZATION_CODE = new TypedField<>(String.class, "organization_code");
        public static final TypedField<String> PRODUCTION_AREA = new TypedField<>(String.class, "production_area");
        public static final TypedField<String> TAX_AUTH_CODE = new TypedField<>(String.class, "tax_auth_code");
        public static final TypedField<String> TAX_AUTH_NAME = new TypedField<>(String.class, "tax_auth_name");
        public static final TypedField<String> TAX_PAID_PROOF = new TypedField<>(String.class, "tax_paid_proof");
        public static final TypedField<String> TONNAGE = new TypedField<>(String.class, "tonnage");
        public static final TypedField<String> VEHICLE_BRAND = new TypedField<>(String.class, "vehicle_brand");
        public static final TypedField<String> VEHICLE_TYPE = new TypedField<>(String.class, "vehicle_type");
    }

    /** 功能配置 */
    public static final class FunctionConfig {

        /**
         * Private constructor, as in every holder.
         */
        private FunctionConfig() {
        }

        /**
         * functionConfig is the entity code. TenantFunctionConfig shares all four of its codes and
         * adds tenant.
         */
        public static String code() {
            return "functionConfig";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        /**
         * is_open is String, not Boolean, and options is String text, so a check on either is a
         * string comparison.
         */
        public static final TypedField<String> FUNCTION_CODE = new TypedField<>(String.class, "function_code");
        public static final TypedField<String> IS_OPEN = new TypedField<>(String.class, "is_open");
        public static final TypedField<String> OPTIONS = new TypedField<>(String.class, "options");
    }

    /** 租户功能配置 */
    public static final class TenantFunctionConfig {

        /**
         * Private constructor, as in every holder.
         */
        private TenantFunctionConfig() {
        }

        /**
         * tenantFunctionConfig is the entity code, and the TenantFunctionConfig entity class
         * mirrors its five codes.
         */
        public static String code() {
            return "tenantFunctionConfig";
        }

        public static final TypedField<Long> ID = new TypedField<>(Long.class, "id");
        public static final TypedField<String> FUNCTION_CODE = new TypedField<>(String.class, "function_code");
        public static final TypedField<String> IS_OPEN = new TypedField<>(String.class, "is_open");
        public static final TypedField<String> OPTIONS = new TypedField<>(String.class, "options");
        /**
         * tenant is a Long under the bare code tenant, unlike the tenant_id used by every other
         * holder that names a tenant, so generic tenant filters on tenant_id do not reach this
         * entity.
         */
        public static final TypedField<Long> TENANT = new TypedField<>(Long.class, "tenant");
    }

}

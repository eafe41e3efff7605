/*
 * Classifies invoices: each constant pairs a short type code with a regex over the invoice code
 * and a description. fromValue finds a constant by its short code. fromMatchesInvoiceCode tests
 * the invoice code against each regex in declaration order and returns the first full match, so
 * the order of the constants settles overlaps. Every constant overrides preCheck, and in each one
 * the check passes and echoes the type code with the request's invoice code. Both lookups return
 * null when nothing matches.
 */
package com.calnelor.purchaser.invoice.verify.enums;

import com.calnelor.purchaser.invoice.foundation.enums.base.IEnumStringValue;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
* 发票类型枚举
* s:专票
* c:普票
* ce:电子发票（增值税电子普通发票）
* v:机动车
* ju:纸质普票（卷票）
* cb:区块链电票
* cd:电子发票（通用）
* se:电子发票（增值税电子专用发票）
* ct:电子发票（通行费）
* vs:二手车
* y: 运输业增值税专用发票
* qc:电子发票（普通发票）
* qs:电子发票（增值税专用发票）
 */
public enum InvoiceTypeEnum implements IEnumStringValue {
    /**
     * String.matches needs the whole code to match, so this pattern accepts exactly 12 characters:
     * a leading 0, nine digits, then 13.
     */
    SPECIAL_ELECTRONIC("se", "^0\\d{9}13", "增值税电子专用发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(SPECIAL_ELECTRONIC.value, request.getInvoiceCode()));
        }

    },
    /**
     * Only ten-digit codes match, and the eighth digit must be 1 or 5. NORMAL's ten-digit branch
     * needs 3 or 6 in that position, so the two never compete.
     */
    SPECIAL("s", "^\\d{7}(1|5)\\d{2}", "增值税专用发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(SPECIAL.value, request.getInvoiceCode()));
        }
    },
    NORMAL("c", "(^\\d{7}(3|6)\\d{2})|(^0\\d{9}(04|05))", "增值税普通发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(NORMAL.value, request.getInvoiceCode()));
        }

    },
    ELECTRONIC("ce", "^0\\d{9}11","增值税电子普通发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(ELECTRONIC.value, request.getInvoiceCode()));
        }

    },
    NORMAL_ROLL("ju", "^0\\d{9}(06|07)","增值税普通发票(卷票)") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(NORMAL_ROLL.value, request.getInvoiceCode()));
        }

    },
    TRAFFIC("ct", "^0\\d{9}12","增值税电子普通发票(通行费)") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(TRAFFIC.value, request.getInvoiceCode()));
        }

    },
    /**
     * Overlaps later patterns. For example, 100000020010 also fits BLOCK_CHAIN_INVOICE and
     * 100000020000 also fits COMMON_ELECTRONIC; VEHICLE is declared first, so it wins both.
     */
    VEHICLE("v","^1\\d{6}2\\d{4}","机动车统一销售发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(VEHICLE.value, request.getInvoiceCode()));
        }

    },
    BLOCK_CHAIN_INVOICE("cb", "^1\\d{9}10","区块链发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(BLOCK_CHAIN_INVOICE.value, request.getInvoiceCode()));
        }
    },
    /**
     * An empty regex matches only empty input, which fromMatchesInvoiceCode rejects first. This
     * type and the two types at the end can therefore be reached only through fromValue.
     */
    TRANSPORT("y", "", "运输业增值税专用发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(TRANSPORT.value, request.getInvoiceCode()));
        }

    },
    COMMON_ELECTRONIC("cd", "(^2\\d{9}11)|(^1\\d{9}00)", "通用(电子)发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(COMMON_ELECTRONIC.value, request.getInvoiceCode()));
        }

    },
    SECOND_HAND_CAR("vs", "^0\\d{9}17", "二手车销售统一发票") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(SECOND_HAND_CAR.value, request.getInvoiceCode()));
        }

    },
    ELECTRONIC_INVOICE_QC("qc", "","电子发票（普通发票）") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(ELECTRONIC_INVOICE_QC.value, request.getInvoiceCode()));
        }

    },
    ELECTRONIC_INVOICE_QS("qs", "","电子发票（增值税专用发票）") {
        @Override
        public Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request) {
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(ELECTRONIC_INVOICE_QS.value, request.getInvoiceCode()));
        }

    };

    /**
     * The short code that fromValue compares and value() returns for IEnumStringValue.
     */
    private final String value;

    private final String regex;

    private final String description;

    InvoiceTypeEnum(String value, String regex, String description) {
        this.value = value;
        this.regex = regex;
        this.description = description;
    }

    @Override
    public String value() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getRegex() {
        return regex;
    }
    /**
     * The result tuple holds a pass flag, a message, and a pair of the type code and the request's
     * invoice code. A null request makes every override throw a NullPointerException.
     */
    public abstract Tuple3<Boolean, String, Tuple2<String, String>> preCheck(InvoiceVerifyDTO request);


    /**
     * Linear scan over all constants. A null or unknown code gives null, since equals never
     * matches null.
     */
    public static InvoiceTypeEnum fromValue(String value) {

        return Stream.of(values())
                .filter(t-> t.value().equals(value))
                .findFirst().orElse(null);

    }

    //通过正则表达式来匹配发票代码确认发票类型
    public static InvoiceTypeEnum fromMatchesInvoiceCode(String invoiceCode) {

        // Null or empty input returns null before any regex runs.
        if (StringUtils.isEmpty(invoiceCode)) {
            return null;
        }

        // Worked case: 044031900111 fails SPECIAL_ELECTRONIC (it ends in 11, not 13), SPECIAL (it
        // has 12 digits, not 10) and NORMAL (it does not end in 04 or 05), then matches
        // ELECTRONIC.
        return Stream.of(values())
                .filter(p-> invoiceCode.matches(p.getRegex()) )
                .findFirst().orElse(null);

    }

}

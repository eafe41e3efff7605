/*
 * Checks static InvoiceUtil helpers: the MatchOperateEnum an invoice status maps to, string
 * comparison across full-width and half-width forms, and getCustomJson. getCustomJson reads a JSON
 * array of field mappings and builds a new JSON object from an entity, applying an expression, a
 * default or a field type per mapping.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.hutool.json.JSONObject;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;

import org.junit.jupiter.api.Test;

/**
 * Rules the collection and publish jobs rest on: the match operation an invoice status asks for,
 * and the push JSON built from a tenant's field configuration.
 */
class InvoiceUtilTest {

    /**
     * Status "1" maps to create, "2" to cancel and "8" to stop; no other status is checked here.
     */
    @Test
    void invoiceStatusDecidesTheMatchOperation() {
        assertThat(InvoiceUtil.checkMatchOperate("1")).isEqualTo(MatchOperateEnum.CREATE_MATCH);
        assertThat(InvoiceUtil.checkMatchOperate("2")).isEqualTo(MatchOperateEnum.CANCEL_MATCH);
        assertThat(InvoiceUtil.checkMatchOperate("8")).isEqualTo(MatchOperateEnum.STOP_MATCH);
    }

    /**
     * The ideographic space U+3000 is ignored and full-width punctuation matches its ASCII form,
     * but an extra character still makes the strings differ.
     */
    @Test
    void isEqualsIgnoresIdeographicSpacesAndFullWidthForms() {
        assertThat(InvoiceUtil.isEquals("北京\u3000某公司", "北京某公司")).isTrue();
        assertThat(InvoiceUtil.isEquals("某公司！", "某公司!")).isTrue();
        assertThat(InvoiceUtil.isEquals("a～b", "a~b")).isTrue();
        assertThat(InvoiceUtil.isEquals("某公司", "某公司二")).isFalse();
    }

    /**
     * The expression sees the source value as #value, and defaultValue fills a missing source
     * field. Type amount turns 12.345 into 12.35. A yyyyMMdd date becomes DateUtil's timestamp
     * string, and a millisecond value stays as it is. An empty array returns null.
     */
    @Test
    void customJsonAppliesExpressionDefaultAndFieldType() {
        JSONObject entity = new JSONObject();
        entity.put("invoice_no", "00000001");
        entity.put("amount", "12.345");
        entity.put("paper_drew_date", "20240305");
        entity.put("check_time", "1709596800000");
        String config = "["
                + "{\"sourceField\":\"invoice_no\",\"targetField\":\"no\",\"expression\":\"'NO-' + #value\"},"
                + "{\"sourceField\":\"missing\",\"targetField\":\"kind\",\"defaultValue\":\"d\"},"
                + "{\"sourceField\":\"amount\",\"targetField\":\"amount\",\"fieldType\":\"amount\"},"
                + "{\"sourceField\":\"paper_drew_date\",\"targetField\":\"date\",\"fieldType\":\"date\"},"
                + "{\"sourceField\":\"check_time\",\"targetField\":\"time\",\"fieldType\":\"date\"},"
                + "{\"sourceField\":\"invoice_no\",\"targetField\":\"bad\",\"expression\":\"#nope.x(\"}]";

        JSONObject push = InvoiceUtil.getCustomJson(config, entity);

        assertThat(push.getStr("no")).isEqualTo("NO-00000001");
        assertThat(push.getStr("kind")).isEqualTo("d");
        assertThat(push.getStr("amount")).isEqualTo("12.35");
        assertThat(push.getStr("date")).isEqualTo(DateUtil.getStringTimestamp(DateUtil.getLocalDateTime("20240305", "yyyyMMdd")));
        assertThat(push.getStr("time")).isEqualTo("1709596800000");
        // a failing expression keeps the value from before it
        assertThat(push.getStr("bad")).isEqualTo("00000001");
        assertThat((Object) InvoiceUtil.getCustomJson("[]", entity)).isNull();
    }

    /**
     * Unlike a failing expression, a non-numeric amount throws NumberFormatException out of
     * getCustomJson instead of being skipped.
     */
    @Test
    void nonNumericAmountAbortsTheWholeJson() {
        JSONObject entity = new JSONObject();
        entity.put("amount", "n/a");
        assertThatThrownBy(() -> InvoiceUtil.getCustomJson(
                "[{\"sourceField\":\"amount\",\"targetField\":\"amount\",\"fieldType\":\"amount\"}]", entity))
                .isInstanceOf(NumberFormatException.class);
    }
}

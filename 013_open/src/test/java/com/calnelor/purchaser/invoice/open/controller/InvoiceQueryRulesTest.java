/*
 * Checks the refusals the invoice endpoints make before, or instead of, calling the main service:
 * page size and depth, the tenant's function 13 query config, queries that ignore the
 * organisation, and batch size limits. Where a request is refused, sentPath for the main service
 * path is asserted empty, so no call went out. The config test shows that allowed fields, allowed
 * operators and date-range lengths all come from the config reply, and that an allowed range
 * operator is sent under another name. A main service path with no stub shows how an error status
 * is reported.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.jayway.jsonpath.DocumentContext;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * The rules the invoice jobs check before they call the main service: page limits, the tenant's
 * query config (function 13), queries across organisations and the size of a batch.
 */
class InvoiceQueryRulesTest extends OpenServiceTest {

    /**
     * An empty first page with code "1", the main service reply used whenever a query is let
     * through.
     */
    static final String PAGE = "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":[],\"total\":0,\"pageNo\":1,\"pageSize\":10}}";

    @Test
    void queryRefusesPagesItCannotServe() throws Exception {
        // pageSize 1001 is over the 1000 limit.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[],\"page\":{\"pageNo\":1,\"pageSize\":1001}}"))
                .andExpect(jsonPath("$.message").value("分页大小不能超过1000"));
        // Page 11 with size 1000 is refused as deep paging even though the size itself is allowed.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[],\"page\":{\"pageNo\":11,\"pageSize\":1000}}"))
                .andExpect(jsonPath("$.message").value("不支持深度翻页"));
        assertThat(sentPath("POST " + MANAGE + "/invoice/queryInvoices")).isEmpty();
    }

    @Test
    void aConfiguredTenantQueriesOnlyItsConfiguredFields() throws Exception {
        // Only invoiceNo with eq or in, invoiceCode with eq, and paperDrewDate with ge_le or range
        // over at most 31 days are queryable for this tenant.
        String options = JSON.toJSONString(Map.of("query", List.of(
                Map.of("sourceField", "invoiceNo", "conditionOp", "eq,in"),
                Map.of("sourceField", "invoiceCode", "conditionOp", "eq"),
                Map.of("sourceField", "paperDrewDate", "conditionOp", "ge_le,range", "fieldType", "date", "day", "31"))));
        gateway("GET " + MANAGE + "/config/getFunctionConfig", JSON.toJSONString(Map.of("code", "1", "message", "成功", "result", options)));
        gateway("POST " + MANAGE + "/invoice/queryInvoices", PAGE);

        // Both problems, a field not in the config and an operator not allowed for its field, are
        // reported together, each message ending with a semicolon.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[{\"field\":\"sellerName\",\"conditionOP\":\"eq\","
                        + "\"value\":\"x\"},{\"field\":\"invoiceNo\",\"conditionOP\":\"like\",\"value\":\"1\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.message").value("字段【sellerName】不支持查询;字段【invoiceNo】不支持操作符【like】查询;"));
        // invoiceCode is allowed, but used without invoiceNo it also requires a date condition.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[{\"field\":\"invoiceCode\",\"conditionOP\":\"eq\","
                        + "\"value\":\"3100000001\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.message").value("使用发票代码作为条件时且发票号码不存在，字段【dateIssued】必填"));
        // The range covers about two months, over the 31 days set by the day entry.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[{\"field\":\"paperDrewDate\",\"conditionOP\":\"range\","
                        + "\"values\":[\"2026-01-01 00:00:00\",\"2026-03-01 00:00:00\"]}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.message").value("字段【paperDrewDate】时间段必须为31天以内;"));
        assertThat(sentPath("POST " + MANAGE + "/invoice/queryInvoices")).isEmpty();

        // A range of 19 days passes and reaches the main service.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query"), "{\"conditions\":[{\"field\":\"paperDrewDate\",\"conditionOP\":\"range\","
                        + "\"values\":[\"2026-01-01 00:00:00\",\"2026-01-20 00:00:00\"]}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.code").value("1"));
        // The range operator is sent as ge_le, the first operator listed for paperDrewDate in the
        // config.
        assertThat(sent("POST " + MANAGE + "/invoice/queryInvoices").read("$.conditions[0].operation", String.class)).isEqualTo("ge_le");
        // The config was asked for with the caller's tenant and function code 13.
        assertThat(sentPath("GET " + MANAGE + "/config/getFunctionConfig").orElseThrow()).contains("tenantId=8801", "functionCode=13");
    }

    @Test
    void ignoringTheOrganisationTakesTheTenantFromTheConditions() throws Exception {
        gateway("GET " + MANAGE + "/config/getFunctionConfig", "{\"code\":\"0\",\"message\":\"失败\",\"result\":\"\"}");
        gateway("POST " + MANAGE + "/invoice/queryInvoices", PAGE);

        // Without asUser and with isIgnoreOrgId, the tenant must come from the conditions; with no
        // tenant_id condition the request is refused.
        mvc.perform(post(INVOICE + "/invoices/action/query").contentType(MediaType.APPLICATION_JSON).content("{\"isIgnoreOrgId\":true,"
                        + "\"conditions\":[{\"field\":\"invoiceNo\",\"conditionOP\":\"eq\",\"value\":\"1\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.message").value("忽略组织权限校验但租户不能为空"));
        // With tenant_id 8802 among the conditions the query goes through.
        mvc.perform(post(INVOICE + "/invoices/action/query").contentType(MediaType.APPLICATION_JSON).content("{\"isIgnoreOrgId\":true,"
                        + "\"conditions\":[{\"field\":\"tenant_id\",\"conditionOP\":\"eq\",\"value\":\"8802\"},{\"field\":\"invoiceNo\","
                        + "\"conditionOP\":\"eq\",\"value\":\"1\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.code").value("1"));

        DocumentContext sent = sent("POST " + MANAGE + "/invoice/queryInvoices");
        // The tenant is taken from that condition, 8802, and the tenant_id condition is removed,
        // leaving only invoice_no.
        assertThat(sent.read("$.userInfo.tenantId", Integer.class)).isEqualTo(8802);
        assertThat(sent.read("$.conditions[*].code", List.class)).containsExactly("invoice_no");
    }

    @Test
    void batchesAreLimited() throws Exception {
        // 101 invoices, one over the save limit of 100.
        String invoices = LongStream.rangeClosed(1, 101).mapToObj(i -> "{\"invoiceMain\":{\"invoiceNo\":\"" + i + "\"}}")
                .collect(Collectors.joining(",", "[", "]"));
        mvc.perform(asUser(post(INVOICE + "/invoices/action/save"), "{\"invoices\":" + invoices + "}"))
                .andExpect(jsonPath("$.message").value("保存发票信息超出最大限制100条"));
        // An empty invoices list is refused as well.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/save"), "{\"invoices\":[]}"))
                .andExpect(jsonPath("$.code").value("0"));

        // 1001 ids, one over the 1000 allowed in one query by ids; the check below shows nothing
        // was sent.
        String ids = LongStream.rangeClosed(1, 1001).mapToObj(Long::toString).collect(Collectors.joining(",", "[", "]"));
        mvc.perform(asUser(post(INVOICE + "/invoices/action/query-by-ids"), "{\"invoiceIds\":" + ids + "}"))
                .andExpect(jsonPath("$.message").value("单次查询发票数量不能超过1000"));
        assertThat(sentPath("POST " + MANAGE + "/match/invoice-detail/action/query")).isEmpty();
    }

    @Test
    void anErrorReplyOfTheMainServiceIsReportedAsASystemError() throws Exception {
        // No reply is stubbed for the retreat path, and the resulting 404 is reported as code "0"
        // with a system error message that starts with the status.
        mvc.perform(asUser(post(INVOICE + "/invoices/action/retreat-invoice-by-no"), "{\"invoiceNo\":\"1\",\"invoiceCode\":\"2\"}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.startsWith("系统异常![404")));
    }
}

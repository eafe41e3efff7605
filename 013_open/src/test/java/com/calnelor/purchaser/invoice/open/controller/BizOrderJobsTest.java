/*
 * Drives the open service's business-order endpoints through MockMvc and checks both the reply the
 * caller gets and the body or path forwarded to the purchaser order service. Each test first
 * registers a canned reply with gateway for one method and path, then calls an open endpoint with
 * asUser, then reads what was sent to that path with sent or sentPath. The requests forwarded by
 * the tests that run as the user carry the T8801 tenant in their path. Update tests also stub the
 * function config 15 reply built by config15, because the open service checks the request against
 * that config before forwarding.
 */
package com.calnelor.purchaser.invoice.open.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.calnelor.purchaser.invoice.open.testsupport.OpenServiceTest;
import com.jayway.jsonpath.DocumentContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The business order jobs, answered by the purchaser order service; the modifiable and queryable
 * fields come from the tenant's function config 15 in the main service.
 */
class BizOrderJobsTest extends OpenServiceTest {

    /**
     * Base path of the purchaser order service; the per-tenant endpoints append the tenant code,
     * such as T8801, after it.
     */
    static final String ORDER = "/api/purchaser-order-saas/v1";
    /**
     * Canned success reply with string code "1", shared by the single-action tests whose reply
     * only needs to pass through as code "1".
     */
    static final String DONE = "{\"code\":\"1\",\"message\":\"成功\",\"result\":\"SO-1\"}";

    @Test
    void uploadHandsBackTheUploadedNumbers() throws Exception {
        // The service replies to upload with objects in successResult and a failResult keyed by
        // item; the second item of the request below has no bizOrderNo, which is the case
        // failResult describes.
        gateway("POST " + ORDER + "/T8801/biz-order/upload", "{\"code\":\"1\",\"message\":\"业务单上传成功\",\"result\":"
                + "{\"successResult\":[{\"bizOrderNo\":\"SO-1\",\"cooperateFlag\":\"1\"}],\"failResult\":{\"第2条\":[\"业务单号不能为空\"]}}}");

        // The open reply flattens successResult to bare numbers, so index 0 holds the string SO-1
        // rather than an object, and syncFlag is reported as false.
        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/flat-upload"),
                        "{\"bizOrderUploadData\":[{\"bizOrderNo\":\"SO-1\",\"invoiceType\":\"qs\"},{\"invoiceType\":\"s\"}]}"))
                .andExpect(jsonPath("$.result.successResult[0]").value("SO-1"))
                .andExpect(jsonPath("$.result.syncFlag").value(false));

        // The forwarded body shows the open service rewrites the caller's invoiceType, here "qs"
        // becomes "se", and fills taxInvoiceSource, which the caller never sent.
        DocumentContext sent = sent("POST " + ORDER + "/T8801/biz-order/upload");
        assertThat(sent.read("$.bizOrderUploadData[0].invoiceType", String.class)).isEqualTo("se");
        assertThat(sent.read("$.bizOrderUploadData[0].taxInvoiceSource", String.class)).isNotBlank();
    }

    @Test
    void anotherTenantsPathIsRefused() throws Exception {
        // The path names tenant T9999 while the user from asUser belongs to T8801, so the call is
        // refused with SYSTEM0002 and needs no gateway stub.
        mvc.perform(asUser(post("/purchase/T9999/bizorder/v1/bizorders/action/flat-upload"),
                        "{\"bizOrderUploadData\":[{\"bizOrderNo\":\"SO-1\"}]}"))
                .andExpect(jsonPath("$.code").value("SYSTEM0002"));
    }

    @Test
    void updateByBizOrderNoNeedsEveryFieldOfTheRequestConfigured() throws Exception {
        // Seven named fields plus ext1 to ext25 added below make 32 modifiable fields; the first
        // request succeeds only because this full set is configured.
        List<String> fields = new ArrayList<>(List.of("auditStatus", "auditName", "auditTime", "isNeedAuth", "autoCheckStatus",
                "autoCheckNote", "autoCheckTime"));
        IntStream.rangeClosed(1, 25).forEach(i -> fields.add("ext" + i));
        gateway("GET " + MANAGE + "/config/getFunctionConfig", config15(fields));
        gateway("POST " + ORDER + "/T8801/biz-order/update-single", DONE);

        // Only bizOrderNo and ext2 are sent, yet the forwarded fields map must carry ext2 under
        // the same name because config15 maps each field to itself.
        mvc.perform(asUser(patch(BIZ_ORDER + "/bizorders/action/update-by-bizorderno"), "{\"bizOrderNo\":\"SO-1\",\"ext2\":\"E2\"}"))
                .andExpect(jsonPath("$.code").value("1"));
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/update-single").read("$.fields", Map.class)).containsEntry("ext2", "E2");

        // Narrowing the config to ext2 alone makes the same request fail on auditStatus, a field
        // the request never set, so the check covers every updatable field of the request type,
        // not just the ones present.
        gateway("GET " + MANAGE + "/config/getFunctionConfig", config15(List.of("ext2")));
        mvc.perform(asUser(patch(BIZ_ORDER + "/bizorders/action/update-by-bizorderno"), "{\"bizOrderNo\":\"SO-1\",\"ext2\":\"E2\"}"))
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.allOf(org.hamcrest.Matchers.containsString("auditStatus"),
                        org.hamcrest.Matchers.containsString("不在允许修改的字段范围内"))));
    }

    /** The function config 15 reply: these fields modifiable as they are, bizOrderNo queryable. */
    static String config15(List<String> modifiable) {
        // The options object is serialised to a string and then placed as result in a second JSON
        // string, so result arrives as JSON text inside JSON; each modifiable field maps to itself
        // with fieldType string, and bizOrderNo is queryable as biz_order_no with eq or in.
        String options = JSON.toJSONString(Map.of("modify", modifiable.stream().map(f -> Map.of("sourceField", f, "targetField", f,
                        "fieldType", "string")).collect(Collectors.toList()),
                "query", List.of(Map.of("sourceField", "bizOrderNo", "targetField", "biz_order_no", "conditionOp", "eq,in"))));
        return JSON.toJSONString(Map.of("code", "1", "message", "成功", "result", options));
    }

    @Test
    void updateByConditionSendsTheConfiguredConditionNames() throws Exception {
        gateway("GET " + MANAGE + "/config/getFunctionConfig", config15(List.of("ext2")));
        // Unlike the other order endpoints this path has no tenant segment, and the reply's code
        // is the number 1 rather than the string "1".
        gateway("PATCH " + ORDER + "/biz-order/update-by-condition", "{\"code\":1,\"message\":\"成功更新1条业务单\",\"result\":null}");

        mvc.perform(asUser(patch(BIZ_ORDER + "/bizorders"),
                        "{\"conditions\":[{\"field\":\"bizOrderNo\",\"conditionOP\":\"eq\",\"value\":\"SO-1\"}],\"fields\":{\"ext2\":\"E2\"}}"))
                .andExpect(jsonPath("$.message").value("成功更新1条业务单"));

        // The condition field bizOrderNo is sent under the code biz_order_no taken from the query
        // entry of config15.
        DocumentContext sent = sent("PATCH " + ORDER + "/biz-order/update-by-condition");
        assertThat(sent.read("$.conditions[0].code", String.class)).isEqualTo("biz_order_no");
        assertThat(sent.read("$.fields", Map.class)).containsEntry("ext2", "E2");
    }

    @Test
    void cancellationHandsBackTheInvalidatedNumbers() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/invalid", "{\"code\":\"1\",\"message\":\"业务单作废成功\","
                + "\"result\":{\"successResult\":[\"SO-1\"],\"failResult\":{}}}");

        // The whole invalid reply, including the empty failResult, passes through; only the
        // invalidated number is asserted.
        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/cancellation"), "{\"bizOrderNos\":[\"SO-1\"],\"remark\":\"重复\"}"))
                .andExpect(jsonPath("$.result.successResult[0]").value("SO-1"));
        // A remark of 201 characters is over the allowed length and is refused with SYSTEM0006.
        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/cancellation"), "{\"bizOrderNos\":[\"SO-1\"],\"remark\":\"" + "很".repeat(201) + "\"}"))
                .andExpect(jsonPath("$.code").value("SYSTEM0006"));
    }

    @Test
    void queryAsksByTheOrderServicesFieldNames() throws Exception {
        // The reply uses the open names such as buyerTaxNo; this test asserts only that data
        // passes through.
        gateway("POST " + ORDER + "/T8801/biz-order/query-by-condition", "{\"code\":\"1\",\"message\":\"成功\",\"result\":"
                + "{\"data\":[{\"bizOrderNo\":\"SO-1\",\"buyerTaxNo\":\"P1\",\"status\":\"1\"}],\"total\":1,\"pageNo\":1,\"pageSize\":10}}");

        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/query"), "{\"conditions\":[{\"field\":\"buyerTaxNo\",\"conditionOP\":\"eq\","
                        + "\"value\":\"P1\"},{\"field\":\"createTime\",\"conditionOP\":\"ge\",\"value\":\"2026-12-01 00:00:00\"}],\"page\":{\"pageNo\":1,\"pageSize\":10}}"))
                .andExpect(jsonPath("$.result.data[0].bizOrderNo").value("SO-1"));

        // The condition field buyerTaxNo is renamed to purchaser_tax_no before sending; no
        // function config is stubbed here, so this name mapping does not come from config 15.
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/query-by-condition").read("$.conditions[0].code", String.class))
                .isEqualTo("purchaser_tax_no");
    }

    @Test
    void getPrefersTheNormalOrder() throws Exception {
        // Two rows share SO-1: the first has status 0 and the later createTime, the second has
        // status 1; the single order returned is the status 1 row, so status wins over order of
        // rows and time.
        gateway("POST " + ORDER + "/T8801/biz-order/query-by-condition", "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":["
                + "{\"bizOrderNo\":\"SO-1\",\"status\":\"0\",\"remark\":\"作废\",\"createTime\":\"2026-12-02 00:00:00\"},"
                + "{\"bizOrderNo\":\"SO-1\",\"status\":\"1\",\"remark\":\"正常\",\"createTime\":\"2026-12-01 00:00:00\"}],\"total\":2}}");

        mvc.perform(asUser(get(BIZ_ORDER + "/bizorders").param("bizOrderNo", "SO-1").param("includeDetails", "true")))
                .andExpect(jsonPath("$.result.remark").value("正常"));

        // includeDetails travels as a query parameter of the forwarded POST, not in its body.
        assertThat(sentPath("POST " + ORDER + "/T8801/biz-order/query-by-condition").orElseThrow()).contains("includeDetails=true");
    }

    @Test
    void relatedInvoicesNeedInvoices() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/related/invoices", DONE);

        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/related/invoices"),
                        "{\"bizOrderNo\":\"SO-1\",\"relatedInvoices\":[{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"}]}"))
                .andExpect(jsonPath("$.code").value("1"));
        // An empty relatedInvoices list is refused with a message naming the field.
        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/related/invoices"), "{\"bizOrderNo\":\"SO-1\",\"relatedInvoices\":[]}"))
                .andExpect(jsonPath("$.message").value("【relatedInvoices】关联发票不能为空"));
    }

    @Test
    void updateInvoicesSendsTheChangesOfEachOrder() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/update/invoices", DONE);

        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/update/invoices"), "{\"bizOrderUpdateData\":[{\"bizOrderNo\":\"SO-1\","
                        + "\"disRelatedInvoices\":[{\"invoiceNo\":\"10000001\",\"invoiceCode\":\"3100000001\"}]}]}"))
                .andExpect(jsonPath("$.code").value("1"));

        // The open field bizOrderUpdateData is forwarded as bizOrderUpdateDTOList, keeping each
        // order's disRelatedInvoices as sent.
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/update/invoices").read("$.bizOrderUpdateDTOList[0].disRelatedInvoices[0].invoiceNo",
                String.class)).isEqualTo("10000001");
    }

    @Test
    void replaceNeedsTheNewNumber() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/replace", DONE);

        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/replace"),
                        "{\"originalBizOrderNo\":\"SO-1\",\"newBizOrder\":{\"bizOrderNo\":\"SO-2\"}}"))
                .andExpect(jsonPath("$.code").value("1"));
        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/replace"), "{\"originalBizOrderNo\":\"SO-1\",\"newBizOrder\":{}}"))
                .andExpect(jsonPath("$.message").value("【bizOrderNo】新业务单的业务单号不能为空"));
    }

    @Test
    void markRiskSendsTheException() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/mark-risk", DONE);

        mvc.perform(asUser(post(BIZ_ORDER + "/bizorders/action/mark-risk"),
                        "{\"bizOrderNo\":\"SO-1\",\"exceptionType\":\"1\",\"exceptionRemark\":\"金额异常\",\"exceptionSubmitUserName\":\"张三\","
                                + "\"exceptionTime\":\"2026-12-17 10:00:00\"}"))
                .andExpect(jsonPath("$.code").value("1"));

        // exceptionType is forwarded unchanged as the string "1".
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/mark-risk").read("$.exceptionType", String.class)).isEqualTo("1");
    }

    @Test
    void needAuthIsSentWithTheUser() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/update-needauth-by-bizorderno", DONE);

        mvc.perform(asUser(patch(BIZ_ORDER + "/bizorders/action/update-needauth-by-bizorderno"), "{\"bizOrderNo\":\"SO-1\",\"isNeedAuth\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("1"));

        // The forwarded body carries userInfo built from the asUser caller; tenantId 8801 matches
        // the T8801 code in the path.
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/update-needauth-by-bizorderno").read("$.userInfo.tenantId", Integer.class))
                .isEqualTo(8801);
    }

    @Test
    void detailsAreAskedByPage() throws Exception {
        gateway("GET " + ORDER + "/T8801/biz-order/details", "{\"code\":\"1\",\"message\":\"查询成功\",\"result\":"
                + "{\"data\":[{\"itemName\":\"螺丝\"}],\"total\":1,\"pageNo\":2,\"pageSize\":5}}");

        // The GET forwards bizOrderNo, pageNo and pageSize as query parameters, and the page
        // reply's data and total pass through.
        mvc.perform(asUser(get(BIZ_ORDER + "/bizorders/action/details").param("bizOrderNo", "SO-1").param("pageNo", "2").param("pageSize", "5")))
                .andExpect(jsonPath("$.result.data[0].itemName").value("螺丝"))
                .andExpect(jsonPath("$.result.total").value(1));

        assertThat(sentPath("GET " + ORDER + "/T8801/biz-order/details").orElseThrow()).contains("bizOrderNo=SO-1", "pageNo=2");
    }

    @Test
    void lockStatusIsSent() throws Exception {
        gateway("POST " + ORDER + "/T8801/biz-order/update-lock-status", DONE);

        mvc.perform(asUser(patch(BIZ_ORDER + "/bizorders/action/update-lock-status"), "{\"bizOrderNos\":[\"SO-1\"],\"lockStatus\":\"1\"}"))
                .andExpect(jsonPath("$.code").value("1"));

        // lockStatus is forwarded as the string "1" that the caller sent.
        assertThat(sent("POST " + ORDER + "/T8801/biz-order/update-lock-status").read("$.lockStatus", String.class)).isEqualTo("1");
    }
}

/*
 * Drives the matching endpoints: lists and counts by match status, invoice details, match updates
 * that add or remove business order numbers, and the views of a business order. Each test stores
 * three invoices under a tenant of its own, then sets their match status directly on the business
 * rows, so the state the endpoints read is fixed before any call. Requests go to API plus a full
 * path, which covers both the match paths and the tenant-prefixed relation path.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's matching lists: lists, details and counts by match status, match updates and the invoices
 * of a business order; each test on invoices of its own tenant (6141...).
 */
class InvoiceMatchListJobsTest extends ManageJobsTest {

    /**
     * Encoded user info sent as the userinfo header by call.
     */
    static final String ME = userinfo(614, 6014, "T6014");

    /**
     * Posts the body to API plus the given path as ME.
     */
    ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(API + path).header("userinfo", ME).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** 61400001 and 61400002 unmatched, 61400003 matched, of the tenant. */
    List<Stored> three(long tenantId) {
        String tenant = "T" + tenantId;
        // The second invoice starts with business order number PO-0, which the update test extends
        // and later removes.
        List<Stored> invoices = List.of(invoice(tenant, tenantId, "61400001", "2", null),
                invoice(tenant, tenantId, "61400002", "2", "PO-0"), invoice(tenant, tenantId, "61400003", "2", null));
        ShardingInfo shard = ShardingInfo.builder().tenantCode(tenant).build();
        // Sets match_status 0 on the first two business rows and 1 on the third: two unmatched,
        // one matched.
        for (int i = 0; i < 3; i++) {
            invoiceBusinessDao.updateById(shard, Map.of("match_status", i < 2 ? "0" : "1"), invoices.get(i).businessId);
        }
        return invoices;
    }

    /**
     * Tenant fields plus one group match_status eq 0, which selects the first two invoices.
     */
    static String unmatched(long tenantId) {
        return "\"tenantId\":" + tenantId + ",\"tenantCode\":\"T" + tenantId + "\",\"conditionsList\":[{\"fields\":"
                + "[{\"code\":\"match_status\",\"operation\":\"eq\",\"value\":[\"0\"]}]}]";
    }

    @Test
    void listsDetailsAndCountsFollowTheMatchStatus() throws Exception {
        List<Stored> invoices = three(6141);
        // Both paged paths count the two unmatched invoices in total but return one record for
        // page size 1.
        for (String path : List.of("query", "query-skip-auth")) {
            call("/match/invoice/action/" + path, "{" + unmatched(6141) + ",\"pageSize\":1}")
                    .andExpect(jsonPath("$.result.total").value(2))
                    .andExpect(jsonPath("$.result.records.length()").value(1));
        }
        call("/match/invoice/action/query-without-page", "{" + unmatched(6141) + "}").andExpect(jsonPath("$.result.total").value(2));
        // Detail lookup takes view ids; the matched invoice comes back with its two items.
        call("/match/invoice-detail/action/query", "{\"tenantId\":6141,\"invoiceIds\":[" + invoices.get(2).viewId + "]}")
                .andExpect(jsonPath("$.result[0].invoiceView.invoiceNo").value("61400003"))
                .andExpect(jsonPath("$.result[0].invoiceItemList.length()").value(2));
        // An id with no stored invoice gives the not-found message for details.
        call("/match/invoice-detail/action/query", "{\"tenantId\":6141,\"invoiceIds\":[1]}")
                .andExpect(jsonPath("$.message").value("发票明细尚未查到"));

        // Without conditions the counts group by match status: 2 for status 0, 1 for status 1, and
        // no entry at all for a status that has no invoices.
        call("/match/invoice/action/count", "{\"tenantId\":6141,\"tenantCode\":\"T6141\"}")
                .andExpect(jsonPath("$.result[?(@.matchStatus=='0')].count").value(2))
                .andExpect(jsonPath("$.result[?(@.matchStatus=='1')].count").value(1))
                .andExpect(jsonPath("$.result[?(@.matchStatus=='3')]").isEmpty());
    }

    @Test
    void updateJoinsOrCancelsOrderNumbersOfInvoicesInTheExpectedStatus() throws Exception {
        List<Stored> invoices = three(6142);
        ShardingInfo shard = ShardingInfo.builder().tenantCode("T6142").build();
        // Template for one update entry: view id, match amount, order number, match type and new
        // match status.
        String vo = "{\"invoiceId\":%d,\"matchAmount\":\"100.500\",\"businessOrderNo\":\"%s\",\"matchType\":\"%s\",\"matchStatus\":\"%s\"}";

        // originMatchStatus 0 limits the change to invoices currently at 0: the second invoice is
        // updated, the third, already at 1, is left alone.
        call("/match/invoice/action/update", "{\"tenantId\":6142,\"originMatchStatus\":\"0\",\"updateList\":["
                + String.format(vo, invoices.get(1).viewId, "PO-1", "1", "1") + ","
                + String.format(vo, invoices.get(2).viewId, "PO-9", "1", "2") + "]}")
                .andExpect(jsonPath("$.code").value("1"));
        InvoiceBusiness joined = invoiceBusinessDao.findOneById(shard, invoices.get(1).businessId);
        // Match type 1 appends PO-1 to the existing PO-0 with a comma; 100.500 compares equal to
        // 100.5, and a match time is set.
        assertThat(joined.getBizOrderNo()).isEqualTo("PO-0,PO-1");
        assertThat(joined.getMatchStatus()).isEqualTo("1");
        assertThat(joined.getMatchAmount()).isEqualByComparingTo("100.5");
        assertThat(joined.getMatchTime()).isNotNull();
        // The third invoice still has no order number, so PO-9 was never written.
        assertThat(invoiceBusinessDao.findOneById(shard, invoices.get(2).businessId).getBizOrderNo()).isNull();

        // Match type 2 removes PO-0 from the list and leaves PO-1; the entry also sets status 0,
        // and the match time is cleared.
        call("/match/invoice/action/update", "{\"tenantId\":6142,\"updateList\":["
                + String.format(vo, invoices.get(1).viewId, "PO-0", "2", "0") + "]}");
        InvoiceBusiness cancelled = invoiceBusinessDao.findOneById(shard, invoices.get(1).businessId);
        assertThat(cancelled.getBizOrderNo()).isEqualTo("PO-1");
        assertThat(cancelled.getMatchTime()).isNull();
        // An empty matchAmount doesn't stop the status change.
        call("/match/invoice/action/update", "{\"tenantId\":6142,\"updateList\":[{\"invoiceId\":" + invoices.get(0).viewId
                + ",\"matchAmount\":\"\",\"matchStatus\":\"1\"}]}").andExpect(jsonPath("$.code").value("1"));
        assertThat(invoiceBusinessDao.findOneById(shard, invoices.get(0).businessId).getMatchStatus()).isEqualTo("1");
        // An empty updateList is refused with the message that update fields must not be empty.
        call("/match/invoice/action/update", "{\"tenantId\":6142,\"updateList\":[]}")
                .andExpect(jsonPath("$.message").value("更新发票字段不能为空"));
    }

    @Test
    void viewsGiveTheInvoicesOfABusinessOrder() throws Exception {
        List<Stored> invoices = three(6143);
        // Relation template linking business order 6143 / SO-6143 to a view id and invoice number
        // of tenant T6143.
        String relation = "{\"bizOrderId\":\"6143\",\"bizOrderNo\":\"SO-6143\",\"invoiceId\":\"%d\",\"tenantId\":\"6143\","
                + "\"tenantCode\":\"T6143\",\"invoiceNo\":\"%s\",\"invoiceCode\":\"5011000001\",\"cooperateFlag\":\"1\"}";
        // The tenant code is part of this path; the two relations tie the first and third invoices
        // to the order.
        call("/T6143/invoice/biz-order/relation/save", "{\"relationList\":[" + String.format(relation, invoices.get(0).viewId, "61400001")
                + "," + String.format(relation, invoices.get(2).viewId, "61400003") + "]}");
        String asUser = userinfo(614, 6143, "T6143");

        // Views by order id and number, with user info built for T6143, list both linked invoices
        // in the summary total and the rows.
        mvc.perform(post(API + "/match/invoice/action/views").header("userinfo", asUser).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"bizOrderId\":6143,\"bizOrderNo\":\"SO-6143\",\"pageNo\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.result[0].pages.summary.total").value(2))
                .andExpect(jsonPath("$.result[0].pages.rows[*].invoiceNo").value(
                        containsInAnyOrder("61400001", "61400003")));
        // Views by invoice number give the order that the invoice is linked to.
        call("/match/invoice/action/views", "{\"tenantCode\":\"T6143\",\"invoiceNo\":\"61400003\",\"pageNo\":1,\"pageSize\":10}")
                .andExpect(jsonPath("$.result[0].bizOrderNo").value("SO-6143"));
        // Without an order number or an invoice number the request is refused.
        call("/match/invoice/action/views", "{\"tenantCode\":\"T6143\"}")
                .andExpect(jsonPath("$.message").value("查询参数错误, 必须传入业务单号或者发票号码"));
        // The user info here has no tenantCode and neither does the body, which gives the message
        // that the tenant code must not be empty.
        mvc.perform(post(API + "/match/invoice/action/views").contentType(MediaType.APPLICATION_JSON)
                        .header("userinfo", CompressionUtils.encode("{\"id\":614,\"userName\":\"测试用户\",\"tenantId\":6143}"))
                        .content("{\"invoiceNo\":\"61400003\"}"))
                .andExpect(jsonPath("$.message").value("租户Code不能为空"));
    }
}

/*
 * Tests saving, querying and deleting links between business orders and invoices for tenant T6016
 * through MockMvc. Each test checks both the relation rows that query returns and the comma-joined
 * order numbers kept on each invoice's business row. A pair that is saved twice must yield one
 * relation, and deleting by order id or by relation id must remove the matching number from every
 * linked invoice.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's links between business orders and invoices (tenant 6016): saving them writes the order
 * numbers onto the invoices, deleting them takes the numbers off again.
 */
class BizOrderRelationJobsTest extends ManageJobsTest {

    static final String TC = "T6016";
    static final ShardingInfo SH = ShardingInfo.builder().tenantCode(TC).build();

    /**
     * Every action posts to the tenant-scoped path API/T6016/invoice/biz-order/relation/<action>,
     * using that tenant's userinfo header.
     */
    ResultActions call(String action, String body) throws Exception {
        return mvc.perform(post(API + "/" + TC + "/invoice/biz-order/relation/" + action).header("userinfo", userinfo(616, 6016, TC))
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * The order number is always "SO-" plus the order id, and invoiceId is the invoice's view id,
     * not its business id.
     */
    static String relation(long orderId, Stored invoice, String invoiceNo) {
        return "{\"bizOrderId\":\"" + orderId + "\",\"bizOrderNo\":\"SO-" + orderId + "\",\"invoiceId\":\"" + invoice.viewId
                + "\",\"tenantId\":\"6016\",\"tenantCode\":\"T6016\",\"invoiceNo\":\"" + invoiceNo + "\",\"cooperateFlag\":\"1\"}";
    }

    String orderNos(Stored invoice) {
        return invoiceBusinessDao.findOneById(SH, invoice.businessId).getBizOrderNo();
    }

    @Test
    void saveLinksEachPairOnceAndWritesTheOrderNumbers() throws Exception {
        Stored one = invoice(TC, 6016, "61600001", "2", null);
        Stored two = invoice(TC, 6016, "61600002", "2", null);

        call("save", "{\"relationList\":[" + relation(61601, one, "61600001") + "," + relation(61601, two, "61600002") + ","
                + relation(61602, two, "61600002") + "]}").andExpect(jsonPath("$.code").value("1"));
        // Saving an already linked pair again still succeeds, but query below finds only the three
        // distinct pairs.
        call("save", "{\"relationList\":[" + relation(61601, one, "61600001") + "]}").andExpect(jsonPath("$.code").value("1"));

        call("query", "[\"61601\",\"61602\"]").andExpect(jsonPath("$.result.length()").value(3));
        assertThat(orderNos(one)).isEqualTo("SO-61601");
        // Invoice two is linked to two orders, so its numbers are joined by commas in an order the
        // test does not fix.
        assertThat(orderNos(two).split(",")).containsExactlyInAnyOrder("SO-61601", "SO-61602");
        call("save", "{\"relationList\":[]}").andExpect(jsonPath("$.message").value("关联关系为空或者租户code为空"));
        call("save", "{\"relationList\":[" + relation(61603, one, "61600001").replace("\"tenantCode\":\"T6016\"", "\"tenantCode\":\"\"") + "]}")
                .andExpect(jsonPath("$.message").value("tenantCode不能为空"));
        call("query", "[]").andExpect(jsonPath("$.message").value("bizOrderIds为空或者租户code为空"));
    }

    @Test
    void deleteByOrderOrByRelationUnlinksTheOrderNumbers() throws Exception {
        Stored one = invoice(TC, 6016, "61600011", "2", null);
        Stored two = invoice(TC, 6016, "61600012", "2", null);
        call("save", "{\"relationList\":[" + relation(61611, one, "61600011") + "," + relation(61611, two, "61600012") + ","
                + relation(61612, two, "61600012") + "]}");

        // deleteType "1" deletes by order id, which takes SO-61611 off both invoices and leaves
        // SO-61612 on the second.
        call("delete", "{\"deleteType\":\"1\",\"ids\":[\"61611\"]}").andExpect(jsonPath("$.code").value("1"));
        assertThat(orderNos(one)).isEmpty();
        assertThat(orderNos(two)).isEqualTo("SO-61612");

        // deleteType "2" deletes by relation id, so the id is read from the query result first.
        String relationId = JsonPath.read(call("query", "[\"61612\"]").andReturn().getResponse()
                .getContentAsString(), "$.result[0].id").toString();
        call("delete", "{\"deleteType\":\"2\",\"ids\":[\"" + relationId + "\"]}");
        assertThat(orderNos(two)).isEmpty();
        call("query", "[\"61611\",\"61612\"]").andExpect(jsonPath("$.result.length()").value(0));
        call("delete", "{\"deleteType\":\"\",\"ids\":[\"1\"]}").andExpect(jsonPath("$.message").value("删除类型不能为空"));
    }
}

/*
 * Drives the certification list endpoints for invoices: four list queries, export to a workbook,
 * updates of certification fields with result publishing, the detail endpoint and the sums. Each
 * test stores three invoices under a tenant of its own, so counts stay independent, and posts
 * bodies that name that tenant and the two condition groups from groups(). Outside services are
 * answered through route where a path needs them, and publishing is checked on the mocked
 * rabbitTemplate.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's certification lists: the four list queries, export, field and result updates, the detail
 * and the sums; each test on invoices of its own tenant (6121...).
 */
class InvoiceAuthListJobsTest extends ManageJobsTest {

    /**
     * Encoded user info sent as the userinfo header by call and by the detail requests.
     */
    static final String ME = userinfo(612, 6012, "T6012");

    /** Two condition groups of the tenant: not yet checked, or number 61200003. */
    static String groups(long tenantId) {
        // Together the groups match all three invoices from three(): the first two by status 2 and
        // the third by number, so a record only has to satisfy one group.
        return "\"tenantId\":" + tenantId + ",\"tenantCode\":\"T" + tenantId + "\",\"conditionsList\":["
                + "{\"fields\":[{\"code\":\"auth_status\",\"operation\":\"eq\",\"value\":[\"2\"]}]},"
                + "{\"fields\":[{\"code\":\"invoice_no\",\"operation\":\"eq\",\"value\":[\"61200003\"]}]}]";
    }

    /**
     * Posts the body to the named action under the invoice auth path as ME.
     */
    ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(API + "/auth/invoice/action/" + path).header("userinfo", ME)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** 61200001 and 61200002 not yet checked, 61200003 checked, of the tenant. */
    List<Stored> three(long tenantId) {
        // The list keeps the order of the numbers, so index 0 is 61200001 and index 2 is the
        // checked 61200003.
        List<Stored> invoices = new ArrayList<>();
        invoices.add(invoice("T" + tenantId, tenantId, "61200001", "2", null));
        invoices.add(invoice("T" + tenantId, tenantId, "61200002", "2", null));
        invoices.add(invoice("T" + tenantId, tenantId, "61200003", "4", null));
        return invoices;
    }

    @Test
    void listsShowTheTenantsInvoicesOfAnyConditionGroup() throws Exception {
        three(6121);
        // Both paths page the same way: three matches sorted by number descending put 61200003 and
        // 61200002 on page 1 and only 61200001 on page 2 of size 2.
        for (String path : List.of("query", "querySkipAuth")) {
            call(path, "{" + groups(6121) + ",\"pageNo\":2,\"pageSize\":2,\"sort\":[{\"field\":\"invoice_no\",\"order\":\"desc\"}]}")
                    .andExpect(jsonPath("$.result.total").value(3))
                    .andExpect(jsonPath("$.result.records.length()").value(1))
                    .andExpect(jsonPath("$.result.records[0].invoiceView.invoiceNo").value("61200001"));
        }
        // invoiceNos narrows the matches to the two listed numbers, both of which satisfy a group.
        for (String path : List.of("queryWithoutPage", "queryWithoutPageSkipAuth")) {
            call(path, "{" + groups(6121) + ",\"invoiceNos\":[\"61200002\",\"61200003\"]}")
                    .andExpect(jsonPath("$.result.total").value(2));
        }
        // Without condition groups nothing matches, so total is 0 rather than every invoice of the
        // tenant.
        call("query", "{\"tenantId\":6121,\"tenantCode\":\"T6121\"}").andExpect(jsonPath("$.result.total").value(0));
    }

    @Test
    void exportWritesTheChosenColumnsToAFile() throws Exception {
        three(6122);
        // Export runs asynchronously; this perform starts it, and asyncDispatch below collects the
        // file URL from result.
        MvcResult started = call("export", "{" + groups(6122) + ",\"boId\":\"invoiceView\",\"customFileName\":\"认证发票\","
                + "\"mainFieldList\":[{\"code\":\"invoice_no\",\"text\":\"发票号码\"},{\"code\":\"amount_with_tax\",\"text\":\"含税金额\"}]}")
                .andReturn();
        String url = JSONUtil.parseObj(mvc.perform(asyncDispatch(started)).andReturn().getResponse().getContentAsString()).getStr("result");

        List<String> lines = new ArrayList<>();
        try (InputStream in = new URL(url).openStream(); XSSFWorkbook book = new XSSFWorkbook(in)) {
            // Reads the first two cells of every row, header included, as "column|column" lines.
            for (Row row : book.getSheetAt(0)) {
                lines.add(row.getCell(0).getStringCellValue() + "|" + row.getCell(1).getStringCellValue());
            }
        }
        // A header plus one line per matched invoice, each with amount 1130.00 as stored by the
        // helper.
        assertThat(lines).containsExactlyInAnyOrder("发票号码|含税金额", "61200001|1130.00", "61200002|1130.00", "61200003|1130.00");
        // An empty mainFieldList is refused, since export needs at least one main field.
        call("export", "{" + groups(6122) + ",\"boId\":\"invoiceView\",\"mainFieldList\":[]}")
                .andExpect(jsonPath("$.message").value("导出发票主信息字段不能为空"));
    }

    @Test
    void updateWritesCertificationFieldsAndPublishesResultChanges() throws Exception {
        List<Stored> invoices = three(6123);
        ShardingInfo shard = ShardingInfo.builder().tenantCode("T6123").build();
        // 600 characters, more than the 500 the stored remark keeps.
        String longRemark = "备".repeat(600);

        // invoiceList picks invoices by number, with or without a code; the result starts with the
        // view id of 61200001, and the stored remark ends up 500 characters long.
        call("update", "{\"tenantId\":6123,\"entityCode\":\"invoiceAuth\",\"invoiceList\":[{\"invoiceNo\":\"61200001\","
                + "\"invoiceCode\":\"5011000001\"},{\"invoiceNo\":\"61200002\",\"invoiceCode\":\"other\"},{\"invoiceNo\":\"61200003\"}],"
                + "\"updateMap\":{\"auth_remark\":\"" + longRemark + "\",\"auth_use\":\"1\"}}")
                .andExpect(jsonPath("$.result[0]").value(invoices.get(0).viewId));
        // The view row points to its certification row through its relation id, so the record is
        // read in two steps.
        InvoiceAuth auth = invoiceAuthDao.findOneById(shard,
                invoiceViewDao.findOneById(shard, invoices.get(0).viewId).getInvoiceViewAndInvoiceAuthRelationId());
        assertThat(auth.getAuthRemark()).hasSize(500);
        assertThat(auth.getAuthUse()).isEqualTo("1");
        // 550 characters followed by HTML text are also stored as exactly 500 characters.
        call("update", "{\"tenantId\":6123,\"entityCode\":\"invoiceAuth\",\"invoiceViewIds\":[" + invoices.get(1).viewId + "],"
                + "\"updateMap\":{\"auth_remark\":\"" + "备".repeat(550) + "<!DOCTYPE html><html></html>\"}}");
        assertThat(invoiceAuthDao.findOneById(shard, invoiceViewDao.findOneById(shard, invoices.get(1).viewId)
                .getInvoiceViewAndInvoiceAuthRelationId()).getAuthRemark()).hasSize(500);

        long id = invoices.get(2).viewId;
        // Setting auth_status with publishFlag publishes the result change for that view id.
        call("update", "{\"tenantId\":6123,\"entityCode\":\"invoiceAuth\",\"invoiceViewIds\":[" + id + "],\"publishFlag\":true,"
                + "\"updateMap\":{\"auth_status\":\"4\",\"publish_flag\":true}}").andExpect(jsonPath("$.code").value("1"));
        // verify waits up to five seconds because the message can arrive after the response.
        verify(rabbitTemplate, timeout(5000)).convertAndSend(eq("topicExchange"),
                eq("purchaser.inter.invoice.checkResult.publish.aspect.queue"), argThat((String m) -> m.contains(String.valueOf(id))));
        // entityCode invoiceMain is refused by name; only certification rows are updated through
        // this path.
        call("update", "{\"tenantId\":6123,\"entityCode\":\"invoiceMain\",\"invoiceViewIds\":[" + id + "],\"updateMap\":{\"x\":1}}")
                .andExpect(jsonPath("$.message").value("暂不支持对象[invoiceMain]更新操作"));
    }

    @Test
    void detailGivesTheInvoiceWithItsItems() throws Exception {
        three(6124);
        // Detail by code and number returns the view together with its two stored items.
        mvc.perform(get(API + "/auth/invoice/detail").header("userinfo", ME)
                        .param("tenantId", "6124").param("invoiceCode", "5011000001").param("invoiceNo", "61200002"))
                .andExpect(jsonPath("$.result.invoiceView.invoiceNo").value("61200002"))
                .andExpect(jsonPath("$.result.invoiceItemList.length()").value(2));
        // A number with no stored invoice gives the not-found message.
        mvc.perform(get(API + "/auth/invoice/detail").header("userinfo", ME)
                        .param("tenantId", "6124").param("invoiceCode", "5011000001").param("invoiceNo", "61209999"))
                .andExpect(jsonPath("$.message").value("发票尚未查到"));
        // The tenant service route answers with an empty page, so tenant 6129 is unknown and the
        // detail call reports that the tenant doesn't exist.
        route(Map.of("/api/global/tenants", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":[],"
                + "\"number\":0,\"size\":1,\"totalElements\":0}}")));
        mvc.perform(get(API + "/auth/invoice/detail").header("userinfo", ME)
                        .param("tenantId", "6129").param("invoiceCode", "5011000001").param("invoiceNo", "61200002"))
                .andExpect(jsonPath("$.message").value("租户不存在"));
    }

    @Test
    void statisticsCountAndSumTheMatches() throws Exception {
        three(6125);
        // COUNT of id gives 3, SUM of taxAmount gives 390.00, that is 130.00 for each of the three
        // invoices, and SUM of an unknown field gives 0.00 rather than an error.
        call("statistics", "{" + groups(6125) + ",\"boId\":\"invoiceView\",\"statisticsFields\":[{\"fieldName\":\"id\",\"statisticsType\":\"COUNT\"},"
                + "{\"fieldName\":\"taxAmount\",\"statisticsType\":\"SUM\"},{\"fieldName\":\"nothing\",\"statisticsType\":\"SUM\"}]}")
                .andExpect(jsonPath("$.result[0].fieldValue").value("3"))
                .andExpect(jsonPath("$.result[1].fieldValue").value("390.00"))
                .andExpect(jsonPath("$.result[2].fieldValue").value("0.00"));
        // A statistics field without statisticsType is refused.
        call("statistics", "{" + groups(6125) + ",\"boId\":\"invoiceView\",\"statisticsFields\":[{\"fieldName\":\"id\"}]}")
                .andExpect(jsonPath("$.message").value("统计类型不能为空"));
    }
}

/*
 * Drives the certification list endpoints for customs payments: paged and unpaged queries,
 * asynchronous export to a workbook file, and field updates that can clear values or publish
 * results through rabbitTemplate. Each test stores two payments for a tenant of its own through
 * the DAO, so counts don't leak between tests. Every request body names that tenant and, for the
 * lists, the condition group from forDeduction.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's certification lists of customs payments; each test on the payments of its own tenant
 * (6131...), put in through foundation's DAO.
 */
class CustomsPaymentAuthJobsTest extends ManageJobsTest {

    /**
     * Encoded user info sent as the userinfo header on every call.
     */
    static final String ME = userinfo(613, 6013, "T6013");

    @Autowired
    CustomsPaymentDao customsPaymentDao;

    /** Payment no. 1 (1300 tax, for deduction) and no. 2 (260 tax, not for deduction) of the tenant. */
    long[] two(long tenantId) {
        // Shard picked by tenant code "T" plus the id, the same code stored on each row and sent
        // by forDeduction.
        ShardingInfo shard = ShardingInfo.builder().tenantCode("T" + tenantId).build();
        return new long[]{
            customsPaymentDao.insert(shard, CustomsPayment.builder().tenantId(tenantId).tenantCode("T" + tenantId)
                    .customsPaymentNo("CP6130000001").taxAmount(new BigDecimal("1300.00")).authStatus("2").authUse("1").build()),
            customsPaymentDao.insert(shard, CustomsPayment.builder().tenantId(tenantId).tenantCode("T" + tenantId)
                    .customsPaymentNo("CP6130000002").taxAmount(new BigDecimal("260.00")).authStatus("2").authUse("2").build())};
    }

    /**
     * Request fragment with the tenant fields and one condition group auth_status eq 2, which both
     * payments from two() satisfy.
     */
    static String forDeduction(long tenantId) {
        return "\"tenantId\":" + tenantId + ",\"tenantCode\":\"T" + tenantId + "\",\"conditionsList\":[{\"fields\":"
                + "[{\"code\":\"auth_status\",\"operation\":\"eq\",\"value\":[\"2\"]}]}]";
    }

    /**
     * Posts the body to the named action under the customs payment auth path as ME.
     */
    ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post(API + "/auth/customsPayment/action/" + path).header("userinfo", ME)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void listsShowThePaymentsWithCamelCaseFields() throws Exception {
        two(6131);
        // Sorted by tax_amount ascending with page size 1, the first record is CP6130000002
        // (260.00 before 1300.00), while total still counts both matches; fields come back in
        // camel case.
        call("query", "{" + forDeduction(6131) + ",\"pageNo\":1,\"pageSize\":1,\"sort\":[{\"field\":\"tax_amount\",\"order\":\"asc\"}]}")
                .andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.records[0].customsPaymentNo").value("CP6130000002"));
        // invoiceNos narrows the group to CP6130000001, whose tax 1300.00 is read back as a
        // number.
        call("queryWithoutPageSkipAuth", "{" + forDeduction(6131) + ",\"invoiceNos\":[\"CP6130000001\"]}")
                .andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.records[0].taxAmount").value(1300.0));
    }

    @Test
    void exportWritesThePaymentsToAFile() throws Exception {
        two(6132);
        // Export answers asynchronously; asyncDispatch completes the request, and the result field
        // of the answer holds the URL of the written file.
        String url = JSONUtil.parseObj(mvc.perform(asyncDispatch(call("export", "{" + forDeduction(6132)
                + ",\"boId\":\"customsPayment\",\"customFileName\":\"缴款书\",\"mainFieldList\":[{\"code\":\"customs_payment_no\","
                + "\"text\":\"缴款书号码\"}]}").andReturn())).andReturn().getResponse().getContentAsString()).getStr("result");

        try (InputStream in = new URL(url).openStream(); XSSFWorkbook book = new XSSFWorkbook(in)) {
            // getLastRowNum is zero-based, so 2 means a header row plus the two payments.
            assertThat(book.getSheetAt(0).getLastRowNum()).isEqualTo(2);
            assertThat(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue()).isEqualTo("缴款书号码");
        }
    }

    @Test
    void updateWritesFieldsClearsMarkedOnesAndPublishesResults() throws Exception {
        long[] ids = two(6133);
        ShardingInfo shard = ShardingInfo.builder().tenantCode("T6133").build();

        // "$NULL$" as a value clears auth_use, while auth_remark is written as given; the result
        // has one entry per id.
        call("update", "{\"tenantId\":6133,\"entityCode\":\"customsPayment\",\"customsPaymentIds\":[" + ids[0] + "," + ids[1] + "],"
                + "\"updateMap\":{\"auth_remark\":\"勾选成功\",\"auth_use\":\"$NULL$\"}}")
                .andExpect(jsonPath("$.result.length()").value(2));
        assertThat(customsPaymentDao.findOneById(shard, ids[1]).getAuthRemark()).isEqualTo("勾选成功");
        assertThat(customsPaymentDao.findOneById(shard, ids[1]).getAuthUse()).isNull();

        // With publishFlag set, the status change is also published.
        call("update", "{\"tenantId\":6133,\"entityCode\":\"customsPayment\",\"customsPaymentIds\":[" + ids[0] + "],"
                + "\"publishFlag\":true,\"updateMap\":{\"auth_status\":\"4\",\"publish_flag\":true}}")
                .andExpect(jsonPath("$.code").value("1"));
        assertThat(customsPaymentDao.findOneById(shard, ids[0]).getAuthStatus()).isEqualTo("4");
        // The message can arrive after the response, so verify waits up to five seconds for one on
        // this routing key that mentions the first id.
        verify(rabbitTemplate, timeout(5000)).convertAndSend(eq("topicExchange"),
                eq("purchaser.inter.customsPayment.checkResult.publish.aspect.queue"), argThat((String m) -> m.contains(String.valueOf(ids[0]))));
        // Without customsPaymentIds the update is refused with the message that the id list must
        // not be empty.
        call("update", "{\"tenantId\":6133,\"entityCode\":\"customsPayment\",\"updateMap\":{\"auth_use\":\"1\"}}")
                .andExpect(jsonPath("$.message").value("更新海关缴款书id集合不能为空"));
    }
}

/*
 * Exercises the farm-product handling flow on invoices written through AuthJobTest. Saving and
 * summarising handle types and submitting go through the API, which publishes one message per
 * company. The send listener turns such a message into a tax-service task and a stored task
 * record. The result and timeout jobs of NcpInvoiceHandleJob run on task records inserted directly
 * with chosen request times. Checks read the auth and task records and the calls recorded by the
 * tax dispatcher.
 */
package com.calnelor.purchaser.invoice.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.auth.adapter.subscriber.NcpInvoiceHandleSendListener;
import com.calnelor.purchaser.invoice.auth.xxljob.NcpInvoiceHandleJob;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.fasterxml.jackson.databind.JsonNode;
import com.xxl.job.core.biz.model.ReturnT;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The farm-product (农产品) handling jobs: NcpInvoicePendingApi, the handle-send queue and the
 * result jobs, on invoices in the store.
 */
class NcpInvoiceJobsTest extends AuthJobTest {

    @Autowired
    NcpInvoiceHandleSendListener handleSendListener;
    @Autowired
    NcpInvoiceHandleJob handleJob;

    /**
     * Builds one COMPANY_A invoice for user 7 with ncpOperateType 1, the shape the send listener
     * receives.
     */
    private String handleMessage(long viewId) {
        return String.format("{\"tenantId\":%d,\"tenantCode\":\"%s\",\"sysUserId\":7,\"sysUserName\":\"测试用户\","
                + "\"companyTaxNo\":\"%s\",\"invoiceIds\":[%d],\"ncpOperateType\":\"1\"}", TENANT_ID, TENANT, COMPANY_A, viewId);
    }

    /**
     * Writes a task with processType 1 and a chosen taxTaskId and request time, without going
     * through the listener, so the jobs can be tested on their own.
     */
    private Long task(long viewId, String taxTaskId, LocalDateTime requestTime) {
        return taskDao.insert(shard(), NcpInvoiceHandleTask.builder().tenantId(TENANT_ID).tenantCode(TENANT).invoiceId(viewId)
                .processType("1").taxTaskId(taxTaskId).requestTime(requestTime).build());
    }

    @Test
    void saveHandleTypeSavesTheTypeWhereItFitsTheFarmProductKind() throws Exception {
        // Farm-product kinds 1 and 2 take the same handle type 1, and only kind 1 accepts it.
        long ownProduce = invoice(COMPANY_A, "31000001", a -> a.ncpType("1"));
        long smallSeller = invoice(COMPANY_A, "31000002", a -> a.ncpType("2"));

        // The rejected invoice comes back in result, and the message counts one update and one
        // failure.
        call("/invoice/ncp/saveHandleType", "{\"handleType\":\"1\",\"invoiceIds\":[" + ownProduce + "," + smallSeller + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("更新成功1,失败1条"))
                .andExpect(jsonPath("$.result[0].invoiceId").value(smallSeller));

        assertThat(auth(ownProduce).getNcpHandleType()).isEqualTo("1");
        // The part amount is filled with 113.00, the amount with tax that invoice() writes.
        assertThat(auth(ownProduce).getNcpPartAmount()).isEqualByComparingTo("113.00");
        assertThat(auth(smallSeller).getNcpHandleType()).isNull();
    }

    @Test
    void submitSummaryAddsUpEachCompanysInvoicesAndDeductions() throws Exception {
        long byTax = invoice(COMPANY_A, "31000011", a -> a.ncpType("2").ncpHandleType("3"));
        long byRate = invoice(COMPANY_A, "31000012", a -> a.ncpType("2").ncpHandleType("4"));
        // Handle types 3, 4 and 5 are each counted once. The 50.50 part amount belongs to the
        // type-5 invoice, and COMPANY_B makes a second company.
        long produce = invoice(COMPANY_B, "31000013", a -> a.ncpType("1").ncpHandleType("5").ncpPartAmount(new BigDecimal("50.50")));

        // The totals split three invoices one per handle type, and companyList has one entry per
        // company.
        call("/invoice/ncp/submitSummary", "{\"invoiceIds\":[" + byTax + "," + byRate + "," + produce + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.totalNum").value(3))
                .andExpect(jsonPath("$.result.fallNum").value(1))
                .andExpect(jsonPath("$.result.deductTaxAmountNum").value(1))
                .andExpect(jsonPath("$.result.deductTaxAmountRateNum").value(1))
                .andExpect(jsonPath("$.result.totalDeductTaxAmount").value("12.00"))
                .andExpect(jsonPath("$.result.totalPartAmount").value("50.50"))
                .andExpect(jsonPath("$.result.companyList.length()").value(2));
    }

    @Test
    void submitHandleMarksTheInvoicesInProgressAndQueuesOneMessagePerCompany() throws Exception {
        long first = invoice(COMPANY_A, "31000021", a -> a.ncpType("1").ncpHandleType("1"));
        long second = invoice(COMPANY_B, "31000022", a -> a.ncpType("2").ncpHandleType("3"));
        // Handle type 0 is the one failure; its auth record keeps a null handle status.
        long none = invoice(COMPANY_A, "31000023", a -> a.ncpType("1").ncpHandleType("0"));

        call("/invoice/ncp/submitHandle", "{\"invoiceIds\":[" + first + "," + second + "," + none + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("发送请求成功2条，失败1条"));

        ArgumentCaptor<Object> sent = ArgumentCaptor.forClass(Object.class);
        // times(2) means exactly two messages, one per company, each carrying that company's
        // single invoice in either order.
        verify(rabbitTemplate, times(2)).convertAndSend(eq("topicExchange"), eq("purchaser.inter.ncpInvoice.send.handle.queue"), sent.capture());
        assertThat(sent.getAllValues()).extracting(m -> tree(m).get("invoiceIds").get(0).asLong())
                .containsExactlyInAnyOrder(first, second);
        assertThat(auth(first).getNcpHandleStatus()).isEqualTo("1");
        assertThat(auth(first).getNcpHandleUserName()).isEqualTo("测试用户");
        assertThat(auth(none).getNcpHandleStatus()).isNull();
    }

    @Test
    void handleSendListenerSendsTheHandleTypeAndKeepsTheTask() throws Exception {
        outside(TAX);
        long part = invoice(COMPANY_A, "31000031", a -> a.ncpType("1").ncpHandleType("5").ncpPartAmount(new BigDecimal("50.50")));

        handleSendListener.handleMessage(message(handleMessage(part)));

        // A contains match, so this also catches /invoices/task/ncpjjkc. The size of 1 therefore
        // rules out a call to that endpoint.
        List<RecordedRequest> sent = outsideCalls("/invoices/task/ncp");
        assertThat(sent).hasSize(1);
        JsonNode request = body(sent.get(0));
        assertThat(request.get("invoiceNo").asText()).isEqualTo("31000031");
        assertThat(request.get("handleType").asText()).isEqualTo("5");
        // The amount sent is the stored part amount, not the invoice total.
        assertThat(request.get("amount").asText()).isEqualTo("50.50");
        NcpInvoiceHandleTask task = tasks(part).get(0);
        assertThat(request.get("customerNo").asText()).isEqualTo(String.valueOf(task.getId()));
        // TAX answers TK plus the customerNo, and the customerNo is the task id, so the stored
        // taxTaskId proves the reply reached this task.
        assertThat(task.getTaxTaskId()).isEqualTo("TK" + task.getId());
        assertThat(task.getProcessType()).isEqualTo("1");
        // After acceptance the task stays at processStatus 0.
        assertThat(task.getProcessStatus()).isEqualTo("0");
    }

    @Test
    void aHandleTheTaxServiceRefusesFailsTheInvoiceAndItsTask() throws Exception {
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the ncp task endpoint refuses, with code 0. Other paths go to TAX.
                return request.getPath().endsWith("/invoices/task/ncp")
                        ? json("{\"code\":\"0\",\"message\":\"处理类型不能为空\",\"result\":null}") : TAX.dispatch(request);
            }
        });
        long refused = invoice(COMPANY_A, "31000041", a -> a.ncpType("1").ncpHandleType("1"));

        handleSendListener.handleMessage(message(handleMessage(refused)));

        InvoiceAuth auth = auth(refused);
        // The refusal sets handle status 3, copies the message as the remark, and gives the task
        // processStatus 2.
        assertThat(auth.getNcpHandleStatus()).isEqualTo("3");
        assertThat(auth.getNcpHandleRemark()).isEqualTo("处理类型不能为空");
        assertThat(tasks(refused).get(0).getProcessStatus()).isEqualTo("2");
    }

    @Test
    void resultJobAsksTheTaxServiceForTheResultOfNewTasks() throws Exception {
        outside(TAX);
        long invoice = invoice(COMPANY_A, "31000051", a -> a.ncpType("1").ncpHandleType("1"));
        // A task with a current request time should be picked up by the result job.
        task(invoice, "TK-R-31000051", LocalDateTime.now());

        assertThat(handleJob.ncpInvoiceResultJobHandler("200")).isEqualTo(ReturnT.SUCCESS);

        // The job asks for the result with the stored taxTaskId in the path, exactly once.
        assertThat(outsideCalls("/invoices/result/ncp/TK-R-31000051")).hasSize(1);
        assertThat(tasks(invoice).get(0).getProcessStatus()).isNotEqualTo("0");
    }

    @Test
    void timeoutJobGivesUpOnlyTasksWaitingLongerThanItsMinutes() throws Exception {
        outside(TAX);
        long invoice = invoice(COMPANY_A, "31000061", a -> a.ncpType("1").ncpHandleType("1"));
        // Against the job parameter 120, only the 121-minute task is past the limit and the
        // 60-minute one is not.
        task(invoice, "TK-T-OLD", LocalDateTime.now().minusMinutes(121));
        task(invoice, "TK-T-NEW", LocalDateTime.now().minusMinutes(60));

        assertThat(handleJob.ncpInvoiceResultTimeOutResendJobHandler("120")).isEqualTo(ReturnT.SUCCESS);

        // The older task leaves status 0 and the newer stays at 0, in the order tasks() returns
        // them.
        assertThat(tasks(invoice)).extracting(NcpInvoiceHandleTask::getTaxTaskId, t -> "0".equals(t.getProcessStatus()))
                .containsExactly(org.assertj.core.groups.Tuple.tuple("TK-T-OLD", false), org.assertj.core.groups.Tuple.tuple("TK-T-NEW", true));
        // The timeout job made no result query. That includes the newer task, which it left alone.
        assertThat(outsideCalls("/invoices/result/ncp/")).isEmpty();
    }
}

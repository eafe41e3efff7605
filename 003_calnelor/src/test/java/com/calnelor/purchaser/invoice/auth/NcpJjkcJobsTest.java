/*
 * Tests the farm-product additional-deduction flow against invoices inserted into the store. It
 * covers the REST endpoints that save a use and amount, summarise a selection and submit it, then
 * the queue listener that sends each submitted deduction to the tax service, and finally the
 * scheduled job's result and timeout handlers. Each test seeds invoices or handle tasks, triggers
 * one entry point, and then checks stored auth fields, captured Rabbit messages or HTTP requests
 * recorded by the outside dispatcher. Every test uses its own invoice numbers, so the rows it
 * reads back are its own.
 */
package com.calnelor.purchaser.invoice.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.auth.adapter.subscriber.NcpInvoiceJjkcHandleSendListener;
import com.calnelor.purchaser.invoice.auth.xxljob.NcpJjkcInvoiceHandleJob;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceOperateLogDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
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
 * The farm-product 加计扣除 jobs: NcpInvoiceJjkcApi, the jjkc handle-send queue and the jjkc result
 * jobs, on invoices in the store.
 */
class NcpJjkcJobsTest extends AuthJobTest {

    @Autowired
    NcpInvoiceJjkcHandleSendListener jjkcSendListener;
    @Autowired
    NcpJjkcInvoiceHandleJob jjkcJob;
    @Autowired
    InvoiceOperateLogDao operateLogDao;

    /**
     * Builds an invoice through the base class's invoice helper with a left deduction amount fixed
     * at 9.00. The use may be null to leave it unset. A null currentTaxAmount skips the BigDecimal
     * parse, so passing null does not throw NumberFormatException and leaves the amount empty.
     */
    private long jjkcInvoice(String purchaserTaxNo, String invoiceNo, String authUse, String currentTaxAmount) {
        return invoice(purchaserTaxNo, invoiceNo, a -> a.ncpJjkcLeftTaxAmount(new BigDecimal("9.00")).ncpJjkcAuthUse(authUse)
                .ncpJjkcCurrentTaxAmount(currentTaxAmount == null ? null : new BigDecimal(currentTaxAmount)));
    }

    /**
     * JSON body for the send listener: company A's tax number, one view id, isCheck "1" and a user
     * block with the tenant id and code. The two %d placeholders take the long viewId and
     * TENANT_ID.
     */
    private String jjkcMessage(long viewId) {
        return String.format("{\"companyTaxNo\":\"%s\",\"invoiceViewIds\":[%d],\"isCheck\":\"1\",\"userInfo\":{\"id\":7,"
                + "\"userName\":\"测试用户\",\"tenantId\":%d,\"tenantCode\":\"%s\"}}", COMPANY_A, viewId, TENANT_ID, TENANT);
    }

    /**
     * Inserts a handle task with process type "3", the same type the send test expects on the task
     * the listener creates. requestTime lets the timeout test control how old each task looks.
     */
    private void task(long viewId, String taxTaskId, LocalDateTime requestTime) {
        taskDao.insert(shard(), NcpInvoiceHandleTask.builder().tenantId(TENANT_ID).tenantCode(TENANT).invoiceId(viewId)
                .processType("3").taxTaskId(taxTaskId).requestTime(requestTime).build());
    }

    @Test
    void saveAuthUseSavesTheUseAndTheAmountOfThisDeduction() throws Exception {
        long invoice = jjkcInvoice(COMPANY_A, "32000001", "0", null);

        // Code "1" is the success answer, and successResult lists the view id whose use was saved.
        call("/invoice/ncp/jjkc/saveAuthUse", "{\"invoiceViewId\":" + invoice + ",\"jjkcAuthUse\":\"3\",\"currentJjkcTaxAmount\":\"5.50\"}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.successResult[0]").value(invoice));

        assertThat(auth(invoice).getNcpJjkcAuthUse()).isEqualTo("3");
        // isEqualByComparingTo ignores scale, so a stored 5.5 would also pass.
        assertThat(auth(invoice).getNcpJjkcCurrentTaxAmount()).isEqualByComparingTo("5.50");
    }

    @Test
    void submitSummaryCountsTheUsesAndAddsUpTheAmountsPerCompany() throws Exception {
        // Use "3" with an amount and use "2" without one give one invoice on each side of the use
        // count.
        long used = jjkcInvoice(COMPANY_A, "32000011", "3", "5.50");
        long notUsed = jjkcInvoice(COMPANY_B, "32000012", "2", null);

        call("/invoice/ncp/jjkc/submitSummary", "{\"invoiceViewIds\":[" + used + "," + notUsed + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.authUseTotal").value(1))
                .andExpect(jsonPath("$.result.notAuthUseTotal").value(1))
                .andExpect(jsonPath("$.result.companyList[?(@.companyTaxNo=='" + COMPANY_A + "')].currentTaxAmount").value("5.50"))
                .andExpect(jsonPath("$.result.companyList[?(@.companyTaxNo=='" + COMPANY_B + "')].taxAmount").value("13.00"));

        // An invoice whose use is null still counts in total but in neither use count: total 2 =
        // authUseTotal 1 + notAuthUseTotal 0. An unset use is therefore not counted as "not used".
        long unset = jjkcInvoice(COMPANY_A, "32000013", null, null);
        call("/invoice/ncp/jjkc/submitSummary", "{\"invoiceViewIds\":[" + used + "," + unset + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.authUseTotal").value(1))
                .andExpect(jsonPath("$.result.notAuthUseTotal").value(0));
    }

    @Test
    void submitHandleMarksTheInvoicesSubmittedAndQueuesOneMessagePerCompany() throws Exception {
        long first = jjkcInvoice(COMPANY_A, "32000021", "3", "5.50");
        long second = jjkcInvoice(COMPANY_B, "32000022", "2", null);

        // isCheck travels as a query parameter here, and the test later finds it inside the queued
        // message body.
        call("/invoice/ncp/jjkc/submitHandle?isCheck=1", "{\"invoiceViewIds\":[" + first + "," + second + "]}")
                .andExpect(jsonPath("$.code").value("1"));

        ArgumentCaptor<Object> sent = ArgumentCaptor.forClass(Object.class);
        // Two invoices of two different companies must give exactly two sends on this routing key,
        // one per company.
        verify(rabbitTemplate, times(2)).convertAndSend(eq("topicExchange"), eq("purchaser.inter.ncpInvoice.jJkc.send.handle.queue"),
                sent.capture());
        // Only the first captured message is inspected; the tenant code is expected in its user
        // block.
        JsonNode message = tree(sent.getAllValues().get(0));
        assertThat(message.get("isCheck").asText()).isEqualTo("1");
        assertThat(message.get("userInfo").get("tenantCode").asText()).isEqualTo(TENANT);
        assertThat(auth(first).getNcpJjkcSubmitStatus()).isEqualTo("1");
        assertThat(auth(second).getNcpJjkcSubmitStatus()).isEqualTo("1");
    }

    @Test
    void jjkcSendListenerSendsTheDeductionKeepsTheTaskAndLogsIt() throws Exception {
        // All outside calls go to the base class's default tax dispatcher.
        outside(TAX);
        long invoice = jjkcInvoice(COMPANY_A, "32000031", "3", "5.50");

        jjkcSendListener.handleMessage(message(jjkcMessage(invoice)));

        // Exactly one deduction request is expected. Its invoice number, use and amount come from
        // the stored auth record, and isCheck comes from the message.
        List<RecordedRequest> sent = outsideCalls("/invoices/task/ncpjjkc");
        assertThat(sent).hasSize(1);
        JsonNode request = body(sent.get(0));
        assertThat(request.get("invoiceNo").asText()).isEqualTo("32000031");
        assertThat(request.get("authUse").asText()).isEqualTo("3");
        assertThat(request.get("amount").asText()).isEqualTo("5.50");
        assertThat(request.get("isCheck").asText()).isEqualTo("1");
        NcpInvoiceHandleTask task = tasks(invoice).get(0);
        // The task id is expected to be "TK" followed by the task's own row id.
        assertThat(task.getTaxTaskId()).isEqualTo("TK" + task.getId());
        assertThat(task.getProcessType()).isEqualTo("3");
        List<InvoiceOperateLog> logs = operateLogDao.findByCondition(shard(), new RequestBuilder()
                .field(EntityMeta.InvoiceOperateLog.INVOICE_ID.code(), ConditionOp.eq, invoice).build());
        // containsExactly means the send writes one operate log for the invoice, not one per step.
        assertThat(logs).extracting(InvoiceOperateLog::getOperateSummary).containsExactly("农产品发票加计扣除操作");
    }

    @Test
    void aDeductionTheTaxServiceRefusesFailsTheSubmission() throws Exception {
        // Wraps TAX so that only the deduction endpoint answers code "0" with a message. Every
        // other path is delegated, so the rest of the flow runs as in the previous test.
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().endsWith("/invoices/task/ncpjjkc")
                        ? json("{\"code\":\"0\",\"message\":\"加计扣除标志不能为空\",\"result\":null}") : TAX.dispatch(request);
            }
        });
        long refused = jjkcInvoice(COMPANY_A, "32000041", "3", "5.50");

        jjkcSendListener.handleMessage(message(jjkcMessage(refused)));

        InvoiceAuth auth = auth(refused);
        // A refusal sets submit status "2" and copies the service's message into the remark. The
        // task itself also moves to process status "2".
        assertThat(auth.getNcpJjkcSubmitStatus()).isEqualTo("2");
        assertThat(auth.getNcpJjkcSubmitRemark()).isEqualTo("加计扣除标志不能为空");
        assertThat(tasks(refused).get(0).getProcessStatus()).isEqualTo("2");
    }

    @Test
    void resultJobAsksTheTaxServiceForTheResultOfNewTasks() throws Exception {
        outside(TAX);
        long invoice = jjkcInvoice(COMPANY_A, "32000051", "3", "5.50");
        // A task requested just now, so the timeout rule cannot apply to it.
        task(invoice, "TK-R-32000051", LocalDateTime.now());

        // The handler takes its parameter as a string; "200" is passed as given.
        assertThat(jjkcJob.ncpInvoiceJjkcResultJobHandler("200")).isEqualTo(ReturnT.SUCCESS);

        // The result query carries the task id in the path. Afterwards the task must have left
        // status "0", whatever status the answer leads to.
        assertThat(outsideCalls("/invoices/result/ncpjjkc/TK-R-32000051")).hasSize(1);
        assertThat(tasks(invoice).get(0).getProcessStatus()).isNotEqualTo("0");
    }

    @Test
    void timeoutJobGivesUpOnlyTasksWaitingLongerThanItsMinutes() throws Exception {
        outside(TAX);
        long invoice = jjkcInvoice(COMPANY_A, "32000061", "3", "5.50");
        // 31 and 10 minutes sit either side of the 30-minute parameter, so only the first task
        // should be given up.
        task(invoice, "TK-T-OLD-J", LocalDateTime.now().minusMinutes(31));
        task(invoice, "TK-T-NEW-J", LocalDateTime.now().minusMinutes(10));

        assertThat(jjkcJob.ncpInvoiceJjkcResultTimeOutResendJobHandler("30")).isEqualTo(ReturnT.SUCCESS);

        // The pairs are checked in insertion order: the old task leaves "0", and the new one stays
        // at "0".
        assertThat(tasks(invoice)).extracting(NcpInvoiceHandleTask::getTaxTaskId, t -> "0".equals(t.getProcessStatus()))
                .containsExactly(tuple("TK-T-OLD-J", false), tuple("TK-T-NEW-J", true));
        // Giving up makes no result query at all; the path prefix matches any task id.
        assertThat(outsideCalls("/invoices/result/ncpjjkc/")).isEmpty();
    }
}

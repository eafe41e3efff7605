/*
 * Exercises the certification endpoints and the check-send listener on invoices written through
 * AuthJobTest. It checks stored status fields, messages verified on rabbitTemplate through
 * Mockito, and calls recorded by the tax dispatcher. The manual-check test sees the API publish a
 * per-company task. The listener tests pass such a message straight to handleMessage and follow it
 * to the tax service and the check-task record. The lock, no-auth-reason and turn-out tests post
 * to endpoints and read the view back.
 */
package com.calnelor.purchaser.invoice.auth;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.purchaser.invoice.auth.adapter.subscriber.InvoiceCheckSendListener;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceCheckTaskDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The certification (勾选) jobs of InvoiceCheckApi and the check-send queue, on invoices in the
 * store.
 */
class InvoiceCheckJobsTest extends AuthJobTest {

    /**
     * The listener is called directly rather than through a queue.
     */
    @Autowired
    InvoiceCheckSendListener checkSendListener;
    @Autowired
    InvoiceCheckTaskDao checkTaskDao;

    private InvoiceCheckTask checkTask(String invoiceNo) {
        // Takes the first check task with this invoice number; get(0) throws if there is none. The
        // tests keep invoice numbers distinct, so one match is expected.
        return checkTaskDao.findByCondition(shard(), new RequestBuilder()
                .field(EntityMeta.InvoiceCheckTask.INVOICE_NO.code(), ConditionOp.eq, invoiceNo).build()).get(0);
    }

    private String checkMessage(long... invoiceIds) {
        StringBuilder ids = new StringBuilder();
        for (long id : invoiceIds) {
            // Only the first id goes in without a comma, so ids 5 and 6 give "5,6".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        // The message is fixed to COMPANY_A, period 202401 and user 7 named 测试用户. That user name
        // later appears as the check task's createUserName.
        return String.format("{\"tenantId\":%d,\"tenantCode\":\"%s\",\"sysUserId\":7,\"sysUserName\":\"测试用户\","
                + "\"companyTaxNo\":\"%s\",\"taxPeriod\":\"202401\",\"authUse\":\"1\",\"authStyle\":\"10\",\"invoiceIds\":[%s]}",
                TENANT_ID, TENANT, COMPANY_A, ids);
    }

    @Test
    void checkSummaryTellsPerCompanyWhichInvoicesMayBeChecked() throws Exception {
        outside(TAX);
        long ready = invoice(COMPANY_A, "30000001", a -> a);
        // This invoice differs from the ready one only in elSyncFlag 0, which is the cause of the
        // failure reported below.
        long noData = invoice(COMPANY_A, "30000002", a -> a.elSyncFlag("0"));

        // Totals count each invoice once: 2 in, 1 passing, 1 failing. The period 202401 and the
        // online status come from TAX.
        call("/invoice/auth/checkSummary", "{\"authUse\":\"1\",\"invoiceIds\":[" + ready + "," + noData + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.totalNum").value(2))
                .andExpect(jsonPath("$.result.successNum").value(1))
                .andExpect(jsonPath("$.result.failureNum").value(1))
                .andExpect(jsonPath("$.result.companyCheckList[0].companyTaxNo").value(COMPANY_A))
                .andExpect(jsonPath("$.result.companyCheckList[0].authTaxPeriod").value("202401"))
                .andExpect(jsonPath("$.result.companyCheckList[0].onlineStatus").value("1"))
                .andExpect(jsonPath("$.result.companyCheckList[0].successList[0].invoiceId").value(ready))
                .andExpect(jsonPath("$.result.companyCheckList[0].failureList[0].message").value("底账信息未到，不可操作；"));
    }

    @Test
    void manualCheckMarksTheInvoicesOfCompaniesWithAPeriodAndQueuesTheirTask() throws Exception {
        long withPeriod = invoice(COMPANY_A, "30000011", a -> a);
        // COMPANY_B is sent with an empty 征期 below, which is why its invoice counts as the single
        // failure.
        long withoutPeriod = invoice(COMPANY_B, "30000012", a -> a);

        call("/invoice/auth/manualCheck", String.format("{\"authUse\":\"1\",\"invoices\":["
                + "{\"公司税号\":\"%s\",\"征期\":\"202401\",\"勾选发票ID信息集合\":[%d]},"
                + "{\"公司税号\":\"%s\",\"征期\":\"\",\"勾选发票ID信息集合\":[%d]}]}", COMPANY_A, withPeriod, COMPANY_B, withoutPeriod))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("发送勾选请求成功1条，失败1条"));

        ArgumentCaptor<Object> sent = ArgumentCaptor.forClass(Object.class);
        // By default verify requires exactly one send, so only COMPANY_A's group reaches the check
        // queue.
        verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.send.check.queue"), sent.capture());
        JsonNode task = tree(sent.getValue());
        assertThat(task.get("companyTaxNo").asText()).isEqualTo(COMPANY_A);
        assertThat(task.get("taxPeriod").asText()).isEqualTo("202401");
        assertThat(task.get("invoiceIds").get(0).asLong()).isEqualTo(withPeriod);
        // The sent invoice's authStatus moves from 2 to 3 and records the caller's name. The
        // rejected one keeps the default 2.
        assertThat(auth(withPeriod).getAuthStatus()).isEqualTo("3");
        assertThat(auth(withPeriod).getCheckUserName()).isEqualTo("测试用户");
        assertThat(auth(withoutPeriod).getAuthStatus()).isEqualTo("2");
    }

    @Test
    void checkSendListenerSendsEachInvoiceToTheTaxServiceAndKeepsItsTask() throws Exception {
        outside(TAX);
        long first = invoice(COMPANY_A, "30000021", a -> a);
        long second = invoice(COMPANY_A, "30000022", a -> a);

        checkSendListener.handleMessage(message(checkMessage(first, second)));

        // One tax request per invoice, in the order the message lists them.
        List<RecordedRequest> sent = outsideCalls("/authentication/tasks");
        assertThat(sent).extracting(r -> body(r).get("invoiceNo").asText()).containsExactly("30000021", "30000022");
        JsonNode request = body(sent.get(0));
        assertThat(request.get("taxPeriod").asText()).isEqualTo("202401");
        assertThat(request.get("authUse").asText()).isEqualTo("1");
        // This is the 13.00 default that invoice() writes on the auth record.
        assertThat(request.get("effectiveTaxAmount").asText()).isEqualTo("13.00");
        InvoiceCheckTask task = checkTask("30000021");
        // The customerNo sent is the check task's id. TAX echoes it as SN plus the id, so a
        // matching taxTaskId proves the reply was stored on the same task.
        assertThat(request.get("customerNo").asText()).isEqualTo(String.valueOf(task.getId()));
        assertThat(task.getTaxTaskId()).isEqualTo("SN" + task.getId());
        assertThat(task.getRequestTaxCode()).isEqualTo("TXWRAU0001");
        assertThat(task.getCreateUserName()).isEqualTo("测试用户");
        // On success the listener publishes nothing.
        verify(rabbitTemplate, never()).convertAndSend(anyString(), anyString(), any(Object.class));
    }

    @Test
    void aCheckTheTaxServiceRefusesFailsTheInvoiceAndPublishesItsResult() throws Exception {
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the check-task endpoint refuses. Every other path falls back to TAX, so
                // periods and devices still work.
                return request.getPath().endsWith("/authentication/tasks")
                        ? json("{\"code\":\"TXWRAU0003\",\"message\":\"参数错误\",\"result\":null}") : TAX.dispatch(request);
            }
        });
        // authUse starts at 1 so that its reset to 0 can be seen.
        long refused = invoice(COMPANY_A, "30000031", a -> a.authUse("1"));

        checkSendListener.handleMessage(message(checkMessage(refused)));

        InvoiceAuth auth = auth(refused);
        // The refusal sets authStatus 5, copies the tax message as the remark, resets authUse, and
        // gives the task processStatus 2.
        assertThat(auth.getAuthStatus()).isEqualTo("5");
        assertThat(auth.getAuthRemark()).isEqualTo("参数错误");
        assertThat(auth.getAuthUse()).isEqualTo("0");
        assertThat(checkTask("30000031").getProcessStatus()).isEqualTo("2");
        ArgumentCaptor<Object> published = ArgumentCaptor.forClass(Object.class);
        // The failed invoice is published once on the check-result queue with its tenant code and
        // view id.
        verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.checkResult.publish.aspect.queue"),
                published.capture());
        JsonNode message = tree(published.getValue());
        assertThat(message.get("tenantCode").asText()).isEqualTo(TENANT);
        assertThat(message.get("invoiceViewIds").get(0).asLong()).isEqualTo(refused);
    }

    @Test
    void lockLocksTheInvoicesNotLockedYet() throws Exception {
        long locked = invoice(COMPANY_A, "30000041", a -> a);
        long open = invoice(COMPANY_A, "30000042", a -> a);
        // The first call locks one invoice with a remark, setting up a mixed second call.
        call("/invoice/auth/lock", "{\"lockStatus\":\"1\",\"remark\":\"待核实\",\"invoiceIds\":[" + locked + "]}")
                .andExpect(jsonPath("$.code").value("1"));

        // One invoice already locked and one open give one update and one unchanged, which the
        // message counts.
        call("/invoice/auth/lock", "{\"lockStatus\":\"1\",\"invoiceIds\":[" + locked + "," + open + "]}")
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("更新成功1条，1条状态已是最新无需变更"));

        // The second call sends no remark, so the earlier remark stays and the newly locked
        // invoice has an empty one.
        assertThat(view(locked).getHangRemark()).isEqualTo("待核实");
        assertThat(view(open).getHangStatus()).isEqualTo("1");
        assertThat(view(open).getHangRemark()).isEmpty();
        // A call where every invoice is already locked is refused with code -1.
        call("/invoice/auth/lock", "{\"lockStatus\":\"1\",\"invoiceIds\":[" + open + "]}")
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("勾选的发票锁定状态已经是：已锁定，请检查。"));
    }

    @Test
    void updateNoAuthReasonSetsTheReasonOfEveryInvoice() throws Exception {
        long first = invoice(COMPANY_A, "30000051", a -> a);
        // The second invoice, from another company, already has reason 1, showing the update
        // overwrites an existing reason across companies.
        long second = invoice(COMPANY_B, "30000052", a -> a.noAuthReason("1"));

        call("/invoice/auth/updateNoAuthReason", "{\"noAuthReason\":\"3\",\"invoiceIds\":[" + first + "," + second + "]}")
                .andExpect(jsonPath("$.code").value("1"));

        assertThat(view(first).getNoAuthReason()).isEqualTo("3");
        assertThat(view(second).getNoAuthReason()).isEqualTo("3");
    }

    @Test
    void taxTurnOutOfOneInvoiceBelowItsTaxIsPartial() throws Exception {
        // Both turn-out tests start from authStatus 8.
        long confirmed = invoice(COMPANY_A, "30000061", a -> a.authStatus("8"));

        // Type 2 with 5.00, below the 13.00 tax, is stored as given. The period is set but its
        // value is not pinned.
        call("/invoice/auth/taxTurnOut", "{\"turnOutType\":\"2\",\"turnOutAmount\":\"5.00\",\"remark\":\"福利\",\"invoiceIds\":["
                + confirmed + "]}").andExpect(jsonPath("$.code").value("1"));

        InvoiceView view = view(confirmed);
        assertThat(view.getTurnOutStatus()).isEqualTo("1");
        assertThat(view.getTurnOutType()).isEqualTo("2");
        assertThat(view.getTurnOutAmount()).isEqualByComparingTo("5.00");
        assertThat(view.getTurnOutRemark()).isEqualTo("福利");
        assertThat(view.getTurnOutPeriod()).isNotNull();
    }

    @Test
    void cancelTaxTurnOutClearsTheTurnOut() throws Exception {
        long first = invoice(COMPANY_A, "30000071", a -> a.authStatus("8"));
        long second = invoice(COMPANY_A, "30000072", a -> a.authStatus("8"));
        // Type 3 is sent with amount 0, yet the check below finds 13.00 stored, the invoice's full
        // tax.
        call("/invoice/auth/taxTurnOut", "{\"turnOutType\":\"3\",\"turnOutAmount\":\"0\",\"invoiceIds\":[" + first + "," + second + "]}")
                .andExpect(jsonPath("$.code").value("1"));
        assertThat(view(second).getTurnOutAmount()).isEqualByComparingTo(new BigDecimal("13.00"));

        call("/invoice/auth/cancelTaxTurnOut", "{\"invoiceIds\":[" + first + "," + second + "]}")
                .andExpect(jsonPath("$.code").value("1"));

        // Cancelling resets status and type to 0 and clears both the amount and the period.
        InvoiceView view = view(second);
        assertThat(view.getTurnOutStatus()).isEqualTo("0");
        assertThat(view.getTurnOutType()).isEqualTo("0");
        assertThat(view.getTurnOutAmount()).isNull();
        assertThat(view.getTurnOutPeriod()).isNull();
    }
}

/*
 * Feeds tax-side results to three listeners and checks the auth and task rows they update. Each
 * test builds an invoice with invoice(), which inserts main, auth and view rows, and stores a task
 * row whose id is sent as the customerNo header. callback() wraps the result map into the message
 * body. The common-queue tests poll with await until the check task's process status is "2" before
 * reading the auth row. The farm-product tests read the rows right after onMessage returns.
 */
package com.calnelor.purchaser.invoice.collection;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.calnelor.purchaser.invoice.collection.adapter.subscriber.TaxResultCommonListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.NcpInvoiceJjkcCallbackListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.NcpInvoiceResultCallbackListener;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceCheckTaskDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.foundation.repository.NcpInvoiceHandleTaskRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Results the tax side calls back with: the common queue routes them by callback type (勾选 "auth"
 * to the check callback), and the farm-product and additional-deduction result queues.
 */
class TaxCallbackJobsTest extends CollectionJobsTestSupport {

    @Autowired
    TaxResultCommonListener taxResultCommonListener;
    @Autowired
    NcpInvoiceResultCallbackListener ncpResultListener;
    @Autowired
    NcpInvoiceJjkcCallbackListener ncpJjkcResultListener;
    @Autowired
    InvoiceMainDao invoiceMainDao;
    @Autowired
    InvoiceViewDao invoiceViewDao;
    @Autowired
    InvoiceCheckTaskDao invoiceCheckTaskDao;
    @Autowired
    NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao;
    @Autowired
    NcpInvoiceHandleTaskRepository ncpInvoiceHandleTaskRepository;
    /**
     * Serialises twice in callback(): once for the content and once for the whole message.
     */
    @Autowired
    ObjectMapper objectMapper;

    /** An invoice of the tenant (main, auth and view); returns its view. */
    private InvoiceView invoice(String invoiceNo, InvoiceAuth auth) {
        Long mainId = invoiceMainDao.insert(SHARD, InvoiceMain.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo(invoiceNo).invoiceCode("3100241130").purchaserTaxNo(TAX_NO_A).taxAmount(new BigDecimal("13.00")).build());
        Long authId = invoiceAuthDao.insert(SHARD, auth);
        Long viewId = invoiceViewDao.insert(SHARD, InvoiceView.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceAuthRelationId(authId).build());
        return invoiceViewDao.findOneById(SHARD, viewId);
    }

    /**
     * The check task asks for authUse "1" for the period 2024-05-01 with request code TXWRAU0001,
     * and its stored id is returned for the customerNo header.
     */
    private Long checkTask(String invoiceNo, String taxTaskId) {
        return invoiceCheckTaskDao.insert(SHARD, InvoiceCheckTask.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo(invoiceNo).invoiceCode("3100241130").authUse("1").authTaxPeriod(LocalDateTime.of(2024, 5, 1, 0, 0))
                .taxTaskId(taxTaskId).requestTaxCode("TXWRAU0001").requestTime(LocalDateTime.now()).build());
    }

    /**
     * content is serialised on its own first, so it sits in the message as an escaped JSON string
     * rather than a nested object. Map.of rejects null values, so all three arguments must be
     * non-null.
     */
    private String callback(String taskId, String type, Object content) throws Exception {
        return objectMapper.writeValueAsString(Map.of("taskId", taskId, "callbackType", type,
                "content", objectMapper.writeValueAsString(content)));
    }

    @Test
    void checkResultOnTheCommonQueueReachesTheInvoiceCheckedThroughItsTask() throws Exception {
        // The auth starts at status "3" so the callback can be seen to move it.
        InvoiceView view = invoice("48200001", InvoiceAuth.builder().tenantId(TENANT_ID).tenantCode(TENANT).authStatus("3").build());
        Long taskId = checkTask("48200001", "AU-48200001");
        // taxDeclarationPeriod "202405" is expected to become authTaxPeriod 2024-05-01T00:00, and
        // serialNo to become the auth task id.
        Map<String, Object> result = Map.of("code", "TXWRAU0001", "message", "勾选成功", "result",
                Map.of("invoiceNo", "48200001", "authUse", "1", "taxDeclarationPeriod", "202405", "serialNo", "AU-48200001"));

        assertThat(taxResultCommonListener.onMessage("m1", headers("customerNo", String.valueOf(taskId)),
                callback("AU-48200001", "auth", result))).isTrue();

        await(() -> "2".equals(invoiceCheckTaskDao.findOneById(SHARD, taskId).getProcessStatus()));
        InvoiceAuth checked = auth(view);
        assertThat(List.of(checked.getAuthStatus(), checked.getAuthUse(), checked.getAuthTaskId())).containsExactly("4", "1", "AU-48200001");
        assertThat(checked.getAuthTaxPeriod()).isEqualTo(LocalDateTime.of(2024, 5, 1, 0, 0));
        InvoiceCheckTask task = invoiceCheckTaskDao.findOneById(SHARD, taskId);
        assertThat(List.of(task.getResponseTaxCode(), task.getProcessStatus())).containsExactly("TXWRAU0001", "2");
        // the check result is published in the form the check-result publish listener reads
        verify(rabbitTemplate, timeout(2000)).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.checkResult.publish.aspect.queue"),
                (Object) argThat(sent -> String.valueOf(sent).contains("\"invoiceViewIds\":[" + view.getId() + "]")
                        && String.valueOf(sent).contains("\"tenantCode\":\"T4008\"")));
    }

    @Test
    void refusedCheckFailsTheInvoiceAndAnUnknownCallbackTypeIsDropped() throws Exception {
        InvoiceView view = invoice("48200011", InvoiceAuth.builder().tenantId(TENANT_ID).tenantCode(TENANT).authStatus("3").build());
        Long taskId = checkTask("48200011", "AU-48200011");
        // A refusal carries its own code TXWRAU1001 and an errorCode of 1001 instead of a
        // declaration period.
        Map<String, Object> refused = Map.of("code", "TXWRAU1001", "message", "发票状态异常，不可勾选", "result",
                Map.of("invoiceNo", "48200011", "authUse", "1", "errorCode", "1001", "serialNo", "AU-48200011"));

        // found by the tax task id when the customer number names no task
        assertThat(taxResultCommonListener.onMessage("m1", headers("customerNo", "0"), callback("AU-48200011", "auth", refused))).isTrue();

        await(() -> "2".equals(invoiceCheckTaskDao.findOneById(SHARD, taskId).getProcessStatus()));
        InvoiceAuth failed = auth(view);
        // The test expects auth status "5", authUse reset to "0", the refusal message as the
        // remark and the tax error code "1001".
        assertThat(List.of(failed.getAuthStatus(), failed.getAuthUse(), failed.getAuthRemark(), failed.getAuthTaxErrorCode()))
                .containsExactly("5", "0", "发票状态异常，不可勾选", "1001");
        assertThat(invoiceCheckTaskDao.findOneById(SHARD, taskId).getResponseTaxCode()).isEqualTo("TXWRAU1001");

        // An unknown callback type is still acknowledged with true, and nothing is stored for it.
        assertThat(taxResultCommonListener.onMessage("m2", headers(), "{\"taskId\":\"X\",\"callbackType\":\"unknown\",\"content\":\"{}\"}")).isTrue();
    }

    @Test
    void farmProductResultMarksTheHandlingDone() throws Exception {
        // The farm-product handling status starts at "1" so the change to "2" can be seen.
        InvoiceView view = invoice("48200021", InvoiceAuth.builder().tenantId(TENANT_ID).tenantCode(TENANT).ncpHandleStatus("1").build());
        Long taskId = ncpInvoiceHandleTaskDao.insert(SHARD, NcpInvoiceHandleTask.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceId(view.getId()).invoiceNo("48200021").taxTaskId("TK-48200021").requestTime(LocalDateTime.now()).build());
        // handleTime "2024-05-13 09:30:00" is expected as 2024-05-13T09:30, with an empty remark
        // and the result code "1" saved on the task.
        Map<String, Object> result = Map.of("code", "1", "message", "处理成功", "result", Map.of("taskFlag", "true",
                "invoiceNcpResult", Map.of("invoiceNo", "48200021", "handleType", "1", "handleTime", "2024-05-13 09:30:00")));

        assertThat(ncpResultListener.onMessage("m1", headers("customerNo", String.valueOf(taskId)), callback("TK-48200021", "ncp", result))).isTrue();

        InvoiceAuth handled = auth(view);
        assertThat(List.of(handled.getNcpHandleStatus(), handled.getNcpHandleRemark())).containsExactly("2", "");
        assertThat(handled.getNcpHandleTime()).isEqualTo(LocalDateTime.of(2024, 5, 13, 9, 30));
        assertThat(ncpInvoiceHandleTaskDao.findOneById(SHARD, taskId).getResponseTaxCode()).isEqualTo("1");

        // a result for a task that is no longer stored is acknowledged
        Long gone = ncpInvoiceHandleTaskRepository.insert(NcpInvoiceHandleTask.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo("48200022").taxTaskId("TK-48200022").requestTime(LocalDateTime.now()).build());
        ncpInvoiceHandleTaskDao.deleteById(SHARD, gone);
        assertThat(ncpResultListener.onMessage("m2", headers("customerNo", String.valueOf(gone)), callback("TK-48200022", "ncp", result))).isTrue();
    }

    @Test
    void additionalDeductionResultSettlesTheFullAmount() throws Exception {
        // 30.00 is the tax amount to be deducted, submitted with status "1".
        InvoiceView view = invoice("48200031", InvoiceAuth.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .ncpJjkcTaxAmount(new BigDecimal("30.00")).ncpJjkcSubmitStatus("1").build());
        Long taskId = ncpInvoiceHandleTaskDao.insert(SHARD, NcpInvoiceHandleTask.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceId(view.getId()).invoiceNo("48200031").taxTaskId("TK-48200031").requestTime(LocalDateTime.now()).build());
        // The returned amount "30" matches the stored 30.00, so the left amount is expected to be
        // 30.00 − 30 = 0.
        Map<String, Object> result = Map.of("code", "1", "message", "处理成功", "result", Map.of("taskFlag", "true",
                "invoiceResult", Map.of("invoiceNo", "48200031", "isCheck", "1", "amount", "30", "authUse", "3")));

        assertThat(ncpJjkcResultListener.onMessage("m1", headers("customerNo", String.valueOf(taskId)), callback("TK-48200031", "ncpjjkc", result))).isTrue();

        InvoiceAuth settled = auth(view);
        // The test expects submit status "3" and status "2" once the result is applied.
        assertThat(List.of(settled.getNcpJjkcSubmitStatus(), settled.getNcpJjkcStatus())).containsExactly("3", "2");
        assertThat(settled.getNcpJjkcLeftTaxAmount()).isEqualByComparingTo("0");
    }
}

/*
 * Verifies that each push path of the publish module ends as a message on the integration-platform
 * queue. Each test seeds records through the DAOs, triggers a listener, a queue or an event, then
 * polls the messages kept for that queue. invoice() and customsPayment() seed data; pushed() and
 * pushLogs() poll with a 10-second limit. Messages are matched by header values, so tests stay
 * apart as long as their invoice, order and payment numbers differ. Listeners get a built message
 * directly; delivery queues and business events go through SqsService and the event publisher.
 */
package com.calnelor.purchaser.invoice.publish;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoicePushLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.purchaser.invoice.foundation.event.BusinessStatusPublishEvent;
import com.calnelor.purchaser.invoice.publish.adapter.subscriber.CustomsPaymentAspectListener;
import com.calnelor.purchaser.invoice.publish.adapter.subscriber.CustomsPaymentCheckResultAspectListener;
import com.calnelor.purchaser.invoice.publish.adapter.subscriber.InterInvoiceAspectListener;
import com.calnelor.purchaser.invoice.publish.adapter.subscriber.InvoiceCheckResultAspectListener;
import com.calnelor.purchaser.invoice.publish.adapter.subscriber.InvoiceVerifyFailListener;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoicePushLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.xplat.aws.sqs.SqsService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.MediaType;

/**
 * 015's jobs for tenant 7007 / T7007: each push lands on the integration-platform queue
 * ({@code xforce.janus.queueName}, kept by the SQS stand-in as nobody here listens to it) and
 * invoice pushes are written to the push log. Invoices are put in through foundation's DAOs. The
 * {@code @InvoicePublish} aspect is checked on a real operation in InvoiceOperateJobsTest's retreat.
 */
class PublishJobsTest extends MainServiceTest {

    private static final long TENANT_ID = 7007L;
    private static final String TENANT = "T7007";
    /**
     * Purchaser tax number on every seeded invoice and payment, and the one the routed order
     * service reports.
     */
    private static final String TAX = "91310000000007007A";
    private static final String SELLER_TAX = "91310000000007008B";
    private static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    /**
     * The queue whose kept messages pushed() reads.
     */
    private static final String JANUS_QUEUE = "purchaser-invoice-janus-queue";

    /**
     * Used both to read kept messages and to send onto the delivery queues.
     */
    @Autowired
    SqsService sqsService;
    @Autowired
    ApplicationEventPublisher eventPublisher;
    @Autowired
    InvoiceMainDao mainDao;
    @Autowired
    InvoiceBusinessDao businessDao;
    @Autowired
    InvoiceAuthDao authDao;
    @Autowired
    InvoiceVerifyDao verifyDao;
    @Autowired
    InvoiceViewDao viewDao;
    @Autowired
    BizOrderInvoiceRelationDao relationDao;
    @Autowired
    CustomsPaymentDao customsPaymentDao;
    @Autowired
    InvoicePushLogDao pushLogDao;
    /**
     * The listeners are called directly with a built message instead of through their queues.
     */
    @Autowired
    InterInvoiceAspectListener interInvoiceAspectListener;
    @Autowired
    InvoiceCheckResultAspectListener invoiceCheckResultAspectListener;
    @Autowired
    CustomsPaymentAspectListener customsPaymentAspectListener;
    @Autowired
    CustomsPaymentCheckResultAspectListener customsPaymentCheckResultAspectListener;
    @Autowired
    InvoiceVerifyFailListener invoiceVerifyFailListener;

    /** An invoice of the tenant as the collection part stores it: its records and their view. */
    private Long invoice(String code, String no, String authStatus) {
        // The main record carries the purchaser and seller tax numbers, 113.00 with tax, and data
        // status '1'.
        Long mainId = mainDao.insert(SHARD, InvoiceMain.builder().tenantId(TENANT_ID).tenantCode(TENANT).invoiceCode(code)
                .invoiceNo(no).purchaserTaxNo(TAX).sellerTaxNo(SELLER_TAX).amountWithTax(new BigDecimal("113.00"))
                .dataStatus("1").build());
        Long businessId = businessDao.insert(SHARD, InvoiceBusiness.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .cooperateFlag("0").dataStatus("1").build());
        // Remark and task id are derived from the invoice number, e.g. "remark-70070022" and
        // "task-70070022", which the check-result push sends back.
        Long authId = authDao.insert(SHARD, InvoiceAuth.builder().authAndInvoiceMainRelationId(mainId).authStatus(authStatus)
                .authRemark("remark-" + no).authTaskId("task-" + no).build());
        Long verifyId = verifyDao.insert(SHARD, InvoiceVerify.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .verifyAndInvoiceMainRelationId(mainId).verifyStatus("0").build());
        // Returns the view id, which is what the listeners and relations take as the invoice id.
        return viewDao.insert(SHARD, InvoiceView.builder().tenantId(TENANT_ID).tenantCode(TENANT).dataStatus("1")
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceBusinessRelationId(businessId)
                .invoiceViewAndInvoiceAuthRelationId(authId).invoiceViewAndInvoiceVerifyRelationId(verifyId).build());
    }

    private Long customsPayment(String no, String authStatus) {
        // Remark and task id are derived from the payment number the same way as for invoices.
        return customsPaymentDao.insert(SHARD, CustomsPayment.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .companyTaxNo(TAX).customsPaymentNo(no).authStatus(authStatus).authRemark("remark-" + no)
                .authTaskId("task-" + no).taxAmount(new BigDecimal("13.00")).build());
    }

    /** The integration-platform messages whose headers pass the filter, waiting for asynchronous sends. */
    private List<SqsService.Message> pushed(Predicate<Map<String, String>> headers, int atLeast) throws InterruptedException {
        // The supplier re-reads the kept messages on each call, so sends that finish after the
        // trigger are still counted.
        Supplier<List<SqsService.Message>> found = () -> sqsService.keptMessages(JANUS_QUEUE).stream()
                .filter(m -> headers.test(m.getHeaders())).collect(Collectors.toList());
        long until = System.currentTimeMillis() + 10_000;
        // Polls every 50 ms until at least atLeast messages match or 10 s pass. It never fails on
        // timeout and returns whatever matched; with atLeast 0 it returns at once.
        while (found.get().size() < atLeast && System.currentTimeMillis() < until) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        return found.get();
    }

    private List<InvoicePushLog> pushLogs(String invoiceNo) throws InterruptedException {
        // Push logs are looked up by invoice number; the loop waits until at least one exists or
        // 10 s pass.
        Supplier<List<InvoicePushLog>> found = () -> pushLogDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoicePushLog.INVOICE_NO.code(), ConditionOp.eq, invoiceNo).build());
        long until = System.currentTimeMillis() + 10_000;
        while (found.get().isEmpty() && System.currentTimeMillis() < until) {
            TimeUnit.MILLISECONDS.sleep(50);
        }
        return found.get();
    }

    @Test
    void pushBizOrderWithInvoiceSendsEachOrderWithItsLinkedInvoices() throws Exception {
        // Only order 7101 is linked to an invoice, so 7102 should go out with an empty list.
        Long viewId = invoice("031007007001", "70070001", "1");
        relationDao.insert(SHARD, BizOrderInvoiceRelation.builder().tenantId(TENANT_ID).tenantCode(TENANT).bizOrderId(7101L)
                .bizOrderNo("BO7101").invoiceId(viewId).invoiceNo("70070001").invoiceCode("031007007001").build());
        // the order service knows the orders by id
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Takes the first value of the first condition as the order id and echoes an order
                // with that id and "BO" + id, e.g. 7102 gives BO7102, so every requested id is
                // known.
                if (request.getPath().startsWith("/api/purchaser-order-saas/v1/T7007/biz-order/query-by-condition")) {
                    String id = JSONUtil.parseObj(request.getBody().readUtf8()).getJSONArray("conditions").getJSONObject(0)
                            .getJSONArray("value").getStr(0);
                    return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":[{\"bizOrderId\":" + id
                            + ",\"bizOrderNo\":\"BO" + id + "\",\"tenantId\":7007,\"purchaserTaxNo\":\"" + TAX + "\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // A resend of the two order ids, given as strings in a JSON array.
        mvc.perform(post(API + "/T7007/push/biz-order-with-invoice").param("action", "resend")
                        .contentType(MediaType.APPLICATION_JSON).content("[\"7101\",\"7102\"]"))
                .andExpect(jsonPath("$.code").value("1"));

        // Messages are keyed by the businessNo header; toMap throws on a duplicate key, so two
        // messages for one order would fail the test.
        Map<String, JSONObject> orders = pushed(h -> "BO7101".equals(h.get("businessNo")) || "BO7102".equals(h.get("businessNo")), 2)
                .stream().collect(Collectors.toMap(m -> m.getHeaders().get("businessNo"), m -> JSONUtil.parseObj(m.getBody())));
        assertThat(orders).containsOnlyKeys("BO7101", "BO7102");
        JSONArray invoices = orders.get("BO7101").getJSONObject("result").getJSONArray("relatedInvoices");
        assertThat(invoices).hasSize(1);
        assertThat(invoices.getJSONObject(0).getStr("invoiceNo")).isEqualTo("70070001");
        assertThat(orders.get("BO7102").getJSONObject("result").getJSONArray("relatedInvoices")).isEmpty();

        // An empty id list is refused with code -1 and a message.
        mvc.perform(post(API + "/T7007/push/biz-order-with-invoice").param("action", "resend")
                        .contentType(MediaType.APPLICATION_JSON).content("[]"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("业务单id集合为空"));
    }

    @Test
    void invoicePublishQueueSendsEachInvoiceAndLogsThePush() throws Exception {
        Long first = invoice("031007007011", "70070011", "1");
        // An all-electric invoice whose code is a placeholder text rather than a number.
        Long second = invoice("全电发票", "24312000007007000012", "1");

        // sendDataSource and customMap are carried onto the pushes: the data source into the push
        // log, businessOperateDesc into the headers.
        interInvoiceAspectListener.handleMessage(message("{\"tenantCode\":\"T7007\",\"invoiceViewIds\":[" + first + "," + second
                + "],\"sendDataSource\":\"9\",\"pushEventTypeEnum\":\"PUR_COMMON_INVOICE_PUSH_EVENT\","
                + "\"customMap\":{\"businessOperateDesc\":\"retreat\"}}"));

        // Matched on tenant, the two invoice numbers and the operation description passed in
        // customMap.
        List<SqsService.Message> sent = pushed(h -> TENANT.equals(h.get("tenantCode"))
                && ("70070011".equals(h.get("invoiceNo")) || "24312000007007000012".equals(h.get("invoiceNo")))
                && "retreat".equals(h.get("businessOperateDesc")), 2);
        assertThat(sent).hasSize(2).allSatisfy(m -> assertThat(m.getHeaders()).containsEntry("eventType", "purCommonInvoicePushEvent"));
        // an all-electric invoice goes out without its placeholder code
        assertThat(sent).extracting(m -> JSONUtil.parseObj(m.getBody()).getJSONObject("invoiceMain").getStr("invoiceCode"))
                .containsExactlyInAnyOrder("031007007011", "");
        // Exactly one log exists for the first invoice, with status '1', the event type and data
        // source '9'.
        assertThat(pushLogs("70070011")).singleElement().satisfies(log -> {
            assertThat(log.getSendStatus()).isEqualTo("1");
            assertThat(log.getSendEventType()).isEqualTo("purCommonInvoicePushEvent");
            assertThat(log.getSendDataSource()).isEqualTo("9");
        });
    }

    @Test
    void checkResultQueueSendsTheAuthResultAndAFailedCheckWithItsRemark() throws Exception {
        Long checked = invoice("031007007021", "70070021", "2");
        // Auth status '2' should be reported as a result, '5' as a failed check.
        Long failed = invoice("031007007022", "70070022", "5");

        invoiceCheckResultAspectListener.handleMessage(message("{\"tenantCode\":\"T7007\",\"invoiceViewIds\":[" + checked + ","
                + failed + "],\"pushEventTypeEnum\":\"PUR_INVOICE_CHECK_RESULT_PUSH_EVENT\",\"customMap\":{}}"));

        // Keyed by the taskId header, which carries each invoice's auth task id.
        Map<String, JSONObject> results = pushed(h -> "purInvoiceCheckResultPushEvent".equals(h.get("eventType"))
                && TENANT.equals(h.get("tenantCode")), 2).stream()
                .collect(Collectors.toMap(m -> m.getHeaders().get("taskId"), m -> JSONUtil.parseObj(m.getBody())));
        // Status '2' gives code '1' with the auth status in the result; status '5' gives code
        // PURCCM9999 and the auth remark as message.
        assertThat(results.get("task-70070021").getStr("code")).isEqualTo("1");
        assertThat(results.get("task-70070021").getJSONObject("result").getStr("authStatus")).isEqualTo("2");
        assertThat(results.get("task-70070022").getStr("code")).isEqualTo("PURCCM9999");
        assertThat(results.get("task-70070022").getStr("message")).isEqualTo("remark-70070022");
    }

    @Test
    void customsPaymentQueueSendsThePaymentRecord() throws Exception {
        Long id = customsPayment("7007000000000000031", "1");
        // jv_code is set through a column update after the insert and must appear as jvCode in the
        // pushed body.
        customsPaymentDao.updateById(SHARD, Map.of("jv_code", "JV7007"), id);

        customsPaymentAspectListener.handleMessage(message("{\"tenantCode\":\"T7007\",\"customsPaymentIds\":[" + id
                + "],\"pushEventTypeEnum\":\"PUR_CUSTOMS_PAYMENT_PUSH_EVENT\"}"));

        // The businessNo header carries the customs payment number.
        SqsService.Message sent = pushed(h -> "7007000000000000031".equals(h.get("businessNo")), 1).get(0);
        assertThat(sent.getHeaders()).containsEntry("eventType", "purCustomsPaymentSync").containsEntry("buyerTenantCode", TENANT);
        JSONObject body = JSONUtil.parseObj(sent.getBody());
        assertThat(body.getStr("customsPaymentNo")).isEqualTo("7007000000000000031");
        assertThat(body.getStr("jvCode")).isEqualTo("JV7007");
    }

    @Test
    void customsPaymentCheckResultQueueSendsEachPaymentsResult() throws Exception {
        Long checked = customsPayment("7007000000000000041", "2");
        Long failed = customsPayment("7007000000000000042", "5");

        customsPaymentCheckResultAspectListener.handleMessage(message("{\"tenantCode\":\"T7007\",\"customsPaymentIds\":[" + checked
                + "," + failed + "],\"pushEventTypeEnum\":\"PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT\"}"));

        // Customs payment pushes name the tenant under buyerTenantCode, not tenantCode.
        Map<String, JSONObject> results = pushed(h -> "purCustomsPaymentCheckResult".equals(h.get("eventType"))
                && TENANT.equals(h.get("buyerTenantCode")), 2).stream()
                .collect(Collectors.toMap(m -> m.getHeaders().get("businessNo"), m -> JSONUtil.parseObj(m.getBody())));
        assertThat(results.get("7007000000000000041").getStr("code")).isEqualTo("1");
        assertThat(results.get("7007000000000000042").getStr("code")).isEqualTo("PURCCM9999");
        // A failed payment's result still carries its task id inside result.
        assertThat(results.get("7007000000000000042").getJSONObject("result").getStr("taskId")).isEqualTo("task-7007000000000000042");
    }

    @Test
    void verifyFailQueueMarksTheInvoiceAndSendsTheFailure() throws Exception {
        // Seeded with verify status '0', so the values read below can only come from the listener.
        Long viewId = invoice("031007007051", "70070051", "1");

        invoiceVerifyFailListener.handleMessage(message("{\"tenantId\":7007,\"tenantCode\":\"T7007\",\"invoiceNo\":\"70070051\","
                + "\"invoiceCode\":\"031007007051\",\"verifyStatus\":\"3\",\"verifyRemark\":\"mismatch\",\"verifyUserId\":7,"
                + "\"taxTaskId\":\"vt-70070051\"}"));

        // Read without waiting, which requires the listener to update the view before
        // handleMessage returns; only the outgoing push is polled.
        assertThat(viewDao.findOneById(SHARD, viewId).getVerifyStatus()).isEqualTo("3");
        assertThat(viewDao.findOneById(SHARD, viewId).getVerifyRemark()).isEqualTo("mismatch");
        SqsService.Message sent = pushed(h -> "vt-70070051".equals(h.get("verifyTaskId")), 1).get(0);
        // The failure goes out with action VERIFY_FAILED, and the verify remark is carried in the
        // body.
        assertThat(sent.getHeaders()).containsEntry("action", "VERIFY_FAILED").containsEntry("invoiceNo", "70070051");
        assertThat(JSONUtil.parseObj(sent.getBody()).getJSONObject("invoiceVerify").getStr("verifyRemark")).isEqualTo("mismatch");
    }

    @Test
    void triggerDeliveryQueueSendsTheOrderGivenOnUpload() throws Exception {
        Long viewId = invoice("031007007061", "70070061", "1");
        // The order is linked to the invoice, so the push lists it under relatedInvoices.
        relationDao.insert(SHARD, BizOrderInvoiceRelation.builder().tenantId(TENANT_ID).tenantCode(TENANT).bizOrderId(7161L)
                .bizOrderNo("BO7161").invoiceId(viewId).invoiceNo("70070061").invoiceCode("031007007061").build());

        // Sent onto the trigger-delivery queue with no headers; the upload action in the body
        // comes back as the action header.
        sqsService.sendStrMsg("purchaser-order-trigger-delivery-queue", "{\"action\":\"upload\",\"bizOrderDTO\":{\"id\":\"7161\","
                + "\"bizOrderNo\":\"BO7161\",\"tenantCode\":\"T7007\",\"sellerTaxNo\":\"" + SELLER_TAX + "\"}}", Map.of());

        SqsService.Message sent = pushed(h -> "BO7161".equals(h.get("businessNo")), 1).get(0);
        assertThat(sent.getHeaders()).containsEntry("action", "upload").containsEntry("sellerTaxNo", SELLER_TAX);
        JSONObject body = JSONUtil.parseObj(sent.getBody());
        assertThat(body.getStr("message")).isEqualTo("成功");
        assertThat(body.getJSONObject("result").getJSONArray("relatedInvoices").getJSONObject(0).getStr("invoiceNo"))
                .isEqualTo("70070061");
    }

    @Test
    void issueDeliveryQueueSendsTheOrderOnlyWhenEveryInvoiceIsLinked() throws Exception {
        // An all-electric invoice with an empty code, linked by its all-electric number.
        Long viewId = invoice("", "24312000007007000071", "1");
        relationDao.insert(SHARD, BizOrderInvoiceRelation.builder().tenantId(TENANT_ID).tenantCode(TENANT).bizOrderId(7171L)
                .bizOrderNo("BO7171").invoiceId(viewId).invoiceNo("24312000007007000071")
                .allElectricInvoiceNo("24312000007007000071").build());

        // The first message names an invoice that is not linked to the order, so no push is
        // expected for BO7171-unlinked.
        sqsService.sendStrMsg("purchaser-order-issue-delivery-queue", "{\"bizOrderDTO\":{\"id\":\"7171\",\"bizOrderNo\":\"BO7171-unlinked\","
                + "\"tenantCode\":\"T7007\"},\"invoiceList\":[{\"invoiceNo\":\"70079999\",\"invoiceCode\":\"031007007071\"}]}",
                Map.of("tenantCode", TENANT));
        // The second lists only the linked all-electric number, so the order should go out with
        // action issue.
        sqsService.sendStrMsg("purchaser-order-issue-delivery-queue", "{\"bizOrderDTO\":{\"id\":\"7171\",\"bizOrderNo\":\"BO7171\","
                + "\"tenantCode\":\"T7007\"},\"invoiceList\":[{\"allElectricInvoiceNo\":\"24312000007007000071\"}]}",
                Map.of("tenantCode", TENANT));

        SqsService.Message sent = pushed(h -> "BO7171".equals(h.get("businessNo")), 1).get(0);
        assertThat(sent.getHeaders()).containsEntry("action", "issue");
        // With atLeast 0 the check does not wait, so it runs only after the linked message has
        // arrived.
        assertThat(pushed(h -> "BO7171-unlinked".equals(h.get("businessNo")), 0)).isEmpty();
    }

    @Test
    void businessStatusEventSendsTheChangedInvoices() throws Exception {
        Long viewId = invoice("031007007081", "70070081", "1");

        // Raised in-process as an open-API-triggered change of SendType._2 for one view.
        eventPublisher.publishEvent(BusinessStatusPublishEvent.builder().tenantCode(TENANT).ids(List.of(viewId))
                .sendTypeEnums(List.of(SendType._2)).triggerSendEnum(TriggerSendEnum.OPEN_API_TRIGGER).build());

        SqsService.Message sent = pushed(h -> "70070081".equals(h.get("invoiceNo")), 1).get(0);
        assertThat(sent.getHeaders()).containsEntry("eventType", "purCommonInvoicePushEvent").containsEntry("tenantCode", TENANT);
        // The log's data source is the trigger's code as a string.
        assertThat(pushLogs("70070081")).singleElement()
                .satisfies(log -> assertThat(log.getSendDataSource()).isEqualTo(TriggerSendEnum.OPEN_API_TRIGGER.getCode().toString()));
    }
}

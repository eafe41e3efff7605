/*
 * Tests the inbound invoice flows of the collection service through the message bus, the Rabbit
 * listeners and the event publish service. Tax-service pushes and the recognition and seller
 * queues enter through the bus's publishEvent and sendToQueue. The recognition-sync and
 * auto-handle listeners are called directly through handleMessage, and the origin-file push goes
 * through the event publish service. Before each test, a dispatcher answers the user-centre,
 * coordination, tenant, tax-collection and gateway calls these flows make. Some saves finish on a
 * worker thread, so reads that follow them poll the repository before asserting.
 */
package com.calnelor.purchaser.invoice.collection;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.calnelor.apollo.janus.standalone.sdk.JanusMessageBus;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog.JanusRecogSyncCustomsPaymentListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog.JanusRecogSyncInvoiceListener;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.subscriber.InvoiceBusinessAutoHandleListener;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceOperateLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDeleteDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecogDelete;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.amqp.core.Message;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 008's Janus jobs (tax pushes, recognition and seller queues), the recognition and auto-handle
 * Rabbit queues (reached through their listeners' handler methods) and the origin-file push event,
 * for purchaser company 58 (tax number {@link #TAX}) of tenant 5008 / T5008.
 */
class CollectionJanusJobsTest extends MainServiceTest {

    private static final long TENANT_ID = 5008L;
    private static final String TENANT = "T5008";
    private static final String TAX = "91310000000005008A";
    private static final String SELLER_TAX = "91310000000005009B";
    /**
     * Sharding by tenant code alone, used for every direct DAO read in these tests.
     */
    private static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    private static final String AUTO_HANDLE_QUEUE = "purchaser.inter.invoice.auto.business.handle.queue";

    @Autowired
    JanusMessageBus bus;
    @Autowired
    InvoiceCommonRepository repository;
    @Autowired
    CustomsPaymentDao customsPaymentDao;
    @Autowired
    InvoiceOperateLogDao invoiceOperateLogDao;
    @Autowired
    InvoiceRecogDeleteDao invoiceRecogDeleteDao;
    @Autowired
    TenantFunctionConfigDao tenantFunctionConfigDao;
    @Autowired
    JanusRecogSyncInvoiceListener recogSyncInvoiceListener;
    @Autowired
    JanusRecogSyncCustomsPaymentListener recogSyncCustomsPaymentListener;
    @Autowired
    InvoiceBusinessAutoHandleListener autoHandleListener;
    @Autowired
    InvoiceCollectionEventPublishService eventPublishService;

    /**
     * The user centre knows company 58 under tenant 5008; the coordination centre holds seller 59
     * (tenant 5009) for it; the tax collection service hands out the invoices of {@link #TAXED}.
     */
    @BeforeEach
    void outsideServices() {
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String path = url.encodedPath();
                // Returns company 58 only when both taxNum is TAX and tenantId is "5008"; any
                // other pair gets an empty result list rather than an error.
                if (path.equals("/api/global/v2/orgs/by-taxnum")) {
                    boolean known = TAX.equals(url.queryParameter("taxNum")) && "5008".equals(url.queryParameter("tenantId"));
                    return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":[" + (known ? "{\"id\":\"58\",\"orgId\":\"508\","
                            + "\"orgCode\":\"C58\",\"orgName\":\"五八公司\",\"companyId\":\"58\",\"companyName\":\"测试五八公司\","
                            + "\"taxNum\":\"" + TAX + "\",\"tenantId\":\"5008\",\"tenantCode\":\"T5008\",\"tenantName\":\"测试租户\","
                            + "\"thisIsHost\":\"true\"}" : "") + "]}");
                }
                if (path.endsWith("/getCoordinationAndRuleList")) {
                    // Whitespace and quotes are stripped, so "sellerCompanyId": 59 in any JSON
                    // layout matches sellerCompanyId:59. Seller 60 gets an empty list, which the
                    // refusal test relies on.
                    String body = request.getBody().readUtf8().replaceAll("[\\s\"]", "");
                    boolean related = body.contains("sellerCompanyId:59") && body.contains("purchaserCompanyId:58");
                    return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":[" + (related ? "{\"id\":1}" : "") + "]}");
                }
                // A single page holding the one tenant.
                if (path.equals("/api/global/tenants")) {
                    return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":[{\"tenantId\":5008,\"tenantCode\":\"T5008\","
                            + "\"tenantName\":\"测试租户\"}],\"number\":0,\"size\":1,\"totalElements\":1}}");
                }
                // Looks up the invoiceNo query parameter in TAXED. An unknown number gets code "0"
                // with a not-found message instead of a 404.
                if (path.equals("/api/collection/taxware/5008/collection/v1/invoice/details/action/query")) {
                    String details = TAXED.get(url.queryParameter("invoiceNo"));
                    return json(details == null ? "{\"code\":\"0\",\"message\":\"未找到发票\"}"
                            : "{\"code\":\"1\",\"message\":\"成功\",\"result\":" + details + "}");
                }
                // The gateway accepts every request; the origin-file test reads what was recorded
                // here.
                if (path.equals("/janus/gateway")) {
                    return json("{\"code\":\"1\",\"message\":\"成功\"}");
                }
                // Any path not listed above gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Detail answers keyed by the invoiceNo the tax-collection query asks for. The first is a
     * paper invoice with a code and one item. The second has an empty code, a pdfUrl and no items.
     */
    private static final Map<String, String> TAXED = Map.of(
            "58000101", "{\"invoiceType\":\"s\",\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"58000101\",\"dateIssued\":\"2024-01-15\","
                    + "\"machineCode\":\"661234567890\",\"sellerTaxNo\":\"" + SELLER_TAX + "\",\"sellerName\":\"测试五九公司\","
                    + "\"buyerTaxNo\":\"" + TAX + "\",\"buyerName\":\"测试五八公司\",\"status\":\"0\",\"amountWithoutTax\":2000.00,"
                    + "\"taxAmount\":260.00,\"amountWithTax\":2260.00,\"items\":[{\"rowNum\":1,\"itemName\":\"*纸制品*办公用纸\","
                    + "\"quantity\":\"10\",\"unitPrice\":\"200.00\",\"taxRate\":\"0.13\",\"amountWithoutTax\":2000.00,\"taxAmount\":260.00}]}",
            "24312000000058000102", "{\"invoiceType\":\"s\",\"invoiceCode\":\"\",\"invoiceNo\":\"24312000000058000102\","
                    + "\"allElectricInvoiceNo\":\"24312000000058000102\",\"dateIssued\":\"2024-03-05\",\"sellerTaxNo\":\"" + SELLER_TAX + "\","
                    + "\"buyerTaxNo\":\"" + TAX + "\",\"status\":\"0\",\"amountWithoutTax\":5000.00,\"taxAmount\":300.00,"
                    + "\"pdfUrl\":\"http://files.local/58000102.pdf\",\"items\":[]}");

    /**
     * Returns the first view matching tenant, code and number, or null when none is stored.
     */
    private InvoiceView view(String invoiceCode, String invoiceNo) {
        List<InvoiceView> views = repository.getInvoiceViewByInvoiceCodeNo(TENANT_ID, TENANT, invoiceCode, invoiceNo);
        return views.isEmpty() ? null : views.get(0);
    }

    /** The invoice's view, waiting for the SQS stand-in's worker to have saved it. */
    private InvoiceView awaitView(String invoiceCode, String invoiceNo) throws InterruptedException {
        // Polls through the base class's await until the view exists, then reads it again to
        // return the stored row.
        await(() -> view(invoiceCode, invoiceNo) != null);
        return view(invoiceCode, invoiceNo);
    }

    private List<InvoiceRecog> recogs(InvoiceView view) {
        // Recognition file rows of the view's main invoice; the two trailing nulls leave the query
        // unfiltered.
        return repository.getRecogsByInvoiceMainId(TENANT, view.getInvoiceViewAndInvoiceMainRelationId(), null, null);
    }

    /** The JSON messages sent to the exchange under this routing key that name the invoice. */
    private List<String> sent(String routingKey, String invoiceNo) {
        // atLeastOnce fails the test if nothing was sent on the key. Matching is a plain substring
        // test on each message's string form, so any message containing the number is kept.
        ArgumentCaptor<Object> messages = ArgumentCaptor.forClass(Object.class);
        verify(rabbitTemplate, atLeastOnce()).convertAndSend(eq("topicExchange"), eq(routingKey), messages.capture());
        return messages.getAllValues().stream().map(String::valueOf).filter(m -> m.contains(invoiceNo)).collect(Collectors.toList());
    }

    /**
     * Listeners read tenant and ticket type from the message properties' headers, so the given
     * pairs are copied there.
     */
    private static Message rabbit(String body, Map<String, String> headers) {
        Message message = message(body);
        message.getMessageProperties().getHeaders().putAll(headers);
        return message;
    }

    @Test
    void ncpPushPutsEachFarmProductInvoiceInThePool() throws Exception {
        // Only serviceType AP8 is accepted here. The two invoices differ in type, ncp type and
        // handle type, and only the first has a handle time.
        AckTuple<Boolean, String> ack = bus.publishEvent("taxwareInvoiceNcpPush",
                headers("serviceType", "AP8", "companyTaxNo", TAX, "tenantId", "5008"),
                "[{\"invoiceCode\":\"3100201130\",\"invoiceNo\":\"58000001\",\"invoiceType\":\"s\",\"buyerTaxNo\":\"" + TAX + "\","
                        + "\"sellerName\":\"农户合作社\",\"sellerTaxNo\":\"92310000MA1FL5801X\",\"paperDrewDate\":\"20240105\","
                        + "\"amountWithoutTax\":\"1000.00\",\"taxAmount\":\"90.00\",\"status\":\"0\",\"manageStatus\":\"0\",\"ncpType\":\"1\",\"handleType\":\"1\","
                        + "\"handleTime\":\"2024-01-10 10:00:00\"},"
                        + "{\"invoiceCode\":\"3100201130\",\"invoiceNo\":\"58000002\",\"invoiceType\":\"c\",\"buyerTaxNo\":\"" + TAX + "\","
                        + "\"sellerName\":\"农户合作社\",\"sellerTaxNo\":\"92310000MA1FL5801X\",\"paperDrewDate\":\"20240106\","
                        + "\"amountWithoutTax\":\"500.00\",\"taxAmount\":\"45.00\",\"status\":\"0\",\"manageStatus\":\"0\",\"ncpType\":\"2\",\"handleType\":\"2\"}]",
                "test");

        // The ack's first element reports acceptance; the views are saved afterwards, hence
        // awaitView.
        assertThat(ack.getFirst()).isTrue();
        InvoiceView first = awaitView("3100201130", "58000001");
        InvoiceView second = awaitView("3100201130", "58000002");
        assertThat(first.getNcpType()).isEqualTo("1");
        // No amountWithTax is pushed, so it is derived: 1000.00 + 90.00 = 1090.
        assertThat(first.getAmountWithTax()).isEqualByComparingTo("1090");
        assertThat(second.getNcpHandleType()).isEqualTo("2");
        assertThat(second.getInvoiceOrig()).isEqualTo("10");
        // AP7 on this event is refused, and the reason comes back as the ack's second element.
        assertThat(bus.publishEvent("taxwareInvoiceNcpPush", headers("serviceType", "AP7", "companyTaxNo", TAX), "[{}]", "test").getSecond())
                .isEqualTo("serviceType为空或者serviceType不等于AP8");
    }

    @Test
    void ncpJjkcPushKeepsTheAdditionalDeductionAmounts() throws Exception {
        // The second invoice has an empty code and type "qs"; the first carries left and current
        // deduction amounts.
        AckTuple<Boolean, String> ack = bus.publishEvent("taxwareInvoiceNcpjjkcPush",
                headers("serviceType", "AP8", "companyTaxNo", TAX, "tenantId", "5008"),
                "[{\"invoiceCode\":\"3100201130\",\"invoiceNo\":\"58000011\",\"invoiceType\":\"s\",\"buyerTaxNo\":\"" + TAX + "\","
                        + "\"sellerTaxNo\":\"92310000MA1FL5801X\",\"paperDrewDate\":\"20240105\",\"amountWithoutTax\":\"1000.00\","
                        + "\"taxAmount\":\"90.00\",\"leftTaxAmount\":\"10.00\",\"currentTaxAmount\":\"10.00\",\"status\":\"0\",\"manageStatus\":\"0\",\"isCheck\":\"1\","
                        + "\"authUse\":\"1\"},"
                        + "{\"invoiceCode\":\"\",\"invoiceNo\":\"24312000000058000012\",\"invoiceType\":\"qs\",\"buyerTaxNo\":\"" + TAX + "\","
                        + "\"sellerTaxNo\":\"92310000MA1FL5801X\",\"paperDrewDate\":\"20240108\",\"amountWithoutTax\":\"200.00\","
                        + "\"taxAmount\":\"18.00\",\"leftTaxAmount\":\"2.00\",\"status\":\"0\",\"manageStatus\":\"0\",\"isCheck\":\"0\",\"authUse\":\"1\"}]",
                "test");

        assertThat(ack.getFirst()).isTrue();
        // The deduction tax amount 90 is taken from the pushed taxAmount 90.00, not from
        // leftTaxAmount 10.00.
        assertThat(awaitView("3100201130", "58000011").getNcpJjkcTaxAmount()).isEqualByComparingTo("90");
        // The invoice pushed with an empty code is found under the code "全电发票".
        InvoiceView allElectric = awaitView("全电发票", "24312000000058000012");
        assertThat(allElectric.getInvoiceOrig()).isEqualTo("13");
        assertThat(allElectric.getNcpJjkcLeftTaxAmount()).isEqualByComparingTo("2");
    }

    @Test
    void taxCollectionFetchesEachDigestsDetailsIntoThePool() throws Exception {
        // The tenantCode header carries "5008". For each digest, the flow queries the details
        // endpoint, which answers from TAXED.
        AckTuple<Boolean, String> ack = bus.publishEvent("taxwareInvoiceCollection",
                headers("serviceType", "AP9", "tenantCode", "5008", "invoiceType", "s"),
                "[{\"digestCode\":\"D58000101\",\"invoiceNo\":\"58000101\",\"invoiceCode\":\"3100241130\",\"buyerTaxNo\":\"" + TAX + "\","
                        + "\"sellerTaxNo\":\"" + SELLER_TAX + "\"},"
                        + "{\"digestCode\":\"D58000102\",\"invoiceNo\":\"24312000000058000102\",\"allElectricInvoiceNo\":\"24312000000058000102\","
                        + "\"buyerTaxNo\":\"" + TAX + "\",\"sellerTaxNo\":\"" + SELLER_TAX + "\"}]",
                "test");

        assertThat(ack.getFirst()).isTrue();
        InvoiceView paper = awaitView("3100241130", "58000101");
        assertThat(paper.getInvoiceOrig()).isEqualTo("12");
        // The digest holds no amounts, so 260 can only come from the fetched details.
        assertThat(paper.getTaxAmount()).isEqualByComparingTo("260");
        // One item, matching the single entry in the details' items array.
        assertThat(repository.getInvoiceItemsById(TENANT, paper.getInvoiceViewAndInvoiceMainRelationId(), null)).hasSize(1);
        InvoiceView allElectric = awaitView("全电发票", "24312000000058000102");
        // The all-electric details have a pdfUrl and no image, giving exactly one pdf recognition
        // file.
        assertThat(recogs(allElectric)).extracting(InvoiceRecog::getFileType).containsExactly("pdf");
    }

    @Test
    void customsPaymentPushSavesEachPaymentForTheCompany() {
        // The three payments differ only in isCheck: "1", "", and absent. They are expected to
        // give auth statuses "4", "1" and "2" in that order. Each company name comes from the org
        // lookup answer.
        AckTuple<Boolean, String> ack = bus.publishEvent("taxwareInvoiceDeElementPush",
                headers("serviceType", "AP7", "companyTaxNo", TAX, "tenantId", "5008"),
                "[{\"customsPaymentNo\":\"310120245800000001-L01\",\"paperDrewDate\":\"20240110\",\"taxAmount\":\"1300.00\","
                        + "\"taxPeriod\":\"202401\",\"isCheck\":\"1\",\"checkTime\":\"20240201090000\",\"userName\":\"张三\"},"
                        + "{\"customsPaymentNo\":\"310120245800000002-L01\",\"paperDrewDate\":\"20240112\",\"taxAmount\":\"650.00\","
                        + "\"taxPeriod\":\"202401\",\"isCheck\":\"\"},"
                        + "{\"customsPaymentNo\":\"310120245800000003-L01\",\"paperDrewDate\":\"20240113\",\"taxAmount\":\"100.00\","
                        + "\"taxPeriod\":\"202401\"}]",
                "test");

        assertThat(ack.getFirst()).isTrue();
        List<CustomsPayment> payments = customsPaymentDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.CustomsPayment.COMPANY_TAX_NO.code(), ConditionOp.eq, TAX).build());
        // contains rather than containsExactly allows other payments of the same company in the
        // store.
        assertThat(payments).extracting(CustomsPayment::getCustomsPaymentNo, CustomsPayment::getAuthStatus, CustomsPayment::getCompanyName)
                .contains(org.assertj.core.groups.Tuple.tuple("310120245800000001-L01", "4", "测试五八公司"),
                        org.assertj.core.groups.Tuple.tuple("310120245800000002-L01", "1", "测试五八公司"),
                        org.assertj.core.groups.Tuple.tuple("310120245800000003-L01", "2", "测试五八公司"));
    }

    @Test
    void elementPushIsAcknowledgedAsNotSupported() {
        // AP5 element pushes are acknowledged with a not-supported message before the non-numeric
        // tenantId would matter.
        assertThat(bus.publishEvent("taxwareInvoiceElementPush", headers("serviceType", "AP5", "companyTaxNo", TAX, "tenantId", "x"),
                "[{\"invoiceNo\":\"58000201\"}]", "test").getSecond()).isEqualTo("暂不支持");
    }

    @Test
    void recognitionResultsAreForwardedByTicketType() {
        String invoice = "{\"invoiceMain\":{\"invoiceNo\":\"58000301\"}}";
        String customs = "{\"invoiceMain\":{\"invoiceNo\":\"310120245800000301-L01\"}}";
        // This message has no tenantCode header, yet the forwarded copy is later expected to carry
        // T5008, so the forwarding adds it.
        bus.sendToQueue("phoenix.discern.data", headers("tenantId", "5008", "ticketCode", "ticketInvoice"), invoice, "test");
        bus.sendToQueue("phoenix.discern.data", headers("tenantId", "5008", "tenantCode", TENANT, "ticketCode", "ticketCustomsPayment"),
                customs, "test");
        // A train ticket is not forwarded to any queue.
        bus.sendToQueue("phoenix.discern.data", headers("tenantId", "5008", "tenantCode", TENANT, "ticketCode", "ticketTrain"),
                "{\"invoiceMain\":{\"invoiceNo\":\"58000302\"}}", "test");

        ArgumentCaptor<String> keys = ArgumentCaptor.forClass(String.class);
        ArgumentCaptor<Message> messages = ArgumentCaptor.forClass(Message.class);
        verify(rabbitTemplate, atLeastOnce()).send(eq("topicExchange"), keys.capture(), messages.capture());
        List<String> forwarded = new ArrayList<>();
        Map<String, Object> invoiceHeaders = new java.util.HashMap<>();
        // Keys and messages are captured call by call, so the same index pairs the routing key
        // with the body of one send.
        for (int i = 0; i < keys.getAllValues().size(); i++) {
            Message message = messages.getAllValues().get(i);
            String body = new String(message.getBody(), StandardCharsets.UTF_8);
            forwarded.add(keys.getAllValues().get(i) + "#" + body);
            if (body.equals(invoice)) {
                invoiceHeaders = message.getMessageProperties().getHeaders();
            }
        }
        assertThat(forwarded).contains("purchaser.inter.janus.recog.sync.invoice.queue#" + invoice,
                "purchaser.inter.janus.recog.sync.customsPayment.queue#" + customs);
        assertThat(forwarded).noneMatch(k -> k.contains("58000302"));
        assertThat(invoiceHeaders).containsEntry("tenantCode", TENANT);
    }

    @Test
    void recognisedInvoiceIsSavedWithItsImagesAndLaterItsImagesDeleted() throws Exception {
        Map<String, String> headers = headers("tenantId", "5008", "tenantCode", TENANT, "ticketCode", "ticketInvoice");
        // Current time in milliseconds, used as both check request time and scan time.
        String now = String.valueOf(System.currentTimeMillis());
        String recognised = "{\"invoiceMain\":{\"invoiceNo\":\"58000401\",\"invoiceCode\":\"3100241130\","
                + "\"paperDrewDate\":\"20240115\",\"amountWithoutTax\":\"2000.00\",\"taxAmount\":\"260.00\",\"amountWithTax\":\"2260.00\","
                + "\"invoiceType\":\"s\",\"invoiceStatus\":\"1\",\"purchaserTaxNo\":\"" + TAX + "\",\"sellerTaxNo\":\"" + SELLER_TAX + "\","
                + "\"tenantId\":\"5008\",\"billCode\":\"RB58000401\",\"checkStatus\":\"2\",\"checkRequestTime\":\"" + now + "\","
                + "\"imageId\":\"5800401\",\"scanTime\":\"" + now + "\",\"scanUserId\":\"58\",\"scanUserName\":\"王五\","
                + "\"imageUrl\":\"http://files.local/5800401.jpg\",\"pdfUrl\":\"http://files.local/5800401.pdf\",\"ticketStatus\":\"0\","
                + "\"backType\":\"0\",\"isCollection\":\"1\"},\"invoiceDetails\":[{\"rowNum\":\"1\",\"cargoName\":\"*纸制品*办公用纸\","
                + "\"quantity\":\"10\",\"unitPrice\":\"200.00\",\"taxRate\":\"0.13\",\"amountWithoutTax\":\"2000.00\",\"taxAmount\":\"260.00\"}]}";
        // The listener saves synchronously, so the view is read without waiting.
        recogSyncInvoiceListener.handleMessage(rabbit(recognised, headers));

        InvoiceView view = view("3100241130", "58000401");
        // With checkStatus "2", the expected verify status is "3"; the third case shows that no
        // check status gives "0".
        assertThat(view.getInvoiceOrig()).isEqualTo("6");
        assertThat(view.getVerifyStatus()).isEqualTo("3");
        assertThat(view.getRecogOrderNo()).isEqualTo("RB58000401");
        // The imageUrl becomes a jpg with file origin "1", and the pdfUrl a pdf with origin "2".
        assertThat(recogs(view)).extracting(InvoiceRecog::getFileType, InvoiceRecog::getFileOrigin)
                .containsExactlyInAnyOrder(org.assertj.core.groups.Tuple.tuple("jpg", "1"), org.assertj.core.groups.Tuple.tuple("pdf", "2"));
        assertThat(repository.getInvoiceItemsById(TENANT, view.getInvoiceViewAndInvoiceMainRelationId(), null)).hasSize(1);
        // The save writes an operate log of type "13" for the view.
        assertThat(invoiceOperateLogDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceOperateLog.INVOICE_ID.code(), ConditionOp.eq, view.getId()).build()))
                .extracting(l -> l.getOperateType()).contains("13");

        // Same invoice and bill code with ticketStatus "3" and backType "1", which triggers the
        // image delete.
        recogSyncInvoiceListener.handleMessage(rabbit("{\"invoiceMain\":{\"invoiceNo\":\"58000401\",\"invoiceCode\":\"3100241130\","
                + "\"tenantId\":\"5008\",\"billCode\":\"RB58000401\",\"ticketStatus\":\"3\",\"backType\":\"1\",\"scanUserId\":\"58\"}}", headers));

        // only the recognised images (file origin 1) go; the invoice no longer counts as recognised
        assertThat(recogs(view)).extracting(InvoiceRecog::getFileType).containsExactly("pdf");
        assertThat(view("3100241130", "58000401").getRecogStatus()).isEqualTo("0");
        // and the delete is recorded (recognition way "0"), as the manage path records it
        Supplier<List<InvoiceRecogDelete>> deletes = () -> invoiceRecogDeleteDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceRecogDelete.INVOICE_NO.code(), ConditionOp.eq, "58000401").build());
        // The delete record appears later than the file removal, so it is polled for.
        await(() -> !deletes.get().isEmpty());
        assertThat(deletes.get()).extracting(InvoiceRecogDelete::getRecogDeleteWay).containsExactly("0");

        // an invoice recognised without a check status is saved as not verified
        recogSyncInvoiceListener.handleMessage(rabbit(recognised.replace("58000401", "58000402").replace("\"checkStatus\":\"2\",", ""), headers));
        assertThat(view("3100241130", "58000402").getVerifyStatus()).isEqualTo("0");
    }

    @Test
    void recognisedCustomsPaymentIsSavedForThePayer() {
        // The payment is matched to the company by purchaserTaxNo. customName is expected to
        // become the port name.
        recogSyncCustomsPaymentListener.handleMessage(rabbit("{\"invoiceMain\":{\"invoiceNo\":\"310120245800000501-L04\","
                + "\"customName\":\"浦东海关\",\"invoiceDate\":\"" + System.currentTimeMillis() + "\",\"payeeAuthority\":\"上海海关\","
                + "\"purchaserName\":\"测试五八公司\",\"purchaserTaxNo\":\"" + TAX + "\",\"scanUserName\":\"王五\"},\"invoiceDetails\":[]}",
                headers("tenantId", "5008", "ticketCode", "ticketCustomsPayment")));

        List<CustomsPayment> payments = customsPaymentDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code(), ConditionOp.eq, "310120245800000501-L04").build());
        assertThat(payments).extracting(CustomsPayment::getPortName, CustomsPayment::getCompanyName).containsExactly(
                org.assertj.core.groups.Tuple.tuple("浦东海关", "测试五八公司"));
    }

    /**
     * Seller notification for purchaser 58 in group 5008. The coordination check answers only for
     * seller 59, so sellerCompanyId decides acceptance. salesbillNo "SO-" plus the number is
     * expected to become the view's order number.
     */
    private static String sellerInvoice(String invoiceNo, long sellerCompanyId, String invoiceType) {
        return "{\"invoiceMain\":{\"purchaserGroupId\":5008,\"purchaserId\":58,\"sellerGroupId\":5009,\"sellerId\":" + sellerCompanyId + ","
                + "\"invoiceNo\":\"" + invoiceNo + "\",\"invoiceCode\":\"3100241130\",\"invoiceType\":\"" + invoiceType + "\",\"status\":1,"
                + "\"paperDrewDate\":\"20240320\",\"amountWithoutTax\":\"1000.00\",\"taxAmount\":\"130.00\",\"amountWithTax\":\"1130.00\","
                + "\"purchaserName\":\"测试五八公司\",\"purchaserTaxNo\":\"" + TAX + "\",\"sellerName\":\"测试五九公司\","
                + "\"sellerTaxNo\":\"" + SELLER_TAX + "\",\"salesbillNo\":\"SO-" + invoiceNo + "\",\"externalId\":\"77" + invoiceNo + "\","
                + "\"associateStatus\":1,\"invoiceOrigin\":\"0\",\"pdfUrl\":\"http://files.local/" + invoiceNo + ".pdf\"},"
                + "\"invoiceDetails\":[{\"rowNum\":\"1\",\"cargoName\":\"*纸制品*办公用纸\",\"quantity\":\"5\",\"unitPrice\":\"200.00\","
                + "\"taxRate\":\"0.13\",\"zeroTax\":\"\",\"amountWithoutTax\":\"1000.00\",\"taxAmount\":\"130.00\"}]}";
    }

    @Test
    void sellerInvoiceOfACooperatingSellerIsSavedAndOthersRefused() {
        // Accepted as a seller notification only through the platformNo header.
        AckTuple<Boolean, String> ack = bus.sendToQueue("invoice_notify_eventv4", headers("platformNo", "seller"),
                sellerInvoice("58000601", 59, "s"), "test");
        AckTuple<Boolean, String> refused = bus.sendToQueue("invoice_notify_eventv4", headers("platformNo", "seller"),
                sellerInvoice("58000602", 60, "s"), "test");

        assertThat(ack.getSecond()).isEqualTo("处理成功");
        InvoiceView view = view("3100241130", "58000601");
        // A cooperating seller's invoice is saved with origin "3" and cooperate flag "1", and its
        // pdf gets file origin "3".
        assertThat(view.getInvoiceOrig()).isEqualTo("3");
        assertThat(view.getCooperateFlag()).isEqualTo("1");
        assertThat(view.getBizOrderNo()).isEqualTo("SO-58000601");
        assertThat(recogs(view)).extracting(InvoiceRecog::getFileOrigin).containsExactly("3");
        assertThat(refused.getSecond()).isEqualTo("非协同关系不接收发票");
        // The refused invoice is not stored at all.
        assertThat(view("3100241130", "58000602")).isNull();

        // an item without a zero-tax flag gets the ordinary tax rate type
        assertThat(bus.sendToQueue("invoice_notify_eventv4", headers("platformNo", "seller"),
                sellerInvoice("58000603", 59, "s").replace("\"zeroTax\":\"\",", ""), "test").getSecond()).isEqualTo("处理成功");
        assertThat(repository.getInvoiceItemsById(TENANT, view("3100241130", "58000603").getInvoiceViewAndInvoiceMainRelationId(), null))
                .extracting(InvoiceItem::getTaxRateType).containsExactly("0");
    }

    @Test
    void autoHandleOfASavedInvoiceHandsItToPublishing() throws Exception {
        // Saving a seller invoice queues exactly one auto-handle message naming it. That body is
        // fed to the listener directly, since nothing consumes the queue here.
        bus.sendToQueue("invoice_notify_eventv4", headers("platformNo", "seller"), sellerInvoice("58000701", 59, "s"), "test");
        List<String> handed = sent(AUTO_HANDLE_QUEUE, "58000701");
        assertThat(handed).hasSize(1);

        autoHandleListener.handleMessage(message(handed.get(0)));

        long viewId = view("3100241130", "58000701").getId();
        // The publish message is matched by the view id and must carry sendDataSource "3" and the
        // push event name.
        assertThat(sent("purchaser.inter.invoice.publish.aspect.queue", String.valueOf(viewId)))
                .anySatisfy(m -> assertThat(m).contains("\"sendDataSource\":\"3\"", "PUR_COMMON_INVOICE_PUSH_EVENT"));
    }

    @Test
    void originFileIsPushedWhenTheTenantsConditionHolds() throws Exception {
        // Function code "7" is switched on for the tenant in the oqs_master shard. Its options
        // hold an expression evaluated on the invoice message, true only for invoiceType 's'.
        tenantFunctionConfigDao.insert(ShardingInfo.builder().tenantCode("oqs_master").build(), TenantFunctionConfig.builder()
                .tenant(TENANT_ID).functionCode("7").isOpen("1").options("#obj['invoiceMain']['invoiceType'] == 's'").build());

        // The 'c' invoice goes first, so a wrongly sent push for it would be recorded before the
        // expected one.
        eventPublishService.invoiceOriginFilePushEvent("{\"invoiceMain\":{\"invoiceType\":\"c\",\"invoiceNo\":\"58000802\"}}", "58000802", TENANT_ID);
        eventPublishService.invoiceOriginFilePushEvent("{\"invoiceMain\":{\"invoiceType\":\"s\",\"invoiceNo\":\"58000801\"}}", "58000801", TENANT_ID);

        List<String> pushed = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        // the pushes run asynchronously: wait for the expected one, then half a second more for any other
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // takeRequest returns null after 100 ms without a request, so the loop keeps polling
            // until the deadline.
            RecordedRequest r = OUTSIDE.takeRequest(100, TimeUnit.MILLISECONDS);
            // The serialNo prefix "5800080" matches both 58000801 and 58000802, so a push of the
            // 'c' invoice would be collected and fail the exact check. String.valueOf turns a
            // missing header into "null", which fails the prefix test.
            if (r != null && "/janus/gateway".equals(r.getPath()) && String.valueOf(r.getHeader("serialNo")).startsWith("5800080")) {
                pushed.add(r.getHeader("serialNo"));
                actions.add(r.getHeader("action"));
                // Only shortens the deadline, never extends it, so the loop ends 500 ms after the
                // first match at the latest.
                end = Math.min(end, System.currentTimeMillis() + 500);
            }
        }
        assertThat(pushed).containsExactly("58000801");
        assertThat(actions).containsExactly("sendElectronicImage");
    }
}

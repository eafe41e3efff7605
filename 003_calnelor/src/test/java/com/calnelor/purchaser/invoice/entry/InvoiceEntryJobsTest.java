/*
 * Drives the invoice entry jobs for tenant T4009 through MockMvc and, for the result rules, by
 * calling InvoiceEntryService.handlerEntryResponse directly. Each test builds its invoices with
 * the invoice helper as three linked rows (main, business and view) and then reads the business
 * row back to check tab status, entry status, remark and time. Results from the tax side are
 * matched to a business through an InvoiceEntryLog whose serial number equals the result's
 * customerNo, so the callback, queue and rule tests seed that log first. The submission test stubs
 * the tax entry endpoint, and the queue test waits for the asynchronous listener.
 */
package com.calnelor.purchaser.invoice.entry;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.entry.application.service.InvoiceEntryService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceEntryLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResult;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * 009's jobs: entry status, statistics, submission to the tax service and its result (callback
 * endpoint and SQS), on invoices held in the store for tenant T4009.
 */
class InvoiceEntryJobsTest extends MainServiceTest {

    /**
     * Every DAO call in this class goes to this tenant's shard, and the tenant id 4009 written on
     * the rows matches the one passed to userinfo for the request header.
     */
    private static final String TENANT = "T4009";
    private static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    private static final String USER = userinfo(409, 4009, TENANT);

    @Autowired
    InvoiceMainDao invoiceMainDao;
    @Autowired
    InvoiceBusinessDao invoiceBusinessDao;
    @Autowired
    InvoiceViewDao invoiceViewDao;
    @Autowired
    InvoiceEntryLogDao invoiceEntryLogDao;
    @Autowired
    InvoiceEntryService invoiceEntryService;
    @Autowired
    SqsService sqsService;
    @Autowired
    ObjectMapper objectMapper;

    /** An invoice (main, business, view) of the tenant; returns the view id and the business id. */
    private long[] invoice(String invoiceNo, String taxNo, String taxAmount, String tabStatus, String entryStatus) {
        // The main row holds the purchaser tax number and tax amount used by statistics. The
        // business row holds the entry states the tests change. The view row links the two by id,
        // so a view id sent to an endpoint reaches both.
        Long mainId = invoiceMainDao.insert(SHARD, InvoiceMain.builder().tenantId(4009L).tenantCode(TENANT)
                .invoiceNo(invoiceNo).invoiceCode("3100231130").purchaserTaxNo(taxNo).purchaserName("公司" + taxNo)
                .taxAmount(new BigDecimal(taxAmount)).dataStatus("1").build());
        Long businessId = invoiceBusinessDao.insert(SHARD, InvoiceBusiness.builder().tenantId(4009L).tenantCode(TENANT)
                .entryTabStatus(tabStatus).entryStatus(entryStatus).dataStatus("1").build());
        Long viewId = invoiceViewDao.insert(SHARD, InvoiceView.builder().tenantId(4009L).tenantCode(TENANT).dataStatus("1")
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceBusinessRelationId(businessId).build());
        return new long[]{viewId, businessId};
    }

    private InvoiceBusiness business(long id) {
        return invoiceBusinessDao.findOneById(SHARD, id);
    }

    /**
     * Builds the tax side's entry result JSON (code, message, and a result with taskFlag and
     * invoiceEntryResult), with invoiceNo fixed to "1". Map.of throws on null values, so
     * entryStatus and entryTime must not be null here.
     */
    private String entryResult(String code, String message, String entryStatus, String entryTime) throws Exception {
        return objectMapper.writeValueAsString(Map.of("code", code, "message", message, "result",
                Map.of("taskFlag", true, "invoiceEntryResult", Map.of("invoiceNo", "1", "entryStatus", entryStatus,
                        "entryTime", entryTime))));
    }

    @Test
    void statisticsGroupsTheInvoicesByPurchaserTaxNumber() throws Exception {
        // Worked figures: TAXA has 10.00 + 3.50 = 13.50 over two invoices, TAXB has 1.25, and the
        // total is 14.75 over three.
        long a = invoice("49000001", "TAXA", "10.00", "0", null)[0];
        long b = invoice("49000002", "TAXA", "3.50", "0", null)[0];
        long c = invoice("49000003", "TAXB", "1.25", "0", null)[0];

        mvc.perform(post(API + "/invoice/entry/statistics").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceViewIds\":[" + a + "," + b + "," + c + "]}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.totalInvoiceNum").value(3))
                .andExpect(jsonPath("$.result.totalTaxAmount").value(14.75))
                .andExpect(jsonPath("$.result.statisticsInfos[?(@.purchaserTaxNo=='TAXA')].invoiceNum").value(2))
                .andExpect(jsonPath("$.result.statisticsInfos[?(@.purchaserTaxNo=='TAXA')].taxAmount").value(13.5));
    }

    @Test
    void entryStatusIsSetOnTheBusinessOfEachView() throws Exception {
        long[] a = invoice("49000011", "TAXA", "1", "0", null);
        long[] b = invoice("49000012", "TAXA", "1", "2", "02");

        // Both views get "06" whatever their previous entry status, and b keeps its tab status
        // "2", so only the entry status is set.
        mvc.perform(patch(API + "/invoice/entry/entry-status").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceViewIds\":[" + a[0] + "," + b[0] + "],\"entryStatus\":\"06\"}"))
                .andExpect(jsonPath("$.code").value("1"));
        assertThat(List.of(business(a[1]).getEntryStatus(), business(b[1]).getEntryStatus())).containsOnly("06");
        assertThat(business(b[1]).getEntryTabStatus()).isEqualTo("2");

        // An entry status outside the known set is refused with code "-1" and a message naming it.
        mvc.perform(patch(API + "/invoice/entry/entry-status").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceViewIds\":[" + a[0] + "],\"entryStatus\":\"09\"}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("入账状态09不存在"));
    }

    @Test
    void submissionSendsEachEligibleInvoiceToTheTaxService() throws Exception {
        // The stub answers only the entry task path and returns 404 for anything else. A request
        // whose entryStatus is "02" gets task id TK1, and any other request gets code "0" with a
        // message that the endpoint's reply repeats.
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/api/authentication/taxware/4009/v1/input/invoices/task/entry")) {
                    return new MockResponse().setResponseCode(404);
                }
                Map<?, ?> body;
                try {
                    // Dispatcher.dispatch cannot throw IOException, so a body that fails to parse
                    // is rethrown unchecked.
                    body = objectMapper.readValue(request.getBody().readUtf8(), Map.class);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                return json("02".equals(body.get("entryStatus"))
                        ? "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"taskId\":\"TK1\"}}"
                        : "{\"code\":\"0\",\"message\":\"入账状态不能为空\",\"result\":null}");
            }
        });
        // sent has entry status "02" and is accepted by the stub. refused has a null status and is
        // turned down. entered already sits at tab "2" and, going by the one-success-one-failure
        // message, is not submitted.
        long[] sent = invoice("49000021", "TAXA", "1", "0", "02");
        long[] refused = invoice("49000022", "TAXA", "1", "3", null);
        long[] entered = invoice("49000023", "TAXA", "1", "2", "02");

        mvc.perform(post(API + "/invoice/entry/entry").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceViewIds\":[" + sent[0] + "," + refused[0] + "," + entered[0] + "],\"entryTabStatus\":\"0\"}"))
                .andExpect(jsonPath("$.message").value("提交成功1条失败1条,原因:[入账状态不能为空]"));

        // Only the accepted invoice moves to tab "1". The refused one is at tab "3" with the tax
        // side's message as its remark, and the entered one is left alone.
        assertThat(business(sent[1]).getEntryTabStatus()).isEqualTo("1");
        assertThat(business(refused[1]).getEntryTabStatus()).isEqualTo("3");
        assertThat(business(refused[1]).getEntryRemark()).isEqualTo("入账状态不能为空");
        assertThat(business(entered[1]).getEntryTabStatus()).isEqualTo("2");
        // The log for the sent business keeps the task id the stub returned and a generated serial
        // number.
        InvoiceEntryLog log = invoiceEntryLogDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceEntryLog.BUSINESS_ID.code(), ConditionOp.eq, sent[1]).build()).get(0);
        assertThat(log.getTaxTaskId()).isEqualTo("TK1");
        assertThat(log.getSerialNo()).isNotBlank();
    }

    @Test
    void callbackEndpointAppliesTheEntryResult() throws Exception {
        // The business starts at tab "1", and the log with serial S-49000031 is what pairs the
        // callback's customerNo with it.
        long[] invoice = invoice("49000031", "TAXA", "1", "1", "02");
        invoiceEntryLogDao.insert(SHARD, InvoiceEntryLog.builder().serialNo("S-49000031").businessId(invoice[1]).build());
        // The entry result is encoded twice: it is a JSON string under "content", and that whole
        // object becomes the string "body" of the callback request.
        String body = objectMapper.writeValueAsString(Map.of("content", entryResult("1", "入账成功", "03", "2024-03-01 10:20:30")));

        mvc.perform(post(API + "/invoice/entry/callback").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content(objectMapper.writeValueAsString(Map.of("messageId", "m1", "customerNo", "S-49000031", "body", body))))
                .andExpect(jsonPath("$.code").value("1"));

        InvoiceBusiness business = business(invoice[1]);
        // The result moves the business to tab "2" and copies entry status "03". The time text
        // "2024-03-01 10:20:30" is read as that LocalDateTime.
        assertThat(business.getEntryTabStatus()).isEqualTo("2");
        assertThat(business.getEntryStatus()).isEqualTo("03");
        assertThat(business.getEntryTime()).isEqualTo(LocalDateTime.of(2024, 3, 1, 10, 20, 30));

        // A customerNo with no matching log makes the endpoint answer code "-1".
        mvc.perform(post(API + "/invoice/entry/callback").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content(objectMapper.writeValueAsString(Map.of("messageId", "m2", "customerNo", "S-unknown", "body", body))))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("入账回调处理失败"));
    }

    @Test
    void entryResultFromTheTaxResultQueueReachesTheEntryListener() throws Exception {
        long[] invoice = invoice("49000041", "TAXA", "1", "1", "02");
        invoiceEntryLogDao.insert(SHARD, InvoiceEntryLog.builder().serialNo("S-49000041").businessId(invoice[1]).build());
        String message = objectMapper.writeValueAsString(Map.of("callbackType", "entry", "taskId", "TK41",
                "content", entryResult("1", "入账成功", "02", "2024-03-02 08:00:00")));

        // The serial number travels as the customerNo message attribute, not in the body, and
        // callbackType "entry" is what sends the message on to the entry listener.
        sqsService.sendStrMsg("purchaser-invoice-monitor-tax-result-common-queue", message, Map.of("customerNo", "S-49000041"));

        // The queue listener runs on its own thread, so the test polls until the tab status
        // changes instead of asserting at once.
        await(() -> "2".equals(business(invoice[1]).getEntryTabStatus()));
        assertThat(business(invoice[1]).getEntryStatus()).isEqualTo("02");
    }

    @Test
    void entryResultRules() throws Exception {
        // All three businesses start at tab "1" and each gets its own log serial. revoked starts
        // with entry status "06".
        long[] failed = invoice("49000051", "TAXA", "1", "1", "02");
        long[] otherFailure = invoice("49000052", "TAXA", "1", "1", "02");
        long[] revoked = invoice("49000053", "TAXA", "1", "1", "06");
        invoiceEntryLogDao.insert(SHARD, InvoiceEntryLog.builder().serialNo("S-49000051").businessId(failed[1]).build());
        invoiceEntryLogDao.insert(SHARD, InvoiceEntryLog.builder().serialNo("S-49000052").businessId(otherFailure[1]).build());
        invoiceEntryLogDao.insert(SHARD, InvoiceEntryLog.builder().serialNo("S-49000053").businessId(revoked[1]).build());
        // revoked is given an entry time first so the test can show that the revocation result
        // clears it.
        invoiceBusinessDao.updateById(SHARD, InvoiceBusiness.builder().id(revoked[1]).entryTime(LocalDateTime.now()).build());

        // TXWRAU0009: the business goes to "entry failed" with the message
        assertThat(invoiceEntryService.handlerEntryResponse(result("S-49000051", "TXWRAU0009", "已被他人入账", null, null))).isTrue();
        assertThat(business(failed[1]).getEntryTabStatus()).isEqualTo("3");
        assertThat(business(failed[1]).getEntryRemark()).isEqualTo("已被他人入账");
        // another failure code only notes the message on the log
        assertThat(invoiceEntryService.handlerEntryResponse(result("S-49000052", "TXWRAU0002", "系统繁忙", null, null))).isFalse();
        assertThat(business(otherFailure[1]).getEntryTabStatus()).isEqualTo("1");
        assertThat(invoiceEntryLogDao.findOneBySerialNo(TENANT, "S-49000052").getTaxApiMsg()).isEqualTo("系统繁忙");
        // a revocation without entry time sends the business back to "not entered" and clears status and time
        assertThat(invoiceEntryService.handlerEntryResponse(result("S-49000053", "1", "撤销成功", "06", ""))).isTrue();
        assertThat(business(revoked[1]).getEntryTabStatus()).isEqualTo("0");
        assertThat(business(revoked[1]).getEntryStatus()).isNull();
        assertThat(business(revoked[1]).getEntryTime()).isNull();
        // an unknown serial number changes nothing
        assertThat(invoiceEntryService.handlerEntryResponse(result("S-unknown", "1", "", "02", ""))).isFalse();
    }

    /**
     * Builds the same object shape that a parsed tax result has. Unlike entryResult, it accepts
     * null entry status and time.
     */
    private static TaxInvoiceEntryResult result(String customerNo, String code, String message, String entryStatus, String entryTime) {
        TaxInvoiceEntryResult result = new TaxInvoiceEntryResult();
        result.setCustomerNo(customerNo);
        result.setCode(code);
        result.setMessage(message);
        TaxInvoiceEntryResult.InvoiceEntryResult entry = new TaxInvoiceEntryResult.InvoiceEntryResult();
        entry.setEntryStatus(entryStatus);
        entry.setEntryTime(entryTime);
        TaxInvoiceEntryResult.Result body = new TaxInvoiceEntryResult.Result();
        body.setInvoiceEntryResult(entry);
        result.setResult(body);
        return result;
    }
}

/*
 * Holds the common fixtures for the certification and farm-product job tests. TAX answers
 * tax-service calls by reading each request body and echoing identifiers back, so tests can match
 * replies to the records that sent them. invoice() writes one invoice as three linked records
 * joined by a view under one tenant shard, and the readers follow the view back to them. call()
 * posts JSON to the API as user 7 of that tenant. outsideCalls() and body() read what the outside
 * server recorded. A test typically installs TAX, builds invoices, triggers an endpoint or
 * listener, then checks stored records and recorded calls.
 */
package com.calnelor.purchaser.invoice.auth;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Shared setup of the certification (勾选) and farm-product (农产品) job tests: invoices of their
 * own tenant written as collection leaves them (main, auth and business records joined by a
 * view), calls as a user of that tenant, and the tax service answering on what it is sent.
 */
abstract class AuthJobTest extends MainServiceTest {

    /**
     * Every record and every call in these tests uses this one tenant, which shard() also keys on.
     */
    static final long TENANT_ID = 97001L;
    static final String TENANT = "T97001";
    /**
     * invoice() names the purchaser after characters 16 onward of the tax number, so these
     * 18-character numbers give the suffixes 1A and 2B.
     */
    static final String COMPANY_A = "91310000000097001A";
    static final String COMPANY_B = "91310000000097002B";

    /**
     * One shared mapper reads both recorded request bodies and captured queue messages.
     */
    static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The tax service: token login, periods (January 2024), devices (online), and check, farm-product
     * and 加计扣除 tasks accepted with an id built from the customer number, their results answering
     * on the task asked.
     */
    static final Dispatcher TAX = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String path = request.getPath();
            // A body is parsed only when one was sent, so it is null for body-less calls. Only the
            // login branch can run without a body.
            JsonNode body = request.getBodySize() > 0 ? body(request) : null;
            if (path.startsWith("/api/client/login")) {
                return json("{\"code\":1,\"data\":\"token\"}");
            }
            // The request body is a JSON array of tax numbers. Each one gets its own reply, in
            // request order, always with period 202401. For example, two numbers produce a
            // two-element array.
            if (path.contains("/authentication/periods")) {
                List<String> replies = new ArrayList<>();
                body.forEach(taxNo -> replies.add(String.format(
                        "{\"code\":\"1\",\"result\":{\"companyTaxNo\":\"%s\",\"taxPeriod\":\"202401\"}}", taxNo.asText())));
                return json("[" + String.join(",", replies) + "]");
            }
            if (path.contains("/terminals/device-status")) {
                List<String> devices = new ArrayList<>();
                // Reports every account listed in the request's accounts array as online.
                body.get("accounts").forEach(a -> devices.add(String.format("{\"account\":\"%s\",\"online\":true}", a.asText())));
                return json("{\"code\":\"1\",\"result\":{\"devices\":[" + String.join(",", devices) + "]}}");
            }
            if (path.endsWith("/authentication/tasks")) {
                // The serialNo is SN plus the customerNo sent. A request with customerNo 42 gets
                // SN42, which lets tests tie the stored taxTaskId back to the record that sent it.
                return json(String.format("{\"code\":\"TXWRAU0001\",\"message\":\"提交成功\",\"result\":{\"serialNo\":\"SN%s\"}}",
                        body.get("customerNo").asText()));
            }
            // Both farm-product task endpoints get the same acceptance, with taskId TK plus the
            // customerNo.
            if (path.endsWith("/invoices/task/ncp") || path.endsWith("/invoices/task/ncpjjkc")) {
                return json(String.format("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"taskId\":\"TK%s\"}}",
                        body.get("customerNo").asText()));
            }
            if (path.contains("/invoices/result/ncp")) {
                // The task id is the last path segment, so /invoices/result/ncp/TK-R-31000051
                // gives TK-R-31000051, which comes back as invoiceNo in both result objects.
                String taskId = path.substring(path.lastIndexOf('/') + 1);
                return json(String.format("{\"code\":\"1\",\"message\":\"处理成功\",\"result\":{\"taskFlag\":\"true\","
                        + "\"invoiceNcpResult\":{\"invoiceNo\":\"%1$s\"},\"invoiceResult\":{\"invoiceNo\":\"%1$s\"}}}", taskId));
            }
            // Any other path gets 404, so a call the tests did not plan for fails rather than
            // passing silently.
            return new MockResponse().setResponseCode(404);
        }
    };

    /**
     * These DAOs cover the main, auth, business and view records of an invoice plus its
     * farm-product tasks. Every call goes through shard().
     */
    @Autowired
    InvoiceMainDao mainDao;
    @Autowired
    InvoiceAuthDao authDao;
    @Autowired
    InvoiceBusinessDao businessDao;
    @Autowired
    InvoiceViewDao viewDao;
    @Autowired
    NcpInvoiceHandleTaskDao taskDao;

    /**
     * The shard is built from the tenant code alone.
     */
    static ShardingInfo shard() {
        return ShardingInfo.builder().tenantCode(TENANT).build();
    }

    /**
     * A special VAT invoice of January 2024 (100 + 13 tax), its data from the tax bureau arrived,
     * not checked, locked or turned out; the auth record as the operator gives it. Returns the view
     * id the screens work with.
     */
    long invoice(String purchaserTaxNo, String invoiceNo, UnaryOperator<InvoiceAuth.InvoiceAuthBuilder> auth) {
        // The main record is a 100.00 + 13.00 = 113.00 invoice dated 5 January 2024. The tax
        // numbers must have at least 17 characters for substring(16).
        Long mainId = mainDao.insert(shard(), InvoiceMain.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo(invoiceNo).invoiceCode("3100241130").invoiceType("s").invoiceStatus("1")
                .purchaserTaxNo(purchaserTaxNo).purchaserName("测试公司" + purchaserTaxNo.substring(16))
                .paperDrewDate(LocalDateTime.of(2024, 1, 5, 0, 0)).amountWithoutTax(new BigDecimal("100.00"))
                .taxAmount(new BigDecimal("13.00")).amountWithTax(new BigDecimal("113.00")).build());
        // The defaults are set first and the caller's operator runs last, so it can override any
        // of them. For example, a -> a.elSyncFlag("0") turns off the flag that the check summary
        // requires.
        Long authId = authDao.insert(shard(), auth.apply(InvoiceAuth.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .elSyncFlag("1").authStatus("2").effectiveTaxAmount(new BigDecimal("13.00"))).build());
        Long businessId = businessDao.insert(shard(), InvoiceBusiness.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .hangStatus("0").turnOutStatus("0").build());
        // The view ties together the three ids just inserted. Its own id is the one the endpoints
        // and queue messages carry.
        return viewDao.insert(shard(), InvoiceView.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceAuthRelationId(authId)
                .invoiceViewAndInvoiceBusinessRelationId(businessId).build());
    }

    InvoiceView view(long viewId) {
        return viewDao.findOneById(shard(), viewId);
    }

    /**
     * Follows the view's auth relation id, so it reads two records per call.
     */
    InvoiceAuth auth(long viewId) {
        return authDao.findOneById(shard(), view(viewId).getInvoiceViewAndInvoiceAuthRelationId());
    }

    /** The farm-product tasks of an invoice, oldest first. */
    List<NcpInvoiceHandleTask> tasks(long viewId) {
        // Selects tasks whose INVOICE_ID equals the view id.
        return taskDao.findByCondition(shard(), new RequestBuilder()
                .field(EntityMeta.NcpInvoiceHandleTask.INVOICE_ID.code(), ConditionOp.eq, viewId).build());
    }

    ResultActions call(String path, String body) throws Exception {
        // The path is appended to the API prefix. The header makes the caller user 7 of TENANT_ID
        // and TENANT.
        return mvc.perform(post(API + path).header("userinfo", userinfo(7L, TENANT_ID, TENANT))
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** The requests the outside services got whose path contains the text, in order. */
    static List<RecordedRequest> outsideCalls(String pathPart) throws InterruptedException {
        // Drains the server's queue with zero wait and stops at the first empty poll. Requests
        // that don't match are discarded too, so a later call sees only requests that arrive
        // afterwards.
        List<RecordedRequest> calls = new ArrayList<>();
        for (RecordedRequest r = OUTSIDE.takeRequest(0, TimeUnit.MILLISECONDS); r != null;
             r = OUTSIDE.takeRequest(0, TimeUnit.MILLISECONDS)) {
            if (r.getPath().contains(pathPart)) {
                calls.add(r);
            }
        }
        return calls;
    }

    static JsonNode body(RecordedRequest request) {
        // Reads a clone of the body buffer, so the recorded request can be read again. One test
        // reads the first request both in an extraction and afterwards.
        return tree(request.getBody().clone().readUtf8());
    }

    /** A message or request body (JSON text) read. */
    static JsonNode tree(Object json) {
        try {
            // The argument must be a String; captured queue messages are passed as Object and cast
            // here. A parse failure is rethrown unchecked so the method can be used inside
            // lambdas.
            return JSON.readTree((String) json);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}

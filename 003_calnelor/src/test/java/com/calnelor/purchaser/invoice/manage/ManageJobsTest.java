/*
 * Base for the manage job tests. It seeds complete invoices straight through the foundation DAOs
 * and routes the outside HTTP services the code under test calls. invoice() inserts the main
 * record first, then business, auth and verify records pointing at it, then the view that links
 * all four, then items and images linked to both main and view. The returned Stored holds the ids
 * the tests need. A dispatcher installed before each test keeps the tenant lookup answering, and
 * outsideRequest() lets a test wait for one specific outgoing call.
 */
package com.calnelor.purchaser.invoice.manage;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 011's job tests: invoices of tenant 5011 / T5011 are put in through foundation's DAOs (main,
 * business, certification, verification, view, items, images); the tenant service always knows
 * the tenant asked for ("T" + its id), other outside services answer as each test routes them.
 */
abstract class ManageJobsTest extends MainServiceTest {

    /**
     * Default tenant for the short invoice() overload and business(); subclasses that use their
     * own tenants must pass their own code and shard.
     */
    static final long TENANT_ID = 5011L;
    static final String TENANT = "T5011";
    static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    static final String USER = userinfo(511, TENANT_ID, TENANT);
    /**
     * A userInfo JSON fragment for the same user 511, for request bodies that carry the user
     * inline instead of in a header.
     */
    static final String USER_JSON = "\"userInfo\":{\"id\":511,\"userName\":\"测试用户\",\"loginId\":\"u511\","
            + "\"tenantId\":5011,\"tenantCode\":\"T5011\"}";

    /**
     * DAOs shared with the subclasses for seeding and for reading results back.
     */
    @Autowired
    InvoiceMainDao invoiceMainDao;
    @Autowired
    InvoiceBusinessDao invoiceBusinessDao;
    @Autowired
    InvoiceAuthDao invoiceAuthDao;
    @Autowired
    InvoiceVerifyDao invoiceVerifyDao;
    @Autowired
    InvoiceViewDao invoiceViewDao;
    @Autowired
    InvoiceItemDao invoiceItemDao;
    @Autowired
    InvoiceRecogDao invoiceRecogDao;

    /** The tenant service answers in every test (its answers are cached, empty ones too). */
    @BeforeEach
    void tenantService() {
        // An empty map means no test-specific routes: only the tenant lookup answers and anything
        // else gets 404. A test that needs more services calls route() again with its own map.
        route(Map.of());
    }

    /** The ids of an invoice put in the store. */
    static final class Stored {
        /**
         * The view id is what the API endpoints take; the business id addresses the business row
         * for updates and reads; the main id is what the other records link to.
         */
        final long viewId;
        final long mainId;
        final long businessId;

        Stored(long viewId, long mainId, long businessId) {
            this.viewId = viewId;
            this.mainId = mainId;
            this.businessId = businessId;
        }
    }

    /**
     * An invoice of the tenant (code 5011000001, issued 2024-03-01, 1000 + 130 tax) with two items
     * (钢笔 x7, 墨水 x6) and one recognised original image per URL (sheets 1, 2, ...).
     */
    Stored invoice(String invoiceNo, String authStatus, String bizOrderNo, String... imageUrls) {
        return invoice(TENANT, TENANT_ID, invoiceNo, authStatus, bizOrderNo, imageUrls);
    }

    Stored invoice(String tenantCode, long tenantId, String invoiceNo, String authStatus, String bizOrderNo, String... imageUrls) {
        // The shard is chosen by tenant code alone, so tenantCode and tenantId must belong
        // together.
        ShardingInfo shard = ShardingInfo.builder().tenantCode(tenantCode).build();
        // The main record goes in first because every other record stores its id; amounts are
        // consistent, 1000.00 + 130.00 = 1130.00.
        long mainId = invoiceMainDao.insert(shard, InvoiceMain.builder().tenantId(tenantId).tenantCode(tenantCode)
                .invoiceNo(invoiceNo).invoiceCode("5011000001").invoiceType("s").paperDrewDate(LocalDateTime.of(2024, 3, 1, 0, 0))
                .purchaserTaxNo("91310000000005011A").purchaserName("测试五零一一公司").sellerTaxNo("91310000000005012B")
                .sellerName("测试销方公司").amountWithoutTax(new BigDecimal("1000.00")).taxAmount(new BigDecimal("130.00"))
                .amountWithTax(new BigDecimal("1130.00")).invoiceOrig("8").build());
        // recogStatus is '1' when at least one image URL is given, otherwise '0'.
        long businessId = invoiceBusinessDao.insert(shard, InvoiceBusiness.builder().tenantId(tenantId).tenantCode(tenantCode)
                .bizOrderNo(bizOrderNo).recogStatus(imageUrls.length > 0 ? "1" : "0").businessAndInvoiceMainRelationId(mainId).build());
        long authId = invoiceAuthDao.insert(shard, InvoiceAuth.builder().tenantId(tenantId).tenantCode(tenantCode)
                .authStatus(authStatus).authAndInvoiceMainRelationId(mainId).build());
        long verifyId = invoiceVerifyDao.insert(shard, InvoiceVerify.builder().tenantId(tenantId).tenantCode(tenantCode)
                .verifyAndInvoiceMainRelationId(mainId).build());
        // The view is inserted last because it needs the ids of all four records before it.
        long viewId = invoiceViewDao.insert(shard, InvoiceView.builder().tenantId(tenantId).tenantCode(tenantCode).dataStatus("1")
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceBusinessRelationId(businessId)
                .invoiceViewAndInvoiceAuthRelationId(authId).invoiceViewAndInvoiceVerifyRelationId(verifyId).build());
        // Two items, quantities 7 and 6 at rate 0.13, each linked to both the main record and the
        // view.
        String[][] items = {{"钢笔", "7"}, {"墨水", "6"}};
        for (String[] item : items) {
            invoiceItemDao.insert(shard, InvoiceItem.builder().tenantId(tenantId).cargoName(item[0]).quantity(new BigDecimal(item[1]))
                    .taxRate("0.13").invoiceItemAndInvoiceMainRelationId(mainId).invoiceItemAndInvoiceViewRelationId(viewId).build());
        }
        // Sheet numbers are 1-based positions in imageUrls. The file type is the text after the
        // last dot, so "a/b.pdf" gives "pdf"; a URL without a dot gives the whole string, since
        // lastIndexOf returns -1 and substring starts at 0.
        for (int i = 0; i < imageUrls.length; i++) {
            String url = imageUrls[i];
            invoiceRecogDao.insert(shard, InvoiceRecog.builder().tenantId(tenantId).recogUrl(url)
                    .fileType(url.substring(url.lastIndexOf('.') + 1)).recogSheet(String.valueOf(i + 1)).recogStatus("1")
                    .fileOrigin("1").recogAndInvoiceMainRelationId(mainId).recogAndInvoiceViewRelationId(viewId).build());
        }
        return new Stored(viewId, mainId, businessId);
    }

    /**
     * Reads from the 5011 shard only, so it finds only invoices seeded with the default tenant.
     */
    InvoiceBusiness business(Stored invoice) {
        return invoiceBusinessDao.findOneById(SHARD, invoice.businessId);
    }

    /**
     * Routes the outside services: the first route whose path prefix matches answers; the tenant
     * service answers for any tenant id; anything else is 404.
     */
    static void route(Map<String, Function<RecordedRequest, MockResponse>> routes) {
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Map.of has no fixed iteration order, so when two prefixes both match a path,
                // which one answers is not determined; keep route prefixes from overlapping.
                for (Map.Entry<String, Function<RecordedRequest, MockResponse>> route : routes.entrySet()) {
                    if (path.startsWith(route.getKey())) {
                        return route.getValue().apply(request);
                    }
                }
                // The tenant lookup is matched exactly and echoes the asked id, so tenantId 6017
                // gives code T6017. Without the parameter the id is null, and the answer reads
                // "Tnull".
                if (path.equals("/api/global/tenants")) {
                    String id = request.getRequestUrl().queryParameter("tenantId");
                    return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":[{\"tenantId\":" + id
                            + ",\"tenantCode\":\"T" + id + "\",\"tenantName\":\"测试租户" + id + "\"}],\"number\":0,"
                            + "\"size\":1,\"totalElements\":1}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The next outside request that passes the test, waiting up to 10 s. */
    static RecordedRequest outsideRequest(Predicate<RecordedRequest> test) throws InterruptedException {
        // One 10-second deadline covers the whole search; each takeRequest waits only for the time
        // left.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = OUTSIDE.takeRequest(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            // Requests that fail the test are taken off the queue and dropped, so a later call
            // cannot see them.
            if (request != null && test.test(request)) {
                return request;
            }
        }
        // Reached when nothing matched in time; callers get null rather than an exception.
        return null;
    }
}

/*
 * Gives the collection-job tests a common tenant T4008 and a mock of the outside services. Before
 * each test the mock is set to the common answers only. A test that calls outsideAnswering puts
 * its own answers ahead of those, and any request it returns null for still gets the common
 * answer. The read-back helpers all start from the view found by invoice code and number. The
 * items, auth and business rows are then reached through relation ids stored on that view, all
 * read from the shard keyed by the tenant code alone.
 */
package com.calnelor.purchaser.invoice.collection;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.util.List;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 008's collection jobs run for tenant 4008 (T4008) with two companies; the outside services
 * answer sign-in, the tenant, the companies by tax number and no coordination, and whatever a test
 * adds.
 */
abstract class CollectionJobsTestSupport extends MainServiceTest {

    static final long TENANT_ID = 4008L;
    static final String TENANT = "T4008";
    /**
     * Built from the tenant code only; every DAO read in the helpers below goes through this
     * shard.
     */
    static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    /**
     * TAX_NO_A and TAX_NO_B are the only tax numbers the common by-taxnum answer maps to a company
     * (481 and 482); the seller's or any other number gets an empty result list.
     */
    static final String TAX_NO_A = "91310000000040081A";
    static final String TAX_NO_B = "91310000000040082B";
    static final String SELLER_TAX_NO = "91310000000040099S";

    @Autowired
    InvoiceCommonRepository invoiceCommonRepository;
    @Autowired
    InvoiceItemDao invoiceItemDao;
    @Autowired
    InvoiceAuthDao invoiceAuthDao;
    @Autowired
    InvoiceBusinessDao invoiceBusinessDao;

    /**
     * Runs before every test, so each test starts from the common answers with no test-specific
     * answers left in front of them.
     */
    @BeforeEach
    void commonOutsideServices() {
        outsideAnswering(null);
    }

    /** The outside services, with the answers of the test first (null: not the test's path). */
    static void outsideAnswering(Function<RecordedRequest, MockResponse> test) {
        // The test's function is consulted first for every request, so it only needs to answer the
        // paths it cares about and return null for the rest.
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = test == null ? null : test.apply(request);
                return answer != null ? answer : common(request);
            }
        });
    }

    /**
     * Matches the request path by prefix in this order; any path none of them starts gets a 404.
     * The login answer carries code as the number 1, while the others carry it as the string "1".
     */
    private static MockResponse common(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/api/client/login")) {
            return json("{\"code\":1,\"message\":\"成功\",\"data\":\"token-4008\"}");
        }
        if (path.startsWith("/api/global/tenants")) {
            return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":[{\"tenantId\":4008,\"tenantCode\":\"T4008\","
                    + "\"tenantName\":\"收票测试租户\",\"status\":1}],\"number\":0,\"size\":1,\"totalElements\":1}}");
        }
        if (path.startsWith("/api/global/v2/orgs/by-taxnum")) {
            // The taxNum query parameter chooses the company: TAX_NO_A gives id 481 with orgId
            // "4810", orgCode "O481" and companyId "481"; an unknown number gives "result":[].
            String taxNo = request.getRequestUrl().queryParameter("taxNum");
            String companyId = TAX_NO_A.equals(taxNo) ? "481" : TAX_NO_B.equals(taxNo) ? "482" : null;
            return json(companyId == null ? "{\"code\":\"1\",\"message\":\"成功\",\"result\":[]}"
                    : "{\"code\":\"1\",\"message\":\"成功\",\"result\":[{\"id\":\"" + companyId + "\",\"orgId\":\"" + companyId
                    + "0\",\"orgCode\":\"O" + companyId + "\",\"orgName\":\"组织" + companyId + "\",\"companyId\":\"" + companyId
                    + "\",\"companyName\":\"公司" + companyId + "\",\"taxNum\":\"" + taxNo
                    + "\",\"tenantId\":\"4008\",\"tenantCode\":\"T4008\",\"tenantName\":\"收票测试租户\",\"thisIsHost\":\"true\"}]}");
        }
        // Company lookups by id always answer code "0" with a null result and a not-found message.
        if (path.startsWith("/api/global/v2/companies/")) {
            return json("{\"code\":\"0\",\"message\":\"未找到税号对应的公司\",\"result\":null}");
        }
        // Every coordination-center path answers success with an empty list.
        if (path.startsWith("/api/ant-coop-center/")) {
            return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":[]}");
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The tenant's active view of the invoice, or null. */
    InvoiceView view(String invoiceCode, String invoiceNo) {
        // Only the first view found for the tenant, invoice code and number is returned; an empty
        // list gives null, so callers can assert that an invoice was never saved.
        List<InvoiceView> views = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(TENANT_ID, TENANT, invoiceCode, invoiceNo);
        return views.isEmpty() ? null : views.get(0);
    }

    /**
     * Finds the items whose main-relation id equals the view's main-relation id; the view must not
     * be null.
     */
    List<InvoiceItem> items(InvoiceView view) {
        return invoiceItemDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq,
                        view.getInvoiceViewAndInvoiceMainRelationId()).build());
    }

    /**
     * Loads the auth row by the id the view keeps for it.
     */
    InvoiceAuth auth(InvoiceView view) {
        return invoiceAuthDao.findOneById(SHARD, view.getInvoiceViewAndInvoiceAuthRelationId());
    }

    /**
     * Loads the business row by the id the view keeps for it, from the same tenant shard.
     */
    InvoiceBusiness business(InvoiceView view) {
        return invoiceBusinessDao.findOneById(SHARD, view.getInvoiceViewAndInvoiceBusinessRelationId());
    }
}

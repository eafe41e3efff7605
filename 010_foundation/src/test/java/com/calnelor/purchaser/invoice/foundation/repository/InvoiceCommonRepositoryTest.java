/*
 * Runs InvoiceCommonRepository against one in-memory entity store. Every DAO it is built with is
 * wired to that store, so a record inserted through a DAO is what the repository reads back. The
 * helper methods insert view and main rows for tenant code t1. Each test then checks which record
 * a lookup picks: filtering by id on tenant and status, all-electric number versus code plus
 * number, paging over live business-order relations, and a tenant config before the global one.
 * JUnit 5 makes a new instance per test, so each test starts with an empty store.
 */
package com.calnelor.purchaser.invoice.foundation.repository;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.dao.FunctionConfigDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceNoComplianceDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceNoComplianceLogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsOpen;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.FunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.ultraman.oqsengine.sdk.store.MemoryEntityStore;
import com.calnelor.ultraman.oqsengine.sdk.vo.Page;

import io.vavr.Tuple;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Repository lookups through the store: what a DAO writes is found again, and the lookup rules
 * (tenant and status filters, all-electric number versus code and number, tenant config before
 * the global one) decide which record comes back.
 */
class InvoiceCommonRepositoryTest {

    /**
     * Tenant code used in the sharding info of every helper insert and passed to the repository
     * calls.
     */
    private static final String TENANT = "t1";

    /**
     * Declared before the DAO fields because field initialisers run in textual order; moved below
     * them, dao(...) would wire every adapter to null.
     */
    private final MemoryEntityStore store = new MemoryEntityStore();
    private final InvoiceViewDao viewDao = dao(new InvoiceViewDao());
    private final InvoiceMainDao mainDao = dao(new InvoiceMainDao());
    private final TenantFunctionConfigDao tenantConfigDao = dao(new TenantFunctionConfigDao());
    private final FunctionConfigDao functionConfigDao = dao(new FunctionConfigDao());
    private final BizOrderInvoiceRelationDao relationDao = dao(new BizOrderInvoiceRelationDao());
    /**
     * Every constructor argument goes through dao(...), including DAOs no test writes to, so every
     * read the repository makes hits the same store.
     */
    private final InvoiceCommonRepository repository = new InvoiceCommonRepository(viewDao, dao(new InvoiceRecogDao()),
            mainDao, dao(new InvoiceBusinessDao()), tenantConfigDao, functionConfigDao, dao(new InvoiceItemDao()),
            dao(new InvoiceVerifyDao()), dao(new InvoiceNoComplianceDao()), relationDao,
            dao(new InvoiceNoComplianceLogDao()));

    /**
     * Generic over the adapter type so that each field keeps its concrete DAO type after being
     * wired to the store.
     */
    private <D extends AbstractDataStoreAdapter<?>> D dao(D dao) {
        dao.setUltramanEntityStore(store);
        return dao;
    }

    /**
     * Returns the id the DAO assigns; passing null or empty numbers builds the rows that have only
     * code and number, or only an all-electric number.
     */
    private Long view(Long tenantId, String code, String no, String allElectricNo, DataStatus status) {
        return viewDao.insert(ShardingInfo.builder().tenantCode(TENANT).build(), InvoiceView.builder().tenantId(tenantId)
                .tenantCode(TENANT).invoiceCode(code).invoiceNo(no).allElectricInvoiceNo(allElectricNo)
                .dataStatus(status.getCode()).build());
    }

    /**
     * Always tenant id 1 and DataStatus._1, so main lookups here differ only by code, number and
     * all-electric number.
     */
    private Long main(String code, String no, String allElectricNo) {
        return mainDao.insert(ShardingInfo.builder().tenantCode(TENANT).build(), InvoiceMain.builder().tenantId(1L)
                .invoiceCode(code).invoiceNo(no).allElectricInvoiceNo(allElectricNo).dataStatus(DataStatus._1.getCode()).build());
    }

    /**
     * Two views of tenant 1 differ only in status, and the DataStatus._2 row is dropped. Tenant id
     * 2 finds nothing, a null tenant id skips the tenant filter, and an empty invoice code finds
     * nothing even though the number exists.
     */
    @Test
    void viewWrittenThroughDaoIsFoundByIdsOnlyWhileActiveAndInItsTenant() {
        Long active = view(1L, "044001", "00000001", null, DataStatus._1);
        Long deleted = view(1L, "044001", "00000002", null, DataStatus._2);

        assertThat(repository.getInvoiceViewByIds(TENANT, 1L, Arrays.asList(active, deleted)))
                .extracting(InvoiceView::getInvoiceNo).containsExactly("00000001");
        assertThat(repository.getInvoiceViewByIds(TENANT, 2L, Arrays.asList(active))).isEmpty();
        assertThat(repository.getInvoiceViewByIds(TENANT, null, Arrays.asList(active))).hasSize(1);
        assertThat(repository.getInvoiceViewByViewId(TENANT, active)).map(InvoiceView::getId).contains(active);
        assertThat(repository.getInvoiceViewByViewId(TENANT, deleted)).isEmpty();
        assertThat(repository.getInvoiceViewByInvoiceCodeNo(1L, TENANT, "", "00000001")).isEmpty();
    }

    /**
     * The all-electric number is tried first, so with a known one the bogus code x and number y
     * are ignored. With an unknown one, code 044001 and number 00000001 are used instead. A null
     * all-electric number plus a number that matches nothing returns null rather than throwing.
     */
    @Test
    void viewLookupPrefersAllElectricNumberAndFallsBackToCodeAndNumber() {
        view(1L, "044001", "00000001", null, DataStatus._1);
        view(1L, "", "", "24440000000000000001", DataStatus._1);

        assertThat(repository.getInvoiceViewByNoOrAllElectricNo(TENANT, "x", "y", "24440000000000000001").getAllElectricInvoiceNo())
                .isEqualTo("24440000000000000001");
        assertThat(repository.getInvoiceViewByNoOrAllElectricNo(TENANT, "044001", "00000001", "unknown").getInvoiceNo())
                .isEqualTo("00000001");
        assertThat(repository.getInvoiceViewByNoOrAllElectricNo(TENANT, "044001", "9", null)).isNull();
    }

    @Test
    void mainLookupOrderDependsOnTheOverload() {
        Long byCode = main("044001", "00000001", null);
        Long byAllElectric = main("", "", "24440000000000000001");

        // tenantCode first: the all-electric number wins
        assertThat(repository.getInvoiceMainByNoOrAllElectricNo(TENANT, 1L, "044001", "00000001", "24440000000000000001").getId())
                .isEqualTo(byAllElectric);
        // tenantId first: code and number win, the all-electric number is the fallback
        assertThat(repository.getInvoiceMainByNoOrAllElectricNo(1L, TENANT, "044001", "00000001", "24440000000000000001").getId())
                .isEqualTo(byCode);
        // No main row has number 9, so the code-and-number step misses and the all-electric number
        // picks the other row.
        assertThat(repository.getInvoiceMainByNoOrAllElectricNo(1L, TENANT, "044001", "9", "24440000000000000001").getId())
                .isEqualTo(byAllElectric);
        // A code of a single space counts as blank and gives null, even though number 00000001
        // exists.
        assertThat(repository.getInvoiceMainByCodeAnNo(1L, TENANT, " ", "00000001")).isNull();
    }

    /**
     * The relation for 00000014 has delete flag "1", which leaves three live relations to order 9.
     * Page 2 with size 2 over 00000011, 00000012 and 00000013 holds only 00000013, and the total
     * is 3, not 4.
     */
    @Test
    void viewsOfABusinessOrderFollowThePageOfItsLiveRelations() {
        ShardingInfo shard = ShardingInfo.builder().tenantCode(TENANT).build();
        for (String no : Arrays.asList("00000011", "00000012", "00000013", "00000014")) {
            view(1L, "044001", no, null, DataStatus._1);
            relationDao.insert(shard, BizOrderInvoiceRelation.builder().tenantCode(TENANT).bizOrderId(9L).invoiceNo(no)
                    .deleteFlag("00000014".equals(no) ? "1" : "0").build());
        }

        Page<InvoiceView> second = repository.invoiceViewQueryByBizOrderId(TENANT, false, 9L, 2, 2);

        assertThat(second.getSummary().getTotal()).isEqualTo(3);
        assertThat(second.getRows()).extracting(InvoiceView::getInvoiceNo).containsExactly("00000013");
        assertThat(second.getCurrent()).isEqualTo(2);
    }

    /**
     * Configs are stored under sharding tenant code oqs_master. Tenant 7's closed config beats the
     * open global one and returns (false, "") with its options dropped. Tenant 8 gives (true,
     * "t8"). Tenant 9 has no config, so the global (true, "global") applies. A function code with
     * no global row gives IsOpen._0's code with empty options.
     */
    @Test
    void tenantFunctionConfigDecidesBeforeTheGlobalOne() {
        ShardingInfo master = ShardingInfo.builder().tenantCode("oqs_master").build();
        functionConfigDao.insert(master, FunctionConfig.builder().functionCode("f1").isOpen(IsOpen._1.code()).options("global").build());
        tenantConfigDao.insert(master, TenantFunctionConfig.builder().tenant(7L).functionCode("f1").isOpen(IsOpen._0.code()).options("t7").build());
        tenantConfigDao.insert(master, TenantFunctionConfig.builder().tenant(8L).functionCode("f1").isOpen(IsOpen._1.code()).options("t8").build());

        assertThat(repository.getTenantFunctionConfigOrDefault("7", "f1")).isEqualTo(Tuple.of(false, ""));
        assertThat(repository.getTenantFunctionConfigOrDefault("8", "f1")).isEqualTo(Tuple.of(true, "t8"));
        assertThat(repository.getTenantFunctionConfigOrDefault("9", "f1")).isEqualTo(Tuple.of(true, "global"));
        assertThat(repository.getTenantFunctionConfig("7", "f1")).isEqualTo(Tuple.of(false, ""));
        assertThat(repository.getFunctionConfig("f2")).isEqualTo(Tuple.of(IsOpen._0.code(), ""));
    }
}

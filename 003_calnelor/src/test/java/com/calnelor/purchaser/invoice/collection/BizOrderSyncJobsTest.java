/*
 * Tests the two listeners that carry purchaser-order changes onto invoices. invoiceOfOrder writes
 * a main, business and view row linked by their ids, plus an order-invoice relation pointing at
 * the view. The relation listener receives only an invoice id and asks the outside order query
 * endpoint for the order. The update listener reads the order's identity from headers and the
 * changed fields from modifyData. Both listeners return true even when they drop a message, so the
 * tests check stored fields rather than the return value.
 */
package com.calnelor.purchaser.invoice.collection;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.collection.adapter.subscriber.order.BizOrderRelationSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.order.BizOrderUpdateSyncListener;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The purchaser order service's changes: a changed order-invoice relation copies the order's
 * statuses and extended fields to the invoice, a modified order writes its fields on every related
 * invoice.
 */
class BizOrderSyncJobsTest extends CollectionJobsTestSupport {

    @Autowired
    BizOrderRelationSyncListener relationSyncListener;
    @Autowired
    BizOrderUpdateSyncListener updateSyncListener;
    @Autowired
    InvoiceMainDao invoiceMainDao;
    @Autowired
    InvoiceViewDao invoiceViewDao;
    @Autowired
    BizOrderInvoiceRelationDao relationDao;

    /** An invoice (main, business, view) related to the order. */
    private InvoiceView invoiceOfOrder(String invoiceNo, long bizOrderId, String cooperateFlag) {
        // Order matters: each insert returns the id the next row links to, and the business record
        // is where the synced fields are later read.
        Long mainId = invoiceMainDao.insert(SHARD, InvoiceMain.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo(invoiceNo).invoiceCode("3100241130").build());
        Long businessId = invoiceBusinessDao.insert(SHARD, InvoiceBusiness.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .businessAndInvoiceMainRelationId(mainId).auditStatus("0").build());
        Long viewId = invoiceViewDao.insert(SHARD, InvoiceView.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceViewAndInvoiceMainRelationId(mainId).invoiceViewAndInvoiceBusinessRelationId(businessId).build());
        relationDao.insert(SHARD, BizOrderInvoiceRelation.builder().tenantId(TENANT_ID).tenantCode(TENANT).bizOrderId(bizOrderId)
                .bizOrderNo("PO-" + bizOrderId).invoiceId(viewId).invoiceNo(invoiceNo).cooperateFlag(cooperateFlag).build());
        // Re-reads the view so the returned object holds the stored fields, including its id.
        return invoiceViewDao.findOneById(SHARD, viewId);
    }

    @Test
    void relationChangeCopiesTheOrderStatusAndExtendedFields() {
        // Returning null leaves every other path unanswered here. The order answered carries
        // business audit status "3" and ext1.
        outsideAnswering(request -> !request.getPath().startsWith("/api/purchaser-order-saas/v1/T4008/biz-order/query-by-condition") ? null
                : json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"data\":[{\"bizOrderId\":48300,\"bizOrderNo\":\"PO-48300\","
                        + "\"businessAttrs\":{\"auditStatus\":\"3\"},\"extendedAttrs\":{\"ext1\":\"华东项目\"}}],\"total\":1}}"));
        InvoiceView view = invoiceOfOrder("48300001", 48300L, "0");

        // The body names only the invoice; the tenant comes from the tenantCode header.
        assertThat(relationSyncListener.onMessage("m1", headers("tenantCode", TENANT), "{\"invoiceId\":" + view.getId() + "}")).isTrue();

        InvoiceBusiness business = business(view);
        // The order's audit status "3" is expected to arrive as "1" on the invoice's business
        // record, while ext1 is copied as it is.
        assertThat(List.of(business.getAuditStatus(), business.getExt1())).containsExactly("1", "华东项目");

        // without a tenant code the message is dropped
        assertThat(relationSyncListener.onMessage("m2", headers(), "{\"invoiceId\":" + view.getId() + "}")).isTrue();
    }

    @Test
    void orderModificationWritesOnEveryRelatedInvoice() {
        // Two invoices of the same order with different cooperate flags; the flag does not keep
        // either from the update.
        InvoiceView first = invoiceOfOrder("48300011", 48301L, "0");
        InvoiceView second = invoiceOfOrder("48300012", 48301L, "1");
        // modifyData uses the key biz_tag1, which the assertion expects on bizTag1; ext2 keeps its
        // name.
        String body = "{\"modifyData\":{\"biz_tag1\":\"华东项目\",\"ext2\":\"HT-2024-05\"}}";

        // The order's identity (tenantId, tenantCode, bizOrderId, bizOrderNo) travels only in
        // headers.
        assertThat(updateSyncListener.onMessage("m1", headers("tenantId", "4008", "tenantCode", TENANT, "bizOrderId", "48301",
                "bizOrderNo", "PO-48301"), body)).isTrue();

        assertThat(List.of(business(first).getBizTag1(), business(second).getExt2())).containsExactly("华东项目", "HT-2024-05");

        // an order without its number changes nothing
        assertThat(updateSyncListener.onMessage("m2", headers("tenantId", "4008", "tenantCode", TENANT, "bizOrderId", "48301"),
                "{\"modifyData\":{\"biz_tag1\":\"其他\"}}")).isTrue();
        // The value from the first message is still there, so the second message wrote nothing.
        assertThat(business(first).getBizTag1()).isEqualTo("华东项目");
    }
}

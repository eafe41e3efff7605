/*
 * Drives the open API that other services call for invoices: patch updates by number or condition,
 * single and paged queries, item quantity sums, tax entry and its result, saving, re-pushing,
 * business order numbers and retreat. Tests store invoices for the fixture tenant through the
 * shared helpers and answer each outside service a path needs through route. They then check the
 * JSON answer and read the stored business, view or item rows back. Work that goes on after the
 * response is checked with await or with verify on the mocked rabbitTemplate.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 011's open API for the other services: field updates, single and batch queries (the store for
 * tenants on the new invoice pool, the old invoice system for the others), item sums, entry,
 * saving, re-pushing, order numbers and retreat by number.
 */
class InvoiceOpenApiJobsTest extends ManageJobsTest {

    /**
     * Adds the fixture user header and the JSON content type to any request builder, so one helper
     * serves both patch and post.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        return mvc.perform(request.header("userinfo", USER).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Finds the stored views with the given number in the tenant's shard through an eq condition
     * on invoice_no; an empty list means nothing was saved.
     */
    private List<InvoiceView> views(String tenantCode, String invoiceNo) {
        return invoiceViewDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), new RequestBuilder()
                .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.eq, invoiceNo).build());
    }

    @Test
    void updateInvoiceByNoChangesTheAllowedBusinessFields() throws Exception {
        Stored invoice = invoice("51100201", "2", null);

        // Permitted business fields are written; charge_up_period "2024-03" is stored as
        // 2024-03-01 at midnight on the business row.
        call(patch(API + "/invoice/updateInvoiceByNo"), "{" + USER_JSON + ",\"invoiceNo\":\"51100201\",\"invoiceCode\":\"5011000001\","
                + "\"fields\":{\"charge_up_status\":\"1\",\"charge_up_no\":\"JZ-1\",\"charge_up_period\":\"2024-03\"}}")
                .andExpect(jsonPath("$.code").value("1"));
        assertThat(business(invoice).getChargeUpNo()).isEqualTo("JZ-1");
        assertThat(business(invoice).getChargeUpPeriod()).isEqualTo(LocalDateTime.of(2024, 3, 1, 0, 0));

        // invoice_no isn't in the permitted set, so the call is refused.
        call(patch(API + "/invoice/updateInvoiceByNo"), "{" + USER_JSON + ",\"invoiceNo\":\"51100201\",\"invoiceCode\":\"5011000001\","
                + "\"fields\":{\"invoice_no\":\"1\"}}")
                .andExpect(jsonPath("$.message").value("该字段不在允许修改的字段范围内"));
    }

    @Test
    void updateInvoiceByConditionChangesEveryMatch() throws Exception {
        Stored one = invoice("51100202", "2", null);
        Stored two = invoice("51100203", "2", null);

        // The "in" condition matches both invoices; payment_date "20240315" is stored as
        // 2024-03-15 at midnight.
        call(patch(API + "/invoice/updateInvoiceByCondition"), "{" + USER_JSON + ",\"conditions\":[{\"code\":\"invoice_no\","
                + "\"operation\":\"in\",\"value\":[\"51100202\",\"51100203\"]}],\"fields\":{\"payment_no\":\"FK-1\",\"payment_date\":\"20240315\"}}")
                .andExpect(jsonPath("$.code").value("1"));
        for (Stored invoice : List.of(one, two)) {
            assertThat(business(invoice).getPaymentNo()).isEqualTo("FK-1");
            assertThat(business(invoice).getPaymentDate()).isEqualTo(LocalDateTime.of(2024, 3, 15, 0, 0));
        }
        // A condition that matches nothing makes the update fail rather than succeed with zero
        // rows.
        call(patch(API + "/invoice/updateInvoiceByCondition"), "{" + USER_JSON + ",\"conditions\":[{\"code\":\"invoice_no\","
                + "\"operation\":\"eq\",\"value\":[\"51109999\"]}],\"fields\":{\"payment_no\":\"FK-1\"}}")
                .andExpect(jsonPath("$.message").value("更新失败,基于条件未查询到数据,请核对查询参数"));
    }

    @Test
    void queryInvoiceReadsTheStoreForTenantsOnTheNewPool() throws Exception {
        // Tenant T1001 is the new-pool case; the extra argument is the recognition URL expected
        // back in recogList.
        invoice("T1001", 1001L, "51100204", "2", null, "file:/q/51100204.png");
        // This body carries its own user JSON for tenant 1001 instead of USER_JSON.
        String user = "\"userInfo\":{\"id\":7,\"tenantId\":1001,\"tenantCode\":\"T1001\"}";

        // The answer combines the view, its two items and the recognition entries of the stored
        // invoice.
        call(post(API + "/invoice/queryInvoice"), "{" + user + ",\"invoiceNo\":\"51100204\",\"invoiceCode\":\"5011000001\"}")
                .andExpect(jsonPath("$.result.invoiceView.amountWithTax").value(1130.0))
                .andExpect(jsonPath("$.result.invoiceItemList.length()").value(2))
                .andExpect(jsonPath("$.result.recogList[0].recogUrl").value("file:/q/51100204.png"));
        // Restricting the source to invoiceOrig 1 finds nothing, and the message names the
        // requested source.
        call(post(API + "/invoice/queryInvoice"), "{" + user + ",\"invoiceNo\":\"51100204\",\"invoiceCode\":\"5011000001\",\"invoiceOrig\":\"1\"}")
                .andExpect(jsonPath("$.message").value("根据发票来源:1,查询不到发票数据,请核对参数"));
    }

    @Test
    void queryInvoicesReadsTheOldInvoiceSystemForOtherTenants() throws Exception {
        // The old system's route returns one invoice with its own field names and compact dates.
        route(Map.of("/ms/api/v1/pim/invoiceQuery/getInvoiceByPage", request -> json("{\"code\":1,\"message\":\"成功\",\"total\":1,"
                + "\"result\":[{\"id\":9,\"invoiceNo\":\"51100205\",\"invoiceCode\":\"5011000001\",\"status\":1,\"sellerSyncStatus\":2,"
                + "\"veriStatus\":4,\"paperDrewDate\":\"20240301\",\"amountWithTax\":\"1130.00\",\"paymentDate\":\"20240315\","
                + "\"turnOutPeriod\":\"202402\"}]}")));

        // The record comes back with cooperateFlag 1 and verifyStatus 1, and the dates 20240301
        // and period 202402 become first-day timestamps.
        call(post(API + "/invoice/queryInvoices"), "{" + USER_JSON + ",\"isIgnoreOrgId\":true,\"page\":{\"pageNo\":1,\"pageSize\":10},"
                + "\"conditions\":[{\"code\":\"invoice_code\",\"operation\":\"eq\",\"value\":[\"5011000001\"]},"
                + "{\"code\":\"invoice_status\",\"operation\":\"in\",\"value\":[\"1\",\"2\"]}]}")
                .andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.data[0].invoiceNo").value("51100205"))
                .andExpect(jsonPath("$.result.data[0].cooperateFlag").value("1"))
                .andExpect(jsonPath("$.result.data[0].verifyStatus").value("1"))
                .andExpect(jsonPath("$.result.data[0].paperDrewDate").value("2024-03-01T00:00:00"))
                .andExpect(jsonPath("$.result.data[0].turnOutPeriod").value("2024-02-01T00:00:00"));
        // The request sent to the old system is read back: userGroupId is 5011, and the
        // invoice_status condition becomes the second param, keyed status, with its values joined
        // by '#' as "1#2".
        JSONObject query = JSONUtil.parseObj(outsideRequest(r -> r.getPath().contains("getInvoiceByPage")).getBody().readUtf8());
        assertThat(query.getLong("userGroupId")).isEqualTo(5011L);
        assertThat(query.getByPath("paramGroups[0].params[1].paramKey")).isEqualTo("status");
        assertThat(query.getByPath("paramGroups[0].params[1].paramValue")).isEqualTo("1#2");
    }

    @Test
    void itemCargoSumQuantityCountsEachNameOverTheInvoicesOfThePeriod() throws Exception {
        // Each of the two invoices gets purchaser tax number …C and one 胶水 item with quantity 1.5.
        for (String invoiceNo : List.of("51100206", "51100207")) {
            Stored invoice = invoice(invoiceNo, "2", null);
            invoiceMainDao.updateById(SHARD, Map.of("purchaser_tax_no", "91310000000005011C"), invoice.mainId);
            invoiceItemDao.insert(SHARD, InvoiceItem.builder().tenantId(TENANT_ID).cargoName("胶水").quantity(new BigDecimal("1.5"))
                    .invoiceItemAndInvoiceViewRelationId(invoice.viewId).build());
        }
        // The end date is filled in for each call; the name list repeats 钢笔 on purpose.
        String request = "{" + USER_JSON + ",\"purchaserTaxNo\":\"91310000000005011C\",\"paperDrewDateStart\":\"20240101\","
                + "\"paperDrewDateEnd\":\"%s\",\"cargoNames\":[\"钢笔\",\"墨水\",\"纸\",\"钢笔\"]}";

        // The repeated name collapses into one entry, so four names give three results, and a name
        // with no items gets 0.
        call(post(API + "/invoice/itemCargoSumQuantity"), String.format(request, "20240331"))
                .andExpect(jsonPath("$.result.length()").value(3))
                .andExpect(jsonPath("$.result[?(@.cargoName=='钢笔')].quantity").value("14"))
                .andExpect(jsonPath("$.result[?(@.cargoName=='墨水')].quantity").value("12"))
                .andExpect(jsonPath("$.result[?(@.cargoName=='纸')].quantity").value("0"));
        // Asking only for 胶水 sums 1.5 + 1.5 = 3 over the two invoices.
        call(post(API + "/invoice/itemCargoSumQuantity"), String.format(request, "20240331").replace("\"钢笔\",\"墨水\",\"纸\",\"钢笔\"", "\"胶水\""))
                .andExpect(jsonPath("$.result[0].quantity").value("3"));
        // Ending in 2025 stretches the range past 365 days, which is refused with code -1.
        call(post(API + "/invoice/itemCargoSumQuantity"), String.format(request, "20250331"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("开票日期范围不能超过365天"));
    }

    @Test
    void invoiceEntrySendsTheInvoiceToTheTaxServiceAndAnswersItsTask() throws Exception {
        invoice("51100208", "4", null);
        // The tax service route answers with a task id built from the invoiceNo it receives, so
        // TK-51100208 below shows that the number was forwarded.
        route(Map.of("/api/authentication/taxware/5011/v1/input/invoices/task/entry", request -> json(
                "{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"taskId\":\"TK-" + JSONUtil.parseObj(request.getBody().readUtf8())
                        .getStr("invoiceNo") + "\"}}")));

        call(post(API + "/invoice/invoiceEntry"), "{" + USER_JSON + ",\"invoiceNo\":\"51100208\",\"invoiceCode\":\"5011000001\","
                + "\"entryStatus\":\"01\",\"taxNo\":\"91310000000005011A\"}")
                .andExpect(jsonPath("$.result").value("TK-51100208"));
        // An unknown number is refused with a message naming it.
        call(post(API + "/invoice/invoiceEntry"), "{" + USER_JSON + ",\"invoiceNo\":\"51109998\",\"invoiceCode\":\"5011000001\"}")
                .andExpect(jsonPath("$.message").value("发票号码51109998未找到"));
    }

    @Test
    void invoiceEntryResultAnswersTheTaxServicesResultOfTheTask() throws Exception {
        // The route answers success only for paths ending in /TK-1 and otherwise code 0 with its
        // own message.
        route(Map.of("/api/authentication/taxware/5011/v1/input/invoices/result/entry/", request -> json(
                request.getPath().endsWith("/TK-1") ? "{\"code\":\"1\",\"message\":\"入账成功\",\"result\":{\"taskFlag\":true,"
                        + "\"invoiceEntryResult\":{\"invoiceNo\":\"51100209\",\"entryStatus\":\"01\"}}}"
                        : "{\"code\":\"0\",\"message\":\"任务不存在\"}")));

        // The tax service's result, including the entry result, is passed through as the answer.
        call(post(API + "/invoice/invoiceEntryResult"), "{" + USER_JSON + ",\"taskId\":\"TK-1\"}")
                .andExpect(jsonPath("$.result.invoiceEntryResult.invoiceNo").value("51100209"));
        // For an unknown task the tax service's message is relayed as the answer's message.
        call(post(API + "/invoice/invoiceEntryResult"), "{" + USER_JSON + ",\"taskId\":\"TK-2\"}")
                .andExpect(jsonPath("$.message").value("任务不存在"));
    }

    @Test
    void saveInvoicesHandsTheTenantsInvoicesToCollection() throws Exception {
        String tax = "91310000000005011D";
        // The org lookup by tax number returns an org only for …D, so only invoices with that
        // purchaser tax belong to the tenant; the cooperation center route returns an empty list.
        route(Map.of("/api/global/v2/orgs/by-taxnum", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":["
                        + (tax.equals(request.getRequestUrl().queryParameter("taxNum")) ? "{\"id\":\"51\",\"orgId\":\"501\","
                        + "\"companyId\":\"51\",\"companyName\":\"测试五零一一公司\",\"taxNum\":\"" + tax + "\",\"tenantId\":\"5011\","
                        + "\"tenantCode\":\"T5011\",\"thisIsHost\":\"true\"}" : "") + "]}"),
                "/api/ant-coop-center", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":[]}")));

        // The first invoice, with the tenant's tax number and two details, succeeds; the second,
        // with another purchaser tax number, fails as not this tenant's.
        call(post(API + "/invoice/saveInvoices"), "{" + USER_JSON + ",\"invoices\":["
                + "{\"invoiceMain\":{\"invoiceNo\":\"51100210\",\"invoiceCode\":\"5011000001\",\"invoiceType\":\"s\",\"purchaserTaxNo\":\"" + tax
                + "\",\"sellerTaxNo\":\"91310000000005012B\",\"paperDrewDate\":\"20240301\",\"amountWithTax\":\"113.00\"},"
                + "\"invoiceDetails\":[{\"cargoName\":\"钢笔\",\"quantity\":\"1\"},{\"cargoName\":\"墨水\",\"quantity\":\"2\"}]},"
                + "{\"invoiceMain\":{\"invoiceNo\":\"51100211\",\"invoiceCode\":\"5011000001\",\"purchaserTaxNo\":\"91310000000009999X\"}}]}")
                .andExpect(jsonPath("$.result.successResult[0]").value("51100210"))
                .andExpect(jsonPath("$.result.failResult[0].message").value("非本租户税号"));

        // Collects, on each call, the items of every stored view numbered 51100210 by their
        // relation id.
        Supplier<List<InvoiceItem>> items = () -> views(TENANT, "51100210").stream().flatMap(view -> invoiceItemDao.findByCondition(SHARD,
                new RequestBuilder().field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq,
                        view.getId()).build()).stream()).collect(Collectors.toList());
        // Saving continues after the answer, so the test waits until both items exist before
        // reading.
        await(() -> items.get().size() == 2);
        InvoiceView saved = views(TENANT, "51100210").get(0);
        // Tax number and amount on the view match what was sent, and the item names match the two
        // details.
        assertThat(saved.getPurchaserTaxNo()).isEqualTo(tax);
        assertThat(saved.getAmountWithTax()).isEqualByComparingTo("113.00");
        assertThat(items.get()).extracting(InvoiceItem::getCargoName).containsExactlyInAnyOrder("钢笔", "墨水");
        // An empty invoice list is refused with code -1.
        call(post(API + "/invoice/saveInvoices"), "{" + USER_JSON + ",\"invoices\":[]}")
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("发票数据为空"));
    }

    @Test
    void pushInvoicesPublishesEachFoundInvoiceAgain() throws Exception {
        Stored one = invoice("51100212", "2", null);
        Stored two = invoice("51100213", "2", null);

        // Of four entries, the two stored invoices succeed; the entry without tenantCode comes
        // first in failResult and the unknown number second.
        call(post(API + "/invoice/pushInvoices"), "[{\"tenantCode\":\"T5011\",\"invoiceNo\":\"51100212\",\"invoiceCode\":\"5011000001\"},"
                + "{\"tenantCode\":\"T5011\",\"invoiceNo\":\"51100213\",\"invoiceCode\":\"5011000001\"},"
                + "{\"tenantCode\":\"T5011\",\"invoiceNo\":\"51109997\",\"invoiceCode\":\"5011000001\"},{\"invoiceNo\":\"51100212\"}]")
                .andExpect(jsonPath("$.message").value("推送发票下发成功2条，失败2条，请稍后查询"))
                .andExpect(jsonPath("$.result.failResult[0].message").value("租户Code不能为空"))
                .andExpect(jsonPath("$.result.failResult[1].invoiceNo").value("51109997"));
        for (Stored invoice : List.of(one, two)) {
            // Each found invoice is published once more on the publish routing key, with its view
            // id in brackets.
            verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.publish.aspect.queue"),
                    argThat((Object m) -> m.toString().contains("[" + invoice.viewId + "]")));
        }

        invoice("51100218", "2", null);
        invoice("T1001", 1001L, "51100219", "2", null);
        // Invoices of two tenants in one call are both sent.
        call(post(API + "/invoice/pushInvoices"), "[{\"tenantCode\":\"T5011\",\"invoiceNo\":\"51100218\",\"invoiceCode\":\"5011000001\"},"
                + "{\"tenantCode\":\"T1001\",\"invoiceNo\":\"51100219\",\"invoiceCode\":\"5011000001\"}]")
                .andExpect(jsonPath("$.message").value("推送发票下发成功2条，失败0条，请稍后查询"));
    }

    @Test
    void bizOrderNoHandleBindsAndUnbindsOrderNumbersAndMarksRepeats() throws Exception {
        Stored bound = invoice("51100214", "2", "PO-1");
        Stored unbound = invoice("51100215", "2", "PO-1");
        Stored fresh = invoice("51100216", "2", null);

        // bindStatus 2 binds a number and 0 unbinds it; the answer is one success message for the
        // batch.
        call(post(API + "/T5011/invoice/bizOrderNo/handle"), "[{\"invoiceId\":" + bound.viewId + ",\"bizOrderNo\":\"PO-2\",\"bindStatus\":2},"
                + "{\"invoiceId\":" + unbound.viewId + ",\"bizOrderNo\":\"PO-1\",\"bindStatus\":0},"
                + "{\"invoiceId\":" + fresh.viewId + ",\"bizOrderNo\":\"PO-3\",\"bindStatus\":2}]")
                .andExpect(jsonPath("$.message").value("处理成功"));
        // PO-2 is appended to PO-1, and the invoice is marked as a repeat with 1.
        assertThat(business(bound).getBizOrderNo()).isEqualTo("PO-1,PO-2");
        assertThat(business(bound).getIsRepeat()).isEqualTo("1");
        // Unbinding its only number leaves an empty string, not null, and repeat 0.
        assertThat(business(unbound).getBizOrderNo()).isEmpty();
        assertThat(business(unbound).getIsRepeat()).isEqualTo("0");
        assertThat(business(fresh).getBizOrderNo()).isEqualTo("PO-3");
        assertThat(business(fresh).getIsRepeat()).isEqualTo("0");

        // The unknown id 999999999 doesn't fail the batch; the fresh invoice still gets PO-4
        // appended.
        call(post(API + "/T5011/invoice/bizOrderNo/handle"), "[{\"invoiceId\":999999999,\"bizOrderNo\":\"PO-4\",\"bindStatus\":2},"
                + "{\"invoiceId\":" + fresh.viewId + ",\"bizOrderNo\":\"PO-4\",\"bindStatus\":2}]")
                .andExpect(jsonPath("$.message").value("处理成功"));
        assertThat(business(fresh).getBizOrderNo()).isEqualTo("PO-3,PO-4");
    }

    @Test
    void retreatInvoiceByNoRetreatsAnInvoiceOnce() throws Exception {
        Stored invoice = invoice("51100217", "4", null);
        String request = "{" + USER_JSON + ",\"invoiceNo\":\"51100217\",\"invoiceCode\":\"5011000001\"}";

        // The first retreat succeeds and sets retreatStatus 1.
        call(post(API + "/invoice/retreat-invoice-by-no"), request).andExpect(jsonPath("$.message").value("发票退票操作成功"));
        assertThat(business(invoice).getRetreatStatus()).isEqualTo("1");
        // A second retreat of the same invoice is refused.
        call(post(API + "/invoice/retreat-invoice-by-no"), request).andExpect(jsonPath("$.message").value("发票已经退票,请不要重复退票"));
        // Without invoiceCode the request is refused.
        call(post(API + "/invoice/retreat-invoice-by-no"), "{" + USER_JSON + ",\"invoiceNo\":\"51100217\"}")
                .andExpect(jsonPath("$.message").value("发票代码不能为空"));
    }
}

/*
 * Sends invoices through each intake route and then reads back what was stored for tenant T4008.
 * The first test posts JSON to the saveInvoicesSync endpoint through MockMvc. The other tests call
 * a listener's onMessage directly with a message id, a header map and a JSON body, and expect
 * true. After each intake the stored view is read back with view(), and its items are read with
 * items(). Each case uses its own invoice number, so a null view shows that only that case's
 * invoice was skipped.
 */
package com.calnelor.purchaser.invoice.collection;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.oldpim.OldInvoiceDataSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.oldpim.ReceiveInvoiceServiceListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.outside.InvoiceOutsideSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.tower.TowerInvoiceSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.verify.InvoiceVerifySyncListener;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyTaskDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.xplat.aws.sqs.SqsService;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * Invoices entering the pool from outside: the synchronous save endpoint and the queues of outside
 * systems, the old invoice pool, the certification platform and verification results.
 */
class InvoiceIntakeJobsTest extends CollectionJobsTestSupport {

    /**
     * Invoice-main fields with no braces and no code or number, spliced into bodies. The purchaser
     * is TAX_NO_A, which the common answers resolve to company 481. The amounts agree: 100.00 +
     * 13.00 = 113.00 at rate 0.13.
     */
    private static final String MAIN_A = "\"purchaserTaxNo\":\"" + TAX_NO_A + "\",\"purchaserName\":\"公司481\",\"sellerTaxNo\":\""
            + SELLER_TAX_NO + "\",\"sellerName\":\"销方公司\",\"paperDrewDate\":\"20240510\",\"amountWithoutTax\":\"100.00\","
            + "\"taxAmount\":\"13.00\",\"amountWithTax\":\"113.00\",\"taxRate\":\"0.13\"";
    /**
     * A single line item: 2 × 50.00 = 100.00, plus 13.00 tax, gives 113.00.
     */
    private static final String ITEM = "{\"cargoName\":\"*纸制品*打印纸\",\"quantity\":\"2\",\"unitPrice\":\"50.00\",\"taxRate\":\"0.13\","
            + "\"amountWithoutTax\":\"100.00\",\"taxAmount\":\"13.00\",\"amountWithTax\":\"113.00\"}";
    /**
     * The common by-taxnum answer does not know this number; only the answer added in the
     * outside-queue test resolves it.
     */
    private static final String REMAPPED_TAX_NO = "91310000000040083C";

    @Autowired
    InvoiceOutsideSyncListener outsideSyncListener;
    @Autowired
    ReceiveInvoiceServiceListener receiveInvoiceServiceListener;
    @Autowired
    OldInvoiceDataSyncListener oldInvoiceDataSyncListener;
    @Autowired
    TowerInvoiceSyncListener towerInvoiceSyncListener;
    @Autowired
    InvoiceVerifySyncListener invoiceVerifySyncListener;
    @Autowired
    InvoiceVerifyTaskDao invoiceVerifyTaskDao;
    /**
     * Lets a test count the messages kept on a queue, before and after a listener runs.
     */
    @Autowired
    SqsService sqsService;
    /**
     * Used to store the tenant config row that moves one purchaser tax number to another tenant.
     */
    @Autowired
    TenantFunctionConfigDao tenantFunctionConfigDao;

    @Test
    void saveInvoicesSyncSavesTheValidInvoicesAndReportsTheOthers() throws Exception {
        // Three invoices: a full one with a code and an item, one with only a 20-digit number and
        // no code, and one whose purchaser tax number is empty. The expected outcome is 2
        // successes and 1 failure, reported as "purchaser tax number must not be empty".
        String body = "{\"userInfo\":{\"id\":8,\"userName\":\"测试\",\"tenantId\":4008,\"tenantCode\":\"T4008\"},\"invoices\":["
                + "{\"invoiceMain\":{\"invoiceNo\":\"48000001\",\"invoiceCode\":\"3100241130\"," + MAIN_A + "},\"invoiceDetails\":[" + ITEM + "]},"
                + "{\"invoiceMain\":{\"invoiceNo\":\"24310000000048000002\"," + MAIN_A + "}},"
                + "{\"invoiceMain\":{\"invoiceNo\":\"48000003\",\"invoiceCode\":\"3100241130\",\"purchaserTaxNo\":\"\"}}]}";

        mvc.perform(post(API + "/invoice/saveInvoicesSync").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("发票保存部分成功"))
                .andExpect(jsonPath("$.result.successResult.length()").value(2))
                .andExpect(jsonPath("$.result.failResult[0].message").value("购方税号不能为空"));

        InvoiceView saved = view("3100241130", "48000001");
        assertThat(saved.getPurchaserTaxNo()).isEqualTo(TAX_NO_A);
        assertThat(saved.getAmountWithTax()).isEqualByComparingTo("113.00");
        assertThat(items(saved)).extracting(i -> i.getCargoName()).containsExactly("*纸制品*打印纸");
        // The invoice sent without a code is found under the code "全电发票", and its number is also
        // stored as allElectricInvoiceNo.
        assertThat(view("全电发票", "24310000000048000002").getAllElectricInvoiceNo()).isEqualTo("24310000000048000002");
        // The invoice that failed validation leaves no view behind.
        assertThat(view("3100241130", "48000003")).isNull();

        // an origin that is a number but not a whole one is taken as the interface origin
        String fractional = "{\"userInfo\":{\"id\":8,\"userName\":\"测试\",\"tenantId\":4008,\"tenantCode\":\"T4008\"},\"invoiceDataOrigin\":\"8.5\","
                + "\"invoices\":[{\"invoiceMain\":{\"invoiceNo\":\"48000004\",\"invoiceCode\":\"3100241130\"," + MAIN_A + "}}]}";
        mvc.perform(post(API + "/invoice/saveInvoicesSync").contentType(MediaType.APPLICATION_JSON).content(fractional))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("发票保存全部成功"));
        assertThat(view("3100241130", "48000004").getInvoiceOrig()).isEqualTo("8");
    }

    @Test
    void outsideSyncQueueSavesWithTheOriginOfItsHeaders() {
        String body = "{\"invoiceMain\":{\"invoiceNo\":\"48000011\",\"invoiceCode\":\"3100241130\"," + MAIN_A + "}}";

        // The invoiceDataOrigin header "9" is expected to become the stored origin "9".
        assertThat(outsideSyncListener.onMessage("m1", headers("tenantId", "4008", "tenantCode", TENANT, "invoiceDataOrigin", "9"), body)).isTrue();
        assertThat(view("3100241130", "48000011").getInvoiceOrig()).isEqualTo("9");

        // without a tenant the message is dropped
        String other = body.replace("48000011", "48000012");
        // The listener still answers true for a message with no tenant headers; only the missing
        // view shows that the message was dropped.
        assertThat(outsideSyncListener.onMessage("m2", headers(), other)).isTrue();
        assertThat(view("3100241130", "48000012")).isNull();

        // a purchaser that the tenant's config assigns to another tenant is saved in that tenant's shard
        outsideAnswering(request -> REMAPPED_TAX_NO.equals(request.getRequestUrl().queryParameter("taxNum"))
                ? json("{\"code\":\"1\",\"message\":\"成功\",\"result\":[{\"id\":\"483\",\"orgId\":\"4830\",\"companyId\":\"483\","
                        + "\"taxNum\":\"" + REMAPPED_TAX_NO + "\",\"tenantId\":\"4008\",\"tenantCode\":\"T4008\",\"thisIsHost\":\"true\"}]}") : null);
        // Stored in the "oqs_master" shard rather than the tenant's. The row is for tenant 4008
        // with function code "1" open, and its options map REMAPPED_TAX_NO to tenant T4019, id
        // 4019 and org 40190.
        tenantFunctionConfigDao.insert(ShardingInfo.builder().tenantCode("oqs_master").build(), TenantFunctionConfig.builder()
                .tenant(TENANT_ID).functionCode("1").isOpen("1")
                .options("{\"" + REMAPPED_TAX_NO + "\":{\"tenantCode\":\"T4019\",\"tenantId\":4019,\"orgId\":40190}}").build());
        assertThat(outsideSyncListener.onMessage("m3", headers("tenantId", "4008", "tenantCode", TENANT),
                body.replace("48000011", "48000013").replace(TAX_NO_A, REMAPPED_TAX_NO))).isTrue();
        // Read with tenant 4019/T4019 directly, because view() is fixed to T4008.
        assertThat(invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(4019L, "T4019", "3100241130", "48000013")).hasSize(1);
    }

    @Test
    void oldPoolInvoicesAreSavedForAKnownOrigin() {
        // The old-pool message is flat, with no invoiceMain wrapper. It carries veriStatus 4, a
        // payment date and a turn-out period written as yyyyMM.
        String body = "{\"invoiceNo\":\"48000021\",\"invoiceCode\":\"3100241130\",\"invoiceType\":\"s\",\"status\":1,\"specialInvoiceFlag\":0,"
                + "\"paperDrewDate\":\"20240410\",\"amountWithoutTax\":\"100.00\",\"taxAmount\":\"13.00\",\"amountWithTax\":\"113.00\","
                + "\"paymentDate\":\"20240415\",\"turnOutPeriod\":\"202404\","
                + "\"purchaserTaxNo\":\"" + TAX_NO_A + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"groupFlag\":\"T4008\","
                + "\"purchaserGroupId\":4008,\"purchaserCompanyId\":481,\"purchaserOrgId\":4810,\"sellerSyncStatus\":0,\"veriStatus\":4,"
                + "\"veriRemark\":\"查验成功\",\"details\":[" + ITEM + "]}";

        // With origin header "21", the test expects the stored origin "1", verify status "1" and
        // the remark from veriRemark.
        assertThat(receiveInvoiceServiceListener.onMessage("m1", headers("currentInvoiceOrig", "21"), body)).isTrue();
        InvoiceView saved = view("3100241130", "48000021");
        assertThat(List.of(saved.getInvoiceOrig(), saved.getVerifyStatus(), saved.getVerifyRemark())).containsExactly("1", "1", "查验成功");
        assertThat(items(saved)).hasSize(1);
        // paymentDate "20240415" becomes 2024-04-15T00:00, and turnOutPeriod "202404" becomes the
        // first of that month, 2024-04-01T00:00.
        assertThat(List.of(saved.getPaymentDate(), saved.getTurnOutPeriod()))
                .containsExactly(LocalDateTime.of(2024, 4, 15, 0, 0), LocalDateTime.of(2024, 4, 1, 0, 0));

        // an origin code the old pool does not have is skipped
        assertThat(receiveInvoiceServiceListener.onMessage("m2", headers("currentInvoiceOrig", "77"), body.replace("48000021", "48000022"))).isTrue();
        assertThat(view("3100241130", "48000022")).isNull();
    }

    @Test
    void oldInvoiceDataSyncSavesAndPushesAMatchedInvoiceToMatching() {
        // The amounts here are JSON numbers rather than strings, purchaserOrgId is 0 and
        // matchStatus is 2.
        String body = "{\"invoiceMain\":{\"invoiceNo\":\"48000031\",\"invoiceCode\":\"3100241130\",\"invoiceType\":\"s\",\"status\":1,"
                + "\"specialInvoiceFlag\":0,\"paperDrewDate\":\"20240520\",\"amountWithoutTax\":800.00,\"taxAmount\":104.00,\"amountWithTax\":904.00,"
                + "\"purchaserTaxNo\":\"" + TAX_NO_A + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"groupFlag\":\"T4008\",\"purchaserGroupId\":4008,"
                + "\"purchaserOrgId\":0,\"sellerSyncStatus\":0,\"recogImageStatus\":0,\"sellerOrigin\":0,\"veriStatus\":4,\"originFile\":0,\"matchStatus\":2},"
                + "\"invoiceItems\":[{\"cargoName\":\"*电子元件*电阻\",\"quantity\":8,\"unitPrice\":100.00,\"amountWithoutTax\":800.00}]}";
        // The queue count is taken first, so the later check looks for exactly one more message,
        // whatever earlier tests left kept.
        int kept = sqsService.keptMessages("purchaser-match-monitor-invoice-sync").size();

        assertThat(oldInvoiceDataSyncListener.onMessage("m1", headers("flag", "1"), body)).isTrue();

        InvoiceView saved = view("3100241130", "48000031");
        assertThat(saved.getMatchStatus()).isEqualTo("2");
        // The test expects org id 481 to be stored, although the message carried purchaserOrgId 0.
        assertThat(saved.getOrgId()).isEqualTo(481L);
        assertThat(sqsService.keptMessages("purchaser-match-monitor-invoice-sync")).hasSize(kept + 1);
    }

    @Test
    void certificationPlatformSyncSavesTheInvoiceWithItsCheckState() {
        // The platform writes the invoice type as "01-10-01", puts cooperation state under
        // businessExtend.phoenix_purchaser and names the items purchaserInvoiceItemVOList.
        String body = "{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48000041\",\"invoiceType\":\"01-10-01\",\"paperDrewDate\":\"20240525\","
                + "\"amountWithoutTax\":\"600.00\",\"taxAmount\":\"78.00\",\"amountWithTax\":\"678.00\",\"purchaserTaxNo\":\"" + TAX_NO_A + "\","
                + "\"purchaserTenantId\":\"4008\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"authSyncStatus\":2,\"authUse\":1,\"authTaxPeriod\":\"202405\","
                + "\"businessExtend\":{\"phoenix_purchaser\":{\"status\":\"1\",\"seller_sync_status\":\"3\"}},"
                + "\"purchaserInvoiceItemVOList\":[{\"cargoName\":\"*办公设备*打印机\",\"quantity\":2,\"unitPrice\":300.00}]}";

        assertThat(towerInvoiceSyncListener.onMessage("m1", headers("tenantId", "4008"), body)).isTrue();

        InvoiceView saved = view("3100241130", "48000041");
        // The expected stored values are type "s", auth status "4" and cooperate flag "1".
        assertThat(List.of(saved.getInvoiceType(), saved.getAuthStatus(), saved.getCooperateFlag())).containsExactly("s", "4", "1");
        assertThat(items(saved)).hasSize(1);
    }

    @Test
    void verificationResultPutsTheVerifiedInvoiceIntoThePool() {
        // The verify task must exist before the result arrives; its stored id is sent as the
        // customerNo header and its taxTaskId matches the body's taskId.
        Long taskId = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(TENANT_ID).tenantCode(TENANT)
                .invoiceNo("48000051").invoiceCode("3100241130").taxTaskId("VT-48000051").verifyStatus("2").build());
        // The verify result is JSON held inside the body's "result" string, so each quote is
        // escaped once more; zeroTax is an empty string on purpose.
        String result = "{\\\"invoiceType\\\":\\\"s\\\",\\\"checkStatus\\\":\\\"1\\\",\\\"invoiceMain\\\":{\\\"invoiceType\\\":\\\"s\\\","
                + "\\\"invoiceNo\\\":\\\"48000051\\\",\\\"invoiceCode\\\":\\\"3100241130\\\",\\\"paperDrewDate\\\":\\\"20240528\\\","
                + "\\\"amountWithoutTax\\\":\\\"1000.00\\\",\\\"taxAmount\\\":\\\"130.00\\\",\\\"amountWithTax\\\":\\\"1130.00\\\","
                + "\\\"purchaserTaxNo\\\":\\\"" + TAX_NO_A + "\\\",\\\"sellerTaxNo\\\":\\\"" + SELLER_TAX_NO + "\\\",\\\"status\\\":\\\"1\\\"},"
                + "\\\"invoiceDetails\\\":[{\\\"cargoName\\\":\\\"*软件*许可\\\",\\\"zeroTax\\\":\\\"\\\",\\\"amountWithoutTax\\\":\\\"1000.00\\\"}]}";
        String body = "{\"taskId\":\"VT-48000051\",\"code\":\"TXWRVC0001\",\"message\":\"查验成功\",\"result\":\"" + result + "\"}";

        assertThat(invoiceVerifySyncListener.onMessage("m1", headers("customerNo", String.valueOf(taskId)), body)).isTrue();

        InvoiceView saved = view("3100241130", "48000051");
        // The test expects verify status "3" on the view, and the task's process status is
        // expected to move to "2".
        assertThat(List.of(saved.getVerifyStatus(), saved.getPurchaserTaxNo())).containsExactly("3", TAX_NO_A);
        assertThat(invoiceVerifyTaskDao.findOneById(SHARD, taskId).getProcessStatus()).isEqualTo("2");
    }
}

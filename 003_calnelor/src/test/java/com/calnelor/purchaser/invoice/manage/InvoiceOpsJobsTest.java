/*
 * Calls the InvoiceOpsJob handlers directly with query-string parameters on tenant T6018 records,
 * then reads the auth and business records back to see which stored times became null. Times are
 * set to the placeholder through the DAOs first, with real values and a value one millisecond off
 * kept for comparison. A tenant that the routed tenant lookup does not return makes a run report
 * FAIL.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.manage.xxljob.InvoiceOpsJob;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 011's xxl-job clean-ups of placeholder times (tenant 6018): the placeholder instant
 * 1439-12-09 00:00 (UTC+8) is {@value #PLACEHOLDER} ms.
 */
class InvoiceOpsJobsTest extends ManageJobsTest {

    /**
     * Only this exact value is treated as the placeholder: the business test stores PLACEHOLDER +
     * 1 and expects it to stay.
     */
    static final long PLACEHOLDER = -16727241600000L;
    /**
     * Every DAO call in this class uses this T6018 sharding info instead of the inherited SHARD.
     */
    static final ShardingInfo SH = ShardingInfo.builder().tenantCode("T6018").build();

    @Autowired
    InvoiceOpsJob invoiceOpsJob;

    /**
     * Follows the view record to its auth record id, where check_time is stored.
     */
    long authId(Stored invoice) {
        return invoiceViewDao.findOneById(SH, invoice.viewId).getInvoiceViewAndInvoiceAuthRelationId();
    }

    @Test
    void authJobClearsPlaceholderCheckTimesOfTheStatusAskedFor() {
        Stored unchecked = invoice("T6018", 6018, "61800001", "2", null);
        Stored other = invoice("T6018", 6018, "61800002", "2", null);
        Stored checked = invoice("T6018", 6018, "61800003", "4", null);
        // Gives all three invoices the placeholder check time, so only the job's status filter can
        // tell them apart.
        for (Stored invoice : new Stored[]{unchecked, other, checked}) {
            invoiceAuthDao.updateById(SH, Map.of("check_time", PLACEHOLDER), authId(invoice));
        }

        // pageSize=1 makes the job page through the records one at a time; the two status "2"
        // records are cleared and the status "4" one is kept, even though no status is given in
        // the parameters.
        assertThat(invoiceOpsJob.invoiceAuthOpsJobHandler("purchaserGroupId=6018&pageSize=1")).isEqualTo(ReturnT.SUCCESS);

        assertThat(invoiceAuthDao.findOneById(SH, authId(unchecked)).getCheckTime()).isNull();
        assertThat(invoiceAuthDao.findOneById(SH, authId(other)).getCheckTime()).isNull();
        assertThat(invoiceAuthDao.findOneById(SH, authId(checked)).getCheckTime()).isNotNull();
        // Without purchaserGroupId the handler still returns SUCCESS.
        assertThat(invoiceOpsJob.invoiceAuthOpsJobHandler("pageSize=1")).isEqualTo(ReturnT.SUCCESS);
    }

    @Test
    void businessJobClearsTheRedTimeAndOnlyPlaceholderTimesBesideIt() {
        Stored invoice = invoice("T6018", 6018, "61800011", "2", null);
        long real = 1700000000000L;
        // red_time and report_time get the placeholder, recog_time a real instant, and match_time
        // a value one millisecond past the placeholder.
        invoiceBusinessDao.updateById(SH, Map.of("red_time", PLACEHOLDER, "report_time", PLACEHOLDER, "recog_time", real,
                "match_time", PLACEHOLDER + 1), invoice.businessId);

        assertThat(invoiceOpsJob.invoiceBusinessOpsJobHandler("purchaserGroupId=6018")).isEqualTo(ReturnT.SUCCESS);

        InvoiceBusiness business = invoiceBusinessDao.findOneById(SH, invoice.businessId);
        // red_time is cleared, and report_time is cleared only because it holds the exact
        // placeholder.
        assertThat(business.getRedTime()).isNull();
        assertThat(business.getReportTime()).isNull();
        // getLongTimestamp turns the stored time back into milliseconds so it can be compared with
        // the values written above.
        assertThat(InvoiceOpsJob.getLongTimestamp(business.getRecogTime())).isEqualTo(real);
        assertThat(InvoiceOpsJob.getLongTimestamp(business.getMatchTime())).isEqualTo(PLACEHOLDER + 1);
    }

    @Test
    void anUnknownTenantFailsTheRun() {
        // The tenant lookup returns no content, so group 6019 cannot be resolved and the run
        // fails.
        route(Map.of("/api/global/tenants", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"content\":[],"
                + "\"number\":0,\"size\":1,\"totalElements\":0}}")));
        assertThat(invoiceOpsJob.invoiceBusinessOpsJobHandler("purchaserGroupId=6019")).isEqualTo(ReturnT.FAIL);
    }
}

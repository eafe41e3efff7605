/*
 * Exercises the risk endpoints for tenant 6011 through MockMvc. Each test seeds invoices with
 * risky(), drives the POST endpoints through risk() or add(), then reads the business row back
 * with stored() and checks its status columns. Steps within a test depend on order: adding a risk
 * puts an invoice under control, and only then can follow-up, release or exception transfer act on
 * it. The last test publishes a retreat event instead of calling HTTP and waits for its effect on
 * the row.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRiskRetreatEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's risk invoices (tenant 6011): manual risks, follow-up, release of control, transfer to the
 * exception list, and the retreat that a failed compliance check asks for.
 */
class InvoiceRiskJobsTest extends ManageJobsTest {

    static final long TID = 6011L;
    static final String TC = "T6011";
    /**
     * Shard for this tenant; every DAO read and write in this class must use it rather than the
     * inherited 5011 shard.
     */
    static final ShardingInfo SH = ShardingInfo.builder().tenantCode(TC).build();
    /**
     * Header value sent on every request here, built by the shared userinfo helper for user 611 of
     * this tenant.
     */
    static final String ME = userinfo(611, TID, TC);

    /**
     * Used only by the retreat test, which raises InvoiceRiskRetreatEvent in-process instead of
     * going through an endpoint.
     */
    @Autowired
    ApplicationEventPublisher events;

    /**
     * Seeds an invoice of this tenant with the given auth status and no business order. The shared
     * invoice() helper does not set charge_up_status, so when chargedUp is true the business row
     * is updated to '1' afterwards; add rejects invoices without it.
     */
    Stored risky(String invoiceNo, String authStatus, boolean chargedUp) {
        Stored invoice = invoice(TC, TID, invoiceNo, authStatus, null);
        if (chargedUp) {
            invoiceBusinessDao.updateById(SH, Map.of("charge_up_status", "1"), invoice.businessId);
        }
        return invoice;
    }

    /**
     * Re-reads the business row from the 6011 shard; the inherited business() reads the 5011 shard
     * and would not find these rows.
     */
    InvoiceBusiness stored(Stored invoice) {
        return invoiceBusinessDao.findOneById(SH, invoice.businessId);
    }

    /**
     * POSTs a JSON body to /invoice/risk/<path> as ME and hands back the ResultActions so each
     * caller chains its own jsonPath checks.
     */
    ResultActions risk(String path, String body) throws Exception {
        return mvc.perform(post(API + "/invoice/risk/" + path).header("userinfo", ME)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * The body is built by plain concatenation with the same invoice code the seed helper stores,
     * so lookup by number and code matches; the number and remark go in unescaped and must not
     * contain quotes.
     */
    ResultActions add(String invoiceNo, String remark) throws Exception {
        return risk("add", "{\"invoiceNo\":\"" + invoiceNo + "\",\"invoiceCode\":\"5011000001\",\"riskRemark\":\"" + remark + "\"}");
    }

    @Test
    void addPutsAChargedUpInvoiceUnderControlWithAManualRisk() throws Exception {
        // One eligible invoice and two that each break one rule: not charged up, or auth status
        // '4' instead of '2'.
        Stored invoice = risky("61100001", "2", true);
        risky("61100002", "2", false);
        risky("61100003", "4", true);

        // Only the charged-up invoice with auth status '2' succeeds, and the response lists its
        // view id.
        add("61100001", "重复报销").andExpect(jsonPath("$.result.successResult[0]").value(invoice.viewId));
        assertThat(stored(invoice)).extracting(InvoiceBusiness::getBusinessControlStatus, InvoiceBusiness::getRetreatStatus,
                InvoiceBusiness::getComplianceStatus, InvoiceBusiness::getNoComplianceType).containsExactly("1", "1", "2", "8");
        // The detail endpoint reports the same type '8' and wraps the remark in a red span.
        mvc.perform(get(API + "/invoice/risk/invoiceRiskDetail/" + invoice.viewId).header("userinfo", ME))
                .andExpect(jsonPath("$.result[0].noComplianceType").value("8"))
                .andExpect(jsonPath("$.result[0].noComplianceContent.wrong").value("<span style=\"color:red\">重复报销</span>"));

        // Each ineligible invoice fails the whole request with a message: not charged up, the
        // retreat condition requiring an unticked auth status, and a number that was never stored.
        add("61100002", "x").andExpect(jsonPath("$.message").value("发票未记账,暂时无法新增风险"));
        add("61100003", "x").andExpect(jsonPath("$.message").value("不满足退票条件[发票认证状态必须为:未勾选]"));
        add("61109999", "x").andExpect(jsonPath("$.message").value("发票尚未查到,暂时无法新增风险"));
    }

    @Test
    void followUpMarksTheNewestRiskBatchWhichTheChangeDetailShowsAsOld() throws Exception {
        Stored invoice = risky("61100011", "2", true);
        // The risk must exist first so that follow-up has a risk batch to mark.
        add("61100011", "供应商异常");

        // followUp takes view ids; total counts the invoices it processed.
        risk("followUp", "{\"invoiceViewIds\":[" + invoice.viewId + "],\"followUpStatus\":\"1\",\"followUpRemark\":\"已联系供应商\","
                + "\"reopenInvoiceNo\":\"61100012\"}").andExpect(jsonPath("$.result.total").value(1));
        // The follow-up fields, including the optional reopen invoice number, are written onto the
        // business row; the follow-up user is the caller's display name.
        assertThat(stored(invoice)).extracting(InvoiceBusiness::getFollowUpRemark, InvoiceBusiness::getRiskHandleStatus,
                InvoiceBusiness::getFollowUpUser, InvoiceBusiness::getReopenInvoiceNo)
                .containsExactly("已联系供应商", "1", "测试用户", "61100012");

        // After one follow-up, the change detail shows that follow-up under oldOperateResult,
        // while the old and new risk results both still carry type '8'.
        mvc.perform(get(API + "/invoice/risk/invoiceRiskChangeDetail/" + invoice.viewId).header("userinfo", ME))
                .andExpect(jsonPath("$.result.oldRiskResult[0].noComplianceType").value("8"))
                .andExpect(jsonPath("$.result.newRiskResult[0].noComplianceType").value("8"))
                .andExpect(jsonPath("$.result.oldOperateResult.operatorName").value("测试用户"))
                .andExpect(jsonPath("$.result.oldOperateResult.followUpStatus").value("1"))
                .andExpect(jsonPath("$.result.oldOperateResult.followUpRemark").value("已联系供应商"))
                .andExpect(jsonPath("$.result.oldOperateResult.reopenInvoiceNo").value("61100012"));
        // A batch with an unknown id is processed in part: the known id succeeds and the unknown
        // one is grouped under its failure reason as key.
        risk("followUp", "{\"invoiceViewIds\":[" + invoice.viewId + ",999999999],\"followUpStatus\":\"1\",\"followUpRemark\":\"再次联系\"}")
                .andExpect(jsonPath("$.result.successResult.length()").value(1))
                .andExpect(jsonPath("$.result.failResult['发票尚未查到'][0]").value(999999999));
        // Without status and remark the request fails validation as a whole instead of per
        // invoice.
        risk("followUp", "{\"invoiceViewIds\":[" + invoice.viewId + "]}")
                .andExpect(jsonPath("$.message").value("跟进说明为必填项并且不可为空"));
    }

    @Test
    void removeControlReleasesOnlyInvoicesUnderControl() throws Exception {
        Stored controlled = risky("61100021", "2", true);
        Stored free = risky("61100022", "2", true);
        // Only the first invoice gets a risk, so only it is under control.
        add("61100021", "异常");

        // A mixed batch splits: the controlled invoice succeeds, the other is listed under the
        // reason it cannot be released manually.
        risk("removeControl", "{\"invoiceViewIds\":[" + controlled.viewId + "," + free.viewId + "]}")
                .andExpect(jsonPath("$.result.successResult[0]").value(controlled.viewId))
                .andExpect(jsonPath("$.result.failResult['不满足风险发票手动解除管控的条件'][0]").value(free.viewId));
        // Release sets control status '2' and retreat status '0'.
        assertThat(stored(controlled)).extracting(InvoiceBusiness::getBusinessControlStatus, InvoiceBusiness::getRetreatStatus)
                .containsExactly("2", "0");
        // When the only invoice in the request is not under control, the request fails outright
        // with a message instead of a fail group.
        risk("removeControl", "{\"invoiceViewIds\":[" + free.viewId + "]}")
                .andExpect(jsonPath("$.message").value("不满足风险发票解除管控条件[发票管控状态必须为未解除管控]"));
    }

    @Test
    void transferExceptionAddsARiskThatRevokingTakesBackAfterConfirmation() throws Exception {
        Stored invoice = risky("61100031", "2", true);
        // transferException takes its ids under invoiceIds, while followUp expects invoiceViewIds;
        // hence the replace below.
        String ids = "\"invoiceIds\":[" + invoice.viewId + "]";

        // Transferring ('1') with a remark answers code '1'.
        risk("transferException", "{" + ids + ",\"ifSendException\":\"1\",\"sendExceptionRemark\":\"票面有误\"}")
                .andExpect(jsonPath("$.code").value("1"));
        // The transfer adds type '14', stores the flag and remark, and puts the invoice under
        // control.
        assertThat(stored(invoice)).extracting(InvoiceBusiness::getNoComplianceType, InvoiceBusiness::getIsSendException,
                InvoiceBusiness::getSendExceptionRemark, InvoiceBusiness::getBusinessControlStatus).containsExactly("14", "1", "票面有误", "1");

        // A follow-up on the transferred invoice makes the revoke below ask for confirmation.
        risk("followUp", "{" + ids.replace("invoiceIds", "invoiceViewIds") + ",\"followUpStatus\":\"1\",\"followUpRemark\":\"处理中\"}");
        // Revoking ('0') after a follow-up answers code '2' instead of '1'; sending again with
        // isContinue true goes through.
        risk("transferException", "{" + ids + ",\"ifSendException\":\"0\"}")
                .andExpect(jsonPath("$.code").value("2"));
        risk("transferException", "{" + ids + ",\"ifSendException\":\"0\",\"isContinue\":true}")
                .andExpect(jsonPath("$.code").value("1"));
        // The confirmed revoke takes the risk back: compliance '1', control '0', exception flag
        // '0', and the type emptied.
        assertThat(stored(invoice)).extracting(InvoiceBusiness::getComplianceStatus, InvoiceBusiness::getBusinessControlStatus,
                InvoiceBusiness::getIsSendException).containsExactly("1", "0", "0");
        assertThat(stored(invoice).getNoComplianceType()).isNullOrEmpty();
        // Only '0' and '1' are accepted for ifSendException; '2' is rejected with a message.
        risk("transferException", "{" + ids + ",\"ifSendException\":\"2\"}")
                .andExpect(jsonPath("$.message").value("是否转交异常参数不合法：0-否，1-是"));
    }

    @Test
    void retreatEventPutsTheFailedInvoiceUnderControl() throws Exception {
        Stored invoice = risky("61100041", "2", true);
        // The event's user carries only tenant id and code, with no user id or name.
        UserInfo system = new UserInfo();
        system.setTenantId(TID);
        system.setTenantCode(TC);

        // Retreat is asked for with type '4' and compliance status _2, as a failed compliance
        // check would send it.
        events.publishEvent(InvoiceRiskRetreatEvent.builder().invoiceViewId(invoice.viewId).noComplianceType("4")
                .complianceStatus(ComplianceStatus._2).userInfo(system).build());

        // The event's effect is awaited on the control status before asserting instead of being
        // checked at once.
        await(() -> "1".equals(stored(invoice).getBusinessControlStatus()));
        assertThat(stored(invoice)).extracting(InvoiceBusiness::getBusinessControlStatus, InvoiceBusiness::getRetreatStatus)
                .containsExactly("1", "1");
    }
}

/*
 * Drives the invoice operate endpoints through MockMvc against invoices seeded by the inherited
 * invoice helper. Each test then checks the stored business, recog, view and main records, the
 * messages sent through the mocked rabbitTemplate, and the outside requests captured by the mock
 * web server. Route handlers for outside calls are registered before the operation runs, and
 * outsideRequest fetches the recorded request afterwards. The logistics test skips the endpoints
 * and fires a LogisticsPublishEvent straight through the application event publisher.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.calnelor.purchaser.invoice.manage.event.LogisticsPublishEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 011's operations on invoices of the pool (a retreat also published through 015's
 * {@code @InvoicePublish} aspect), and the logistics push that follows a retreat.
 */
class InvoiceOperateJobsTest extends ManageJobsTest {

    /**
     * Lets the logistics test publish LogisticsPublishEvent directly, without going through an
     * operate endpoint.
     */
    @Autowired
    ApplicationEventPublisher eventPublisher;

    /**
     * Posts a JSON body to operate/<path> with the USER userinfo header and returns the
     * ResultActions for chained expectations; no status is checked here, so a caller that ignores
     * the result will not notice an error response.
     */
    private ResultActions operate(String path, String body) throws Exception {
        return mvc.perform(post(API + "/invoice/operate/" + path).header("userinfo", USER)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Finds the recog (image) records in SHARD whose main relation id equals the invoice's mainId;
     * an empty list means every image record of that invoice is gone.
     */
    private List<InvoiceRecog> recogs(Stored invoice) {
        return invoiceRecogDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoice.mainId).build());
    }

    /**
     * Returns the lowercase hex SHA-1 of the UTF-8 text, so a 20-byte digest becomes 40
     * characters; the tests build goodsCode values with it from strings of the form
     * INV#code#no#sheet.
     */
    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x pads each byte to two digits, so 0x0a gives "0a", and a negative Byte is
            // printed as its unsigned value, so -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    void retreatTakesOnlyInvoicesInAnAllowedCertificationStatus() throws Exception {
        // The second argument is the auth status ("2" passes the retreat check, "4" does not) and
        // the third is the biz order number.
        Stored unchecked = invoice("51100101", "2", null);
        Stored checked = invoice("51100102", "4", null);

        // A mixed request is not rejected as a whole: accepted ids go to successResult and refused
        // ids are grouped in failResult under their reason text.
        operate("retreat", "{\"invoiceViewIds\":[" + unchecked.viewId + "," + checked.viewId + "],\"retreatRemark\":\"退回销方\"}")
                .andExpect(jsonPath("$.result.successResult[0]").value(unchecked.viewId))
                .andExpect(jsonPath("$.result.failResult['不满足退票条件'][0]").value(checked.viewId));
        // Only the accepted invoice gets retreat status "1" and the remark; the refused one keeps
        // a null status.
        assertThat(business(unchecked).getRetreatStatus()).isEqualTo("1");
        assertThat(business(unchecked).getRetreatRemark()).isEqualTo("退回销方");
        assertThat(business(checked).getRetreatStatus()).isNull();
        // the @InvoicePublish aspect hands the retreated invoice to the publish queue
        verify(rabbitTemplate, timeout(5_000)).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.publish.aspect.queue"),
                (Object) argThat(m -> {
                    // timeout(5_000) lets the verification wait up to five seconds for the send;
                    // the payload must hold only the accepted view id, so the refused invoice is
                    // not published.
                    JSONObject json = JSONUtil.parseObj(m);
                    return TENANT.equals(json.getStr("tenantCode"))
                            && json.getJSONArray("invoiceViewIds").toList(Long.class).equals(List.of(unchecked.viewId))
                            && "发票退票操作".equals(json.getJSONObject("customMap").getStr("businessOperateDesc"));
                }));

        // When every id is refused, the response carries an error message naming the required
        // status instead of a split result.
        operate("retreat", "{\"invoiceViewIds\":[" + checked.viewId + "]}")
                .andExpect(jsonPath("$.message").value("不满足退票条件[发票认证状态必须为:未勾选]"));
    }

    @Test
    void noRetreatUndoesOnlyRetreatedInvoices() throws Exception {
        Stored retreated = invoice("51100111", "2", null);
        Stored kept = invoice("51100112", "2", null);
        // Retreats one invoice first, so that only it has status "1" when noRetreat runs.
        operate("retreat", "{\"invoiceViewIds\":[" + retreated.viewId + "]}");

        // The never-retreated invoice fails with its own reason key, while the retreated one
        // succeeds.
        operate("noRetreat", "{\"invoiceViewIds\":[" + retreated.viewId + "," + kept.viewId + "]}")
                .andExpect(jsonPath("$.result.successResult[0]").value(retreated.viewId))
                .andExpect(jsonPath("$.result.failResult['不满足取消退票条件'][0]").value(kept.viewId));
        // Undoing sets the status to "0" rather than null and clears the retreat time.
        assertThat(business(retreated).getRetreatStatus()).isEqualTo("0");
        assertThat(business(retreated).getRetreatTime()).isNull();
    }

    @Test
    void downloadZipsTheImagesAndSendsTheLinkToTheUser() throws Exception {
        // Real temp files give file: URIs that can actually be opened: a.png holds 2 bytes and
        // b.jpg holds 1.
        Path dir = Files.createTempDirectory("manage-images");
        String a = Files.write(dir.resolve("a.png"), new byte[]{1, 2}).toUri().toString();
        String b = Files.write(dir.resolve("b.jpg"), new byte[]{3}).toUri().toString();
        // The extra arguments are image URLs, which are stored as recog records of the invoice.
        Stored pictured = invoice("51100121", "2", null, a, b);
        Stored bare = invoice("51100122", "2", null);
        // The user's inbox endpoint answers success; it is the only way the zip link leaves the
        // service.
        route(Map.of("/api/5011/message/v1/mkm/inbox", request -> json("{\"code\":\"1\",\"message\":\"成功\"}")));

        // The invoice with images is listed with both URLs, while the invoice without images is
        // reported separately by its number.
        operate("downloadUrl", "{\"invoiceViewIds\":[" + pictured.viewId + "," + bare.viewId + "]}")
                .andExpect(jsonPath("$.result.existInvoiceFiles[0].invoiceNo").value("51100121"))
                .andExpect(jsonPath("$.result.existInvoiceFiles[0].invoiceUrls.length()").value(2))
                .andExpect(jsonPath("$.result.noExistInvoiceFiles[0].invoiceNo").value("51100122"));

        // The inbox request body carries the title and, under extendParam.url, the link to the
        // built zip.
        RecordedRequest message = outsideRequest(r -> r.getPath().startsWith("/api/5011/message/v1/mkm/inbox"));
        JSONObject body = JSONUtil.parseObj(message.getBody().readUtf8());
        assertThat(body.getStr("title")).isEqualTo("进项发票影像下载");
        int entries = 0;
        // Opens the link and counts the zip entries; two images must give exactly two entries.
        try (ZipInputStream zip = new ZipInputStream(new URL(body.getJSONObject("extendParam").getStr("url")).openStream())) {
            while (zip.getNextEntry() != null) {
                entries++;
            }
        }
        assertThat(entries).isEqualTo(2);
    }

    @Test
    void businessFieldWritesTheFormOnEachInvoice() throws Exception {
        Stored one = invoice("51100131", "2", null);
        Stored two = invoice("51100132", "2", null);

        // formData is itself a JSON string inside the JSON body, hence the double escaping; its
        // ext1 and invoice_business_type keys land on ext1 and invoiceBusinessType of each
        // business record.
        operate("businessField", "{\"invoiceViewIds\":[" + one.viewId + "," + two.viewId + "],"
                + "\"formData\":\"{\\\"ext1\\\":\\\"成本中心A\\\",\\\"invoice_business_type\\\":\\\"1\\\"}\"}")
                .andExpect(jsonPath("$.code").value("1"));
        for (Stored invoice : List.of(one, two)) {
            assertThat(business(invoice).getExt1()).isEqualTo("成本中心A");
            assertThat(business(invoice).getInvoiceBusinessType()).isEqualTo("1");
        }
        // An empty formData string is rejected with a validation message.
        operate("businessField", "{\"invoiceViewIds\":[" + one.viewId + "],\"formData\":\"\"}")
                .andExpect(jsonPath("$.message").value("表单内容不能为空"));
    }

    @Test
    void deleteInvoiceRecogRemovesTheImagesTheImageServiceGaveBack() throws Exception {
        // Three cases: an image the gateway deletes, an image it refuses, and an invoice with no
        // image at all.
        Stored accepted = invoice("51100141", "2", null, "file:/r/51100141.png");
        Stored refused = invoice("51100142", "2", null, "file:/r/51100142.png");
        Stored bare = invoice("51100143", "2", null);
        // The gateway answers code "1" only when the body mentions 51100141; for every other
        // invoice it returns code "0" with a reason.
        route(Map.of("/janus/gateway", request -> json(request.getBody().readUtf8().contains("51100141")
                ? "{\"code\":\"1\",\"message\":\"成功\"}" : "{\"code\":\"0\",\"message\":\"影像已归档\"}")));

        // The counts 1 and 2 come from the gateway's refusal, whose reason is appended to the
        // failure message, and from the bare invoice, which fails without any image.
        operate("deleteInvoiceRecog", "{\"invoiceViewIds\":[" + accepted.viewId + "," + refused.viewId + "," + bare.viewId + "],"
                + "\"operateType\":\"1\",\"deleteRemark\":\"影像模糊\"}")
                .andExpect(jsonPath("$.message").value("删除影像成功1个，失败2个"))
                .andExpect(jsonPath("$.result.failureList[?(@.invoiceNo=='51100142')].message").value("影像删除失败:影像已归档"))
                .andExpect(jsonPath("$.result.failureList[?(@.invoiceNo=='51100143')].message").value("无影像信息"));
        // A deleted image removes its recog record and resets the business recog status to "0";
        // the refused image keeps its record.
        assertThat(recogs(accepted)).isEmpty();
        assertThat(business(accepted).getRecogStatus()).isEqualTo("0");
        assertThat(recogs(refused)).hasSize(1);

        // Second round: flaky gets a 500 on its first gateway call only, while down gets a 500
        // every time.
        Stored flaky = invoice("51100144", "2", null, "file:/r/51100144.png");
        Stored down = invoice("51100145", "2", null, "file:/r/51100145.png");
        AtomicInteger flakyCalls = new AtomicInteger();
        route(Map.of("/janus/gateway", request -> {
            String body = request.getBody().readUtf8();
            // && binds tighter than ||, so this reads contains(145) || (contains(144) && first
            // call); the counter is only advanced for bodies that mention 144 and not 145.
            return body.contains("51100145") || body.contains("51100144") && flakyCalls.getAndIncrement() == 0
                    ? new MockResponse().setResponseCode(500) : json("{\"code\":\"1\",\"message\":\"成功\"}");
        }));
        // flaky ends up deleted even though its first call got a 500, so the service repeats a
        // failed call; down's failure reports the send-error message.
        operate("deleteInvoiceRecog", "{\"invoiceViewIds\":[" + flaky.viewId + "," + down.viewId + "],"
                + "\"operateType\":\"1\",\"deleteRemark\":\"影像模糊\"}")
                .andExpect(jsonPath("$.message").value("删除影像成功1个，失败1个"))
                .andExpect(jsonPath("$.result.failureList[?(@.invoiceNo=='51100145')].message").value("影像删除失败:发送异常，请稍后重试"));
        assertThat(recogs(flaky)).isEmpty();
        assertThat(recogs(down)).hasSize(1);
    }

    @Test
    void trackAsksLogisticsForTheGoodsCodeOfTheInvoicesFrontSheet() throws Exception {
        // The front sheet's goodsCode is the SHA-1 of INV#<invoiceCode>#<invoiceNo>#1, with sheet
        // number 1.
        String front = sha1("INV#5011000001#51100151#1");
        // The track service returns a trace only when the goodsCode query parameter equals that
        // hash; any other code gets an empty list.
        route(Map.of("/api/5011/enterprise/v1/logistics/orders/track", request -> json(
                front.equals(request.getRequestUrl().queryParameter("goodsCode"))
                        ? "{\"code\":\"1\",\"message\":\"成功\",\"result\":[{\"time\":\"2024-03-02 10:00:00\",\"context\":\"已揽收\"}]}"
                        : "{\"code\":\"1\",\"message\":\"成功\",\"result\":[]}")));

        mvc.perform(get(API + "/invoice/operate/track").header("userinfo", USER)
                        .param("invoiceCode", "5011000001").param("invoiceNo", "51100151"))
                .andExpect(jsonPath("$.result[0].context").value("已揽收"));
        // A different invoice number gives a different hash, so the empty trace leads to the
        // no-trace message.
        mvc.perform(get(API + "/invoice/operate/track").header("userinfo", USER)
                        .param("invoiceCode", "5011000001").param("invoiceNo", "51100152"))
                .andExpect(jsonPath("$.message").value("无物流轨迹信息"));
    }

    @Test
    void deleteInvoiceRemovesTheInvoiceWithItsItemsAndImages() throws Exception {
        Stored invoice = invoice("51100161", "2", null, "file:/d/51100161.png");

        // tenantId has to be in the body; without it the second call below is rejected.
        operate("deleteInvoice", "{\"invoiceViewIds\":[" + invoice.viewId + "],\"tenantId\":5011}")
                .andExpect(jsonPath("$.result.successResult[0]").value(invoice.viewId));
        // The view, main, business and recog records are all removed together.
        assertThat(invoiceViewDao.findOneById(SHARD, invoice.viewId)).isNull();
        assertThat(invoiceMainDao.findOneById(SHARD, invoice.mainId)).isNull();
        assertThat(business(invoice)).isNull();
        assertThat(recogs(invoice)).isEmpty();
        // The item query by the old mainId now reports that the invoice is not found.
        mvc.perform(get(API + "/invoice/queryInvoiceItem/" + invoice.mainId).header("userinfo", USER))
                .andExpect(jsonPath("$.message").value("发票尚未查到"));
        operate("deleteInvoice", "{\"invoiceViewIds\":[" + invoice.viewId + "]}")
                .andExpect(jsonPath("$.message").value("租户ID不能为空"));
    }

    @Test
    void verifyHandsEachInvoiceToTheVerifyQueue() throws Exception {
        Stored one = invoice("51100171", "2", null);
        // An invoice with status "4" is queued as well, so verify does not apply the status check
        // that retreat uses.
        Stored two = invoice("51100172", "4", null);

        operate("verify", "{\"invoiceViewIds\":[" + one.viewId + "," + two.viewId + "]}")
                .andExpect(jsonPath("$.code").value("1"));
        // Each invoice gets its own message on the verify queue, matched by invoiceNo and
        // verifyWay "8" in the message's string form.
        for (String invoiceNo : List.of("51100171", "51100172")) {
            verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.touch.verify.queue"),
                    argThat((Object m) -> m.toString().contains("\"invoiceNo\":\"" + invoiceNo + "\"")
                            && m.toString().contains("\"verifyWay\":\"8\"")));
        }
        // An unknown view id, 1, fails with not found instead of being skipped.
        operate("verify", "{\"invoiceViewIds\":[1]}").andExpect(jsonPath("$.message").value("发票尚未查到"));
    }

    @Test
    void retrySendPublishesEachInvoiceAgain() throws Exception {
        Stored invoice = invoice("51100181", "2", null);

        operate("retrySend", "{\"invoiceViewIds\":[" + invoice.viewId + "]}").andExpect(jsonPath("$.code").value("1"));
        // retrySend reuses the aspect publish queue, with the view id in a JSON array and
        // sendDataSource "99".
        verify(rabbitTemplate).convertAndSend(eq("topicExchange"), eq("purchaser.inter.invoice.publish.aspect.queue"),
                argThat((Object m) -> m.toString().contains("[" + invoice.viewId + "]") && m.toString().contains("\"sendDataSource\":\"99\"")));
    }

    @Test
    void logisticsEventPushesEveryImageOfTheInvoices() throws Exception {
        // Two images, so two logistics pushes are expected, one for each sheet.
        Stored invoice = invoice("51100191", "2", null, "file:/l/51100191.png", "file:/l/51100191b.png");
        route(Map.of("/api/5011/enterprise/v1/logistics/goods", request -> json("{\"code\":\"1\",\"message\":\"成功\"}")));

        // The event carries the view records loaded from the DAO, not their ids.
        eventPublisher.publishEvent(LogisticsPublishEvent.builder()
                .invoiceViews(List.of(invoiceViewDao.findOneById(SHARD, invoice.viewId))).build());

        // Pushes are keyed by goodsCode, so the checks below do not depend on the order in which
        // the two requests arrive.
        Map<String, JSONObject> pushed = new java.util.HashMap<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest push = outsideRequest(r -> r.getPath().startsWith("/api/5011/enterprise/v1/logistics/goods"));
            JSONObject body = JSONUtil.parseObj(push.getBody().readUtf8());
            pushed.put(body.getStr("goodsCode"), body);
        }
        // Sheet numbers 1 and 2 go into the goodsCode hash, and each push also carries its sheet
        // number, paper date and sender tax number.
        for (int sheet = 1; sheet <= 2; sheet++) {
            JSONObject body = pushed.get(sha1("INV#5011000001#51100191#" + sheet));
            assertThat(body.getInt("invoiceSheet")).isEqualTo(sheet);
            assertThat(body.getStr("paperDrewDate")).isEqualTo("20240301");
            assertThat(body.getStr("senderTaxNo")).isEqualTo("91310000000005011A");
        }
    }
}

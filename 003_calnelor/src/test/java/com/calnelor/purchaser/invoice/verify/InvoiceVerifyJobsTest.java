/*
 * Drives the invoice verification features of tenant T4016 through the real program, in the one
 * shared Spring context of the base class. Each test enters through MockMvc, the touch-verify
 * listener or a job handler called directly. The program then calls the local server, whose
 * tax-service replies are set before each test, and the test reads the outcome back through the
 * DAOs. The DAOs and the program share one store and nothing deletes rows between tests, so each
 * test keeps to its own invoice numbers (46000001, 46000011 and so on). That way no test sees
 * another's tasks.
 */
package com.calnelor.purchaser.invoice.verify;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.startsWith;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.FunctionConfigDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyTaskDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.dao.TenantFunctionConfigDao;
import com.calnelor.purchaser.invoice.testsupport.MainServiceTest;
import com.calnelor.purchaser.invoice.verify.adapter.subscriber.InvoiceTouchVerifyListener;
import com.calnelor.purchaser.invoice.verify.xxljob.InvoiceVerifyJob;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.FunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 016's jobs for tenant T4016: verification by hand, by interface, by OFD file and by import
 * (one row, or a file through the import command), the detail query, the touch-verify queue and
 * the three xxl-job handlers. The tax verification service answers from each request: a task id
 * "VT-&lt;customerNo&gt;" when the invoice has a date, a refusal otherwise; its task results are
 * "amounts differ".
 */
class InvoiceVerifyJobsTest extends MainServiceTest {

    /**
     * Every row seeded or read here lives in this tenant's shard. The 4016 in the dispatcher's
     * paths and in the seeded tenantId values must match the tenant id given to userinfo below.
     */
    private static final String TENANT = "T4016";
    /**
     * Built from the tenant code alone. All DAO calls pass it, so rows seeded by a test and rows
     * written by the program land in the same place.
     */
    private static final ShardingInfo SHARD = ShardingInfo.builder().tenantCode(TENANT).build();
    private static final String USER = userinfo(416, 4016, TENANT);
    /**
     * A JSON fragment spliced into request and message bodies, with the same user and tenant as
     * USER. The items requests send it without any userinfo header.
     */
    private static final String USER_INFO = "\"userInfo\":{\"id\":416,\"userName\":\"测试用户\",\"tenantId\":4016,\"tenantCode\":\"T4016\"}";
    /**
     * Shared between the test thread and the mock server's dispatch thread. Jackson's ObjectMapper
     * may be used from several threads once it is configured.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * These DAOs reach the same store as the program, so tests seed rows directly and check the
     * program's writes without going through its endpoints.
     */
    @Autowired
    InvoiceVerifyTaskDao invoiceVerifyTaskDao;
    @Autowired
    InvoiceMainDao invoiceMainDao;
    @Autowired
    InvoiceViewDao invoiceViewDao;
    @Autowired
    InvoiceItemDao invoiceItemDao;
    @Autowired
    InvoiceVerifyDao invoiceVerifyDao;
    @Autowired
    FunctionConfigDao functionConfigDao;
    @Autowired
    TenantFunctionConfigDao tenantFunctionConfigDao;
    /**
     * Called through handleMessage on the test thread. The assertions that follow at once rely on
     * the call having finished its work before it returns.
     */
    @Autowired
    InvoiceTouchVerifyListener touchVerifyListener;
    /**
     * Its handler methods are invoked directly with their string parameter, so a test needs no
     * scheduler to run a job.
     */
    @Autowired
    InvoiceVerifyJob invoiceVerifyJob;

    @BeforeEach
    void taxVerificationService() {
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    // The OFD submission is matched by prefix and on any method. Its reply's task
                    // id is "VO-" plus the body's customerNo, so a customerNo of 12 gives "VO-12".
                    if (path.startsWith("/api/verification/4016/taxware/v1/input/verification/ofd/tasks")) {
                        // The body is cloned before reading so the recorded request keeps its
                        // bytes. The OFD test reads the same body again after takeRequest.
                        Map<?, ?> body = JSON.readValue(request.getBody().clone().readUtf8(), Map.class);
                        return json("{\"code\":\"TXWRVC0001\",\"message\":\"提交成功\",\"result\":{\"taskId\":\"VO-" + body.get("customerNo") + "\"}}");
                    }
                    // Submitting needs POST and the exact path. A result fetch is tasks/<id>,
                    // which fails the equals check and falls through to the prefix check below.
                    if ("POST".equals(request.getMethod()) && path.equals("/api/verification/4016/taxware/v1/input/verification/tasks")) {
                        Map<?, ?> body = JSON.readValue(request.getBody().clone().readUtf8(), Map.class);
                        // A missing or empty paperDrewDate gives the refusal reply. Otherwise the
                        // result is "VT-" plus customerNo, so customerNo 7 gives "VT-7".
                        return json(body.get("paperDrewDate") == null || body.get("paperDrewDate").toString().isEmpty()
                                ? "{\"code\":\"TXWRVC0002\",\"message\":\"参数错误:开票日期不能为空\",\"result\":null}"
                                : "{\"code\":\"TXWRVC0001\",\"message\":\"提交成功\",\"result\":\"VT-" + body.get("customerNo") + "\"}");
                    }
                    // The task id is the last path segment, so /tasks/VT-7 gives "VT-7". Every
                    // fetched result reports the same mismatch code with a null result.
                    if (path.startsWith("/api/verification/4016/taxware/v1/input/verification/tasks/")) {
                        String taskId = path.substring(path.lastIndexOf('/') + 1);
                        return json("{\"taskId\":\"" + taskId + "\",\"code\":\"TXWRVC1002\",\"message\":\"发票信息不一致:金额不符\",\"result\":null}");
                    }
                } catch (IOException e) {
                    // dispatch cannot throw IOException, so a body that fails to parse is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                // Anything else gets a 404, the same as the base class default.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Returns every task with this invoice number. Tests use the size to prove that no duplicate
     * task was made.
     */
    private List<InvoiceVerifyTask> tasks(String invoiceNo) {
        return invoiceVerifyTaskDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceVerifyTask.INVOICE_NO.code(), ConditionOp.eq, invoiceNo).build());
    }

    /**
     * Asserts exactly one match, so each lookup also checks that the program did not create a
     * second task.
     */
    private InvoiceVerifyTask task(String invoiceNo) {
        List<InvoiceVerifyTask> tasks = tasks(invoiceNo);
        assertThat(tasks).hasSize(1);
        return tasks.get(0);
    }

    /** An invoice main with its verify record; returns the main id. */
    private long invoice(String invoiceNo) {
        // Invoice code 3100231130 passes the format check, and TAX416 is the purchaser tax number
        // the detail test expects back.
        long mainId = invoiceMainDao.insert(SHARD, InvoiceMain.builder().tenantId(4016L).tenantCode(TENANT).invoiceNo(invoiceNo)
                .invoiceCode("3100231130").purchaserTaxNo("TAX416").dataStatus("1").build());
        // The verify record points at the main through its relation id and starts at status "0".
        // verifyRecord finds it by that id.
        invoiceVerifyDao.insert(SHARD, InvoiceVerify.builder().tenantId(4016L).tenantCode(TENANT).verifyStatus("0")
                .verifyAndInvoiceMainRelationId(mainId).dataStatus("1").build());
        return mainId;
    }

    /**
     * Takes the first record for the main id. get(0) throws if the program removed or never had
     * one.
     */
    private InvoiceVerify verifyRecord(long mainId) {
        return invoiceVerifyDao.findByCondition(SHARD, new RequestBuilder()
                .field(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, mainId).build()).get(0);
    }

    @Test
    void handVerificationSendsTheInvoiceAndKeepsOnePendingTaskPerInvoice() throws Exception {
        // The body carries a paperDrewDate, so the dispatcher accepts the submission.
        String body = "{\"invoiceNo\":\"46000001\",\"invoiceCode\":\"3100231130\",\"paperDrewDate\":\"20240115\","
                + "\"amountWithoutTax\":\"100.00\",\"amountWithTax\":\"113.00\"}";
        mvc.perform(post(API + "/invoice/verify/hand").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result._1").value("46000001"));
        InvoiceVerifyTask task = task("46000001");
        // The dispatcher echoes customerNo into the tax task id. Equality with "VT-" plus the task
        // id shows that the program sends its own task id as customerNo.
        assertThat(task.getTaxTaskId()).isEqualTo("VT-" + task.getId());
        // The expected state after an accepted submission: verify "2", process "0", data "1". The
        // job tests seed waiting tasks with the same values.
        assertThat(List.of(task.getVerifyStatus(), task.getProcessStatus(), task.getDataStatus())).containsExactly("2", "0", "1");
        // isEqualByComparingTo ignores scale, so a stored 113.0 or 113.000 still matches 113.00.
        assertThat(task.getAmountWithTax()).isEqualByComparingTo("113.00");

        // a second verification of the same invoice reuses the task
        mvc.perform(post(API + "/invoice/verify/hand").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value("1"));
        // The repeat submission is accepted yet leaves a single task, so the program reuses the
        // task for this invoice rather than adding one.
        assertThat(tasks("46000001")).hasSize(1);

        // An empty invoice number is rejected with code -1 and the program's own message.
        mvc.perform(post(API + "/invoice/verify/hand").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"\",\"invoiceCode\":\"3100231130\",\"paperDrewDate\":\"20240115\"}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("发票号码不能为空"));
        // An invoice code of "99" fails the format check.
        mvc.perform(post(API + "/invoice/verify/hand").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"46000002\",\"invoiceCode\":\"99\",\"paperDrewDate\":\"20240115\"}"))
                .andExpect(jsonPath("$.message").value("发票代码格式有误"));
        // No task exists for 46000002, so validation runs before any task is created.
        assertThat(tasks("46000002")).isEmpty();
    }

    @Test
    void interfaceVerificationAnswersTheTaskIdAndMarksARefusedTaskFailed() throws Exception {
        // perform runs before the andExpect argument is evaluated. task("46000011") therefore
        // queries after the request has stored the task, and the response's result must equal that
        // task's id as a string.
        mvc.perform(post(API + "/invoice/verify/auto").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"46000011\",\"invoiceCode\":\"3100231130\",\"paperDrewDate\":\"20240115\","
                                + "\"amountWithoutTax\":\"1\",\"verifyWay\":\"2\",\"retNumber\":true," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result").value(String.valueOf(task("46000011").getId())));

        // With no paperDrewDate the dispatcher refuses, and the program passes the service's
        // message back with code -1.
        mvc.perform(post(API + "/invoice/verify/auto").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"46000012\",\"invoiceCode\":\"3100231130\",\"verifyWay\":\"2\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("参数错误:开票日期不能为空"));
        // Unlike a failed validation, a refused submission still leaves a task, with verify status
        // "1", the service's message as remark and its code.
        InvoiceVerifyTask refused = task("46000012");
        assertThat(List.of(refused.getVerifyStatus(), refused.getVerifyRemark(), refused.getTaxApiCode()))
                .containsExactly("1", "参数错误:开票日期不能为空", "TXWRVC0002");
    }

    @Test
    void ofdVerificationSendsTheFile() throws Exception {
        // The file content is only Base64 text that the program forwards. The assertion below
        // compares it unchanged.
        String file = Base64.getEncoder().encodeToString("<ofd:CustomData Name=\"发票号码\">46000021</ofd:CustomData>".getBytes(StandardCharsets.UTF_8));
        mvc.perform(post(API + "/invoice/verify/ofd").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"ofdEncode\":\"" + file + "\",\"verifyProperty\":\"1\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result").value(startsWith("VO-")));
        RecordedRequest sent = OUTSIDE.takeRequest(5, TimeUnit.SECONDS);
        while (sent != null && !sent.getPath().endsWith("/ofd/tasks")) {
            sent = OUTSIDE.takeRequest(5, TimeUnit.SECONDS);
        }
        // This read works only because the dispatcher cloned the body rather than draining it.
        assertThat(JSON.readValue(sent.getBody().readUtf8(), Map.class).get("ofdEncode")).isEqualTo(file);

        // An empty ofdEncode is rejected with the program's own message.
        mvc.perform(post(API + "/invoice/verify/ofd").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"ofdEncode\":\"\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("ofd验真请求发送失败文件base64不能为空"));

        // From here every outside request gets the refusal, and the OFD endpoint answers with the
        // service's message as its -1 message.
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return json("{\"code\":\"TXWRVC0002\",\"message\":\"ofd文件无法解析\",\"result\":null}");
            }
        });
        mvc.perform(post(API + "/invoice/verify/ofd").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"ofdEncode\":\"" + file + "\",\"verifyProperty\":\"1\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("ofd文件无法解析"));
    }

    @Test
    void importedRowIsVerifiedAsAFileImport() throws Exception {
        // The row goes through the same tax submission, so result._2 carries the "VT-" task id.
        mvc.perform(post(API + "/invoice/verify/import").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"46000031\",\"invoiceCode\":\"3100231130\",\"paperDrewDate\":\"20240115\",\"checkCode\":\"123456\"}"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result._2").value(startsWith("VT-")));
        // Import verification records verifyWay "5" on the task.
        assertThat(task("46000031").getVerifyWay()).isEqualTo("5");
    }

    @Test
    void importedFileVerifiesEachRow() throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The workbook is built in memory. Its first row holds the column codes and each later row
        // holds one invoice.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            XSSFSheet sheet = workbook.createSheet("查验主信息");
            String[][] rows = {{"invoice_no", "invoice_code", "paper_drew_date", "amount_without_tax"},
                    {"46000041", "3100231130", "20240201", "80"}, {"46000042", "3100231130", "20240202", "90"},
                    {"", "3100231130", "20240203", "10"}};
            // Empty strings create no cell, so the third row has no invoice number. The assertions
            // check only the two complete rows, and the import still reports success.
            for (int r = 0; r < rows.length; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (!rows[r][c].isEmpty()) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            workbook.write(file);
        }

        // The file is posted to the import command for the invoiceVerifyTask entity, with no
        // content type on the part.
        mvc.perform(multipart("/stub-transports/entities/invoiceVerifyTask/import")
                        .file(new MockMultipartFile("file", "verify.xlsx", null, file.toByteArray())).header("userinfo", USER))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("导入成功"));
        // Every imported row gets verifyWay "5", the same as the single-row import.
        assertThat(List.of(task("46000041").getVerifyWay(), task("46000042").getVerifyWay())).containsOnly("5");
        // The amount comes from the text cell "90" and is compared by value.
        assertThat(task("46000042").getAmountWithoutTax()).isEqualByComparingTo("90");
    }

    @Test
    void detailShowsTheInvoiceWithItsItems() throws Exception {
        // Seeds the chain the detail query walks: an invoice main, a view pointing at the main,
        // and an item pointing at the view.
        long mainId = invoice("46000051");
        long viewId = invoiceViewDao.insert(SHARD, InvoiceView.builder().tenantId(4016L).tenantCode(TENANT).dataStatus("1")
                .invoiceViewAndInvoiceMainRelationId(mainId).build());
        invoiceItemDao.insert(SHARD, InvoiceItem.builder().tenantId(4016L).invoiceItemAndInvoiceViewRelationId(viewId)
                .cargoName("办公用纸").taxRate("0.13").amountWithoutTax(new BigDecimal("100")).build());

        // The purchaser tax number comes from the main, and the stored tax rate "0.13" is shown as
        // "13%".
        mvc.perform(get(API + "/invoice/verify/detail").param("invoiceCode", "3100231130").param("invoiceNo", "46000051")
                        .header("userinfo", USER))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.result.invoiceView.id").value(viewId))
                .andExpect(jsonPath("$.result.invoiceView.purchaserTaxNo").value("TAX416"))
                .andExpect(jsonPath("$.result.invoiceItemList[0].cargoName").value("办公用纸"))
                .andExpect(jsonPath("$.result.invoiceItemList[0].taxRate").value("13%"));
        // An invoice number with no main gives code -1 and the program's not-found message.
        mvc.perform(get(API + "/invoice/verify/detail").param("invoiceCode", "3100231130").param("invoiceNo", "46000059")
                        .header("userinfo", USER))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("尚未查询到数据"));
    }

    @Test
    void itemsAnswerAVerifiedTaskByEitherIdAndAnUnverifiedOneByItsRemark() throws Exception {
        // The view links to the main of 46000056, whose items the verified task should lead to.
        long viewId = invoiceViewDao.insert(SHARD, InvoiceView.builder().tenantId(4016L).tenantCode(TENANT).dataStatus("1")
                .invoiceViewAndInvoiceMainRelationId(invoice("46000056")).build());
        invoiceItemDao.insert(SHARD, InvoiceItem.builder().tenantId(4016L).invoiceItemAndInvoiceViewRelationId(viewId)
                .cargoName("墨水").taxRate("0.13").build());
        // One task has verify status "3" and a remark-free record. The other has status "1" and a
        // remark, so the two branches of the items endpoint can be told apart.
        long verified = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000056").invoiceCode("3100231130").taxTaskId("VT-56").verifyStatus("3").dataStatus("1").build());
        invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT).invoiceNo("46000057")
                .invoiceCode("3100231130").taxTaskId("VT-57").verifyStatus("1").verifyRemark("查无此票:46000057").dataStatus("1").build());

        // The same verified task is looked up twice: once by its numeric id (unquoted) and once by
        // its tax task id string. Both must return the view and its item.
        for (String id : List.of("\"verifyTaskId\":" + verified, "\"taskId\":\"VT-56\"")) {
            mvc.perform(post(API + "/invoice/verify/items").contentType(MediaType.APPLICATION_JSON).content("{" + id + "," + USER_INFO + "}"))
                    .andExpect(jsonPath("$.code").value("1"))
                    .andExpect(jsonPath("$.result.invoiceView.invoiceNo").value("46000056"))
                    .andExpect(jsonPath("$.result.invoiceItemList[0].cargoName").value("墨水"));
        }
        // A task with status "1" answers -1, with its stored remark as the message.
        mvc.perform(post(API + "/invoice/verify/items").contentType(MediaType.APPLICATION_JSON).content("{\"taskId\":\"VT-57\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.code").value("-1"))
                .andExpect(jsonPath("$.message").value("查无此票:46000057"));
        // A tax task id with no task gives the program's not-found message.
        mvc.perform(post(API + "/invoice/verify/items").contentType(MediaType.APPLICATION_JSON).content("{\"taskId\":\"VT-59\"," + USER_INFO + "}"))
                .andExpect(jsonPath("$.message").value("尚未查询到验真任务"));
    }

    @Test
    void touchVerifyMessageVerifiesAndWritesAFailureBackToTheInvoice() {
        long sentMain = invoice("46000061");
        long refusedMain = invoice("46000062");

        // The first message has a date, so its submission is accepted. The second lacks one, so
        // the dispatcher refuses it.
        touchVerifyListener.handleMessage(message("{\"invoiceNo\":\"46000061\",\"invoiceCode\":\"3100231130\","
                + "\"paperDrewDate\":\"20240115\",\"amountWithoutTax\":\"1\",\"verifyWay\":\"8\"," + USER_INFO + "}"));
        touchVerifyListener.handleMessage(message("{\"invoiceNo\":\"46000062\",\"invoiceCode\":\"3100231130\","
                + "\"amountWithoutTax\":\"1\",\"verifyWay\":\"8\"," + USER_INFO + "}"));

        // The accepted message leaves a task with status "2", while the invoice's verify record
        // stays "0".
        assertThat(task("46000061").getVerifyStatus()).isEqualTo("2");
        assertThat(verifyRecord(sentMain).getVerifyStatus()).isEqualTo("0");
        InvoiceVerify refused = verifyRecord(refusedMain);
        // The refusal is written to the invoice's verify record, with status "1" and the service's
        // message as remark.
        assertThat(List.of(refused.getVerifyStatus(), refused.getVerifyRemark())).containsExactly("1", "参数错误:开票日期不能为空");
    }

    @Test
    void resultJobFetchesTheTaxResultAndHandsItToTheVerifySync() throws Exception {
        mvc.perform(post(API + "/invoice/verify/hand").header("userinfo", USER).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"invoiceNo\":\"46000071\",\"invoiceCode\":\"3100231130\",\"paperDrewDate\":\"20240115\",\"amountWithoutTax\":\"5\"}"))
                .andExpect(jsonPath("$.code").value("1"));

        // The handler takes a string parameter, empty here. The result it fetches is handled on
        // another thread.
        invoiceVerifyJob.invoiceVerifyResultJobHandler("");

        // await returns quietly after about ten seconds even if the condition is still false, so
        // the assertions below are the real check.
        await(() -> "1".equals(task("46000071").getVerifyStatus()));
        InvoiceVerifyTask task = task("46000071");
        // The fetched result's message becomes the remark, and processing ends with status "2".
        assertThat(List.of(task.getVerifyStatus(), task.getVerifyRemark(), task.getProcessStatus()))
                .containsExactly("1", "发票信息不一致:金额不符", "2");
        // The failure is sent to this exchange and routing key off the test thread, so Mockito
        // waits up to five seconds for the call.
        verify(rabbitTemplate, timeout(5000).atLeastOnce()).convertAndSend(eq("topicExchange"),
                eq("purchaser.inter.invoice.verify.fail.handle.queue"), anyString());

        // From here every outside request fails with a 500.
        outside(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500).setBody("{\"code\":\"500\",\"message\":\"busy\"}");
            }
        });
        // A waiting task with a fresh request time is seeded. Its result fetch fails on the 500.
        long unanswered = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000072").taxTaskId("VT-72").verifyStatus("2").processStatus("0").dataStatus("1")
                .verifyRequestTime(LocalDateTime.now()).build());

        invoiceVerifyJob.invoiceVerifyResultJobHandler("");

        // The failed fetch leaves the task's process status at "0".
        assertThat(invoiceVerifyTaskDao.findOneById(SHARD, unanswered).getProcessStatus()).isEqualTo("0");
    }

    @Test
    void timeoutJobFailsTasksWaitingLongerThanTheGivenMinutes() {
        // With the parameter "10", a request sent 20 minutes ago is past the limit and one sent 5
        // minutes ago is not.
        long old = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000081").verifyStatus("2").processStatus("0").dataStatus("1")
                .verifyRequestTime(LocalDateTime.now().minusMinutes(20)).build());
        long recent = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000082").verifyStatus("2").processStatus("0").dataStatus("1")
                .verifyRequestTime(LocalDateTime.now().minusMinutes(5)).build());

        invoiceVerifyJob.invoiceVerifyResendJobHandler("10");

        // The expired task is failed with status "1" and code PURCVF0204. The recent one keeps
        // status "2".
        assertThat(List.of(invoiceVerifyTaskDao.findOneById(SHARD, old).getVerifyStatus(),
                invoiceVerifyTaskDao.findOneById(SHARD, old).getTaxApiCode())).containsExactly("1", "PURCVF0204");
        assertThat(invoiceVerifyTaskDao.findOneById(SHARD, recent).getVerifyStatus()).isEqualTo("2");
    }

    @Test
    void failResendJobSendsAgainTheFailuresATenantOptsInto() {
        // The function settings are written to the "oqs_master" shard, not the tenant's own.
        ShardingInfo master = ShardingInfo.builder().tenantCode("oqs_master").build();
        functionConfigDao.insert(master, FunctionConfig.builder().functionCode("3").isOpen("1").build());
        // The tenant's options list the failure codes it wants sent again, here PURCVF0204 only.
        tenantFunctionConfigDao.insert(master, TenantFunctionConfig.builder().functionCode("3").isOpen("1").tenant(4016L)
                .options("[\"PURCVF0204\"]").build());
        // This failure carries the listed code. The next task carries TXWRVC1002, which is not
        // listed.
        long resent = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000091").invoiceCode("3100231130").paperDrewDate(LocalDateTime.of(2024, 1, 15, 0, 0))
                .amountWithoutTax(new BigDecimal("7")).verifyUserId(416L).verifyWay("1").verifyStatus("1").taxApiCode("PURCVF0204")
                .processStatus("1").dataStatus("1").build());
        long kept = invoiceVerifyTaskDao.insert(SHARD, InvoiceVerifyTask.builder().tenantId(4016L).tenantCode(TENANT)
                .invoiceNo("46000092").invoiceCode("3100231130").paperDrewDate(LocalDateTime.of(2024, 1, 15, 0, 0))
                .amountWithoutTax(new BigDecimal("7")).verifyUserId(416L).verifyWay("1").verifyStatus("1").taxApiCode("TXWRVC1002")
                .processStatus("2").dataStatus("1").build());

        invoiceVerifyJob.invoiceVerifyFailResendJobHandler("");

        InvoiceVerifyTask task = invoiceVerifyTaskDao.findOneById(SHARD, resent);
        // The failed task is sent again in place: its status returns to "2" and "0", and it gets a
        // new tax task id built from its own id.
        assertThat(List.of(task.getVerifyStatus(), task.getProcessStatus(), task.getTaxTaskId()))
                .containsExactly("2", "0", "VT-" + resent);
        // Still one task for 46000091, so resending reuses the row rather than adding one.
        assertThat(tasks("46000091")).hasSize(1);
        // A failure whose code the tenant did not list is left as it was.
        assertThat(invoiceVerifyTaskDao.findOneById(SHARD, kept).getVerifyStatus()).isEqualTo("1");
    }
}

/*
 * Drives the invoice-view import for tenant 6017 from start to finish. sheet() builds xlsx files
 * in memory, and the test posts them to the entity import endpoint. Routed outside services know
 * only TAX at the tax-number lookup and accept any inbox message. The failure file's URL is taken
 * from the inbox request, the file is downloaded, and the remark column is checked row by row.
 * Last, the test waits for the imported views in the 6017 shard.
 */
package com.calnelor.purchaser.invoice.manage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/**
 * 011's import of invoice views (tenant 6017), the file handed in through the entity SDK's import
 * door: good rows become invoices, the others come back to the user in a failure file.
 */
class InvoiceViewImportJobTest extends ManageJobsTest {

    /**
     * The only purchaser tax number the routed org lookup returns a company for.
     */
    static final String TAX = "91310000000006017A";
    /**
     * Shard the imported views are read back from.
     */
    static final ShardingInfo SHARD_6017 = ShardingInfo.builder().tenantCode("T6017").build();

    /**
     * Writes each array as one row of a single sheet, column by column. Both the workbook and the
     * stream are closed by try-with-resources after the bytes are taken.
     */
    static byte[] sheet(String[]... rows) throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = book.createSheet("发票");
            for (int r = 0; r < rows.length; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // A null entry leaves the cell out entirely, so a header row can have a gap.
                    if (rows[r][c] != null) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    @Test
    void goodRowsBecomeInvoicesAndTheOthersComeBackWithTheirReason() throws Exception {
        // The org lookup returns a company only when the taxNum query parameter equals TAX; any
        // other number gets an empty result list, and the import reports that row as not this
        // tenant's tax number.
        route(Map.of("/api/global/v2/orgs/by-taxnum", request -> json("{\"code\":\"1\",\"message\":\"成功\",\"result\":["
                        + (TAX.equals(request.getRequestUrl().queryParameter("taxNum")) ? "{\"companyId\":\"67\",\"orgId\":\"617\","
                        + "\"companyName\":\"测试六零一七公司\",\"taxNum\":\"" + TAX + "\",\"tenantId\":\"6017\",\"tenantCode\":\"T6017\"}" : "") + "]}"),
                "/api/6017/message/v1/mkm/inbox", request -> json("{\"code\":\"1\",\"message\":\"成功\"}")));
        // A header of six columns, then one good row, one with a foreign purchaser tax number, and
        // one with an empty purchaser tax number.
        byte[] file = sheet(new String[]{"invoice_no", "invoice_code", "invoice_type", "purchaser_tax_no", "seller_tax_no", "amount_with_tax"},
                new String[]{"61700001", "6017000001", "s", TAX, "91310000000006018B", "113"},
                new String[]{"61700002", "6017000001", "s", "91310000000009999X", "91310000000006018B", "226"},
                new String[]{"61700003", "6017000001", "s", "", "91310000000006018B", "339"});

        // The endpoint answers the success message for the whole job even though two rows fail;
        // the per-row outcome only shows in the failure file.
        mvc.perform(multipart("/stub-transports/entities/invoiceView/import").file(new MockMultipartFile("file", "发票.xlsx", null, file))
                        .header("userinfo", userinfo(617, 6017, "T6017")))
                .andExpect(jsonPath("$.message").value("导入成功"));

        // The failure file is announced through an inbox message; its URL sits in extendParam.url
        // of that request body.
        RecordedRequest message = outsideRequest(r -> r.getPath().startsWith("/api/6017/message/v1/mkm/inbox"));
        String url = JSONUtil.parseObj(message.getBody().readUtf8()).getJSONObject("extendParam").getStr("url");
        try (InputStream in = new URL(url).openStream(); XSSFWorkbook failed = new XSSFWorkbook(in)) {
            XSSFSheet rows = failed.getSheetAt(0);
            // The six input columns take indexes 0 to 5, so the remark column lands at index 6
            // with the header 备注.
            assertThat(rows.getRow(0).getCell(6).getStringCellValue()).isEqualTo("备注");
            // The good row gets no remark cell at all, so getCell returns null rather than an
            // empty string.
            assertThat(rows.getRow(1).getCell(6)).isNull();
            assertThat(rows.getRow(2).getCell(6).getStringCellValue()).isEqualTo("非本租户税号");
            assertThat(rows.getRow(3).getCell(6).getStringCellValue()).isEqualTo("购方税号不能为空");
        }

        RequestBuilder imported = new RequestBuilder().field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, 6017L);
        // Views appear after the import call returns, so the test waits until the query finds one.
        await(() -> !invoiceViewDao.findByCondition(SHARD_6017, imported.build()).isEmpty());
        List<InvoiceView> views = invoiceViewDao.findByCondition(SHARD_6017, imported.build());
        // Only the first row became a view, and imported views carry origin '11', not the '8' the
        // seed helper uses.
        assertThat(views).extracting(InvoiceView::getInvoiceNo, InvoiceView::getInvoiceOrig).containsExactly(
                tuple("61700001", "11"));

        // A header with a null at index 1 leaves a gap between invoice_no and invoice_code; the
        // test expects the row to fail with its reason at index 3, just after the three header
        // positions.
        byte[] gap = sheet(new String[]{"invoice_no", null, "invoice_code"}, new String[]{"61700011", "x", "6017000001"});
        mvc.perform(multipart("/stub-transports/entities/invoiceView/import").file(new MockMultipartFile("file", "发票.xlsx", null, gap))
                        .header("userinfo", userinfo(617, 6017, "T6017")))
                .andExpect(jsonPath("$.message").value("导入成功"));
        // outsideRequest consumes the requests it reads, so this finds the second inbox message
        // and not the first again.
        message = outsideRequest(r -> r.getPath().startsWith("/api/6017/message/v1/mkm/inbox"));
        url = JSONUtil.parseObj(message.getBody().readUtf8()).getJSONObject("extendParam").getStr("url");
        try (InputStream in = new URL(url).openStream(); XSSFWorkbook failed = new XSSFWorkbook(in)) {
            assertThat(failed.getSheetAt(0).getRow(1).getCell(3).getStringCellValue()).startsWith("导入失败");
        }
    }

}

/*
 * Exercises the four tax-side sync listeners by calling their onMessage directly with a message
 * id, a header map and a JSON body, then reading the stored invoice view back to check what each
 * listener wrote. For the collection listener, the HTTP stub answers the detail query and the
 * special-field upsert, since the digest alone carries no amounts or items. The other three
 * listeners get the whole invoice in the message body. Their tests check that a message is refused
 * when a header is missing or the purchaser is unknown, and which defaults apply when fields are
 * left out.
 */
package com.calnelor.purchaser.invoice.collection;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.NcpInvoiceJjkcSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.NcpInvoiceSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.TaxInvoiceCollectionSyncListener;
import com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth.TaxInvoiceElSyncListener;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Invoices the tax side hands over: collected invoices (details fetched by digest), electronic
 * ledger sync, and the farm-product (农产品) and additional-deduction (加计扣除) syncs.
 */
class TaxSyncJobsTest extends CollectionJobsTestSupport {

    /**
     * The listeners are called in-process rather than through a queue, so each onMessage boolean
     * is the handled or not-handled result the tests assert on.
     */
    @Autowired
    TaxInvoiceCollectionSyncListener collectionListener;
    @Autowired
    TaxInvoiceElSyncListener elSyncListener;
    @Autowired
    NcpInvoiceSyncListener ncpSyncListener;
    @Autowired
    NcpInvoiceJjkcSyncListener ncpJjkcSyncListener;
    @Autowired
    InvoiceMainDao invoiceMainDao;

    @Test
    void collectedDigestIsSavedWithTheDetailsTheTaxSideGives() {
        // The stub answers only the detail-query path. Invoice 48100001 gets code "1" with a full
        // result, and any other number gets code "0" with a null result, which the second half of
        // this test relies on.
        outsideAnswering(request -> {
            if (!request.getPath().startsWith("/api/collection/taxware/4008/collection/v1/invoice/details/action/query")) {
                return null;
            }
            if (!"48100001".equals(request.getRequestUrl().queryParameter("invoiceNo"))) {
                return json("{\"code\":\"0\",\"message\":\"未找到发票\",\"result\":null}");
            }
            // Header and rows agree: 1000.00 + 300.00 = 1300.00 without tax and 130.00 + 39.00 =
            // 169.00 tax, so the checks for 169.00 and for two items both hold.
            return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48100001\","
                    + "\"dateIssued\":\"2024-05-06\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"sellerName\":\"销方公司\",\"buyerTaxNo\":\""
                    + TAX_NO_A + "\",\"buyerName\":\"公司481\",\"status\":\"1\",\"entryStatus\":\"00\",\"amountWithoutTax\":1300.00,"
                    + "\"taxAmount\":169.00,\"amountWithTax\":1469.00,\"pdfUrl\":\"http://files.example/48100001.pdf\","
                    + "\"items\":[{\"rowNum\":1,\"itemName\":\"*纸制品*办公用纸\",\"quantity\":\"4\",\"unitPrice\":\"250\",\"taxRate\":\"0.13\","
                    + "\"amountWithoutTax\":1000.00,\"taxAmount\":130.00,\"amountWithTax\":1130.00},{\"rowNum\":2,\"itemName\":\"*文具*订书机\","
                    + "\"quantity\":\"10\",\"unitPrice\":\"30\",\"taxRate\":\"0.13\",\"amountWithoutTax\":300.00,\"taxAmount\":39.00,\"amountWithTax\":339.00}]}}");
        });
        String digest = "{\"digestCode\":\"DG-48100001\",\"invoiceNo\":\"48100001\",\"invoiceCode\":\"3100241130\",\"buyerTaxNo\":\""
                + TAX_NO_A + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"status\":\"1\"}";

        // The digest carries no invoiceType, so the "s" later found on the saved view can only
        // come from the invoiceType header.
        assertThat(collectionListener.onMessage("m1", headers("tenantCode", "4008", "invoiceType", "s"), digest)).isTrue();

        InvoiceView saved = view("3100241130", "48100001");
        // containsExactly also checks the order: invoice type, then origin "12", then the business
        // tab status "0".
        assertThat(List.of(saved.getInvoiceType(), saved.getInvoiceOrig(), business(saved).getEntryTabStatus())).containsExactly("s", "12", "0");
        assertThat(saved.getTaxAmount()).isEqualByComparingTo("169.00");
        assertThat(items(saved)).hasSize(2);

        // a digest the tax side has no details for is not saved and reported as not handled
        assertThat(collectionListener.onMessage("m2", headers("tenantCode", "4008", "invoiceType", "s"),
                digest.replace("48100001", "48100002"))).isFalse();
        // Null means no view was stored for the unknown number.
        assertThat(view("3100241130", "48100002")).isNull();
    }

    @Test
    void collectedSpecialIndustryInvoiceLinksItsSpecialFieldsToTheStoredInvoice() {
        // The dispatcher lambda runs on the mock server's thread while the test thread reads the
        // list, so a thread-safe list is used.
        List<String> upserts = new CopyOnWriteArrayList<>();
        outsideAnswering(request -> {
            // The upsert path is matched first so that one dispatcher can serve both the upsert
            // and the detail query.
            if (request.getPath().startsWith("/api/global/phoenix-kylie-service/api/v1/invoice/upsert/")) {
                upserts.add(request.getBody().readUtf8());
                return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":true}");
            }
            if (!request.getPath().startsWith("/api/collection/taxware/4008/collection/v1/invoice/details/action/query")) {
                return null;
            }
            // The detail carries an invoiceStyleType and a buildingServiceRemark block, which this
            // test expects to produce exactly one upsert.
            return json("{\"code\":\"1\",\"message\":\"成功\",\"result\":{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48100003\","
                    + "\"dateIssued\":\"2024-05-07\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"buyerTaxNo\":\"" + TAX_NO_A + "\",\"status\":\"1\","
                    + "\"amountWithoutTax\":1000.00,\"taxAmount\":90.00,\"amountWithTax\":1090.00,\"invoiceStyleType\":\"03\","
                    + "\"buildingServiceRemark\":{\"landVatItemNo\":\"L1\",\"crossCitySign\":\"N\"}}}");
        });
        String digest = "{\"digestCode\":\"DG-48100003\",\"invoiceNo\":\"48100003\",\"invoiceCode\":\"3100241130\",\"buyerTaxNo\":\""
                + TAX_NO_A + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"status\":\"1\"}";

        assertThat(collectionListener.onMessage("m1", headers("tenantCode", "4008", "invoiceType", "s"), digest)).isTrue();

        // The upsert body's invoiceId is expected to be the main invoice id taken from the view's
        // relation field, as a string, and to be sent only once.
        long mainId = view("3100241130", "48100003").getInvoiceViewAndInvoiceMainRelationId();
        assertThat(upserts).extracting(b -> JsonPath.read(b, "$.invoiceId")).containsExactly(String.valueOf(mainId));
    }

    @Test
    void electronicLedgerSyncSavesTheCheckState() {
        // The ledger body is a JSON array of wrappers, each holding an invoiceMain. The headers
        // name the tenant by tenantId rather than tenantCode.
        String body = "[{\"invoiceMain\":{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48100011\",\"invoiceType\":\"s\",\"purchaserTaxNo\":\""
                + TAX_NO_A + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"paperDrewDate\":\"20240508\",\"amountWithoutTax\":\"500.00\","
                + "\"taxAmount\":\"65.00\",\"amountWithTax\":\"565.00\",\"authUse\":\"1\",\"elStatus\":\"1\",\"elFlag\":\"1\","
                + "\"elTaxPeriod\":\"202405\",\"elTime\":\"20240509100000000\"}}]";

        assertThat(elSyncListener.onMessage("m1", headers("tenantId", "4008"), body)).isTrue();
        InvoiceView saved = view("3100241130", "48100011");
        // elFlag "1" shows up as elSyncFlag "1" and authUse is copied as is; authStatus "4" is
        // what the listener derives from this body.
        assertThat(List.of(saved.getAuthStatus(), saved.getAuthUse(), saved.getElSyncFlag())).containsExactly("4", "1", "1");

        // a purchaser the user centre does not know is refused
        assertThat(elSyncListener.onMessage("m2", headers("tenantId", "4008"),
                body.replace(TAX_NO_A, "91310000000040089X").replace("48100011", "48100012"))).isFalse();
    }

    @Test
    void farmProductSyncSavesTheHandlingState() {
        String body = "{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48100021\",\"invoiceType\":\"s\",\"buyerTaxNo\":\"" + TAX_NO_B
                + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"paperDrewDate\":\"20240512\",\"amountWithoutTax\":\"2000.00\","
                + "\"taxAmount\":\"180.00\",\"status\":\"1\",\"ncpType\":\"1\",\"handleType\":\"1\",\"handleFlag\":\"1\","
                + "\"handleTime\":\"2024-05-13 09:30:00\"}";

        // buyerTaxNo and the companyTaxNo header are both TAX_NO_B, so the purchaserTaxNo check
        // cannot tell which of the two it came from.
        assertThat(ncpSyncListener.onMessage("m1", headers("tenantId", "4008", "companyTaxNo", TAX_NO_B), body)).isTrue();
        InvoiceView saved = view("3100241130", "48100021");
        assertThat(List.of(saved.getNcpType(), saved.getNcpHandleType(), saved.getPurchaserTaxNo())).containsExactly("1", "1", TAX_NO_B);

        // Without the companyTaxNo header the same body is expected to be refused.
        assertThat(ncpSyncListener.onMessage("m2", headers("tenantId", "4008"), body.replace("48100021", "48100022"))).isFalse();

        // without a status the invoice is taken as normal
        assertThat(ncpSyncListener.onMessage("m3", headers("tenantId", "4008", "companyTaxNo", TAX_NO_B),
                body.replace("48100021", "48100023").replace("\"status\":\"1\",", ""))).isTrue();
        assertThat(view("3100241130", "48100023").getInvoiceStatus()).isEqualTo("1");

        // a stored invoice without recorded origins gets the tax plus the amount without tax
        invoiceMainDao.insert(SHARD, InvoiceMain.builder().tenantId(TENANT_ID).tenantCode(TENANT).invoiceCode("3100241130")
                .invoiceNo("48100024").purchaserTaxNo(TAX_NO_B).dataStatus("1").build());
        // The pre-inserted main row has no amounts, so the expected amountWithTax is taxAmount
        // plus amountWithoutTax: 180.00 + 2000.00 = 2180.00.
        assertThat(ncpSyncListener.onMessage("m4", headers("tenantId", "4008", "companyTaxNo", TAX_NO_B), body.replace("48100021", "48100024"))).isTrue();
        assertThat(view("3100241130", "48100024").getAmountWithTax()).isEqualByComparingTo("2180.00");
    }

    @Test
    void additionalDeductionSyncSavesTheAccumulatedAmount() {
        // taxAmount 30.00 and leftTaxAmount 10.00 are the inputs of the accumulated amount checked
        // below.
        String body = "{\"invoiceCode\":\"3100241130\",\"invoiceNo\":\"48100031\",\"invoiceType\":\"s\",\"buyerTaxNo\":\"" + TAX_NO_A
                + "\",\"sellerTaxNo\":\"" + SELLER_TAX_NO + "\",\"paperDrewDate\":\"20240514\",\"amountWithoutTax\":\"3000.00\","
                + "\"taxAmount\":\"30.00\",\"leftTaxAmount\":\"10.00\",\"status\":\"1\",\"isCheck\":\"1\",\"authUse\":\"3\"}";

        assertThat(ncpJjkcSyncListener.onMessage("m1", headers("tenantId", "4008", "companyTaxNo", TAX_NO_A), body)).isTrue();

        InvoiceView saved = view("3100241130", "48100031");
        assertThat(auth(saved).getNcpJjkcStatus()).isEqualTo("1");
        // Expected accumulated amount is taxAmount minus leftTaxAmount: 30.00 − 10.00 = 20.00.
        assertThat(auth(saved).getNcpJjkcAccumTaxAmount()).isEqualByComparingTo("20.00");

        // without isCheck and status it is saved as not submitted
        assertThat(ncpJjkcSyncListener.onMessage("m2", headers("tenantId", "4008", "companyTaxNo", TAX_NO_A),
                body.replace("48100031", "48100032").replace("\"status\":\"1\",\"isCheck\":\"1\",", ""))).isTrue();
        assertThat(auth(view("3100241130", "48100032")).getNcpJjkcSubmitStatus()).isEqualTo("0");
    }
}

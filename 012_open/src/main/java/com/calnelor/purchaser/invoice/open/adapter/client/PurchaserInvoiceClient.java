package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceEntryResultRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOpenQueryRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.adapter.pl.WorkBenchQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.CargoSum;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataList;
import com.calnelor.purchaser.invoice.open.domain.MsGetInvoiceItemsByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceGetByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceGetByNosRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.MsSaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsStatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResult;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.PushInvoiceRequest;

import feign.Headers;
import feign.RequestLine;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * @Description - 发票常用接口
 * @className PurchaserInvoiceClient
 */
public interface PurchaserInvoiceClient extends ApiClient.Api {


    /**
     * @Description - 预制
     * @param - invoiceVerifyRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<java.lang.String>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/verify/auto")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<String> invoiceVerifyByAuto(@RequestBody InvoiceVerifyInterfaceRequest invoiceVerifyRequest);

    /**
     * @Description - ofd
     * @param - ofdVerifyRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResult>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/verify/ofd")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<OfdVerifyQequestResult> invoiceVerifyOfd(@RequestBody InvoiceVerifyOfdInterfaceRequest ofdVerifyRequest);

    /**
     * @Description - 查询验真、匹配结果
     * @param - invoiceDetailRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/verify/items")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsInvoiceDetail> getInvoiceVerifyItems(@RequestBody InvoiceVerifyOpenQueryRequest invoiceDetailRequest);

    /**
     * @Description - 申报更新
     * @param - infoItem:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<io.vavr.Tuple2<java.lang.String,java.lang.String>>
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/invoice/updateTaxRollOut")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateTaxRollOut(@RequestBody InvoiceFieldModifyRequest infoItem);


    /**
     * @Description - 电票信息维护
     * @param - infoItem:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<io.vavr.Tuple2<java.lang.String,java.lang.String>>
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/invoice/updateInvoiceByNo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateInvoiceByNo(@RequestBody InvoiceFieldModifyRequest infoItem);

    /**
     * @Description - 按条件批量更新发票
     * @param - batchUpdate:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<io.vavr.Tuple2<java.lang.String,java.lang.String>>
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/invoice/updateInvoiceByCondition")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateInvoiceByCondition(@RequestBody MsBatchUpdateDTO batchUpdate);

    /**
     * @Description - 增票状态查询
     * @param - invoiceQueryRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/queryInvoice")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsInvoiceDetail> queryInvoice(@RequestBody MsInvoiceQueryRequest invoiceQueryRequest);

    /**
     * @Description - 查询发票信息
     * @param - invoiceQueryRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<com.calnelor.purchaser.invoice.open.domain.MsDataList>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/queryInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsDataList> queryInvoices(@RequestBody MsBatchQueryDTO invoiceQueryRequest);

    /**
     * @param infoItem
     * @return
     * @Description - 根据明细取数量
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/itemCargoSumQuantity")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<CargoSum>> itemCargoSumQuantity(@RequestBody MsInvoiceItemRequest infoItem);

    /**
     * @param - requestItem:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<java.lang.String>
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/invoiceEntry")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<String> invoiceEntry(@RequestBody InvoiceEntryRequest requestItem);

    /**
     * @Description - 以job_id查询结果
     * @param - queryById:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/invoiceEntryResult")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse invoiceEntryResult(@RequestBody InvoiceEntryResultRequest queryById);

    /**
     * Sends a single request object and gets back an OpenapiResultDTO inside the PlatformResponse
     * wrapper. The caller has to check the wrapper's own status as well as the DTO's result
     * fields.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/saveInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<OpenapiResultDTO> saveInvoices(@RequestBody MsSaveInvoiceRequest request);

    /**
     * The body is serialized as a bare JSON array of PushInvoiceRequest, not wrapped in an object.
     * An empty list is still sent as an empty array.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/pushInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<OpenapiResultDTO> pushInvoices(@RequestBody List<PushInvoiceRequest> request);

    /**
     * Work-bench counts on the invoice side are POSTs that carry filters in a
     * WorkBenchQueryRequest body. The order client's work-bench counts are GETs keyed by tenant
     * code in the path, so the two cannot share a call pattern.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> queryInvoiceCountByStatus(@RequestBody WorkBenchQueryRequest params);


    /**
     * Uses the same WorkBenchQueryRequest body as queryInvoiceCountByStatus and returns a single
     * Long count inside the PlatformResponse wrapper.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/risk-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> riskInvoiceCount(@RequestBody WorkBenchQueryRequest params);

    /**
     * Uses the same body and return shape as the other two work-bench counts. Only the path
     * differs.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/uncheck-invoice-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> unCheckInvoiceCount(@RequestBody WorkBenchQueryRequest params);

    /**
     * Returns the same Tuple2 payload as the update methods above, but is sent as POST rather than
     * PATCH. Keep the verb in step with the server mapping when editing.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/retreat-invoice-by-no")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> retreatInvoiceByNo(@RequestBody MsInvoiceRetreatRequest request);

    /**
     * Each row comes back as a map of string keys to string values. Callers must parse numeric
     * figures themselves.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/statisticsInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<Map<String, String>>> statisticsInvoices(@RequestBody MsStatisticsQueryDTO request);

    /**
     * This path sits under /invoice, not /openapi. It returns the nested InvoiceView type, not
     * full MsInvoiceDetail objects, so fields present only on MsInvoiceDetail are not available
     * here.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/getInvoiceByInvoiceNos")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<MsInvoiceDetail.InvoiceView>> getInvoiceByInvoiceNos(@RequestBody MsInvoiceGetByNosRequest request);

    /**
     * This path sits under the /openapi prefix, unlike the lookup by invoice numbers. It returns
     * complete MsInvoiceDetail objects.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/openapi/invoice/getInvoiceByIds")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<MsInvoiceDetail>> getInvoiceByIds(@RequestBody MsInvoiceGetByIdsRequest request);

    /**
     * Item pages are requested through MsInvoiceItemsQueryRequest, and the page data comes back in
     * MsInvoiceItemsQueryResult.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/openapi/invoice/getInvoiceItemsPage")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsInvoiceItemsQueryResult> getInvoiceItemsPage(@RequestBody MsInvoiceItemsQueryRequest request);

    /**
     * The raw PlatformResponse type leaves the payload untyped. Whatever the decoder produces is
     * passed through unchecked, so callers should rely on the wrapper's status fields.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/openapi/invoice/updateBusinessTagByNo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse updateBusinessTagByNo(@RequestBody MsBusinessTagUpdateRequest request);

    /**
     * 按发票主键批量查询发票明细
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/openapi/invoice/getInvoiceItemsByIds")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<MsInvoiceItemDTO>> getInvoiceItemsByIds(@RequestBody MsGetInvoiceItemsByIdsRequest request);
}

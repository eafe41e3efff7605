/*
 * Declares HTTP calls to the purchaser invoice management service and adapts several incoming
 * request types onto that service's own endpoints. Each abstract method maps to one request
 * through its @RequestLine and @Headers. Each default method builds a request, calls one of those
 * methods, then reshapes the PlatformResponse while keeping its code, message and task id. The
 * static helpers searchOf and detailsOf build the map bodies for the statistics and
 * invoice-details endpoints. That details endpoint is declared three times so its result can be
 * read as different types. No state is held between calls.
 */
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
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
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
import com.calnelor.purchaser.invoice.open.domain.UserInfo;

import feign.Headers;
import feign.RequestLine;

import io.vavr.Tuple2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;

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
    default PlatformResponse<String> invoiceVerifyByAuto(@RequestBody InvoiceVerifyInterfaceRequest invoiceVerifyRequest) {
        // The main service answers the tax task number as its result (the verify task id when retNumber asks for it).
        PlatformResponse<String> response = verifyAuto(invoiceVerifyRequest);
        // Boolean.TRUE.equals treats a null retNumber as false. So with taskId null, retNumber
        // null and result "T1", taskId becomes "T1"; with retNumber true, taskId stays null.
        if (response.getTaskId() == null && !Boolean.TRUE.equals(invoiceVerifyRequest.getRetNumber())) {
            // This only fills an empty taskId and never overwrites one the service already sent.
            response.setTaskId(response.getResult());
        }
        // The same response object is returned, so the only change is the copied task id.
        return response;
    }

    /**
     * This is the raw call that invoiceVerifyByAuto wraps. Calling it directly skips the task id
     * copy.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/verify/auto")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<String> verifyAuto(InvoiceVerifyInterfaceRequest invoiceVerifyRequest);

    /**
     * @Description - ofd
     * @param - ofdVerifyRequest:
     * @return - com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse<com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResult>
     */
    default PlatformResponse<OfdVerifyQequestResult> invoiceVerifyOfd(@RequestBody InvoiceVerifyOfdInterfaceRequest ofdVerifyRequest) {
        // The main service answers the task number as its result, with the verification's code and message.
        PlatformResponse<String> response = verifyOfd(ofdVerifyRequest);
        // The service's plain string answer is reshaped into the result type that ofd callers
        // expect.
        OfdVerifyQequestResult result = new OfdVerifyQequestResult();
        // String.valueOf turns the numeric or object code into text for the result's code field.
        result.setTaxResponseCode(String.valueOf(response.getCode()));
        result.setTaxResponseMsg(response.getMessage());
        // The task number sits both in the result object here and in the response's own task id
        // slot below.
        result.setTaskId(response.getResult());
        // The arguments are code, message, result and task id, the same order used by the other
        // adapters in this interface.
        return new PlatformResponse<>(response.getCode(), response.getMessage(), result, response.getResult());
    }

    /**
     * This is the raw call behind invoiceVerifyOfd and returns the unwrapped string response.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/verify/ofd")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<String> verifyOfd(InvoiceVerifyOfdInterfaceRequest ofdVerifyRequest);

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
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/invoice/updateInvoiceByNo")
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
     * Saves invoices in one request and answers with an OpenapiResultDTO wrapped in
     * PlatformResponse.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/saveInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<OpenapiResultDTO> saveInvoices(@RequestBody MsSaveInvoiceRequest request);

    /**
     * The list parameter makes the request body a JSON array with one entry per invoice to push.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/pushInvoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<OpenapiResultDTO> pushInvoices(@RequestBody List<PushInvoiceRequest> request);

    /**
     * This and the next two workbench counts take the same WorkBenchQueryRequest and each return a
     * single Long.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> queryInvoiceCountByStatus(@RequestBody WorkBenchQueryRequest params);


    /**
     * Returns the count of risk invoices for the workbench query.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/risk-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> riskInvoiceCount(@RequestBody WorkBenchQueryRequest params);

    /**
     * Returns the count of unchecked invoices for the workbench query.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/work-bench/invoice/uncheck-invoice-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> unCheckInvoiceCount(@RequestBody WorkBenchQueryRequest params);

    /**
     * Like the update calls, it answers a pair of strings in a Tuple2.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/invoice/retreat-invoice-by-no")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> retreatInvoiceByNo(@RequestBody MsInvoiceRetreatRequest request);

    /**
     * The statistics body is built from searchOf, gets two more keys, and is posted to
     * invoiceStatistics.
     */
    default PlatformResponse<List<Map<String, String>>> statisticsInvoices(@RequestBody MsStatisticsQueryDTO request) {
        // The main service's statistics take one condition group and the tenant; groupByFields has no counterpart there.
        Map<String, Object> body = searchOf(request.getConditions(), request.getUserInfo());
        // boId is the same fixed value on every call; nothing in the request can change it.
        body.put("boId", "invoiceView");
        // The statistics fields pass through unchanged. A null list is sent as a null value
        // because HashMap accepts nulls.
        body.put("statisticsFields", request.getStatisticsFields());
        return invoiceStatistics(body);
    }

    /**
     * The body of the main service's list and statistics searches: one condition group and the user's tenant.
     */
    static Map<String, Object> searchOf(List<FieldCondition> conditions, UserInfo userInfo) {
        // A mutable HashMap is needed because statisticsInvoices adds keys after this returns, and
        // because tenant values may be null.
        Map<String, Object> body = new HashMap<>();
        // The resulting shape is {"conditionsList":[{"fields":conditions}]}, a single group. A
        // null conditions list gives "fields": null.
        body.put("conditionsList", Collections.singletonList(Collections.singletonMap("fields", conditions)));
        // With no user, the tenant keys are left out entirely, whereas detailsOf still sends
        // tenantId as null.
        Optional.ofNullable(userInfo).ifPresent(user -> {
            body.put("tenantId", user.getTenantId());
            // Both tenant values are copied as they are, so either may be null.
            body.put("tenantCode", user.getTenantCode());
        });
        return body;
    }

    /**
     * This takes a raw map, so the body's shape is set wholly by its callers.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/auth/invoice/action/statistics")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<Map<String, String>>> invoiceStatistics(Map<String, Object> request);

    /**
     * It returns the nested InvoiceView type, not full MsInvoiceDetail objects, so fields present
     * only on MsInvoiceDetail are not available here.
     */
    default PlatformResponse<List<MsInvoiceDetail.InvoiceView>> getInvoiceByInvoiceNos(@RequestBody MsInvoiceGetByNosRequest request) {
        // Asked of the main service's queryInvoices by number, keeping the views whose number and code were asked for.
        List<String> nos = request.getInvoices().stream().map(InvoiceMainDTO::getInvoiceNo).distinct().collect(Collectors.toList());
        // It searches invoice_no in the distinct numbers, asking for one page built as Page(1,
        // 1000). No further pages are requested.
        PlatformResponse<MsDataList> page = queryInvoices(MsBatchQueryDTO.builder()
                .conditions(Collections.singletonList(new FieldCondition("invoice_no", ConditionOP.in, nos)))
                .page(new MsBatchQueryDTO.Page(1, 1000)).userInfo(request.getUserInfo()).build());
        // The search matches on number only, so views are kept only when both number and code
        // equal a requested pair. Asking for 001/A while the service returns 001/A and 001/B keeps
        // only 001/A. Objects.equals lets a null code match a null code. A missing result or data
        // gives null views, not an empty list.
        List<MsInvoiceDetail.InvoiceView> views = page.getResult() == null || page.getResult().getData() == null ? null
                : page.getResult().getData().stream().filter(v -> request.getInvoices().stream().anyMatch(i ->
                        Objects.equals(i.getInvoiceNo(), v.getInvoiceNo()) && Objects.equals(i.getInvoiceCode(), v.getInvoiceCode())))
                .collect(Collectors.toList());
        // The service's code, message and task id are carried over, and only the result is
        // replaced.
        return new PlatformResponse<>(page.getCode(), page.getMessage(), views, page.getTaskId());
    }

    /**
     * Unlike the lookup by invoice numbers, it returns complete MsInvoiceDetail objects.
     */
    default PlatformResponse<List<MsInvoiceDetail>> getInvoiceByIds(@RequestBody MsInvoiceGetByIdsRequest request) {
        // The main service's invoice details by id always carry the items; hasSpecialItem has no counterpart there.
        PlatformResponse<List<MsInvoiceDetail>> response = invoiceDetails(detailsOf(request.getInvoiceIds(), request.getUserInfo()));
        // Items are dropped after the call, not avoided. A request with hasDetail false still
        // fetches every item, then clears each detail's item list.
        if (!request.isHasDetail() && response.getResult() != null) {
            // This mutates the returned detail objects in place.
            response.getResult().forEach(detail -> detail.setInvoiceItemList(null));
        }
        return response;
    }

    /**
     * The same details URL is also declared as invoicePoolItems and invoiceItems; only the type
     * the answer is read into differs.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/match/invoice-detail/action/query")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<MsInvoiceDetail>> invoiceDetails(Map<String, Object> request);

    /**
     * The body of the main service's invoice details by id: the ids and the user's tenant.
     */
    static Map<String, Object> detailsOf(List<Long> invoiceIds, UserInfo userInfo) {
        // Unlike searchOf, this body never carries tenantCode.
        Map<String, Object> body = new HashMap<>();
        body.put("invoiceIds", invoiceIds);
        // tenantId is always present as a key and is null when no user is given.
        body.put("tenantId", userInfo == null ? null : userInfo.getTenantId());
        return body;
    }

    /**
     * One invoice of the main service's invoice details, its items read as {@code T}.
     */
    @Data
    class InvoiceWithItems<T> {
        private List<T> invoiceItemList;
    }

    default PlatformResponse<MsInvoiceItemsQueryResult> getInvoiceItemsPage(@RequestBody MsInvoiceItemsQueryRequest request) {
        // The main service gives all items of the invoice; the page asked for is cut here.
        PlatformResponse<List<InvoiceWithItems<MsInvoiceItemsQueryResult.NewPoolInvoiceItem>>> response =
                invoicePoolItems(detailsOf(Collections.singletonList(request.getInvoiceId()), request.getUserInfo()));
        // No invoice found keeps the service's code, message and task id but gives a null page.
        if (response.getResult() == null || response.getResult().isEmpty()) {
            return new PlatformResponse<>(response.getCode(), response.getMessage(), null, response.getTaskId());
        }
        // Only the first invoice is read, since the request sends a single id. A null item list
        // counts as empty.
        List<MsInvoiceItemsQueryResult.NewPoolInvoiceItem> items = Optional.ofNullable(response.getResult().get(0).getInvoiceItemList())
                .orElse(Collections.emptyList());
        // A null pageSize makes the whole list one page. Stream.limit throws on a negative size,
        // so pageSize must not be negative.
        int size = Optional.ofNullable(request.getPageSize()).orElse(items.size());
        // The cast makes the product long. With pageNo 3 and pageSize 10, skip is 20 and the page
        // holds items 21 to 30. A null pageNo counts as 1.
        long skip = (long) (Optional.ofNullable(request.getPageNo()).orElse(1) - 1) * size;
        MsInvoiceItemsQueryResult page = new MsInvoiceItemsQueryResult();
        // total counts every item of the invoice, not just those on the page.
        page.setTotal(items.size());
        // Math.max clamps a negative skip to 0, since Stream.skip throws on negatives. With pageNo
        // 0 and size 10, skip is -10, so the first page is returned.
        page.setRows(items.stream().skip(Math.max(skip, 0)).limit(size).collect(Collectors.toList()));
        return new PlatformResponse<>(response.getCode(), response.getMessage(), page, response.getTaskId());
    }

    /**
     * This reads the details answer as invoices holding NewPoolInvoiceItem rows, for
     * getInvoiceItemsPage.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/match/invoice-detail/action/query")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<InvoiceWithItems<MsInvoiceItemsQueryResult.NewPoolInvoiceItem>>> invoicePoolItems(Map<String, Object> request);

    /**
     * The raw PlatformResponse is whatever updateInvoiceByNo answers. That endpoint is the same
     * PATCH also declared as updateTaxRollOut. singletonMap accepts a null updateValue.
     */
    default PlatformResponse updateBusinessTagByNo(@RequestBody MsBusinessTagUpdateRequest request) {
        // The tag is the first tag field (biz_tag1) of the invoice's business record, set through updateInvoiceByNo.
        return updateInvoiceByNo(InvoiceFieldModifyRequest.builder().invoiceNo(request.getInvoiceNo())
                .invoiceCode(request.getInvoiceCode()).userInfo(request.getUserInfo())
                .fields(Collections.singletonMap("biz_tag1", request.getUpdateValue())).build());
    }

    /**
     * 按发票主键批量查询发票明细
     */
    default PlatformResponse<List<MsInvoiceItemDTO>> getInvoiceItemsByIds(@RequestBody MsGetInvoiceItemsByIdsRequest request) {
        // The items of the main service's invoice details by id, invoice after invoice.
        PlatformResponse<List<InvoiceWithItems<MsInvoiceItemDTO>>> response = invoiceItems(detailsOf(request.getInvoiceIds(), request.getUserInfo()));
        // Invoices with a null item list are skipped. The items keep the service's invoice order,
        // then each invoice's item order. A null result gives null items.
        List<MsInvoiceItemDTO> items = response.getResult() == null ? null : response.getResult().stream()
                .filter(invoice -> invoice.getInvoiceItemList() != null)
                .flatMap(invoice -> invoice.getInvoiceItemList().stream()).collect(Collectors.toList());
        // Code, message and task id come from the details call unchanged.
        return new PlatformResponse<>(response.getCode(), response.getMessage(), items, response.getTaskId());
    }

    /**
     * This reads the details answer as invoices holding MsInvoiceItemDTO rows, for
     * getInvoiceItemsByIds.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/match/invoice-detail/action/query")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<List<InvoiceWithItems<MsInvoiceItemDTO>>> invoiceItems(Map<String, Object> request);
}

/*
 * Reaches customs payment records in purchaser-invoice-manage-saas. Two PATCH calls update fields,
 * either by number or by condition. queryCustomsPayments is a default method that builds a search
 * body and calls customsPaymentList. It then reshapes the returned total and records into an
 * MsDataListCustomsPayment page. CustomsPaymentList is the shape of that raw query result.
 */
package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsCustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListCustomsPayment;

import feign.Headers;
import feign.RequestLine;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.web.bind.annotation.RequestBody;

public interface PurchaserCustomsPaymentClient extends ApiClient.Api {

    /**
     * 修改海关缴款书字段
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/customsPayment/updateCustomsPaymentByNo")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateCustomsPaymentByNo(final @RequestBody MsCustomsPaymentFieldModifyRequest msCustomsPaymentFieldModifyRequest);

    /**
     * 通用批量条件修改字段
     */
    @RequestLine("PATCH /api/purchaser-invoice-manage-saas/v1/customsPayment/updateCustomsPaymentByCondition")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateCustomsPaymentByCondition(final @RequestBody MsBatchUpdateDTO msBatchUpdateDTO);

    /**
     * 批量/单个查询
     * 查询海关缴款书明细
     */
    default PlatformResponse<MsDataListCustomsPayment> queryCustomsPayments(MsBatchQueryDTO msBatchQueryDTO) {
        // Asked of the main service's customs payment list: one condition group, the page and the user's tenant.
        Map<String, Object> body = PurchaserInvoiceClient.searchOf(msBatchQueryDTO.getConditions(), msBatchQueryDTO.getUserInfo());
        // These keys are put after searchOf, so they overwrite any same-named keys it may have
        // set.
        body.put("sort", msBatchQueryDTO.getSorts());
        // getPage() must be non-null; page 2 of size 20 sends pageNo=2 and pageSize=20.
        body.put("pageNo", msBatchQueryDTO.getPage().getPageNo());
        body.put("pageSize", msBatchQueryDTO.getPage().getPageSize());
        PlatformResponse<CustomsPaymentList> response = customsPaymentList(body);
        // A null result gives a null page rather than an empty one. Otherwise records and total
        // come from the service, while pageNo and pageSize echo the request. Requesting page 2 of
        // size 20 with 45 matches gives total 45, pageNo 2 and pageSize 20.
        MsDataListCustomsPayment page = response.getResult() == null ? null : MsDataListCustomsPayment.builder()
                .data(response.getResult().getRecords()).total(response.getResult().getTotal())
                .pageNo(msBatchQueryDTO.getPage().getPageNo()).pageSize(msBatchQueryDTO.getPage().getPageSize()).build();
        // Code, message and taskId are copied, so callers check success the same way as for the
        // raw call; only the result type changes.
        return new PlatformResponse<>(response.getCode(), response.getMessage(), page, response.getTaskId());
    }

    /**
     * The raw query endpoint, fed the free-form map built by queryCustomsPayments.
     */
    @RequestLine("POST /api/purchaser-invoice-manage-saas/v1/auth/customsPayment/action/query")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<CustomsPaymentList> customsPaymentList(Map<String, Object> request);

    /**
     * The main service's customs payment list: the total and the page's records.
     */
    @Data
    class CustomsPaymentList {
        private Integer total;
        /**
         * Records already use MsDataListCustomsPayment's CustomsPayment type, so they pass into
         * the page's data without conversion.
         */
        private List<MsDataListCustomsPayment.CustomsPayment> records;
    }
}

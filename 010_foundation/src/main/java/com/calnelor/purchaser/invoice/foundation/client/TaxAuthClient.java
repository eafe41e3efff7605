/*
 * Declares a Feign client for the tax authentication, device and collection services. Most
 * operations come in submit-and-poll pairs: a POST creates a task for a tenant, and a matching GET
 * takes the tenant and a task id to fetch the outcome later. These pairs cover invoice entry,
 * authentication checks, non-tax handling and the jjkc fuel-card variant. Alongside them are a tax
 * period lookup, a device online status query and an invoice collection detail query. Every call
 * carries the tenant as a path segment and declares JSON headers.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.DeviceOnlineRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.DeviceOnlineResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.TaxPeriodResponse;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;

public interface TaxAuthClient extends ApiClient.Api {

    /**
     * Submits an invoice entry task. It pairs with taxInvoiceEntryResult, which reads the outcome
     * by task id on the result/entry path under the same tenant.
     */
    @RequestLine("POST /api/authentication/taxware/{tenant-id}/v1/input/invoices/task/entry")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxInvoiceEntryResponse taxInvoiceEntry(@Param("tenant-id") String tenantId, @RequestBody TaxInvoiceEntryRequest request);

    /**
     * The tenant and the task id are both path segments and no body is sent. The reply maps to its
     * own result type, not to the submit response.
     */
    @RequestLine("GET /api/authentication/taxware/{tenant-id}/v1/input/invoices/result/entry/{task-id}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxInvoiceEntryResultResponse taxInvoiceEntryResult(@Param("tenant-id") String tenantId, @Param("task-id")String taskId);

    /**
     * Posts a JSON array of strings and returns a bare list of TaxPeriodResponse with no response
     * wrapper. The debug string is expanded into the query, and here the tenant follows
     * authentication rather than taxware.
     */
    @RequestLine("POST /api/authentication/{tenant-id}/taxware/v1/input/authentication/periods?debug={debug}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    List<TaxPeriodResponse>  getTaxPeriodList(@Param("tenant-id") String tenantId,@Param("debug") String debug, @RequestBody List<String> request);
    /**
     * 获取设备在离线状态
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/device/{tenantId}/taxware/v1/terminals/device-status")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    DeviceOnlineResponse getDeviceOnlineResult(@Param("tenantId") String tenantId, @RequestBody DeviceOnlineRequest request);

    /**
     * auth中，对于红信发票是否有认证信息，有，进行发票状态的变更
     *
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/authentication/{tenant-id}/taxware/v1/input/authentication/tasks")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<InvoiceCheckRequestResult> sendInvoiceCheckRequest(@Param("tenant-id") String tenantId, @RequestBody InvoiceCheckTaxRequest request);

    /**
     * auth中，对于红信发票是否有认证信息结果，有，进行发票状态的变更
     *
     * @param tenantId
     * @param taskId
     * @return
     */
    @RequestLine("GET /api/authentication/{tenant-id}/taxware/v1/input/authentication/tasks/{task-id}")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<InvoiceCheckResponseResult> getInvoiceCheckResult(@Param("tenant-id") String tenantId,@Param("task-id") String taskId);

    /**
     * 天元进行非税接口处理任务推送
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/authentication/taxware/{tenant-id}/v1/input/invoices/task/ncp")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<NcpInvoiceHandleTypeRequestResult> sendNcpHandleTypeRequest(@Param("tenant-id") String tenantId,NcpInvoiceHandleTypeTaxRequest request);

    /**
     * 天元处理非税类型结果获取
     * @param tenantId
     * @param taskId
     * @return
     */
    @RequestLine("GET /api/authentication/taxware/{tenant-id}/v1/input/invoices/result/ncp/{task-id}")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<NcpInvoiceHandleTypeResponseResult> getNcpHandleTypeResult(@Param("tenant-id") String tenantId,@Param("task-id") String taskId);


    /**
     * 发票批次拉取
     * @param tenantId
     * @return
     */
    @RequestLine("GET /api/collection/taxware/{tenantId}/collection/v1/invoice/details/action/query?digestCode={digestCode}&invoiceType={invoiceType}&allElectricInvoiceNo={allElectricInvoiceNo}&invoiceNo={invoiceNo}&invoiceCode={invoiceCode}")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    TaxInvoiceCollectionResponse getInvoiceCollectionDetails(@Param("tenantId") String tenantId, @Param("digestCode") String digestCode, @Param("invoiceType") String invoiceType,
                                                             @Param("allElectricInvoiceNo") String allElectricInvoiceNo, @Param("invoiceNo") String invoiceNo, @Param("invoiceCode") String invoiceCode);

    /**
     * 天元进行加油卡汽油类型任务推送
     * @param tenantId
     * @param request
     * @return
     */
    @RequestLine("POST /api/authentication/taxware/{tenant-id}/v1/input/invoices/task/ncpjjkc")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<NcpInvoiceHandleTypeRequestResult> sendNcpInvoiceJjkcRequest(@Param("tenant-id") String tenantId, NcpInvoiceJjkcTaxRequest request);

    /**
     * 天元处理加油卡汽油类型结果获取
     * @param tenantId
     * @param taskId
     * @return
     */
    @RequestLine("GET /api/authentication/taxware/{tenant-id}/v1/input/invoices/result/ncpjjkc/{task-id}")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    AuthResponse<NcpInvoiceJjkcTaxResponse> getNcpInvoiceJjkcResult(@Param("tenant-id") String tenantId, @Param("task-id") String taskId);

}

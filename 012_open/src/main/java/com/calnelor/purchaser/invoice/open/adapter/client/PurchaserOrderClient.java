/*
 * Declares HTTP calls to the purchaser order service for business orders, which the comments call
 * parcel slips. These cover field and condition updates, workbench counts, upload, invalidation,
 * condition queries, related invoice changes, lock, risk and authorization flags, and red-letter
 * confirmation operations. Every method is abstract, so each call is exactly one request built
 * from its @RequestLine. Path and query placeholders are filled from the @Param arguments, and the
 * remaining argument is the request body. No default methods or state exist, so call order is up
 * to the caller.
 */
package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BizOrderResultDTO;
import com.calnelor.purchaser.invoice.open.domain.MsApplyRedLetterRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrdeUpdateIsNeedAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderSingleUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateLockStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadSuccessResultDTO;
import com.calnelor.purchaser.invoice.open.domain.MsCancelClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataListV2;
import com.calnelor.purchaser.invoice.open.domain.MsRedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.MsVoidPreApplyRedRequest;
import com.calnelor.purchaser.invoice.open.domain.Response;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import io.vavr.Tuple2;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * The two update-by endpoints take no tenant code, while every other call puts it in the path. The
 * three workbench counts, updateByBizOrderNo, updateByCondition and queryByCondition answer in
 * PlatformResponse; all other calls answer in Response. queryByCondition passes its two Boolean
 * flags as query parameters. bizOrderDetails sends the order number, page number and page size as
 * query parameters.
 */
public interface PurchaserOrderClient extends ApiClient.Api {

    /**
     * 包裹单信息维护
     * @param infoItem
     * @return
     */
    @RequestLine("PATCH /api/purchaser-order-saas/v1/biz-order/update-by-bizorderno")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateByBizOrderNo(@RequestBody MsBizOrderFieldModifyRequest infoItem);


    /**
     * 包裹单批量更新包裹单状态
     * @param batchUpdate
     * @return
     */
    @RequestLine("PATCH /api/purchaser-order-saas/v1/biz-order/update-by-condition")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Tuple2<String, String>> updateByCondition(@RequestBody MsBatchUpdateDTO batchUpdate);


    /**
     * 根据状态查询工作台包裹单数
     *
     * @param tenantCode 租户代码
     * @param status     状态
     * @return
     */
    @RequestLine("GET /api/purchaser-order-saas/v1/work-bench/{tenantCode}/parcel-post-count?status={status}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> parcelCountByStatus(@Param("tenantCode") String tenantCode,
                                               @Param("status") String status);

    /**
     * 工作台风险包裹单数
     *
     * @param tenantCode 租户代码
     * @return
     */
    @RequestLine("GET /api/purchaser-order-saas/v1/work-bench/{tenantCode}/risk-parcel-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> riskParcelCount(@Param("tenantCode") String tenantCode);



    /**
     * 工作台风险订单数
     *
     * @param tenantCode 租户代码
     * @return
     */
    @RequestLine("GET /api/purchaser-order-saas/v1/work-bench/{tenantCode}/risk-order-count")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<Long> riskOrderCount(@Param("tenantCode") String tenantCode);


    /**
     * 包裹单扫描
     * @param tenantCode 租户代码
     * @param bizOrderUploadRequest 请求对象
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/upload")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<BizOrderResultDTO<MsBizOrderUploadSuccessResultDTO>> bizOrderUpload(@Param("tenantCode") String tenantCode,
                                                                                 @RequestBody MsBizOrderUploadRequest bizOrderUploadRequest);


    /**
     * 作废
     * @param tenantCode
     * @param msBizOrderInvalidRequest
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/invalid")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<BizOrderResultDTO<String> > invalid(@Param("tenantCode") String tenantCode,
                                                                        @RequestBody MsBizOrderInvalidRequest msBizOrderInvalidRequest);


    /**
     *
     * @param tenantCode
     * @param msBatchQueryDTO
     * @param includeDetails
     * @param includeRelatedInvoices
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/query-by-condition?includeDetails={includeDetails}&includeRelatedInvoices={includeRelatedInvoices}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    PlatformResponse<MsDataListV2<MsBizOrderOpenDTO>> queryByCondition(@Param("tenantCode") String tenantCode,
                                                                       @RequestBody MsBatchQueryDTO msBatchQueryDTO,
                                                                       @Param("includeDetails") Boolean includeDetails,
                                                                       @Param("includeRelatedInvoices") Boolean includeRelatedInvoices );

    /**
     *
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/related/invoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderRelatedInvoices(@Param("tenantCode") String tenantCode,@RequestBody MsBizOrderRelatedInvoiceRequest request);

    /**
     *
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/update/invoices")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderUpdateInvoices(@Param("tenantCode") String tenantCode,@RequestBody MsBizOrderUpdateRelatedInvoiceRequest request);

    /**
     *
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/replace")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderReplace(@Param("tenantCode") String tenantCode,@RequestBody MsBizOrderReplaceRequest request);

    /**
     * 更新包裹数据
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/update-single")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderSingleUpdate(@Param("tenantCode") String tenantCode,@RequestBody MsBizOrderSingleUpdateRequest request);

    /**
     * 标记包裹单风险
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/mark-risk")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderMarkRisk(@Param("tenantCode") String tenantCode,@RequestBody MsBizOrderMarkRiskRequest request);

    /**
     *
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/update-needauth-by-bizorderno")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> updateBizOrderIsNeedAuth(@Param("tenantCode") String tenantCode, @RequestBody MsBizOrdeUpdateIsNeedAuthRequest request);

    /**
     * 获取包裹单明细
     * @param tenantCode
     * @param bizOrderNo
     * @param pageNo
     * @param pageSize
     * @return
     */
    @RequestLine("GET /api/purchaser-order-saas/v1/{tenantCode}/biz-order/details?bizOrderNo={bizOrderNo}&pageNo={pageNo}&pageSize={pageSize}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> bizOrderDetails(@Param("tenantCode") String tenantCode, @Param("bizOrderNo") String bizOrderNo, @Param("pageNo") Integer pageNo, @Param("pageSize") Integer pageSize);

    /**
     * 更新包裹单上锁状态信息
     * @param tenantCode
     * @param request
     * @return
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/biz-order/update-lock-status")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<Object> updateBizOrderLockStatus(@Param("tenantCode") String tenantCode, @RequestBody MsBizOrderUpdateLockStatusRequest request);

    /**
     * 查询红字确认单
     */
    @RequestLine("GET /api/purchaser-order-saas/v1/{tenantCode}/red-letter/{redLetterNumber}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<MsRedLetterDTO> queryRedLetter(@Param("tenantCode") String tenantCode, @Param("redLetterNumber") String redLetterNumber);

    /**
     * 红字确认单认领
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/red-letter/claim")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<String> claim(@Param("tenantCode") String tenantCode, @RequestBody MsClaimRequest request);

    /**
     * 红字确认单取消认领
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/red-letter/cancel-claim")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<String> cancelClaim(@Param("tenantCode") String tenantCode, @RequestBody MsCancelClaimRequest request);

    /**
     * 根据预申请单编号申请红字确认单
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/red-letter/apply")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<String> applyRedLetter(@Param("tenantCode") String tenantCode, @RequestBody MsApplyRedLetterRequest request);

    /**
     * 作废预申请单
     */
    @RequestLine("POST /api/purchaser-order-saas/v1/{tenantCode}/red-letter/void-pre-apply")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Response<String> voidPreApplyRed(@Param("tenantCode") String tenantCode, @RequestBody MsVoidPreApplyRedRequest request);
}

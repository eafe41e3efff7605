package com.calnelor.purchaser.invoice.open.adapter.client;

import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.open.domain.UserCenterResponse;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

/**
 * @description: user center client
 */
public interface UserCenterClient extends ApiClient.Api {
    /**
     * 根据税号查询组织信息
     */
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-open-service"})
    @RequestLine("GET /api/global/v2/orgs/by-taxnum?taxNum={taxNum}&tenantId={tenantId}")
    UserCenterResponse<List<CompanyInfoDTO>> getOrgByTaxNum(@Param(value = "taxNum") String taxNum, @Param(value = "tenantId") Long tenantId);

}

/*
 * Declares a Feign client for the global user center. It looks up a user's organization by user
 * id, organizations by tax number within a tenant, a company with extended parameters by tax
 * number, and companies by name one page at a time. Every reply shares the UserCenterResponse
 * wrapper, with the payload type varying per call.
 */
package com.calnelor.purchaser.invoice.foundation.client;

import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyTenantDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResult;
import com.calnelor.purchaser.invoice.foundation.domain.UserOrg;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.List;

/**
 * getOrgByTaxNum fixes status=1 in its query. getCompanyInfo fixes status=1, segmented name
 * matching and row=1000, so only the page, tenant and company name vary between requests.
 * getCompanyInfoByTaxNum puts the tax number in the path and sends only an Accept header.
 */
public interface UserCenterClient extends ApiClient.Api {

    /**
     * extraInfo is fixed in the query string, and loginId is filled from the second argument.
     */
    @RequestLine("GET /api/global/v2/users/{userId}?extraInfo=536&loginId={loginId}")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-service"})
    UserCenterResponse<UserOrg> getOrgByUserId(@Param("userId") Long userId, @Param("loginId") String loginId);

    /**
     * This overload has the same request line and result type as the two-argument version but
     * takes only the user id, so no argument supplies loginId.
     */
    @RequestLine("GET /api/global/v2/users/{userId}?extraInfo=536&loginId={loginId}")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-service"})
    UserCenterResponse<UserOrg> getOrgByUserId(@Param("userId") Long userId);


    /**
     * 根据taxNum查询组织
     * @param taxNum
     * @param tenantId
     * @return
     */
    @RequestLine("GET /api/global/v2/orgs/by-taxnum?status=1&taxNum={taxNum}&tenantId={tenantId}")
    @Headers({"Content-type: application/json", "Accept: application/json", "X-Caller-AppName: purchaser-invoice-service"})
    UserCenterResponse<List<CompanyInfoDTO>> getOrgByTaxNum(@Param("taxNum") String taxNum, @Param("tenantId") Long tenantId);

    /**
     * 根据税号查询公司信息
     * @param taxNum
     * @return
     */
    @RequestLine("GET /api/global/v2/companies/{taxNum}?byTaxNum=true&withExtendParams=hostOrgs,extensions,relations")
    @Headers({"Accept: application/json"})
    UserCenterResponse<CompanyTenantDTO> getCompanyInfoByTaxNum(
        @Param("taxNum") String taxNum);

    /**
     * 查询公司信息
     * @param tenantId
     * @param companyName
     * @return
     */
    @RequestLine("GET /api/global/v2/companies?status=1&companyNameSegMentedLike=true&page={page}&tenantId={tenantId}&companyName={companyName}&row=1000")
    @Headers({"Content-type: application/json", "Accept: application/json"})
    UserCenterResponse<UserCenterResult<CompanyInfoDTO>> getCompanyInfo(@Param("page") Integer page, @Param("tenantId") Long tenantId, @Param("companyName") String companyName);


}

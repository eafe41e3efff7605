/*
 * Puts Redis caching in front of user-center remote calls. These cover a user's org ids, a user's
 * first company, a company by tax number within a tenant, and the tenant relations of a tax
 * number. A paged company listing is fetched uncached. Cache keys join a method tag and the
 * arguments with "_". A cache hit is returned directly; otherwise the client is called and the
 * result is stored for 20 minutes or four hours. checkPermission builds on
 * getCompanyTenantByTaxNum, so its verdict can rest on a cached answer up to four hours old.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import cn.hutool.core.collection.CollectionUtil;

import com.google.api.client.util.Lists;
import com.google.common.base.Joiner;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.UserCenterClient;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyTenantDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResult;
import com.calnelor.purchaser.invoice.foundation.domain.UserOrg;
import com.calnelor.purchaser.invoice.foundation.enums.PermissionEnum;
import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class UserCenterService {
    private final UserCenterClient userCenterClient;
    private final RedisService redisService;

    public List<Long> listOrgIds(Long userId, String loginId) {
        // For userId 42 the key is "listOrg_42". loginId is not part of the key, so one cached
        // list serves every login id of that user.
        String cacheKey = Joiner.on("_").join("listOrg", userId);
        List<Long> orgIds = (List<Long>) redisService.get(cacheKey);
        // An empty cached list counts as a miss, so a user with no orgs goes back to the client on
        // every call.
        if (CollectionUtils.isNotEmpty(orgIds)){
            log.info("listOrgIds,命中缓存 key:{} value:{}",userId,orgIds);
            return orgIds;
        }
        List<Long> companies = Lists.newArrayList();
        int maxCacheSize = 100;
        try {
            UserOrg userOrg = userCenterClient.getOrgByUserId(userId,loginId).getResult();
            if (userOrg != null && CollectionUtils.isNotEmpty(userOrg.getAllOrgs())){
                // collect keeps the encounter order of getAllOrgs even though the stream is
                // parallel.
                orgIds = userOrg.getAllOrgs().parallelStream().map(UserOrg.OrgBean::getOrgId).collect(Collectors.toList());
                companies.addAll(orgIds);
            }
        } catch (Exception e) {
            log.error("listOrgIds,入参userId:{} 异常 ",userId,e);
        }
        // When the call fails or yields no orgs, companies stays empty and orgIds keeps the value
        // read from the cache. That value is then stored and returned.
        if(companies.size()<=maxCacheSize){
            log.warn("listOrgIds userId:{} intoCache",userId);
            redisService.set(cacheKey, orgIds,20L,TimeUnit.MINUTES);
        }else{
            log.warn("listOrgIds tenantId:{} overflow maxCacheSize:{}",userId,maxCacheSize);
        }
        return orgIds;
    }

    public Optional<UserOrg.OrgBean> getUserFirstCompany(Long userId) {
        String cacheKey = Joiner.on("_").join("getUserFirstCompany", userId);
        UserOrg.OrgBean company = (UserOrg.OrgBean)redisService.get(cacheKey);
        if (company != null) {
            log.info("getUserFirstCompany,命中缓存 key:{} value:{}", userId, company);
            return Optional.of(company);
        }
        Optional<UserOrg.OrgBean> result = Optional.empty();
        try {
            // Uses the single-argument client call, unlike listOrgIds, which also passes loginId.
            UserOrg userOrg = userCenterClient.getOrgByUserId(userId).getResult();
            // The non-empty check is on getAllOrgs, but the company is taken from getCompanies. If
            // that list is empty the result stays empty, and an exception thrown there is caught
            // below.
            if (userOrg != null && CollectionUtils.isNotEmpty(userOrg.getAllOrgs())){
                result = userOrg.getCompanies().stream().findFirst();
            }
        } catch (Exception e) {
            log.error("getUserFirstCompany,入参userId:{} 异常 ",userId,e);
        }
        // Only a found company is cached, so a user without one is looked up remotely each time.
        result.ifPresent(r -> redisService.set(cacheKey, r, 20L, TimeUnit.MINUTES));
        return result;
    }

    /**
     * 根据税号获取企业信息
     */
    public CompanyInfoDTO getOrgByTaxNum(String purchaserTaxNo, Long tenantId) {
        log.info("getOrgByTaxNum,入参purchaserTaxNo:{},tenantId:{}", purchaserTaxNo, tenantId);
        CompanyInfoDTO companyInfoDTO = null;
        // A blank tax number returns null without touching the cache or the client.
        if (StringUtils.isBlank(purchaserTaxNo)) {
            return companyInfoDTO;
        }
        Long tenantIdValue = GeneralUtil.toLongValue(tenantId,0L);
        // The key uses the normalised tenantIdValue, while the client below still receives the raw
        // tenantId.
        String cacheKey = Joiner.on("_").join("getOrgByTaxNum", purchaserTaxNo,tenantIdValue);
        try {
            if (null != (companyInfoDTO = (CompanyInfoDTO) redisService.get(cacheKey))) {
                log.info("getOrgByTaxNum,缓存companyInfoDTO:{}", companyInfoDTO);
                return companyInfoDTO;
            }
            UserCenterResponse<List<CompanyInfoDTO>> response = userCenterClient.getOrgByTaxNum(purchaserTaxNo,tenantId);
            if (UserCenterResponse.isSuccess(response) && CollectionUtil.isNotEmpty(response.getResult())) {
                List<CompanyInfoDTO> companyInfoDTOList = response.getResult();
                // When several companies share the tax number, the one whose getThisIsHost equals
                // the string "true" is preferred, otherwise the first. For example, [A(false),
                // B(true)] gives B, and [A, C] with neither "true" gives A.
                companyInfoDTO = companyInfoDTOList.size() > 1 ? companyInfoDTOList.stream().filter(r -> Objects.equals(Boolean.TRUE.toString(), r.getThisIsHost())).findFirst().
                        orElse(companyInfoDTOList.get(0)) : companyInfoDTOList.get(0);
                redisService.set(cacheKey, companyInfoDTO, 240 * 60, TimeUnit.SECONDS);
                log.info("getOrgByTaxNum,接口返回companyInfoDTO:{}", companyInfoDTO);
            } else {
                log.info("getOrgByTaxNum,not found company");
            }
        } catch (Exception e) {
            // After a failure the method returns whatever companyInfoDTO already held. That is
            // null unless the cache read or the assignment above completed first.
            log.error("getOrgByTaxNum调用异常:{},参数purchaserTaxNo:{},tenantId:{}", e, purchaserTaxNo, tenantId);
        }
        return companyInfoDTO;
    }



    public UserCenterResponse<CompanyTenantDTO> getCompanyTenantByTaxNum(String taxNum) {
        // The key depends only on the tax number, with no tenant, under the tag
        // "getCompanyInfoByTaxNum".
        String cacheKey = Joiner.on("_").join("getCompanyInfoByTaxNum", taxNum);
        UserCenterResponse<CompanyTenantDTO> response;
        try {
            if (null != (response = (UserCenterResponse<CompanyTenantDTO>) redisService.get(cacheKey))) {
                return response;
            }
            response = userCenterClient.getCompanyInfoByTaxNum(taxNum);
            // Unsuccessful responses are returned without caching, so only successes are kept for
            // four hours.
            if (!UserCenterResponse.isSuccess(response)) return response;
            redisService.set(cacheKey, response, 240 * 60, TimeUnit.SECONDS);
        } catch (MyFeignException e) {
            log.error("getCompanyInfoByTaxNum", e);
            response = new UserCenterResponse<>();
            response.setCode(e.getCode());
            response.setMessage(e.getMessage());
            return response;
        }
        return response;
    }

    public Tuple2<String, String> checkPermission(String purchaserTaxNo,Long currentTenantId) {
        // A blank tax number gets PERMISSION_1, the same code as the allowed cases below.
        if (StringUtils.isBlank(purchaserTaxNo)) return Tuple.of(PermissionEnum.PERMISSION_1.getCode(), PermissionEnum.PERMISSION_1.getDesc());
        UserCenterResponse<CompanyTenantDTO> response = getCompanyTenantByTaxNum(purchaserTaxNo);
        // The current tenant is turned into a string because the host and related tenant ids are
        // compared with equals against it.
        String currentTenantIdStr = GeneralUtil.toStringValue(currentTenantId,"");
        //用户中台接口失败
        if(!UserCenterResponse.isSuccess(response)) return Tuple.of(PermissionEnum.PERMISSION_3.getCode(), PermissionEnum.PERMISSION_3.getDesc());
        CompanyTenantDTO result = response.getResult();
        //主税号若与当前用户租户相同可以查看
        if(Objects.nonNull(result.getHostTenantId()) && result.getHostTenantId().equals(currentTenantIdStr)){
            return Tuple.of(PermissionEnum.PERMISSION_1.getCode(), PermissionEnum.PERMISSION_1.getDesc());
        }else if(CollectionUtil.isNotEmpty(result.getRelatedTenants())
                && result.getRelatedTenants().stream().anyMatch(o -> o.getTenantId().equals(currentTenantIdStr))){
            //若在相关租户中则可以查看
            return Tuple.of(PermissionEnum.PERMISSION_1.getCode(), PermissionEnum.PERMISSION_1.getDesc());
        }
        //不可查看
        return Tuple.of(PermissionEnum.PERMISSION_2.getCode(), PermissionEnum.PERMISSION_2.getDesc());
    }

    public List<CompanyInfoDTO> getAllCompanyInfoListByCondition(CompanyRequest request) {
        List<CompanyInfoDTO> contentList = new ArrayList<>();
        // Paging starts at 1, and the post-increment below asks for the next page on each pass.
        int page = 1;
        try {
            UserCenterResponse<UserCenterResult<CompanyInfoDTO>> response;
            do {
                response = userCenterClient.getCompanyInfo(page++, request.getTenantId(), request.getCompanyName());
                if(null!=response && null!=response.getResult() && CollectionUtils.isNotEmpty(response.getResult().getContent())){
                    contentList.addAll(response.getResult().getContent());
                }
            } while (UserCenterResponse.isSuccess(response) && !Objects.requireNonNull(response).getResult().getLast());
            log.info("getAllCompanyInfoListByCondition参数:{}, 结果:{}", request, contentList);
            return contentList;
        } catch (Exception e) {
            log.error("getAllCompanyInfoListByCondition异常request:{}, e:{}。", page, request, e);
        }
        // On any failure the pages collected before it are returned, possibly as an empty list.
        return contentList;
    }
}

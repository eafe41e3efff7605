/*
 * Answers whether a cooperation relationship exists between a purchaser and a seller, caching the
 * answer in Redis for four hours under a key built from both tenant ids and both company ids. A
 * cache hit returns at once; a miss calls the coordination client and treats a non-empty result
 * list as true. Any exception inside the lookup is rethrown as a RuntimeException so that
 * @Retryable can retry the whole call.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.google.common.base.Joiner;
import com.calnelor.general.cache.RedisService;
import com.calnelor.purchaser.invoice.foundation.client.CoordinationClient;
import com.calnelor.purchaser.invoice.foundation.domain.CoordinationRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

/**
 * @description: 获取是否有协同规则
 **/
@Slf4j
@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class CooperateService {
  final RedisService redisService;
  final CoordinationClient coordinationClient;

  /**
   * @description: 是否存在协同关系
   * @param request: 请求参数
   * @return: boolean
   */
  @Retryable(value = Exception.class, backoff = @Backoff(delay = 500L, maxDelay = 1L))
  public Boolean getCooperateFlag(final CoordinationRequest request) {
    // Key order is purchaser tenant, seller tenant, purchaser company, seller company; e.g. ids 1,
    // 2, 3, 4 give getCooperateFlag_1_2_3_4.
    String cacheKey = Joiner.on("_").join("getCooperateFlag", request.getPurchaserTenantId(), request.getSellerTenantId(), request.getPurchaserCompanyId(), request.getSellerCompanyId());
    Boolean result;
    try {
      if (null != (result = (Boolean) redisService.get(cacheKey))) {
        log.info("getCooperateFlag,cache:{}", request);
        return result;
      }
      UserCenterResponse<List<Object>> response = coordinationClient.getCoordination(request);
      log.info("getCooperateFlag,入参:{},出参:{}", request, response);
      // An unsuccessful response returns null, since result is still null from the cache miss, and
      // nothing is cached, so the next call asks the client again.
      if (!UserCenterResponse.isSuccess(response)) {
        return result;
      }
      result = response.getResult().size() > 0;
      // 4 * 60 * 60 = 14400 seconds, i.e. both true and false answers are cached for four hours.
      redisService.set(cacheKey, result, 4 * 60 * 60L, TimeUnit.SECONDS);
    } catch (Exception e) {
      log.error("getCooperateFlag,接口：[POST /api/ant-coop-center/ms/api/v1/coop-center/bsCoordination/getCoordinationAndRuleList]，入参:{},异常:{}", request, e);
      //调用失败，抛出异常以触发重试
      throw new RuntimeException("获取协同关系异常");
    }
    return result;
  }
}

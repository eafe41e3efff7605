/*
 * Rewrites the path of each outgoing Feign request so the current tenant reaches its gray-release
 * route. apply looks up this interceptor's service entry in the shared config, reads the tenant
 * from TenantInfoHolder, and takes the path of the first rule matching that tenant, or else the
 * default path. It then swaps the configured segment in the URL for that path. If config, entry,
 * segment or tenant is missing, the request is left unchanged.
 */
package com.calnelor.purchaser.grayrelease.plugin.feign;

import com.calnelor.purchaser.grayrelease.plugin.GrayReleaseConfig;
import com.calnelor.purchaser.grayrelease.plugin.TenantInfoHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 灰度发布路由拦截器
 */
public class GrayReleaseInterceptor implements RequestInterceptor {
  GrayReleaseConfig config;
  /**
   * Key used to find this service's entry in the route config map.
   */
  String serviceCode;

  public GrayReleaseInterceptor(GrayReleaseConfig config,String serviceCode) {
    this.config = config;
    this.serviceCode = serviceCode;
  }

  @Override
  public void apply(RequestTemplate template) {
    if(config == null
        || !Boolean.TRUE.equals(config.getEnabled())
        || CollectionUtils.isEmpty(config.getRouteConfigList())) {
      return;
    }
    //服务路由配置
    GrayReleaseConfig.RouteConfig routeConfig = config.getRouteConfigList().get(serviceCode);
    if(routeConfig == null) {
      return;
    }
    //替换路由路径
    if(StringUtils.isEmpty(routeConfig.getReplacedRoutePath())) {
      return;
    }
    //当前租户信息
    TenantInfoHolder.TenantInfo tenantInfo = TenantInfoHolder.getTenantInfo();
    if(tenantInfo == null ) {
      return;
    }
    //当前目标路径地址
    String targetRoutePath = routeConfig.getDefaultRoutePath();
    //已经配置的重定向规则
    List<GrayReleaseConfig.RouteRule> routeRuleList = routeConfig.getRouteRuleList();
    // Rules are checked in list order, so the first rule that matches either tenant id or tenant
    // code wins.
    for(GrayReleaseConfig.RouteRule routeRule : routeRuleList) {
      //是否匹配当前租户
      boolean matched = false;
      //租户id匹配的路由规则
      if(!CollectionUtils.isEmpty(routeRule.getTenantIdList())
          && routeRule.getTenantIdList().contains(tenantInfo.getTenantId())) {
        matched = true;
      }
      //租户code匹配的路由规则
      if(!CollectionUtils.isEmpty(routeRule.getTenantCodeList())
          && routeRule.getTenantCodeList().contains(tenantInfo.getTenantCode())) {
        matched = true;
      }
      if(matched) {
        targetRoutePath = routeRule.getRoutePath();
        break;
      }
    }

    // Reached when no rule matched and there is no default path, or when the matching rule's path
    // is empty.
    if(StringUtils.isEmpty(targetRoutePath)) {
      //未找到灰度发布匹配的路由规则
      throw new RuntimeException("未找到灰度发布匹配的路由规则：" + template.url());
    }
    // replace swaps every occurrence of the segment. For example, "/order/list" with segment
    // "/order" and target "/order-gray" becomes "/order-gray/list". The false flag replaces the
    // URI instead of appending to it.
    template.uri(template.url().replace(routeConfig.getReplacedRoutePath(), targetRoutePath),false);
  }
}

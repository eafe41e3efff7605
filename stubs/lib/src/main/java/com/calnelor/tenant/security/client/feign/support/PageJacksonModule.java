package com.calnelor.tenant.security.client.feign.support;

/**
 * Stand-in for the tenant-security client's Page reader: Spring Cloud OpenFeign's module, which
 * reads a Page from the content/number/size/totalElements JSON a platform service sends.
 */
public class PageJacksonModule extends org.springframework.cloud.openfeign.support.PageJacksonModule {
}

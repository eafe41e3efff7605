package com.calnelor.tenant.security.client.feign.support;

/**
 * Stand-in for the tenant-security client's Sort reader/writer: Spring Cloud OpenFeign's module.
 */
public class SortJacksonModule extends org.springframework.cloud.openfeign.support.SortJacksonModule {
}

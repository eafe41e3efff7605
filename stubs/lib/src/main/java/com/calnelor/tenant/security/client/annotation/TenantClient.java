package com.calnelor.tenant.security.client.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.core.annotation.AliasFor;

/**
 * Stand-in for the tenant-security library's client annotation: a Feign client of a platform
 * service. {@code name} is the service's base URL (a placeholder resolved from the configuration);
 * the interfaces are picked up by TenantFeignConfiguration's {@code @EnableFeignClients} scan and
 * built with its encoder, decoder, contract and interceptors.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@FeignClient
public @interface TenantClient {

    @AliasFor(annotation = FeignClient.class, attribute = "name")
    String name() default "";

    @AliasFor(annotation = FeignClient.class, attribute = "contextId")
    String contextId() default "";

    @AliasFor(annotation = FeignClient.class, attribute = "url")
    String url() default "";

    @AliasFor(annotation = FeignClient.class, attribute = "path")
    String path() default "";
}

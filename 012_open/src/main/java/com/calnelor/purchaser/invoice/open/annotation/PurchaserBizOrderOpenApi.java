/*
 * Composed annotation that turns a class into a Spring REST controller mapped under
 * /purchase/{tenantCode}/bizorder/v1, so every handler path starts with a tenant code segment.
 */
package com.calnelor.purchaser.invoice.open.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping("/purchase/{tenantCode}/bizorder/v1")
public @interface PurchaserBizOrderOpenApi {
    /**
     * PATH and NAME hold the same values in both sibling annotations.
     */
    String PATH = "/api/purchaser-invoice-open-service/v1";       //部署服务后的api path
    String NAME = "purchaser-invoice-open-service";
}

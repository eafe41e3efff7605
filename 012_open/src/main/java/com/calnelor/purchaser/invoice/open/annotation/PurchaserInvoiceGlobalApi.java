/*
 * Composed annotation that turns a class into a Spring REST controller under
 * /purchase/global/invoice/v1; unlike the sibling annotations, this path has no tenantCode
 * variable.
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
@RequestMapping("/purchase/global/invoice/v1")
public @interface PurchaserInvoiceGlobalApi {
    /**
     * PATH and NAME repeat the values declared in the sibling annotations.
     */
    String PATH = "/api/purchaser-invoice-open-service/v1";       //部署服务后的api path
    String NAME = "purchaser-invoice-open-service";
}

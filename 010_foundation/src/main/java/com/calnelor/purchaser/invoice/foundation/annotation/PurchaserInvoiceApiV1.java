/*
 * Meta-annotation that makes a class a Spring REST controller whose routes all sit under the v1
 * API path prefix.
 */
package com.calnelor.purchaser.invoice.foundation.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * v1接口的前缀注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(PurchaserInvoiceApiV1.PATH)
public @interface PurchaserInvoiceApiV1 {

  /**
   * Base path for every controller carrying this annotation; changing it moves all their routes.
   */
  String PATH = "/api/purchaser-invoice-saas/v1";

  String NAME = "purchaser-invoice-service";
}

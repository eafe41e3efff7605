/*
 * Holds the purchaser.invoice list allowRetreatAuthStatus in a final field set only by the
 * constructor; @Data then generates a getter, equals, hashCode and toString, but no setter for
 * that field.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("purchaser.invoice")
public class PurchaserInvoiceProperties {

  /**
   * 发票允许回退的认证状态
   */
  final List<String> allowRetreatAuthStatus;

  public PurchaserInvoiceProperties(final List<String> allowRetreatAuthStatus) {
    this.allowRetreatAuthStatus = allowRetreatAuthStatus;
  }
}

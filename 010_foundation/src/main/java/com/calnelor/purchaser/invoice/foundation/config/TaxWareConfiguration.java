/*
 * Injects three tax-control settings as raw strings from Spring properties: taxware.debug falls
 * back to "1" when unset, the other two fall back to empty, and none of them is parsed here.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class TaxWareConfiguration {

  /**
   * 是否调试税控库
   */
  @Value("${taxware.debug:1}")
  private String taxwareDebug;

  /**
   * 调试模式下使用线上税控库的税号
   */
  @Value("${taxware.debug.onlineTaxNo:}")
  private String debugOnlineTaxNos;

  /**
   * 针对租户做部分租户可以使用线上税控库处理
   */
  @Value("${taxware.real.tenantIds:}")
  private String realTenantIds;
}

/*
 * Cache key constants, each namespaced under the shared PREFIX.
 */
package com.calnelor.purchaser.invoice.open.constant;

public class CacheConstant {
  public static final String PREFIX = "purchaserOpenapi:";

  public static final String INVOICE_AUTH_COUNT = PREFIX + "invoiceAuthCount";
}

/*
 * Names the metrics for invoice and customs-payment publishing and for invoice receipt; the two
 * whole-publish names end in _total, the suffix Prometheus naming conventions keep for counters,
 * and the others do not.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

public class MetricsConstant {

  public static final String PURCHASER_INVOICE_PUBLISH = "purchaser_invoice_publish_total";
  public static final String PURCHASER_INVOICE_PUBLISH_PART = "purchaser_invoice_publish_part";

  public static final String RECEIVE_INVOICE = "purchaser_invoice_receive";

  public static final String PURCHASER_CUSTOMS_PAYMENT_PUBLISH = "purchaser_customs_payment_publish_total";
  public static final String PURCHASER_CUSTOMS_PAYMENT_PUBLISH_PART = "purchaser_customs_payment_publish_part";

}

package com.calnelor.purchaser.invoice.foundation.domain.taxsync;

import lombok.Data;

/**
 * 发票票面要素拉取请求
 */
@Data
public class TaxInvoiceAllElementRequest {
}

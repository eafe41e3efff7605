package com.calnelor.purchaser.invoice.open.domain;

import java.util.LinkedHashMap;

/**
 * 保存发票时的发票明细：按调用方传入的字段原样转给中台
 */
public class InvoiceDetailDTO extends LinkedHashMap<String, Object> {
}

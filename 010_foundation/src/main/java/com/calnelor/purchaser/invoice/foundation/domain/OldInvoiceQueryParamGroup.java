/*
 * Wraps a list of OldInvoiceQueryParam conditions for an old-system query, created by the builder
 * or either constructor.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 老发票系统查询条件组
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class OldInvoiceQueryParamGroup {
    private List<OldInvoiceQueryParam> params;
}

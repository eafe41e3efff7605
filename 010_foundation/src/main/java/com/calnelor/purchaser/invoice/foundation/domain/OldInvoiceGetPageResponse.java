/*
 * One page of main invoice records from the old system, where total counts all matches and not
 * just this page.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 老发票系统发票分页结果
 */
@Data
public class OldInvoiceGetPageResponse {
    private Integer code;
    private String message;
    /**
     * 总条数
     */
    private Long total;
    private List<OldInvoiceMain> result;
}

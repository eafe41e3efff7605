/*
 * One page of InvoiceView rows, with the total and the page number and size that produced it.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票批量查询结果：当前页发票与分页信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DataList {

    private List<InvoiceView> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;
}

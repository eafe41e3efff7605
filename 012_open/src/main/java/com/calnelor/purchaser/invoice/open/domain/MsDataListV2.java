/*
 * Generic result page: rows of type T with total, page number and page size.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Data;

/**
 * 订单服务分页查询结果
 */
@Data
public class MsDataListV2<T> {

    private List<T> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;
}

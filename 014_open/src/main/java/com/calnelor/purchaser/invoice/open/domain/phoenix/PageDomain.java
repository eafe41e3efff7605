/*
 * Paging and sort settings in the phoenix shape; isAsc is a String, not a boolean.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

/**
 * 旧发票池分页信息：页码、每页条数、排序字段和排序方向
 */
@Data
public class PageDomain {

    private Integer pageNum;

    private Integer pageSize;

    private String orderByColumn;

    private String isAsc;
}

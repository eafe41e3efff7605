/*
 * Generic page of results: the rows plus total, page number and page size, each a nullable
 * Integer.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页查询结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DataList<T> {

    private List<T> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;
}

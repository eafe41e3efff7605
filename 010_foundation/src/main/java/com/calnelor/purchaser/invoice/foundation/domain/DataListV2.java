/*
 * Holds one page of rows under data, with no total or page number.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 分页数据
 */
@Data
public class DataListV2<T> {
    private List<T> data;
}

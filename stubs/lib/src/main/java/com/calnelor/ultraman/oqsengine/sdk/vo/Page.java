package com.calnelor.ultraman.oqsengine.sdk.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's page: rows, summary (total matches), page size and current page.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Page<T> {

    private List<T> rows;

    private Summary summary;

    private int size;

    private int current;
}

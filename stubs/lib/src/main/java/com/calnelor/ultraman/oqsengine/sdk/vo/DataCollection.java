package com.calnelor.ultraman.oqsengine.sdk.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's query result: rowNum is the number of all matches, rows the
 * requested page of them.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DataCollection<T> {

    private Integer rowNum;

    private List<T> rows;
}

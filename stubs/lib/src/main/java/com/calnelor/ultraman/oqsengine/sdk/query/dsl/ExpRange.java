package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's query range: page index (from 1) and page size.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpRange {

    private Integer index;

    private Integer size;
}

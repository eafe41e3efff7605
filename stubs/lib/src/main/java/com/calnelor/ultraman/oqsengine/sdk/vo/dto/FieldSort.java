package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's sort item: field code and order ("asc" or "desc").
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldSort {

    private String field;

    private String order;
}

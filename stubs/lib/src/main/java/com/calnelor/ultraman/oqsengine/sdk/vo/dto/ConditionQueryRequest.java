package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the entity SDK's condition query: conditions (all must hold), sort, paging
 * (pageNo starts at 1) and an optional field selection.
 */
@Data
public class ConditionQueryRequest {

    private Integer pageNo;

    private Integer pageSize;

    private Conditions conditions;

    private List<FieldSort> sort;

    private EntityItem entity;
}

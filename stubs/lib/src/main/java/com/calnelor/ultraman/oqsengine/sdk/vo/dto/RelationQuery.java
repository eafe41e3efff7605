package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the entity SDK's related-entity query of an export: relation code and name, its
 * conditions, field selection, column mapping and sort.
 */
@Data
public class RelationQuery {

    private String code;

    private String name;

    private Conditions conditions;

    private EntityItem entity;

    private List<NameMapping> mapping;

    private List<FieldSort> sort;
}

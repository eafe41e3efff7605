package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the entity SDK's field selection: the field codes a query returns (plus id).
 */
@Data
public class EntityItem {

    private List<String> fields;
}

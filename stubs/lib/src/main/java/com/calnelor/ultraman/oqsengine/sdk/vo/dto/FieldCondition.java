package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's field condition: field code, operator and the values as text.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldCondition {

    private String code;

    private ConditionOp operation;

    private List<String> value;
}

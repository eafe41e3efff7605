package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the entity SDK's condition group: field conditions that must all hold.
 */
@Data
public class Conditions {

    private List<FieldCondition> fields = new ArrayList<>();
}

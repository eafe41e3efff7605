package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

/**
 * Stand-in for the entity SDK's condition operators; the in-memory store (MemoryEntityStore)
 * evaluates each of them against a record's field value.
 */
public enum ConditionOp {
    /** equal to the first value */
    eq,
    /** not equal to the first value */
    ne,
    /** text match: "%" and "_" as in SQL, otherwise "contains" */
    like,
    /** equal to any value */
    in,
    /** equal to none of the values */
    ni,
    gt,
    ge,
    lt,
    le,
    /** between the first and second value, bounds as the name says; a blank bound is open */
    ge_le,
    ge_lt,
    gt_le,
    gt_lt,
    /** the field has no value */
    nil,
    /** the field has a value */
    exists,
    /** a comma-separated field shares at least one item with the values */
    inter
}

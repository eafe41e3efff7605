package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

/**
 * Stand-in for the entity SDK's query expression that can be combined with another one.
 */
public interface ExpRel {

    /**
     * Both filters must hold; paging, sort and selection stay those of this expression.
     */
    ExpRel mergeAnd(ExpRel other);

    /**
     * Either filter may hold; paging, sort and selection stay those of this expression.
     */
    ExpRel mergeOr(ExpRel other);
}

package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import lombok.Getter;

/**
 * Stand-in for the entity SDK's projected query item; the aggregate functions in ExpFuncs are
 * its kinds. A query projecting them returns one row keyed by the items' aliases.
 */
@Getter
public abstract class ExpNode {

    private final String field;

    private String alias;

    protected ExpNode(String field) {
        this.field = field;
    }

    public ExpNode as(String alias) {
        this.alias = alias;
        return this;
    }

    /**
     * The key of this item in the result row: the alias, else the field code.
     */
    public String key() {
        return alias == null ? field : alias;
    }
}

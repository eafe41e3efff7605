package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

/**
 * Stand-in for the entity SDK's aggregate functions usable in a query projection.
 */
public final class ExpFuncs {

    private ExpFuncs() {
    }

    /**
     * Number of matching records that have a value in the field ("id": all of them).
     */
    public static class COUNT extends ExpNode {
        public COUNT(String field) {
            super(field);
        }
    }

    /**
     * Sum of the field's numeric values over the matching records.
     */
    public static class SUM extends ExpNode {
        public SUM(String field) {
            super(field);
        }
    }
}

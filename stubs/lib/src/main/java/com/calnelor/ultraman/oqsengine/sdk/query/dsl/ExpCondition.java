package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Stand-in for the entity SDK's filter tree of a query: a field condition, or an "and"/"or" of
 * child filters.
 */
@Getter
public final class ExpCondition {

    public static final String AND = "and";
    public static final String OR = "or";
    public static final String FIELD = "field";

    private final String type;
    private final FieldCondition field;
    private final List<ExpCondition> children;

    private ExpCondition(String type, FieldCondition field, List<ExpCondition> children) {
        this.type = type;
        this.field = field;
        this.children = children;
    }

    public static ExpCondition field(FieldCondition field) {
        return new ExpCondition(FIELD, field, new ArrayList<>());
    }

    public static ExpCondition and(List<ExpCondition> children) {
        return new ExpCondition(AND, null, new ArrayList<>(children));
    }

    /**
     * Combines two filters; a missing filter (null) matches everything.
     */
    public static ExpCondition combine(String type, ExpCondition left, ExpCondition right) {
        if (left == null || right == null) {
            return OR.equals(type) ? null : (left == null ? right : left);
        }
        List<ExpCondition> children = new ArrayList<>();
        children.add(left);
        children.add(right);
        return new ExpCondition(type, null, children);
    }
}

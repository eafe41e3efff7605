package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the entity SDK's query expression: a filter tree, sort, range (page), selected
 * fields and aggregate projection. Built by ExpFactory and evaluated by the in-memory store.
 */
@Getter
@Setter
public class ExpQuery implements ExpRel {

    private ExpCondition where;

    private List<FieldSort> sorts = new ArrayList<>();

    private ExpRange range;

    private List<String> fields;

    private List<ExpNode> projects = new ArrayList<>();

    public ExpQuery project(List<ExpNode> nodes) {
        this.projects = nodes == null ? new ArrayList<>() : new ArrayList<>(nodes);
        return this;
    }

    @Override
    public ExpRel mergeAnd(ExpRel other) {
        return merge(ExpCondition.AND, other);
    }

    @Override
    public ExpRel mergeOr(ExpRel other) {
        return merge(ExpCondition.OR, other);
    }

    private ExpQuery merge(String type, ExpRel other) {
        ExpQuery merged = new ExpQuery();
        ExpCondition otherWhere = other instanceof ExpQuery ? ((ExpQuery) other).getWhere() : null;
        merged.setWhere(ExpCondition.combine(type, where, otherWhere));
        merged.setSorts(new ArrayList<>(sorts));
        merged.setRange(range);
        merged.setFields(fields);
        merged.setProjects(new ArrayList<>(projects));
        return merged;
    }
}

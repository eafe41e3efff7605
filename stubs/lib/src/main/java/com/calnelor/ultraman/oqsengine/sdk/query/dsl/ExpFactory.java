package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.EntityItem;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the entity SDK's factory turning condition requests into query expressions. The
 * field conditions are and-ed; a page is set only when the request names pageNo or pageSize (the
 * other one then defaults to 1 or DEFAULT_PAGE_SIZE).
 */
public final class ExpFactory {

    public static final int DEFAULT_PAGE_SIZE = 1000;

    private ExpFactory() {
    }

    public static ExpQuery createFrom(ConditionQueryRequest request) {
        return build(request.getConditions(), request.getEntity(), request.getSort(), request.getPageNo(), request.getPageSize());
    }

    /**
     * For an export's related-entity query; the mapping only names the columns, ids (when given)
     * restrict the records.
     */
    public static ExpRel createFrom(Conditions conditions, EntityItem entity, List<NameMapping> mapping, List<FieldSort> sort,
                                    Integer pageNo, Integer pageSize, List<Long> ids) {
        ExpQuery query = build(conditions, entity, sort, pageNo, pageSize);
        if (ids != null && !ids.isEmpty()) {
            FieldCondition idCondition = new FieldCondition("id", ConditionOp.in,
                    ids.stream().map(String::valueOf).collect(Collectors.toList()));
            query.setWhere(ExpCondition.combine(ExpCondition.AND, query.getWhere(), ExpCondition.field(idCondition)));
        }
        return query;
    }

    private static ExpQuery build(Conditions conditions, EntityItem entity, List<FieldSort> sort, Integer pageNo, Integer pageSize) {
        ExpQuery query = new ExpQuery();
        if (conditions != null && conditions.getFields() != null && !conditions.getFields().isEmpty()) {
            query.setWhere(ExpCondition.and(conditions.getFields().stream().map(ExpCondition::field).collect(Collectors.toList())));
        }
        if (sort != null) {
            query.setSorts(new ArrayList<>(sort));
        }
        if (pageNo != null || pageSize != null) {
            query.setRange(new ExpRange(pageNo == null ? 1 : pageNo, pageSize == null ? DEFAULT_PAGE_SIZE : pageSize));
        }
        if (entity != null && entity.getFields() != null && !entity.getFields().isEmpty()) {
            query.setFields(new ArrayList<>(entity.getFields()));
        }
        return query;
    }
}

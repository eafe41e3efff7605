package com.calnelor.ultraman.oqsengine.sdk.util;

import com.calnelor.ultraman.oqsengine.sdk.store.StoreValues;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the entity SDK's fluent builder of a ConditionQueryRequest. Values may be given
 * one by one, as an array or as a collection; they are kept as text (an enum as its toString: a
 * dictionary constant gives its code), dates as epoch milliseconds (UTC+8, as the program stores
 * date-times).
 * Without pageNo/pageSize the request carries no paging.
 */
public class RequestBuilder {

    private final List<FieldCondition> fields = new ArrayList<>();
    private final List<FieldSort> sorts = new ArrayList<>();
    private Integer pageNo;
    private Integer pageSize;

    public RequestBuilder field(String code, ConditionOp op, Object... values) {
        List<String> texts = new ArrayList<>();
        if (values == null) {
            texts.add(null);
        } else {
            for (Object value : values) {
                flatten(value, texts);
            }
        }
        fields.add(new FieldCondition(code, op, texts));
        return this;
    }

    public RequestBuilder pageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public RequestBuilder pageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RequestBuilder sort(String field, String order) {
        sorts.add(new FieldSort(field, order));
        return this;
    }

    public ConditionQueryRequest build() {
        ConditionQueryRequest request = new ConditionQueryRequest();
        Conditions conditions = new Conditions();
        conditions.setFields(new ArrayList<>(fields));
        request.setConditions(conditions);
        request.setSort(new ArrayList<>(sorts));
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        return request;
    }

    private static void flatten(Object value, List<String> out) {
        if (value instanceof Collection) {
            ((Collection<?>) value).forEach(v -> flatten(v, out));
        } else if (value instanceof Object[]) {
            for (Object v : (Object[]) value) {
                flatten(v, out);
            }
        } else {
            out.add(toText(value));
        }
    }

    private static String toText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        Long millis = StoreValues.millis(value);
        return String.valueOf(millis != null ? millis : value);
    }
}

package com.calnelor.ultraman.oqsengine.pojo.reader.record;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Stand-in for the entity engine's "clear this field" marker: written as a field value it removes
 * the field's value. Its text form ({@link #TEXT}) is what clients send for it.
 */
public final class EmptyValue {

    public static final String TEXT = "$NULL$";

    public static final EmptyValue emptyValue = new EmptyValue();

    private EmptyValue() {
    }

    @JsonValue
    @Override
    public String toString() {
        return TEXT;
    }
}

package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta;

/**
 * One field of an entity in {@link EntityMeta}: its code in the store and its Java type.
 */
public final class TypedField<T> {

    private final Class<T> type;
    private final String code;

    public TypedField(final Class<T> type, final String code) {
        this.type = type;
        this.code = code;
    }

    public String code() {
        return code;
    }

    public Class<T> type() {
        return type;
    }

    @Override
    public String toString() {
        return code;
    }
}

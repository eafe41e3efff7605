package com.calnelor.ultraman.oqsengine.pojo.reader.record;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the entity engine's record: the stored values of one entity keyed by field code.
 */
public class Record {

    private final Map<String, Object> values;

    public Record(Map<String, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    /**
     * A copy of the values; with a non-null set only those field codes (and id).
     */
    public Map<String, Object> toMap(Set<String> fieldCodes) {
        Map<String, Object> copy = new LinkedHashMap<>();
        values.forEach((k, v) -> {
            if (fieldCodes == null || fieldCodes.contains(k) || "id".equals(k)) {
                copy.put(k, v);
            }
        });
        return copy;
    }
}

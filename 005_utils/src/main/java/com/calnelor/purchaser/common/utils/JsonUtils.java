/*
 * Serialises objects to JSON text through one shared Jackson ObjectMapper, and turns Jackson's
 * checked failure into an unchecked IllegalArgumentException that names the object's class.
 */
package com.calnelor.purchaser.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON helpers.
 */
public final class JsonUtils {

    /**
     * A configured ObjectMapper is thread-safe, so this single instance can serve every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtils() {
    }

    public static String writeObjectToJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot write JSON of " + object.getClass().getName(), e);
        }
    }
}

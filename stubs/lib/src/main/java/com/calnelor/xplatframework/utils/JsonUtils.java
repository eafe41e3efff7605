/*
 * Writing uses Jackson and throws IllegalArgumentException on failure; list reading goes to the
 * json package's JsonUtils.
 */
package com.calnelor.xplatframework.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

/**
 * Stand-in for the framework's older JSON helper (Jackson); reading is that of
 * {@link com.calnelor.xplatframework.utils.json.JsonUtils}.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules();

    private JsonUtils() {
    }

    public static String writeObjectToJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON write failed: " + e.getMessage(), e);
        }
    }

    public static <T> List<T> writeJsonToListObject(String json, Class<T> type) {
        return com.calnelor.xplatframework.utils.json.JsonUtils.writeJsonToListObject(json, type);
    }
}

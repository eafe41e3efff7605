package com.calnelor.xplatframework.utils.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's JSON reader (Jackson, unknown properties skipped). Null or blank
 * text reads as null; malformed JSON throws an unchecked exception. A list of maps is read as JSON
 * objects, so a nested object prints as JSON again (callers read it back from its toString()).
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static <T> T writeJsonToObject(String json, Class<T> type) {
        return read(json, MAPPER.getTypeFactory().constructType(type));
    }

    public static <T> List<T> writeJsonToListObject(String json, Class<T> type) {
        if (Map.class.isAssignableFrom(type) && json != null && !json.trim().isEmpty()) {
            try {
                return com.alibaba.fastjson.JSON.parseArray(json, type);
            } catch (com.alibaba.fastjson.JSONException e) {
                throw new IllegalArgumentException("JSON read failed: " + e.getMessage(), e);
            }
        }
        return read(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
    }

    private static <T> T read(String json, JavaType type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON read failed: " + e.getMessage(), e);
        }
    }
}

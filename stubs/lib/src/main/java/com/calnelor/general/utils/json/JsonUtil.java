package com.calnelor.general.utils.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the general library's Jackson-based JSON helper: unknown properties are skipped,
 * java.time values are written as text. Null or blank input reads as null; malformed JSON throws
 * an unchecked exception.
 */
public final class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private JsonUtil() {
    }

    public static String toJsonString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON write failed: " + e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return isBlank(json) ? null : read(json, MAPPER.getTypeFactory().constructType(type));
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return isBlank(json) ? null : read(json, MAPPER.getTypeFactory().constructType(type));
    }

    public static <T> List<T> parseArray(String json, Class<T> type) {
        return isBlank(json) ? null : read(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
    }

    public static Map<String, Object> toMap(String json) {
        return isBlank(json) ? null : read(json, MAPPER.getTypeFactory().constructMapType(Map.class, String.class, Object.class));
    }

    private static <T> T read(String json, com.fasterxml.jackson.databind.JavaType type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON read failed: " + e.getMessage(), e);
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}

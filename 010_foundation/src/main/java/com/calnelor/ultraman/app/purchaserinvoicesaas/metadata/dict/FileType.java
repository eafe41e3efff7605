/*
 * Maps file kinds to string codes that are lower-case extensions without the dot, plus _0 for
 * anything else. The code serves as JSON value and toString result, and fromCode maps back.
 */
package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 文件类型
 */
public enum FileType {
    _0("0", "其他"),
    /**
     * The code holds no dot, so a suffix such as ".jpg" must lose its dot before lookup.
     */
    JPG("jpg", "jpg"),
    JPEG("jpeg", "jpeg"),
    PNG("png", "png"),
    PDF("pdf", "pdf"),
    OFD("ofd", "ofd"),
    XML("xml", "xml");

    @JsonValue
    private final String code;
    private final String desc;

    FileType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return code;
    }

    public String desc() {
        return desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return code;
    }

    /** The constant with this code, or null. */
    public static FileType fromCode(String code) {
        // Matching is case-sensitive. "pdf" gives PDF, but "PDF" or "Pdf" gives null. _0 is
        // returned only for the code "0", never as a fallback.
        return Stream.of(values()).filter(t -> t.code.equals(code)).findFirst().orElse(null);
    }
}

/*
 * Unchecked exception for Excel import failures that carries a numeric code beside its message;
 * code and message come from an ExcelExceptionEnum constant, from a code looked up in that enum,
 * or are given directly.
 */
package com.calnelor.purchaser.common.utils.excel.read;

import lombok.Data;

@Data
public class ExcelException extends RuntimeException {
    private int code;

    public ExcelException() {
    }

    public ExcelException(ExcelExceptionEnum statusEnum) {
        super(statusEnum.getMessage());
        this.code = statusEnum.getCode();
    }

    /**
     * A code that no constant has still gives an exception, with the enum's fallback text as its
     * message.
     */
    public ExcelException(int code) {
        super(ExcelExceptionEnum.getMessage(code));
        this.code = code;
    }

    public ExcelException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ExcelException{" +
                "code=" + code +
                ";message=" + getMessage() +
                '}';
    }
}

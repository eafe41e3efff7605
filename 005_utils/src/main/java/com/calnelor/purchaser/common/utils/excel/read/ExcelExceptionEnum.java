/*
 * A fixed table of Excel import error codes, 1000 to 1006, each paired with the user-facing
 * message that ExcelException copies into itself.
 */
package com.calnelor.purchaser.common.utils.excel.read;

public enum ExcelExceptionEnum {
    UNKNOWN_ERROR(1000, "未知异常!"),

    FILE_TYPE_ERROR(1001, "不是有效的Excel文件,请刷新页面,重新选择文件上传!"),
    EXCEL_NOT_FOUND_ERROR(1002, "未获得传入的文件,请刷新页面,重新选择文件上传!"),
    SHEET_NOT_FOUND_ERROR(1003, "导入失败！导入文件sheet页名称固定为“付款状态修改列表”"),
    COLUMN_HEADER_ERROR(1004, "导入文件不正确,必须使用标准模板表头,请下载最新模板!"),
    LINE_NUM_ERROR(1005, "Excel 行数超过指定最大数!"),
    CELL_FORMAT_ERROR(1006, "文件导入失败，请下载最新模板重试!");

    private final int code;
    private final String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    ExcelExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Scans all constants in order for a matching code. A code that none of them has, such as 999,
     * gets the generic fallback text instead of null, so callers always receive a message.
     */
    public static String getMessage(int code) {
        ExcelExceptionEnum[] values = ExcelExceptionEnum.values();
        for (ExcelExceptionEnum value : values) {
            if (code == value.getCode()) {
                return value.getMessage();
            }
        }
        return "未知message";
    }
}

/*
 * Single-method callback interface that takes one generic row model and returns nothing, so
 * implementations can be written as lambdas.
 */
package com.calnelor.purchaser.common.utils.excel.read;

public interface RepeatSetFunction<ExcelRowModel> {
    void repeat(ExcelRowModel excelRowModel);
}

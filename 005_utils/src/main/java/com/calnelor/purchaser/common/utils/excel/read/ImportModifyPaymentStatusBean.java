/*
 * Row model for the payment-status import. Each ExcelHeader value names a header that must appear
 * in the sheet's first row, and every column is read as text into a String field.
 */
package com.calnelor.purchaser.common.utils.excel.read;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImportModifyPaymentStatusBean extends ExcelRowModel {

    @ExcelHeader("发票号码")
    private String invoiceNo;

    @ExcelHeader("发票代码")
    private String invoiceCode;

    @ExcelHeader("付款状态")
    private String paymentStatus;

    @ExcelHeader("付款日期")
    private String paymentDate;

    @ExcelHeader("付款金额")
    private String paymentAmount;

}

/*
 * One invoice's row in a handle-type save check, naming the invoice by ID, number and code, with
 * its type, invoice amount and a remark.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The Lombok all-args constructor takes the fields in declaration order (invoiceId, invoiceNo,
 * invoiceCode, ncpType, amountWithTax, remark), so reordering fields changes every positional
 * call.
 */
@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ApiModel(description = "保存农产品处理类型校验结果")
public class NcpHandleTypeSaveValidateResult implements Serializable {

    /**
     * 发票ID
     */
    private Long invoiceId;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 农产品处理类型
     */
    private String ncpType;

    /**
     * 发票金额
     */
    private BigDecimal amountWithTax;

    /**
     * 备注
     */
    private String remark;
}

/*
 * Request body naming one invoice and a map of field values to change. Bean validation needs a
 * non-empty invoice number and a non-null map, while the invoice code may be left blank.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InvoiceFieldModifyRequest {
    @ApiModelProperty(value = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * NotNull alone lets an empty map pass validation.
     */
    @NotNull(message = "fields不能为null")
    @ApiModelProperty(value = "fields", required = true)
    private Map<String, Object> fields;

    private UserInfo userInfo;


}

/*
 * Adds raw form content as a string to the shared invoice operate request; equality includes
 * inherited fields.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InvoiceBusinessRequest extends InvoiceOperateRequestBase {

    /**
     * Null or empty fails validation; a whitespace-only string passes.
     */
    @NotEmpty(message = "表单内容不能为空")
    private String formData;


}

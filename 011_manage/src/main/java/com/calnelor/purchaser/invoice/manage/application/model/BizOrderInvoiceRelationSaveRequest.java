/*
 * Request body for saving business order to invoice relations in bulk. Each entry links one
 * business order, by id and number, to one invoice of a tenant. Validation rejects an entry that
 * lacks any of these or its cooperateFlag.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class BizOrderInvoiceRelationSaveRequest {

    /**
     * Each relation is validated, but a null or empty list passes validation of this request.
     */
    @Valid
    private List<Relation> relationList;

    @Data
    @Valid
    public static class Relation {

        /**
         * NotEmpty on a string rejects only null and zero length, so a value of spaces passes, and
         * this holds for every required field in this class.
         */
        @ApiModelProperty(value = "业务单id", required = true)
        @NotEmpty(message = "业务单id不能为空")
        private String bizOrderId;

        @ApiModelProperty(value = "业务单号", required = true)
        @NotEmpty(message = "业务单号不能为空")
        private String bizOrderNo;

        @ApiModelProperty(value = "发票invoiceId", required = true)
        @NotEmpty(message = "发票invoiceId不能为空")
        private String invoiceId;

        @ApiModelProperty(value = "tenantId", required = true)
        @NotEmpty(message = "tenantId不能为空")
        private String tenantId;

        @ApiModelProperty(value = "tenantCode", required = true)
        @NotEmpty(message = "tenantCode不能为空")
        private String tenantCode;

        @ApiModelProperty(value = "发票号码", required = true)
        @NotEmpty(message = "发票号码为必填项并且不可为空")
        private String invoiceNo;

        /**
         * Unconstrained, so a missing code passes validation, as an all-electric invoice may have
         * none.
         */
        @ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
        private String invoiceCode;

        @ApiModelProperty(value = "全电发票号码")
        private String allElectricInvoiceNo;

        @NotEmpty(message = "协同标识")
        private String cooperateFlag;

    }
}

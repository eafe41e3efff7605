/*
 * Request body for a batch invoice update. Validation requires a tenant id, a non-blank entity
 * code and a non-empty map of fields to write, while the id and invoice lists are optional.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 发票批量修改
 */
@Data
public class AuthUpdateRequest implements Serializable {

    @NotNull(message = "租户ID不能为空")
    private Long tenantId;

    // 需要直接更新的发票视图ids
    private List<Long> invoiceViewIds;

    @NotBlank(message = "更新对象code不能为空")
    private String entityCode;

    @NotEmpty(message = "更新发票字段不能为空")
    private Map<String,Object> updateMap;

    /**
     * Primitive boolean, so an omitted value reads as false, never null.
     */
    private boolean publishFlag;

    private List<InvoiceBase> invoiceList;

    //更新关系有关的发票PK
    private List<Long> customsPaymentIds;

}

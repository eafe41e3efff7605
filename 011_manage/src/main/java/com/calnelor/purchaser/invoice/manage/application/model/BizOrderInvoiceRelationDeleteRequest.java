/*
 * Request body for deleting business order to invoice relations, in which both the delete type and
 * the id list must be non-empty.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 删除关联关系请求体
 */
@Data
public class BizOrderInvoiceRelationDeleteRequest {

    /**
     * Per its description, 1 reads ids as business order ids and 2 as relation ids, and nothing
     * here limits it to those values.
     */
    @ApiModelProperty(value = "删除类型1-根据业务单id删除,2-根据关系id删除", required = true)
    @NotEmpty(message = "删除类型不能为空")
    private String deleteType;

    @ApiModelProperty(value = "id集合", required = true)
    @NotEmpty(message = "id集合不能为空")
    private List<String> ids;

}

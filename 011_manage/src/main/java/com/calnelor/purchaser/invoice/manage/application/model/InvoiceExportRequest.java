/*
 * Adds export settings to the invoice search criteria: the main-table columns to output, which
 * validation requires to be non-empty, optional related-table queries, a non-blank export object
 * id, an app id and an optional file name.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.RelationQuery;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class InvoiceExportRequest extends InvoiceSearchRequest {

    /**
     * 发票主表字段
     */
    @NotEmpty(message = "导出发票主信息字段不能为空")
    private List<NameMapping> mainFieldList;

    /**
     * 从表字段
     */
    private List<RelationQuery> relationList;

    /**
     * 导出对象ID
     */
    @NotBlank(message = "导出对象ID不能为空")
    private String boId;

    /**
     * 应用ID
     */
    private Long appId;

    /**
     * 自定义文件名称
     */
    private String customFileName;

}

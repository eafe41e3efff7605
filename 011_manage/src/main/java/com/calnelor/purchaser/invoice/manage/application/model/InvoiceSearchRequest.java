/*
 * Bundles the list filters, sort order, paging and the caller's tenant and user ids into one
 * Serializable request.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 发票列表查询条件：多组条件之间为或，组内为且；租户、机构、公司与发票号码为共同限制。
 */
@Data
public class InvoiceSearchRequest implements Serializable {

    /**
     * 条件组
     */
    private List<Conditions> conditionsList;

    /**
     * 发票号码
     */
    private List<String> invoiceNos;

    /**
     * 公司ID
     */
    private List<Long> companyIds;

    /**
     * 组织ID
     */
    private List<Long> orgIds;

    /**
     * 排序
     */
    private List<FieldSort> sort;

    /**
     * Page number and size are not validated and may be null.
     */
    private Integer pageNo;

    private Integer pageSize;

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 租户代码
     */
    private String tenantCode;

    /**
     * 用户ID
     */
    private Long userId;
}

/*
 * Holds one page of the middle platform's invoice list: the rows plus total, page number and page
 * size. Each row inherits every field of MsInvoiceDetail.InvoiceView and adds its recognition
 * records and a report number. Its Lombok equals, hashCode and toString also cover the inherited
 * fields.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 中台发票列表查询结果
 */
@Data
public class MsDataList {

    private List<InvoiceView> data;

    private Integer total;

    private Integer pageNo;

    private Integer pageSize;

    /**
     * 发票识别记录
     */
    @Data
    public static class InvoiceRecog {

        private String invoiceCode;

        private String invoiceNo;

        private String allElectricInvoiceNo;

        private String fileType;

        private String fileOrigin;

        private Long id;

        private String tenantCode;

        private Long tenantId;

        private String createUserName;

        private String updateUserName;

        private String recogUserName;

        private String recogStatus;

        private String recogTime;

        private String dataStatus;

        private String recogUrl;

        private String recogSheet;

        private Long recogId;

        private Long createUserId;

        private Long updateUserId;

        private Long orgId;

        private Long recogUserId;

        private String deleteFlag;

        private String recogBusinessType;

        private Long recogAndInvoiceViewRelationId;

        private Long recogAndInvoiceMainRelationId;
    }

    /**
     * 发票列表行：发票主信息及其识别记录
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @ToString(callSuper = true)
    public static class InvoiceView extends MsInvoiceDetail.InvoiceView {

        /**
         * List rows carry their recognition records in this file's own InvoiceRecog. That type
         * adds row, tenant, user and relation ids but has no file suffix.
         */
        private List<InvoiceRecog> invoiceRecogList;

        private String reportNo;
    }
}

package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;
import lombok.Data;

/**
 * 合规对象数据结构。
 */
@Data
public class InvoiceNoCompliancePublishDTO implements Serializable {

    /**
     * ID。
     */
    private Long id;

    /**
     * 发票ID。
     */
    private Long invoiceId;

    /**
     * 异常类型 。
     */
    private String noComplianceType;

    /**
     * 异常内容 。
     */
    private String noComplianceContent;

    /**
     * 异常关键字 。
     */
    private String noComplianceFlag;

    /**
     * 异常级别 。
     */
    private String noComplianceLevel;

    /**
     * 创建时间 。
     */
    private Long createTime;

    /**
     * 修改时间 。
     */
    private Long updateTime;
}

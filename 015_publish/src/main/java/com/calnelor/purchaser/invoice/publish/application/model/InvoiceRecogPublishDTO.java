/*
 * Carries one invoice recognition record: who recognized it and when, its status, source file and
 * origin, the raw result as a JSON string, and audit fields. Every field is a wrapper or String
 * type, so any field that is never set stays null.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, and the
 * implicit no-argument constructor leaves them all null.
 */
@Data
public class InvoiceRecogPublishDTO implements Serializable {
    /** 识别ID*/
    private Long recogId;

    /** 发票识别状态*/
    private String recogStatus;

    /** 发票识别人名称 */
    private String recogUserName;

    /** 发票识别人ID */
    private Long recogUserId;

    /** 发票识别原文件地址 */
    private String recogUrl;

    /** 发票识别完成时间 */
    private Long recogTime;

    /** 识别结果json字段 */
    private String recogSheet;

    /** 单据类型 */
    private String fileType;

    /** 数据状态标记 */
    private String dataStatus;

    /** 归属ID */
    private Long id;

    /** 文件来源 */
    private String fileOrigin;

    /**
     * 数据创建人ID
     */
    private Long createUserId;

    /**
     * 数据更新人ID
     */
    private Long updateUserId;

    /**
     * 数据创建时间
     */
    private Long createTime;

    /**
     * 数据更新时间
     */
    private Long updateTime;
}

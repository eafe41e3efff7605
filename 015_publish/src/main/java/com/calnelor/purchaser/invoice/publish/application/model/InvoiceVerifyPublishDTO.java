/*
 * Holds the outcome of verifying one invoice: who verified it, when, the attempt count, the status
 * codes and the failure reason.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Both status fields are plain strings, so nothing here checks their values against the
 * dictionary; Lombok supplies the accessors.
 */
@Data
public class InvoiceVerifyPublishDTO implements Serializable {
    /** 验证人 */
    private String verifyUserName;

    /** 验证人ID */
    private Long verifyUserId;

    /** 验证时间 */
    private Long verifyTime;

    /** 验证次数 */
    private Long verifyNumber;

    /** 验证不通过原因 */
    private String verifyRemark;

    /** 验证状态 （参考字典）*/
    private String verifyStatus;

    /** 验证签章状态 （参考字典）*/
    private String verifySignStatus;

    /** 数据状态标记 */
    private String dataStatus;

    /** 校验任务ID */
    private String taxTaskId;
}

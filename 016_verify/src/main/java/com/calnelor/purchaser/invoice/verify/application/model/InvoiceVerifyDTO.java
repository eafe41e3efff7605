package com.calnelor.purchaser.invoice.verify.application.model;

import lombok.Builder;
import lombok.Data;

/**
 * @description: 发票验真申请参数
 */
@Data
@Builder
public class InvoiceVerifyDTO {
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 开票日期
     */
    private String paperDrewDate;
    /**
     * 校验码
     */
    private String checkCode;

    /**
     * 不含税金额
     */
    private String amountWithoutTax;

    /**
     * 含税金额
     */
    private String amountWithTax;
    /**
     * 销方税号
     */
    private String sellerTaxNo;

    /**
     *  发票类型
     */
    private String invoiceType;

    /**
     * 验真方式
     */
    private String verifyWay;
    /**
     * 序列号
     */
    private String serialNumber;
    /**
     * 验真服务等级
     */
    private String yzLevel;
    /**
     * 当前主体租户的code
     */
    private String tenantCode;
    /**
     * 当前的租户的ID
     */
    private Long tenantId;
    /**
     * 当前的租户名称
     */
    private String tenantName;

    /**
     * 当前的用户ID
     */
    private Long userId = 0L;

    /**
     * 当前的用户名
     */
    private String userName = "系统";

    /**
     * 税号属性
     */
    private String verifyProperty;

    /**
     * 验真任务id
     */
    private Long verifyTaskId;


}

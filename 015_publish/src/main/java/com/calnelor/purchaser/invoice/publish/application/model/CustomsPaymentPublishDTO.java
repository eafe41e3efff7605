package com.calnelor.purchaser.invoice.publish.application.model;

import lombok.Data;

/**
* 海关进口增值税缴款书 流水DTO
*/
@Data
public class CustomsPaymentPublishDTO {

    /**
    * id
    */
    private String id;

    /**
    * 租户
    */
    private String buyerTenantId;

    /**
    * 组织
    */
    private String buyerOrgId;

    /**
    * 进项公司号
    */
    private String buyerCompanyId;

    /**
    * 纳税人识别号
    */
    private String buyerTaxNo;

    /**
    * 纳税人名称
    */
    private String buyerName;

    /**
    * 开票日期
    */
    private String dateIssued;

    /**
    * 缴款书号码
    */
    private String customsPaymentNo;

    /**
    * 收款单位及账号
    */
    private String payeeSubject;

    /**
    * 税款金额
    */
    private String taxAmount;

    /**
    * 可抵扣税额
    */
    private String effectiveTaxAmount;

    /**
    * 勾选目的
    */
    private String checkPurpose;

    /**
    * 验证状态
    */
    private String authStatus;

    /**
    * 申报期
    */
    private String authTaxPeriod;

    /**
    * 备注信息
    */
    private String authRemark;

    /**
    * 认证用户id
    */
    private String checkUserId;

    /**
    * 认证用户名
    */
    private String checkUserName;

    /**
    * 认证时间
    */
    private String checkTime;

    /**
    * 认证所属日期
    */
    private String authBussiDate;

    /**
    * 操作类型
    */
    private String manageStatus;

    /**
    * 创建时间
    */
    private String createTime;

    /**
    * 更新时间
    */
    private String updateTime;

    /**
    * JV公司号
    */
    private String jvCode;

    /**
    * 销方门店代码
    */
    private String storeCode;

    /**
    * 当前功能组
    */
    private String functionGroup;

    /**
    * 勾选日期
    */
    private String authRequestTime;

}

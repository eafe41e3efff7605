/*
 * Carries the inputs of an automatic verify request, with the invoice number, code, date, check
 * code and amounts all kept as strings, plus the requesting user's information.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 功能：    自动验真请求实体
 */
@Data
public class AutoVerifyRequestDTO implements Serializable {

    private String invoiceNo;

    private String invoiceCode;

    private String paperDrewDate;

    private String checkCode;

    /**
     * 不含税金额
     */
    private String amountWithoutTax;

    /**
     * 含税金额
     */
    private String amountWithTax;

    private String sellerTaxNo;

    /**
     * 验证方式(1:单张 后期支持批量 2 批量)
     */
    private String verifyWay;

    private UserInfo userInfo;


}

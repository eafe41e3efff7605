/*
 * Adds invoice details, taxpayer numbers, amounts and an encoded file to the inherited user data;
 * equality also covers the inherited fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

@Data
@EqualsAndHashCode(callSuper = true)
public class PhoenixVerifyUploadRequest extends PhoenixUserInfo {
    private String invoiceCode;

    private String invoiceNo;

    //开票日期
    private String paperDrewDate;

    private String checkCode;

    /**
     * BigDecimal keeps the amounts exact and avoids binary rounding of decimal values.
     */
    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    //销方纳税人识别号
    private String sellerTaxNo;

    private String customerNo;

    private String purchaserTaxNo;

    private String veriUserName;

    private String fileEncode;

    private String verifyProperty;

}

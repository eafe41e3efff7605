/*
 * Carries one invoice verification request as string fields plus a UserInfo, created through the
 * Lombok builder, with getters, setters, equals and toString generated by @Data.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class InvoiceVerifyInterfaceRequest {
    private String invoiceNo;
    private String invoiceCode;
    private String paperDrewDate;
    private String checkCode;
    private String amountWithoutTax;
    private String amountWithTax;
    private String sellerTaxNo;
    private UserInfo userInfo;
    private String yzLevel;
    private String verifyProperty;
    private String verifyWay;
    /**
     * Boxed Boolean, so a value never set stays null, not false.
     */
    private Boolean retNumber;
    private String customerNo;
    private String veriUserName;
    private String fileEncode;
}

/*
 * A business order as uploaded, using the returned order's header and amount names. Here the
 * amounts are strings, seller and buyer org codes are added, and attributes are fixed nested
 * classes rather than maps. It also has a reverse reason and a non-issue flag with its reason.
 * Details and related invoices are lists of MsBizOrderUploadDetailDTO and MsRelatedInvoiceDTO.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;
import lombok.Data;

/**
 * 中台业务单上传数据
 */
@Data
public class MsBizOrderUploadDTO {

    private String remark;

    private String bizOrderNo;

    private String customerBizOrderCategory;

    private String invoiceType;

    private String pricingMethod;

    private String sellerNo;

    private String sellerName;

    private String sellerTaxNo;

    private String sellerTel;

    private String sellerAddress;

    private String sellerBankName;

    private String sellerBankAccount;

    private String sellerOrgCode;

    private String buyerOrgCode;

    private String buyerNo;

    private String buyerName;

    private String buyerTaxNo;

    private String buyerTel;

    private String buyerAddress;

    private String buyerBankName;

    private String buyerBankAccount;

    /**
     * Amounts are strings, so their format and scale are whatever the sender writes; nothing here
     * parses or checks them.
     */
    private String amountWithTax;

    private String amountWithoutTax;

    private String taxAmount;

    private String outerDiscountWithTax;

    private String outerDiscountWithoutTax;

    private String innerDiscountWithTax;

    private String innerDiscountWithoutTax;

    private String outerPrepayAmountWithTax;

    private String outerPrepayAmountWithoutTax;

    private String innerPrepayAmountWithTax;

    private String innerPrepayAmountWithoutTax;

    private String reviewer;

    private String payee;

    private String issuer;

    private String originalInvoiceNo;

    private String originalInvoiceCode;

    private String originalDateIssued;

    private String originalInvoiceType;

    private String redLetterNumber;

    /**
     * Fixed attribute classes take the place of the returned order's maps, so only the listed keys
     * can be sent.
     */
    private BusinessAttrs businessAttrs;

    private ExtendedAttrs extendedAttrs;

    private List<MsBizOrderUploadDetailDTO> details;

    private String taxInvoiceSource;

    private String reverseReason;

    /**
     * nonIssueFlag and buyerType are Integer, the only numeric fields of the order header.
     */
    private Integer nonIssueFlag;

    private String nonIssueReason;

    private Integer buyerType;

    private String cooperateFlag;

    private List<MsRelatedInvoiceDTO> relatedInvoices;

    /**
     * 业务单业务属性
     */
    @Data
    public static class BusinessAttrs {

        private String receiverEmail;

        private String receiverTel;

        /**
         * The only Integer in BusinessAttrs; auditStatus and isNeedAuth are strings.
         */
        private Integer usingStatus;

        private String addressee;

        private String addresseePhone;

        private String addresseeProvince;

        private String addresseeCity;

        private String addresseeCounty;

        private String addresseeDirection;

        private String logisticsRemark;

        private String auditStatus;

        private String isNeedAuth;
    }

    /**
     * 业务单扩展属性
     */
    @Data
    public static class ExtendedAttrs {

        /**
         * Twenty-five positional string slots, ext1 to ext25, which this class gives no fixed
         * meaning.
         */
        private String ext1;

        private String ext2;

        private String ext3;

        private String ext4;

        private String ext5;

        private String ext6;

        private String ext7;

        private String ext8;

        private String ext9;

        private String ext10;

        private String ext11;

        private String ext12;

        private String ext13;

        private String ext14;

        private String ext15;

        private String ext16;

        private String ext17;

        private String ext18;

        private String ext19;

        private String ext20;

        private String ext21;

        private String ext22;

        private String ext23;

        private String ext24;

        private String ext25;
    }
}

/*
 * Carries one invoice record as plain strings: its identifiers, issue date, seller and buyer
 * details, tax-inclusive, net and tax amounts, and verification status, along with nested
 * recognition links, free-form attributes and line items. Lombok generates the getters, setters,
 * equals, hashCode, toString, a no-argument constructor and an all-argument constructor whose
 * parameters follow the field declaration order, so reordering fields changes that constructor's
 * signature for every caller. Amounts stay as strings, so no parsing or rounding happens here.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 描述：数电发票DTO
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MsRelatedInvoiceDTO implements Serializable {

    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 全电发票号码
     */
    private String allElectricInvoiceNo;
    /**
     * 开具日期
     */
    private String dateIssued;
    /**
     * 全电发票来源
     */
    private String taxInvoiceSource;
    /**
     * 发票类型
     */
    private String invoiceType;
    /**
     * 校验码
     */
    private String checkCode;
    /**
     * 密文区（Cipher text）
     */
    private String cipherText;
    /**
     * 机器编号
     */
    private String machineCode;
    /**
     * 销方代码
     */
    private String sellerNo;
    /**
     * 销方名称（销方抬头）
     */
    private String sellerName;
    /**
     * 销方纳税人识别号（销方税号）
     */
    private String sellerTaxNo;
    /**
     * 销方电话
     */
    private String sellerTel;
    /**
     * 销方地址
     */
    private String sellerAddress;
    /**
     * 销方银行账号
     */
    private String sellerBankAccount;
    /**
     * 销方银行名称
     */
    private String sellerBankName;
    /**
     * 购方代码
     */
    private String buyerNo;
    /**
     * 购方名称（购方抬头）
     */
    private String buyerName;
    /**
     * 购方纳税人识别号（购方税号）
     */
    private String buyerTaxNo;
    /**
     * 购方电话
     */
    private String buyerTel;
    /**
     * 购方地址
     */
    private String buyerAddress;
    /**
     * 购方银行账号
     */
    private String buyerBankAccount;
    /**
     * 购方银行名称
     */
    private String buyerBankName;

    /**
     * 价税合计（含税金额）
     */
    private String amountWithTax;
    /**
     * 不含税金额
     */
    private String amountWithoutTax;
    /**
     * 税额
     */
    private String taxAmount;
    /**
     * 复核人
     */
    private String reviewer;
    /**
     * 收款人
     */
    private String payee;
    /**
     * 开票人
     */
    private String issuer;
    /**
     * 备注
     */
    private String remark;
    /**
     * 发票来源
     */
    private String invoiceSource;
    /**
     * 识别状态
     */
    private String recognizeStatus;
    /**
     * 验证状态
     */
    private String verifyStatus;
    /**
     * 验证时间
     */
    private String verifyTime;
    /**
     * 验证人
     */
    private String verifyUserName;
    /**
     * 验证失败原因
     */
    private String verifyRemark;
    /**
     * Each entry pairs an image URL with an invoice file URL. Because the outer class implements
     * Serializable, Java serialization succeeds only if the List instance assigned here is itself
     * serializable.
     */
    private List<InvoiceRecognition> recognitions;

    /**
     * String-to-string map for attributes beyond the fixed fields; no keys are defined or checked
     * in this class, and the generated equals compares the whole map.
     */
    private Map<String, String> extendedAttrs;

    /**
     * Line items of the invoice. Nothing here checks that the line amounts add up to the header
     * amountWithTax, amountWithoutTax or taxAmount.
     */
    private List<RelatedInvoiceDetailDTO> invoiceDetails;

    /**
     * Static nested class, so it can be built without an outer instance; its all-argument
     * constructor takes invoiceImageUrl first, then invoiceSheet.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class InvoiceRecognition implements Serializable {
        /**
         * 图片URL
         */
        private String invoiceImageUrl;
        /**
         * 发票文件URL
         */
        private String invoiceSheet;
    }

    /**
     * The all-argument constructor takes all fourteen strings in declaration order, so swapping
     * two field lines, such as quantity and unitPrice, silently swaps the matching constructor
     * arguments.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class RelatedInvoiceDetailDTO implements Serializable {
        // 商品明细、数电关联发票明细

        /**
         * 商品编码或服务编码
         */
        private String itemCode;
        /**
         * 商品名称或服务名称
         */
        private String itemName;
        /**
         * 商品规格
         */
        private String specifications;
        /**
         * 商品单位或服务单位
         */
        private String unit;
        /**
         * 数量
         */
        private String quantity;
        /**
         * 单价
         */
        private String unitPrice;
        /**
         * 金额（含税）
         */
        private String amountWithTax;
        /**
         * 不含税金额
         */
        private String amountWithoutTax;
        /**
         * 税额
         */
        private String taxAmount;
        /**
         * 税率
         */
        private String taxRate;
        /**
         * 扣除额
         */
        private String deduction;
        /**
         * 税优码
         */
        private String taxPre;
        /**
         * 税优内容
         */
        private String taxPreCon;
        /**
         * 零税率标识
         */
        private String zeroTax;
    }

}

/*
 * Holds one business order uploaded for invoicing: seller and buyer details, amounts and
 * discounts, references to an original invoice, line details, delivery and notification
 * attributes, and related invoices. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so no class here has logic of its own and every value stays exactly as
 * the caller set it. The Swagger annotations only describe fields for API documentation. Money
 * values are kept as strings, and nothing here parses, rounds or cross-checks them.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Only a no-args constructor is generated for the outer class, so each field starts null and is
 * filled through setters.
 */
@Data
@NoArgsConstructor
@ApiModel("业务单")
public class BizOrderUploadDTO {

    @ApiModelProperty("业务单号")
    private String bizOrderNo;
    @ApiModelProperty("业务单分类")
    private String customerBizOrderCategory;
    @ApiModelProperty("发票类型")
    private String invoiceType;
    @ApiModelProperty("计价方式")
    private String pricingMethod;
    @ApiModelProperty("销方编号")
    private String sellerNo;
    @ApiModelProperty("销方名称")
    private String sellerName;
    @ApiModelProperty("销方税号")
    private String sellerTaxNo;
    @ApiModelProperty("销方电话")
    private String sellerTel;
    @ApiModelProperty("销方地址")
    private String sellerAddress;
    @ApiModelProperty("销方银行名称")
    private String sellerBankName;
    @ApiModelProperty("销方银行账号")
    private String sellerBankAccount;
    @ApiModelProperty("销方组织代码")
    private String sellerOrgCode;
    @ApiModelProperty("购方组织代码")
    private String buyerOrgCode;
    @ApiModelProperty("购方公司编号")
    private String buyerNo;
    @ApiModelProperty("购方名称")
    private String buyerName;
    @ApiModelProperty("购方税号")
    private String buyerTaxNo;
    @ApiModelProperty("购方电话")
    private String buyerTel;
    @ApiModelProperty("购方地址")
    private String buyerAddress;
    @ApiModelProperty("购方银行名称")
    private String buyerBankName;
    @ApiModelProperty("购方银行名称")
    private String buyerBankAccount;
    /**
     * Because amounts are text, the generated equals treats "100.00" and "100.0" as different, and
     * nothing here ties amountWithTax to amountWithoutTax plus taxAmount.
     */
    @ApiModelProperty("含税金额")
    private String amountWithTax;
    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;
    @ApiModelProperty("税额")
    private String taxAmount;
    /**
     * The discount and prepaid-card values come in with-tax and without-tax pairs that are stored
     * independently; no code here keeps a pair consistent.
     */
    @ApiModelProperty("价外含税折扣")
    private String outerDiscountWithTax;
    @ApiModelProperty("价外含不税折扣")
    private String outerDiscountWithoutTax;
    @ApiModelProperty("价內含税折扣")
    private String innerDiscountWithTax;
    @ApiModelProperty("价內含不税折扣")
    private String innerDiscountWithoutTax;
    @ApiModelProperty("价外预付卡含税折扣")
    private String outerPrepayAmountWithTax;
    @ApiModelProperty("价外预付卡不含税折扣")
    private String outerPrepayAmountWithoutTax;
    @ApiModelProperty("价內预付卡含税折扣")
    private String innerPrepayAmountWithTax;
    @ApiModelProperty("价內预付卡不含税折扣")
    private String innerPrepayAmountWithoutTax;
    @ApiModelProperty("复核人")
    private String reviewer;
    @ApiModelProperty("付款人")
    private String payee;
    @ApiModelProperty("开票人")
    private String issuer;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("原始发票号码")
    private String originalInvoiceNo;
    @ApiModelProperty("原始发票代码")
    private String originalInvoiceCode;
    @ApiModelProperty("原蓝票开票日期")
    private String originalDateIssued;
    @ApiModelProperty("原发票类型")
    private String originalInvoiceType;
    @ApiModelProperty("红字信息编号")
    private String redLetterNumber;
    @ApiModelProperty("附加信息")
    private BusinessAttrs businessAttrs;
    @ApiModelProperty("主信息扩展")
    private ExtendedAttrs extendedAttrs;

    /**
     * The list has no initializer, so it can be null rather than empty, and code that iterates it
     * has to handle both.
     */
    @ApiModelProperty("明细信息")
    private List<BizOrderUploadDetailDTO> details;
    @ApiModelProperty("国税发票来源")
    private String taxInvoiceSource;
    @ApiModelProperty("红冲原因")
    private String reverseReason;
    /**
     * The field has no initializer, so an object built by the no-args constructor holds null here,
     * and any default has to be applied by the code that reads it.
     */
    @ApiModelProperty("0 不开票 1 开票，默认开票")
    private Integer nonIssueFlag;
    @ApiModelProperty("不开票原因")
    private String nonIssueReason;
    @ApiModelProperty("购方类型 1 企业 2 个人")
    private Integer buyerType;
    /**
     * Unlike the Integer codes around it, this flag is a String, so it must be compared with "0"
     * or "1" rather than with numbers.
     */
    @ApiModelProperty("协同标识 0-非协同 1-协同")
    private String cooperateFlag;
    /**
     * This can also be null when no related invoices are sent.
     */
    @ApiModelProperty("关联发票")
    private List<RelatedInvoiceDTO> relatedInvoices;

    /**
     * This nested class implements Serializable but the outer class does not, so it can be
     * serialized on its own while the enclosing order object cannot through that interface.
     */
    @Data
    @NoArgsConstructor
    @ApiModel("附加信息")
    public static class BusinessAttrs implements Serializable {
        @ApiModelProperty("接收方邮件")
        private String receiverEmail;
        @ApiModelProperty("接受方电话")
        private String receiverTel;
        /**
         * usingStatus is an Integer code, while auditStatus and isNeedAuth below are Strings, so
         * each needs its own kind of comparison.
         */
        @ApiModelProperty("开票单据表示 0不开票，1.开票")
        private Integer usingStatus;
        /**
         * The addressee and logistics fields carry no Swagger description, so they appear in the
         * generated API docs without explanatory text.
         */
        private String addressee;
        private String addresseePhone;
        private String addresseeProvince;
        private String addresseeCity;
        private String addresseeCounty;
        private String addresseeDirection;
        private String logisticsRemark;
        @ApiModelProperty("审核状态")
        private String auditStatus;
        @ApiModelProperty("是否需要认证")
        private String isNeedAuth;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class RelatedInvoiceDTO implements Serializable {
        private String invoiceCode;                   //发票代码
        private String invoiceNo;                      //发票号码
        private String allElectricInvoiceNo;       //数电发票票号
        private String dateIssued;                      //开票日期
        private String taxInvoiceSource;           //国税发票来源
        private String invoiceType;                   //发票种类
        private String checkCode;                     //校验码
        private String cipherText;                       //密文
        private String machineCode;                   //机器编号

        private String sellerNo;                  //销方编号
        private String sellerName;                    //销方名称
        private String sellerTaxNo;                   //销方税号
        private String sellerTel;                        //销方电话
        private String sellerAddress;                 //销方地址
        private String sellerBankAccount;           //销方银行账号
        private String sellerBankName;                //销方银行名称

        private String buyerNo;                      //购方编号
        private String buyerName;                         //购方名称
        private String buyerTaxNo;                        //购方税号
        private String buyerTel;                             //购方电话
        private String buyerAddress;                      //购方地址
        private String buyerBankAccount;                //购方银行账号
        private String buyerBankName;                     //购方银行名称

        private String amountWithTax;            //含税金额
        private String amountWithoutTax;         //不含税金额
        private String taxAmount;                     //税额

        private String reviewer;                    //复核人
        private String payee;                         //收款人
        private String issuer;                        //开票人
        private String remark;                        //备注

        private String invoiceSource;              //发票来源
        private List<InvoiceRecognition> recognitions;
        /**
         * Here extended attributes are a plain string-to-string map, unlike the outer class's
         * extendedAttrs, which has its own ExtendedAttrs type.
         */
        private Map<String, String> extendedAttrs;
        private List<RelatedInvoiceDetailDTO> invoiceDetails;


        /**
         * The generated two-argument constructor takes invoiceImageUrl first and invoiceSheet
         * second, following field order.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class InvoiceRecognition implements Serializable {
            private String invoiceImageUrl;
            private String invoiceSheet;
        }

        /**
         * The all-args constructor here takes 14 Strings in field order, so moving a field
         * silently reassigns constructor arguments at existing call sites.
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        public static class RelatedInvoiceDetailDTO implements Serializable {

            private String itemCode;                   //商品编号
            private String itemName;                   //商品名称
            private String specifications;            //规格型号
            private String unit;                           //单位
            private String quantity;                    //数量
            private String unitPrice;                 //单价
            private String amountWithTax;         //含税金额
            private String amountWithoutTax;      //不含税金额
            private String taxAmount;                  //税额
            /**
             * The tax rate is text, so whether it is written as a fraction or a percentage is left
             * to the producer and consumer.
             */
            private String taxRate;                       //税率
            private String deduction;
            private String taxPre;                            //优惠政策标识
            private String taxPreCon;                         //享受优惠政策内容
            private String zeroTax;                         //零税率标识
        }
    }


}

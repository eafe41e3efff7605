/*
 * Holds the header of one uploaded bill as a plain data object: bill numbers, seller and purchaser
 * details, amounts, original-invoice references, recipient and delivery details, and twenty-five
 * free extension fields. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so the class itself contains only fields. Jackson maps JSON to these fields. Because
 * of NON_NULL, any field left null is omitted when the object is written back out. The @Size
 * limits are checked only when a Bean Validation validator runs on the object, and a null value
 * passes every one of them.
 */
package com.calnelor.purchaser.invoice.open.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.Size;

/**
 * 表示单据头信息
 */
@ApiModel(description = "接口抛单据的头信息")
@JsonInclude(JsonInclude.Include.NON_NULL)
@lombok.Data
public class MsUploadBillMainDTO implements Serializable {
    @JsonProperty("salesbillNo")
    @Size(max = 100, message = "业务单号长度不能超过100")
    private String salesbillNo = null;

    @JsonProperty("sellerNo")
    @Size(max = 30, message = "销方编号长度不能超过30")
    private String sellerNo = null;

    @JsonProperty("sellerName")
    @Size(max = 200, message = "销方名称长度不能超过200")
    private String sellerName = null;

    /**
     * Numeric identifiers such as this one have no length constraint. Any Long value, or null, is
     * accepted.
     */
    @JsonProperty("sellerGroupId")
    private Long sellerGroupId = null;

    @JsonProperty("sellerTaxNo")
    @Size(max = 30, message = "销方税号长度不能超过30")
    private String sellerTaxNo = null;

    @JsonProperty("sellerTel")
    @Size(max = 30, message = "销方电话长度不能超过30")
    private String sellerTel = null;

    @JsonProperty("sellerAddress")
    @Size(max = 200, message = "销方地址长度不能超过200")
    private String sellerAddress = null;

    @JsonProperty("sellerBankName")
    @Size(max = 200, message = "销方银行名称长度不能超过200")
    private String sellerBankName = null;

    /**
     * The seller bank account allows 60 characters, but purchaserBankAccount below allows only 30.
     * The same account string can therefore pass on one side and fail on the other.
     */
    @JsonProperty("sellerBankAccount")
    @Size(max = 60, message = "销方银行帐号长度不能超过60")
    private String sellerBankAccount = null;

    @JsonProperty("purchaserNo")
    @Size(max = 30, message = "购方公司编号长度不能超过30")
    private String purchaserNo = null;

    @JsonProperty("purchaserName")
    @Size(max = 200, message = "购方名称长度不能超过200")
    private String purchaserName = null;

    @JsonProperty("purchaserGroupId")
    private Long purchaserGroupId = null;

    @JsonProperty("purchaserTaxNo")
    @Size(max = 30, message = "购方税号长度不能超过30")
    private String purchaserTaxNo = null;

    @JsonProperty("purchaserTel")
    @Size(max = 30, message = "购方电话长度不能超过30")
    private String purchaserTel = null;

    @JsonProperty("purchaserAddress")
    @Size(max = 200, message = "购方地址长度不能超过200")
    private String purchaserAddress = null;

    @JsonProperty("purchaserBankName")
    @Size(max = 200, message = "购方银行名称长度不能超过200")
    private String purchaserBankName = null;

    @JsonProperty("purchaserBankAccount")
    @Size(max = 30, message = "购方银行帐号长度不能超过30")
    private String purchaserBankAccount = null;

    @JsonProperty("businessBillType")
    private String businessBillType = null;

    /**
     * The limit of 3 characters means, for example, that a 4-character code is rejected before any
     * other processing of the bill.
     */
    @JsonProperty("receiptType")
    @Size(max = 3, message = "票据类型长度不能超过3")
    private String receiptType = null;

    /**
     * Limited to 2 characters. Longer invoice type codes fail validation.
     */
    @JsonProperty("invoiceType")
    @Size(max = 2, message = "发票类型长度不能超过2")
    private String invoiceType = null;

    @JsonProperty("salesbillType")
    @Size(max = 50, message = "业务单据类型长度不能超过50")
    private String salesbillType = null;

    /**
     * Kept as a Long with no range check. This class does not restrict which values are allowed.
     */
    @JsonProperty("priceMethod")
    private Long priceMethod = null;

    /**
     * The three totals are independent BigDecimal fields. Nothing here checks that
     * amountWithoutTax plus taxAmount equals amountWithTax, so any consistency must be enforced by
     * whoever reads them.
     */
    @JsonProperty("amountWithTax")
    private BigDecimal amountWithTax = null;

    @JsonProperty("amountWithoutTax")
    private BigDecimal amountWithoutTax = null;

    @JsonProperty("taxAmount")
    private BigDecimal taxAmount = null;

    /**
     * Discounts come in with-tax and without-tax pairs, split into outter and inner variants. None
     * of them has validation or a default value.
     */
    @JsonProperty("outterDiscountWithTax")
    private BigDecimal outterDiscountWithTax = null;

    @JsonProperty("outterDiscountWithoutTax")
    private BigDecimal outterDiscountWithoutTax = null;

    @JsonProperty("innerDiscountWithTax")
    private BigDecimal innerDiscountWithTax = null;

    @JsonProperty("innerDiscountWithoutTax")
    private BigDecimal innerDiscountWithoutTax = null;

    /**
     * Prepayment amounts follow the same outter/inner and with/without-tax pairing as the
     * discounts, and are equally unchecked.
     */
    @JsonProperty("outterPrepayAmountWithTax")
    private BigDecimal outterPrepayAmountWithTax = null;

    @JsonProperty("outterPrepayAmountWithoutTax")
    private BigDecimal outterPrepayAmountWithoutTax = null;

    @JsonProperty("innerPrepayAmountWithTax")
    private BigDecimal innerPrepayAmountWithTax = null;

    @JsonProperty("innerPrepayAmountWithoutTax")
    private BigDecimal innerPrepayAmountWithoutTax = null;

    /**
     * The original invoice number and code are each limited to 32 characters.
     */
    @JsonProperty("originInvoiceNo")
    @Size(max = 32, message = "原始发票号码长度不能超过32")
    private String originInvoiceNo = null;

    @JsonProperty("originInvoiceCode")
    @Size(max = 32, message = "原始发票代码长度不能超过32")
    private String originInvoiceCode = null;

    /**
     * Has no explicit "= null", but a reference field defaults to null anyway, so it behaves like
     * the fields above.
     */
    @JsonProperty("originInvoiceType")
    @Size(max = 5, message = "原蓝票发票类型长度不能超过5")
    private String originInvoiceType;

    /**
     * The original draw date is held as a string of at most 32 characters. Its date format is not
     * checked here.
     */
    @JsonProperty("originPaperDrawDate")
    @Size(max = 32, message = "原蓝票的开票日期长度不能超过32")
    private String originPaperDrawDate;


    @JsonProperty("redNotification")
    @Size(max = 40, message = "红字信息编号长度不能超过40")
    private String redNotification = null;

    @JsonProperty("checkerName")
    @Size(max = 20, message = "复核人长度不能超过20")
    private String checkerName = null;

    @JsonProperty("cashierName")
    @Size(max = 20, message = "付款人长度不能超过20")
    private String cashierName = null;

    @JsonProperty("invoicerName")
    @Size(max = 20, message = "开票人长度不能超过20")
    private String invoicerName = null;

    @JsonProperty("receiveUserEmail")
    @Size(max = 100, message = "接收方邮箱长度不能超过100")
    private String receiveUserEmail = null;

    /**
     * The recipient phone is capped at 15 characters, shorter than the 20 allowed for addresseeTel
     * below.
     */
    @JsonProperty("receiveUserTel")
    @Size(max = 15, message = "接收方电话长度不能超过15")
    private String receiveUserTel = null;

    @JsonProperty("sysOrgCode")
    @Size(max = 10, message = "组织机构编码长度不能超过10")
    private String sysOrgCode = null;

    /**
     * The addressee fields carry delivery details. Each has its own length cap, ranging from 20 to
     * 100 characters.
     */
    @JsonProperty("addressee")
    @Size(max = 100, message = "地址长度不能超过100")
    private String addressee = null;

    @JsonProperty("addresseeTel")
    @Size(max = 20, message = "电话长度不能超过20")
    private String addresseeTel = null;

    @JsonProperty("addresseeProvince")
    @Size(max = 30, message = "省份长度不能超过30")
    private String addresseeProvince = null;

    @JsonProperty("addresseeCity")
    @Size(max = 100, message = "市长度不能超过100")
    private String addresseeCity = null;

    @JsonProperty("addresseeCounty")
    @Size(max = 50, message = "国家长度不能超过50")
    private String addresseeCounty = null;

    /**
     * Has no length constraint, like logisticRemark below.
     */
    @JsonProperty("direction")
    private String direction = null;

    @JsonProperty("logisticRemark")
    private String logisticRemark = null;

    @JsonProperty("remark")
    @Size(max = 200, message = "备注长度不能超过200")
    private String remark = null;

    /**
     * ext1 through ext25 all share the same 200-character limit. They are generic slots whose
     * meaning is not defined in this class.
     */
    @JsonProperty("ext1")
    @Size(max = 200, message = "ext1长度不能超过200")
    private String ext1 = null;

    @JsonProperty("ext2")
    @Size(max = 200, message = "ext2长度不能超过200")
    private String ext2 = null;

    @JsonProperty("ext3")
    @Size(max = 200, message = "ext3长度不能超过200")
    private String ext3 = null;

    @JsonProperty("ext4")
    @Size(max = 200, message = "ext4长度不能超过200")
    private String ext4 = null;

    @JsonProperty("ext5")
    @Size(max = 200, message = "ext5长度不能超过200")
    private String ext5 = null;

    @JsonProperty("ext6")
    @Size(max = 200, message = "ext6长度不能超过200")
    private String ext6 = null;

    @JsonProperty("ext7")
    @Size(max = 200, message = "ext7长度不能超过200")
    private String ext7 = null;

    @JsonProperty("ext8")
    @Size(max = 200, message = "ext8长度不能超过200")
    private String ext8 = null;

    @JsonProperty("ext9")
    @Size(max = 200, message = "ext9长度不能超过200")
    private String ext9 = null;

    @JsonProperty("ext10")
    @Size(max = 200, message = "ext10长度不能超过200")
    private String ext10 = null;

    @JsonProperty("ext11")
    @Size(max = 200, message = "ext11长度不能超过200")
    private String ext11 = null;

    @JsonProperty("ext12")
    @Size(max = 200, message = "ext12长度不能超过200")
    private String ext12 = null;

    @JsonProperty("ext13")
    @Size(max = 200, message = "ext13长度不能超过200")
    private String ext13 = null;

    @JsonProperty("ext14")
    @Size(max = 200, message = "ext14长度不能超过200")
    private String ext14 = null;

    @JsonProperty("ext15")
    @Size(max = 200, message = "ext15长度不能超过200")
    private String ext15 = null;

    @JsonProperty("ext16")
    @Size(max = 200, message = "ext16长度不能超过200")
    private String ext16 = null;

    @JsonProperty("ext17")
    @Size(max = 200, message = "ext17长度不能超过200")
    private String ext17 = null;

    @JsonProperty("ext18")
    @Size(max = 200, message = "ext18长度不能超过200")
    private String ext18 = null;

    @JsonProperty("ext19")
    @Size(max = 200, message = "ext19长度不能超过200")
    private String ext19 = null;

    @JsonProperty("ext20")
    @Size(max = 200, message = "ext20长度不能超过200")
    private String ext20 = null;

    @JsonProperty("ext21")
    @Size(max = 200, message = "ext21长度不能超过200")
    private String ext21 = null;

    @JsonProperty("ext22")
    @Size(max = 200, message = "ext22长度不能超过200")
    private String ext22 = null;

    @JsonProperty("ext23")
    @Size(max = 200, message = "ext23长度不能超过200")
    private String ext23 = null;

    @JsonProperty("ext24")
    @Size(max = 200, message = "ext24长度不能超过200")
    private String ext24 = null;

    @JsonProperty("ext25")
    @Size(max = 200, message = "ext25长度不能超过200")
    private String ext25 = null;

    /**
     * Allows up to 2000 characters, the largest limit in the class.
     */
    @JsonProperty("processRemark")
    @Size(max = 2000, message = "处理结果描述长度不能超过2000")
    private String processRemark = null;

    /**
     * processFlag, terminalCode and terminalName have no constraints.
     */
    @JsonProperty("processFlag")
    private String processFlag = null;

    @JsonProperty("terminalCode")
    private String terminalCode = null;

    @JsonProperty("terminalName")
    private String terminalName = null;

    @JsonProperty("redReason")
    private String redReason;

    @JsonProperty("taxInvoiceSource")
    private String taxInvoiceSource;

    private String channel = null;

    /**
     * 使用状态
     */
    @JsonProperty("usingStatus")
    private Integer usingStatus;

    private String unIssuanceReason;


    /**
     * 销方机构代码
     */
    @JsonProperty("sellerOrgCode")
    private String sellerOrgCode;

    /**
     * 购方机构类型
     */
    private Integer purchaserType;

    /**
     * 购方机构代码
     */
    @JsonProperty("purchaserOrgCode")
    private String purchaserOrgCode;

    /**
     * 合作单位标志
     */
    private String cooperateFlag;

    /**
     * 审核状态
     */
    private String auditStatus;


    /**
     * Declared as a String rather than a boolean, so Lombok generates getIsNeedAuth and
     * setIsNeedAuth for it. Jackson maps these to the JSON property "isNeedAuth".
     */
    private String isNeedAuth;

}

/*
 * Carries one line item of an uploaded bill between JSON and Java: what was sold, its tax
 * classification, and its money figures. Most money figures come as a set of three (with tax,
 * without tax, and tax), covering the line itself, outer and inner discounts, and outer and inner
 * prepayments. Lombok's @Data generates the accessors that Jackson uses for binding. Bean
 * Validation @Size constraints cap string lengths, and null values pass them.
 */
package com.calnelor.purchaser.invoice.open.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Size;

import lombok.Data;

@ApiModel(description = "单据明细条目")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class MsUploadBillItemDTO implements Serializable {

    /**
     * 销售订单明细编号
     */
    @JsonProperty("salesbillItemNo")
    @Size(max = 50, message = "订单明细号长度不能超过50")
    private String salesbillItemNo = null;

    /**
     * 货物及服务代码
     */
    @JsonProperty("itemCode")
    @Size(max = 200, message = "货物及服务代码长度不能超过200")
    private String itemCode = null;

    /**
     * 货物及服务名称
     */
    @JsonProperty("itemName")
    @Size(max = 200, message = "货物及服务名称长度不能超过200")
    private String itemName = null;

    /**
     * 税编简称
     */
    @Size(max = 50, message = "税编简称")
    private String itemShortName = null;

    /**
     * 税编版本号
     */
    @Size(max = 10, message = "税编版本号")
    private String goodsTaxNoVersion = null;

    /**
     * 型号规格
     */
    @JsonProperty("itemSpec")
    @Size(max = 100, message = "型号规格长度不能超过200")
    private String itemSpec = null;

    /**
     * 含税单价
     */
    @JsonProperty("unitPriceWithTax")
    private BigDecimal unitPriceWithTax = null;

    /**
     * 发票类型
     */
    @JsonProperty("invoiceType")
    @Size(max = 2, message = "发票类型长度不能超过2")
    private String invoiceType = null;

    /**
     * 不含税单价
     */
    @JsonProperty("unitPrice")
    private BigDecimal unitPrice = null;

    /**
     * 明细折扣含税金额
     */
    @JsonProperty("outterDiscountWithTax")
    private BigDecimal outterDiscountWithTax = null;

    /**
     * 明细折扣不含税金额
     */
    @JsonProperty("outterDiscountWithoutTax")
    private BigDecimal outterDiscountWithoutTax = null;

    /**
     * 明细折扣税额
     */
    @JsonProperty("outterDiscountTax")
    private BigDecimal outterDiscountTax = null;

    /**
     * 内部折扣：含税
     */
    @JsonProperty("innerDiscountWithTax")
    private BigDecimal innerDiscountWithTax = null;

    /**
     * 内部折扣：不含税
     */
    @JsonProperty("innerDiscountWithoutTax")
    private BigDecimal innerDiscountWithoutTax = null;

    /**
     * 内部折扣：税额
     */
    @JsonProperty("innerDiscountTax")
    private BigDecimal innerDiscountTax = null;

    /**
     * 明细预付金额(含税)
     */
    @JsonProperty("outterPrepayAmountWithTax")
    private BigDecimal outterPrepayAmountWithTax = null;

    /**
     * 明细预付金额(不含税)
     */
    @JsonProperty("outterPrepayAmountWithoutTax")
    private BigDecimal outterPrepayAmountWithoutTax = null;

    /**
     * 明细预付金额(税额)
     */
    @JsonProperty("outterPrepayAmountTax")
    private BigDecimal outterPrepayAmountTax = null;

    /**
     * 内部预付金额：含税
     */
    @JsonProperty("innerPrepayAmountWithTax")
    private BigDecimal innerPrepayAmountWithTax = null;

    /**
     * 内部预付金额：不含税
     */
    @JsonProperty("innerPrepayAmountWithoutTax")
    private BigDecimal innerPrepayAmountWithoutTax = null;

    /**
     * 内部预付金额：税额
     */
    @JsonProperty("innerPrepayAmountTax")
    private BigDecimal innerPrepayAmountTax = null;

    /**
     * 数量
     */
    @JsonProperty("quantity")
    private BigDecimal quantity = null;

    /**
     * 数量单位
     */
    @JsonProperty("quantityUnit")
    @Size(max = 20, message = "数量单位长度不能超过20")
    private String quantityUnit = null;

    /**
     * 含税金额
     */
    @JsonProperty("amountWithTax")
    private BigDecimal amountWithTax = null;

    /**
     * 不含税金额
     */
    @JsonProperty("amountWithoutTax")
    private BigDecimal amountWithoutTax = null;

    /**
     * 税额
     */
    @JsonProperty("taxAmount")
    private BigDecimal taxAmount = null;

    /**
     * 税率
     */
    @JsonProperty("taxRate")
    private BigDecimal taxRate = null;

    /**
     * 是否享受税收优惠政策
     */
    @JsonProperty("taxPre")
    @Size(max = 2, message = "是否享受税收优惠政策长度不能超过2")
    private String taxPre = null;

    /**
     * 享受税收优惠政策内容
     */
    @JsonProperty("taxPreCon")
    @Size(max = 50, message = "享受税收优惠政策内容长度不能超过50")
    private String taxPreCon = null;

    /**
     * 零税率标志
     */
    @JsonProperty("zeroTax")
    @Size(max = 2, message = "零税率标志长度不能超过2")
    private String zeroTax = null;

    /**
     * 扣除额
     */
    @JsonProperty("deductions")
    private BigDecimal deductions = null;

    /**
     * 税收分类编码
     */
    @JsonProperty("goodsTaxNo")
    @Size(max = 30, message = "税收分类编码长度不能超过30")
    private String goodsTaxNo = null;

    /**
     * 税编转换代码
     */
    @JsonProperty("taxConvertCode")
    @Size(max = 30, message = "税编转换代码长度不能超过30")
    private String taxConvertCode = null;

    /**
     * 大类名称
     */
    @JsonProperty("largeCategoryName")
    @Size(max = 100, message = "大类名称长度不能超过100")
    private String largeCategoryName = null;

    /**
     * 中类名称
     */
    @JsonProperty("medianCategoryName")
    @Size(max = 100, message = "中类名称长度不能超过100")
    private String medianCategoryName = null;

    /**
     * 小类名称
     */
    @JsonProperty("smallCategoryName")
    @Size(max = 100, message = "小类名称长度不能超过100")
    private String smallCategoryName = null;

    /**
     * 备注
     */
    @JsonProperty("remark")
    @Size(max = 200, message = "备注长度不能超过200")
    private String remark = null;

    /**
     * 扩展字段1
     */
    @JsonProperty("ext1")
    @Size(max = 200, message = "ext1长度不能超过200")
    private String ext1 = null;

    /**
     * 扩展字段2
     */
    @JsonProperty("ext2")
    @Size(max = 200, message = "ext2长度不能超过200")
    private String ext2 = null;

    /**
     * 扩展字段3
     */
    @JsonProperty("ext3")
    @Size(max = 200, message = "ext3长度不能超过200")
    private String ext3 = null;

    /**
     * 扩展字段4
     */
    @JsonProperty("ext4")
    @Size(max = 200, message = "ext4长度不能超过200")
    private String ext4 = null;

    /**
     * 扩展字段5
     */
    @JsonProperty("ext5")
    @Size(max = 200, message = "ext5长度不能超过200")
    private String ext5 = null;

    /**
     * 扩展字段6
     */
    @JsonProperty("ext6")
    @Size(max = 200, message = "ext6长度不能超过200")
    private String ext6 = null;

    /**
     * 扩展字段7
     */
    @JsonProperty("ext7")
    @Size(max = 200, message = "ext7长度不能超过200")
    private String ext7 = null;

    /**
     * 扩展字段8
     */
    @JsonProperty("ext8")
    @Size(max = 200, message = "ext8长度不能超过200")
    private String ext8 = null;

    /**
     * 扩展字段9
     */
    @JsonProperty("ext9")
    @Size(max = 200, message = "ext9长度不能超过200")
    private String ext9 = null;

    /**
     * 扩展字段10
     */
    @JsonProperty("ext10")
    @Size(max = 200, message = "ext10长度不能超过200")
    private String ext10 = null;

    /**
     * 扩展字段11
     */
    @JsonProperty("ext11")
    @Size(max = 200, message = "ext11长度不能超过200")
    private String ext11 = null;

    /**
     * 扩展字段12
     */
    @JsonProperty("ext12")
    @Size(max = 200, message = "ext12长度不能超过200")
    private String ext12 = null;

    /**
     * 扩展字段13
     */
    @JsonProperty("ext13")
    @Size(max = 200, message = "ext13长度不能超过200")
    private String ext13 = null;

    /**
     * 扩展字段14
     */
    @JsonProperty("ext14")
    @Size(max = 200, message = "ext14长度不能超过200")
    private String ext14 = null;

    /**
     * 扩展字段15
     */
    @JsonProperty("ext15")
    @Size(max = 200, message = "ext15长度不能超过200")
    private String ext15 = null;

    /**
     * 扩展字段16
     */
    @JsonProperty("ext16")
    @Size(max = 200, message = "ext16长度不能超过200")
    private String ext16 = null;

    /**
     * 扩展字段17
     */
    @JsonProperty("ext17")
    @Size(max = 200, message = "ext17长度不能超过200")
    private String ext17 = null;

    /**
     * 扩展字段18
     */
    @JsonProperty("ext18")
    @Size(max = 200, message = "ext18长度不能超过200")
    private String ext18 = null;

    /**
     * 扩展字段19
     */
    @JsonProperty("ext19")
    @Size(max = 200, message = "ext19长度不能超过200")
    private String ext19 = null;

    /**
     * 扩展字段20
     */
    @JsonProperty("ext20")
    @Size(max = 200, message = "ext20长度不能超过200")
    private String ext20 = null;

    /**
     * 特殊类型
     */
    @JsonProperty("specialItemType")
    private String specialItemType = null;

    /**
     * 公司协同编码
     */
    @JsonProperty("companyCooperationGoodsCode")
    private String companyCooperationGoodsCode = null;

    /**
     * 商户协同编码
     */
    @JsonProperty("tenantCooperationGoodsCode")
    private String tenantCooperationGoodsCode = null;

    /**
     * 数据来源
     */
    @JsonProperty("origin")
    private Integer origin = null;

    /**
     * 即刻开票类型
     */
    @JsonProperty("immediateType")
    private String immediateType;

    /**
     * 特殊明细信息
     */
    @ApiModelProperty("特殊明细信息")
    private List<Map<String, String>> specialAdditions;

    /**
     * 货物或劳务、服务、无形资产、不动产 编码
     */
    private String itemTypeCode;
}

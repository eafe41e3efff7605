/*
 * Carries one line of an uploaded business order as plain data, with no logic of its own. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString for the outer class and both
 * nested classes, and the Swagger annotations only feed API documentation. Every quantity, price,
 * rate and amount is held as a String, so no parsing, rounding or check that the with-tax,
 * without-tax and tax figures agree happens here. Whoever reads these fields must convert and
 * validate them.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
@ApiModel("明细")
public class MsBizOrderUploadDetailDTO {

    /**
     * 订单明细号
     */
    @ApiModelProperty("订单明细号")
    private String bizOrderDetailNo;

    /**
     * 明细类别
     */
    @ApiModelProperty("明细类别")
    private String detailCategory;

    /**
     * 商品编码
     */
    @ApiModelProperty("商品编码")
    private String itemCode;

    /**
     * 商品名称
     */
    @ApiModelProperty("商品名称")
    private String itemName;

    /**
     * 税编简称
     */
    @ApiModelProperty("税编简称")
    private String itemShortName;

    /**
     * 规格型号
     */
    @ApiModelProperty("规格型号")
    private String specifications;

    /**
     * 数量单位
     */
    @ApiModelProperty("数量单位")
    private String unit;


    /**
     * 数量
     */
    @ApiModelProperty("数量")
    private String quantity;


    /**
     * 单价
     */
    @ApiModelProperty("单价")
    private String unitPrice;

    /**
     * 税率
     */
    @ApiModelProperty("税率")
    private String taxRate;

    /**
     * 校验单价
     */
    @ApiModelProperty("校验单价")
    private String checkUnitPrice;

    /**
     * 含税金额
     */
    @ApiModelProperty("含税金额")
    private String amountWithTax;

    /**
     * 不含税金额
     */
    @ApiModelProperty("不含税金额")
    private String amountWithoutTax;

    /**
     * 税额
     */
    @ApiModelProperty("税额")
    private String taxAmount;


    /**
     * 扣除额
     */
    @ApiModelProperty("扣除额")
    private String deduction;

    /**
     * 价外含税折扣
     */
    @ApiModelProperty("价外含税折扣")
    private String outerDiscountWithTax;

    /**
     * 价外含不税折扣
     */
    @ApiModelProperty("价外含不税折扣")
    private String outerDiscountWithoutTax;

    /**
     * 价外折扣税额
     */
    @ApiModelProperty("价外折扣税额")
    private String outerDiscountTax;

    /**
     * 价内含税折扣
     */
    @ApiModelProperty("价內含税折扣")
    private String innerDiscountWithTax;

    /**
     * 价内含不税折扣
     */
    @ApiModelProperty("价內含不税折扣")
    private String innerDiscountWithoutTax;

    /**
     * 价内折扣税额
     */
    @ApiModelProperty("价內折扣税额")
    private String innerDiscountTax;


    /**
     * 价外预付卡含税折扣
     */
    @ApiModelProperty("价外预付卡含税折扣")
    private String outerPrepayAmountWithTax;

    /**
     * 价外预付卡不含税折扣
     */
    @ApiModelProperty("价外预付卡不含税折扣")
    private String outerPrepayAmountWithoutTax;

    /**
     * 价外预付卡折扣税额
     */
    @ApiModelProperty("价外预付卡折扣税额")
    private String outerPrepayAmountTax;

    /**
     * 价内预付卡含税折扣
     */
    @ApiModelProperty("价內预付卡含税折扣")
    private String innerPrepayAmountWithTax;

    /**
     * 价内预付卡不含税折扣
     */
    @ApiModelProperty("价內预付卡不含税折扣")
    private String innerPrepayAmountWithoutTax;

    /**
     * 价内预付卡折扣税额
     */
    @ApiModelProperty("价内预付卡折扣税额")
    private String innerPrepayAmountTax;

    /**
     * 税编版本
     */
    @ApiModelProperty("税编版本")
    private String goodsTaxNoVersion;

    /**
     * 税收分类编码
     */
    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    /**
     * 税收转换代码
     */
    @ApiModelProperty("税收转换代码")
    private String taxConvertCode;

    /**
     * 是否享受税收优惠政策
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    /**
     * 享受税收优惠政策内容
     */
    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    /**
     * 零税率标志
     */
    @ApiModelProperty("零税率标志")
    private String zeroTax;

    /**
     * 备注
     */
    @ApiModelProperty("备注")
    private String remark;

    /**
     * 特殊明细编码
     */
    @ApiModelProperty("特殊明细编码")
    private String itemTypeCode;

    /**
     * 明细扩展
     */
    @ApiModelProperty("明细扩展")
    private DetailBusinessAttr businessAttrs;

    /**
     * 明细扩展
     */
    @ApiModelProperty("明细扩展")
    private DetailExtendedAttrs extendedAttrs;

    /**
     * 多行信息
     */
    @ApiModelProperty("多行信息")
    private List<Map<String,String>> specialAdditions;


    /**
     * Twenty untyped String slots whose meaning is not fixed in this class; each is independent,
     * and any slot left unset stays null rather than empty.
     */
    @Data
    @ApiModel("扩展字段")
    public static class DetailExtendedAttrs{

        /**
         * Lombok names the accessors after the field, so this slot is read and written as getExt1
         * and setExt1, and the same pattern holds up to ext20.
         */
        @ApiModelProperty("ext1")
        private String ext1;

        @ApiModelProperty("ext2")
        private String ext2;

        @ApiModelProperty("ext3")
        private String ext3;

        @ApiModelProperty("ext4")
        private String ext4;

        @ApiModelProperty("ext5")
        private String ext5;


        @ApiModelProperty("ext6")
        private String ext6;

        @ApiModelProperty("ext7")
        private String ext7;

        @ApiModelProperty("ext8")
        private String ext8;

        @ApiModelProperty("ext9")
        private String ext9;


        @ApiModelProperty("ext10")
        private String ext10;

        @ApiModelProperty("ext11")
        private String ext11;

        @ApiModelProperty("ext12")
        private String ext12;

        @ApiModelProperty("ext13")
        private String ext13;


        @ApiModelProperty("ext14")
        private String ext14;

        @ApiModelProperty("ext15")
        private String ext15;

        @ApiModelProperty("ext16")
        private String ext16;

        @ApiModelProperty("ext17")
        private String ext17;


        @ApiModelProperty("ext18")
        private String ext18;

        @ApiModelProperty("ext19")
        private String ext19;

        /**
         * Last slot; there is no list or map behind these fields, so adding a slot means declaring
         * another field here.
         */
        @ApiModelProperty("ext20")
        private String ext20;
    }


    /**
     * Holds a single flag for the detail in its own object, so businessAttrs can be null even when
     * extendedAttrs is set, and callers must null-check each one separately.
     */
    @Data
    @ApiModel("附加信息")
    public static class DetailBusinessAttr {

        /**
         * Boxed Integer, so an absent origin stays null instead of defaulting to 0, which keeps
         * "not given" apart from the code 0; nothing here rejects values outside the listed codes,
         * such as 4.
         */
        @ApiModelProperty("0原始,1拆分,2合并,3分组（手动分组）,7虚拟")
        private Integer origin;
    }
}

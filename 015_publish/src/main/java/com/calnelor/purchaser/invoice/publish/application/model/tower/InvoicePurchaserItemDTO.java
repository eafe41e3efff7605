/*
 * Holds one line of an invoice, linked to its header record by invoiceMainId and ordered by
 * itemSequence, with quantity, unit price, tax and discount amounts, tax classification codes,
 * toll and vehicle details, and who applied a discount and when. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, and by default the generated equals and
 * hashCode compare only the fields declared here. Money values are BigDecimal, while taxRate and
 * the dates are plain strings.
 */
package com.calnelor.purchaser.invoice.publish.application.model.tower;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 	发票明细
 */
@Data
public class InvoicePurchaserItemDTO extends BaseDTO {
	
	/**
	 * Fixed serialization id, so adding or removing fields does not alone make previously
	 * serialized item objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 		关联发票抬头表
	 */
	private Long invoiceMainId;
	
	/**
	 * 	细项序号
	 */
	private Integer itemSequence;
	
	/**
	 * 	商品编号
	 */
	private java.lang.String cargoCode;
	
	/**
	 * 	商品名称
	 */
	private java.lang.String cargoName;

	/**
	 * 	商品型号
	 */
	private java.lang.String itemSpec;

	/**
	 * 	数量单位
	 */
	private java.lang.String quantityUnit;

	/**
	 * 	商品数量
	 */
	private BigDecimal quantity;

	/**
	 * 	税率
	 */
	private java.lang.String taxRate;

	/**
	 * 	单价
	 */
	private BigDecimal unitPrice;

	/**
	 * 	金额(不含税)
	 */
	private BigDecimal amountWithoutTax;

	/**
	 * 	税额
	 */
	private BigDecimal taxAmount;

	/**
	 * 	金额(含税)
	 */
	private BigDecimal amountWithTax;

	/**
	 * 	折扣金额(不含税)
	 */
	private BigDecimal discountWithoutTax;

	/**
	 * 	折扣税额
	 */
	private BigDecimal discountTax;

	/**
	 * 	折扣金额(含税)
	 */
	private BigDecimal discountWithTax;

	/**
	 * 	折扣率
	 */
	private BigDecimal discountRate;

	/**
	 *	税目
	 */
	private java.lang.String taxItem;

	/**
	 * 	商品版本号
	 */
	private java.lang.String goodsNoVer;

	/**
	 * 	商品税收分类编码
	 */
	private java.lang.String goodsTaxNo;

	/**
	 * 	ERP商品编号
	 */
	private java.lang.String goodsErpNo;

	/**
	 * 	车牌号
	 */
	private java.lang.String plateNumber;

	/**
	 * 	车辆类型
	 */
	private java.lang.String vehicleType;

	/**
	 * 	通行费开始日期
	 */
	private java.lang.String tollStartDate;

	/**
	 * 	通行费结束日期
	 */
	private java.lang.String tollEndDate;

	/**
	 * 	优惠政策标识
	 */
	private java.lang.String taxPreFlag;

	/**
	 * 	优惠政策内容
	 */
	private java.lang.String taxPreContent;

	/**
	 * 	征税方式
	 */
	private Integer taxRateType;

	/**
	 * 	扣除额
	 */
	private BigDecimal taxDedunction;

	/**
	 * 	折扣类型
	 */
	private java.lang.String discountFlag;

	/**
	 * 	价格方式
	 */
	private java.lang.String priceMethod;

	/**
	 * 	折让人名字
	 */
	private java.lang.String deposeUserName;

	/**
	 * 	折让时间
	 */
	private java.lang.String deposeTime;

	/**
	 * 	折让人ID
	 */
	private Long deposeUserId;
}

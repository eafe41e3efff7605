package com.calnelor.purchaser.invoice.collection.adapter.pl.seller;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 销方协同推送的发票（主信息 + 明细）
 */
@Data
public class InvoiceSellerSyncDTO implements Serializable {

    /**
     * 发票主信息
     */
    private SellerInvoiceMain invoiceMain;

    /**
     * 发票明细
     */
    private List<SellerInvoiceItem> invoiceDetails;

    /**
     * 销方发票主信息
     */
    @Data
    public static class SellerInvoiceMain implements Serializable {

        /** 购方租户ID */
        private Long purchaserGroupId;

        /** 购方公司ID */
        private Long purchaserId;

        /** 销方租户ID */
        private Long sellerGroupId;

        /** 销方公司ID */
        private Long sellerId;

        /** 发票号码 */
        private String invoiceNo;

        /** 发票代码 */
        private String invoiceCode;

        /** 全电发票号码 */
        private String allElectricInvoiceNo;

        /** 发票类型 */
        private String invoiceType;

        /** 发票状态 */
        private Integer status;

        /** 开票日期（yyyyMMdd） */
        private String paperDrewDate;

        /** 税率 */
        private String taxRate;

        /** 不含税金额 */
        private String amountWithoutTax;

        /** 税额 */
        private String taxAmount;

        /** 含税金额 */
        private String amountWithTax;

        /** 预留不含税金额 */
        private String reserveAmountWithoutTax;

        /** 预留税额 */
        private String reserveTaxAmount;

        /** 预留含税金额 */
        private String reserveAmountWithTax;

        /** 购方名称 */
        private String purchaserName;

        /** 购方税号 */
        private String purchaserTaxNo;

        /** 购方地址 */
        private String purchaserAddress;

        /** 购方电话 */
        private String purchaserTel;

        /** 购方地址电话 */
        private String purchaserAddrTel;

        /** 购方开户行 */
        private String purchaserBankName;

        /** 购方账号 */
        private String purchaserBankAccount;

        /** 购方开户行及账号 */
        private String purchaserBankInfo;

        /** 购方编号 */
        private String purchaserNo;

        /** 销方名称 */
        private String sellerName;

        /** 销方税号 */
        private String sellerTaxNo;

        /** 销方地址 */
        private String sellerAddress;

        /** 销方电话 */
        private String sellerTel;

        /** 销方地址电话 */
        private String sellerAddrTel;

        /** 销方开户行 */
        private String sellerBankName;

        /** 销方账号 */
        private String sellerBankAccount;

        /** 销方开户行及账号 */
        private String sellerBankInfo;

        /** 销方编号 */
        private String sellerNo;

        /** 机器编码 */
        private String machineCode;

        /** 校验码 */
        private String checkCode;

        /** 密文 */
        private String cipherText;

        /** 收款人 */
        private String cashierName;

        /** 复核人 */
        private String checkerName;

        /** 开票人 */
        private String invoicerName;

        /** 备注 */
        private String remark;

        /** 原发票号码 */
        private String originInvoiceNo;

        /** 原发票代码 */
        private String originInvoiceCode;

        /** 特殊票种标识 */
        private Integer specialInvoiceFlag;

        /** 销货清单标识 */
        private Integer saleListFileFlag;

        /** 红冲标识 */
        private Integer redFlag;

        /** 红冲时间（时间戳，毫秒） */
        private Long redTime;

        /** 红字信息表编号 */
        private String redNotificationNo;

        /** 签收状态 */
        private int receiptStatus;

        /** 业务单号（结算单号） */
        private String salesbillNo;

        /** 业务单ID */
        private String externalId;

        /** 业务单关联状态 */
        private Integer associateStatus;

        /** 发票来源（空或0：直连） */
        private String invoiceOrigin;

        /** 图片地址 */
        private String imageUrl;

        /** PDF地址 */
        private String pdfUrl;

        /** PDF路径 */
        private String pdfPath;

        /** OFD地址 */
        private String ofdUrl;

        /** OFD路径 */
        private String ofdPath;

        /** XML地址 */
        private String xmlUrl;

        /** 机动车：组织机构代码 */
        private String organizationCode;

        /** 机动车：车辆类型 */
        private String vehicleType;

        /** 机动车：厂牌型号 */
        private String vehicleBrand;

        /** 机动车：产地 */
        private String productionArea;

        /** 机动车：合格证号 */
        private String certNo;

        /** 机动车：商检单号 */
        private String inspectionNo;

        /** 机动车：发动机号码 */
        private String engineNo;

        /** 机动车：吨位 */
        private String tonnage;

        /** 机动车：限乘人数 */
        private String maxCapacity;

        /** 机动车：进口证明书号 */
        private String importCertNo;

        /** 机动车：主管税务机关名称 */
        private String taxAuthName;

        /** 机动车：主管税务机关代码 */
        private String taxAuthCode;

        /** 机动车：完税凭证号码 */
        private String taxPaidProof;

        /** 扩展字段1 */
        private String ext1;

        /** 扩展字段2 */
        private String ext2;

        /** 扩展字段3 */
        private String ext3;

        /** 扩展字段4 */
        private String ext4;

        /** 扩展字段5 */
        private String ext5;

        /** 扩展字段6 */
        private String ext6;

        /** 扩展字段7 */
        private String ext7;

        /** 扩展字段8 */
        private String ext8;

        /** 扩展字段9 */
        private String ext9;

        /** 扩展字段10 */
        private String ext10;

        /** 扩展字段11 */
        private String ext11;

        /** 扩展字段12 */
        private String ext12;

        /** 扩展字段13 */
        private String ext13;

        /** 扩展字段14 */
        private String ext14;

        /** 扩展字段15 */
        private String ext15;

        /** 扩展字段16 */
        private String ext16;

        /** 扩展字段17 */
        private String ext17;

        /** 扩展字段18 */
        private String ext18;

        /** 扩展字段19 */
        private String ext19;

        /** 扩展字段20 */
        private String ext20;

        /** 扩展字段21 */
        private String ext21;

        /** 扩展字段22 */
        private String ext22;

        /** 扩展字段23 */
        private String ext23;

        /** 扩展字段24 */
        private String ext24;

        /** 扩展字段25 */
        private String ext25;

    }

    /**
     * 销方发票明细
     */
    @Data
    public static class SellerInvoiceItem implements Serializable {

        /** 行号 */
        private String rowNum;

        /** 货物编码 */
        private String cargoCode;

        /** 货物名称 */
        private String cargoName;

        /** 规格型号 */
        private String itemSpec;

        /** 单位 */
        private String quantityUnit;

        /** 数量 */
        private String quantity;

        /** 单价 */
        private String unitPrice;

        /** 税率 */
        private String taxRate;

        /** 零税率标识 */
        private String zeroTax;

        /** 税额 */
        private String taxAmount;

        /** 不含税金额 */
        private String amountWithoutTax;

        /** 含税金额 */
        private String amountWithTax;

        /** 折扣不含税金额 */
        private String discountWithoutTax;

        /** 折扣税额 */
        private String discountTax;

        /** 折扣含税金额 */
        private String discountWithTax;

        /** 折扣率 */
        private String discountRate;

        /** 扣除额 */
        private String taxDedunction;

        /** 车牌号 */
        private String plateNumber;

        /** 车辆类型 */
        private String vehicleType;

        /** 通行日期起 */
        private String tollStartDate;

        /** 通行日期止 */
        private String tollEndDate;

        /** 税目 */
        private String taxItem;

        /** 编码版本号 */
        private String goodsNoVer;

        /** 税收分类编码 */
        private String goodsTaxNo;

        /** 企业商品编码 */
        private String goodsErpNo;

        /** 是否享受税收优惠政策 */
        private String taxPre;

        /** 税收优惠内容 */
        private String taxPreCon;

        /** 折扣标识 */
        private String discountFlag;

        /** 含税标识 */
        private String priceMethod;
    }
}

/*
 * Carries recognised customs payment data as one header record plus a list of line item records,
 * all values held as text. Lombok's @Data generates the accessors, equals, hashCode and toString
 * for the outer class and both nested classes, and all three implement Serializable.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.recog;

import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 同步识别数据DTO
 */
@Data
public class CustomsPaymentRecogSyncDTO implements Serializable {

    /**
     * Header record; stays null until a caller sets it.
     */
    private RecogCustomsPaymentMain invoiceMain;
    /**
     * Starts as an empty mutable list, so items can be added without a null check unless the
     * setter replaces it.
     */
    private List<RecogCustomsPaymentItem> invoiceDetails = Lists.newArrayList();

    /**
     * Header fields; dates and amounts are stored as raw strings, not parsed values.
     */
    @Data
    public static class RecogCustomsPaymentMain implements Serializable {
        private String invoiceNo;//发票号码
        private String customName;
        private String invoiceDate;//发票签发日期
        private String incomeSystem;
        private String payeeAuthority;
        private String payeeSubject;
        private String payeeBudgetLevel;
        private String payeeTreasury;
        private String payeeTreasuryId;
        private String purchaserName;//付款人全称
        private String purchaserTaxNo;//付款人纳税人识别号
        private String payerAccount;//付款人账号
        private String payerBank;//付款人开户银行
        private String amountCapital;//金额（大写）
        private String applicationCode;//申请单编号
        private String declarationFormNo;//报关单号
        private String contractNo;//合同号
        private String transportNo;//运单号
        private String electronicPayPeriod;//电子缴款书期号
        private String pickLoadCode;//提(装)货单编号
        private String remark;
        private String scanUserName;//拍摄人
        private String scanTime;//拍摄时间
        private String imageUrl;//影像地址
    }

    /**
     * One line item of the payment.
     */
    @Data
    public static class RecogCustomsPaymentItem implements Serializable {
        private String taxNo;//税号
        private String cargoName;//货物及服务名称
        private String goodsUnit;//单位
        /**
         * Kept as text; any numeric parsing is left to the code reading it.
         */
        private String dutiableValue;//完税价格
        private String taxAmount;//税款金额
        private String goodsQuantity;//数量
        private String taxRate;//税率

    }
}

/*
 * A serializable data holder that carries three free-text values (code, message, action) together
 * with one nested business-order record whose fields are all kept as strings. Lombok generates the
 * getters, setters, equals, hashCode, toString and both constructors for the outer class and for
 * the nested class. The class holds no logic, so any validation, parsing or formatting of these
 * values happens in whatever code fills or reads it.
 */
package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BizOrderAndInvoicePublishActionDTO implements Serializable {

    /**
     * No check is made here, so after the no-args constructor this stays null until a setter or
     * the all-args constructor sets it.
     */
    private String code;

    private String message;

    /**
     * Any string is accepted, because nothing in this class limits action to a fixed set of
     * values.
     */
    private String action;

    /**
     * This can be null. Java serialization of the outer object works because the nested type also
     * implements Serializable and its fields are all strings.
     */
    private BizOrderDTO bizOrderDTO;

    /**
     * Being static, this class can be built on its own, without an outer instance. Its generated
     * all-args constructor takes every field below in the order they are declared, so reordering
     * or inserting a field silently shifts later positional arguments at existing call sites.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class BizOrderDTO implements Serializable {
        private   String   bizOrderNo   ;//业务订单号
        private   String   cooperateFlag   ;
        private   String   waybillNumber   ;//运单号
        private   String   billSignTime   ;//物流运单签收时间
        private   String   billSignUserName   ;//物流运单签收人姓名
        private   String   isQualified   ;
        private   String   id   ;//主键id
        private   String   tenantId   ;//租户id
        private   String   tenantCode   ;//租户代码
        /**
         * Times are plain strings with no format check, so comparing them as strings orders them
         * correctly only if every producer uses one fixed-width format.
         */
        private   String   createTime   ;//创建时间
        private   String   updateTime   ;//更新时间
        private   String   createUserId   ;//创建人id
        private   String   updateUserId   ;//修改人id
        private   String   createUserName   ;//创建人姓名
        private   String   updateUserName   ;//修改人姓名
        /**
         * This is a string, not a boolean, and no value set is enforced, so callers must agree on
         * the flag values themselves.
         */
        private   String   deleteFlag   ;//删除标识
        private   String   originBizOrderNo   ;//原始业务订单号
        private   String   sellerNo   ;//销售方编号
        private   String   sellerName   ;//销售方名称
        private   String   sellerTaxNo   ;//销售方税号
        private   String   sellerTel   ;//销售方电话
        private   String   sellerAddress   ;//销售方地址
        private   String   sellerBankName   ;//销售方银行名称
        private   String   sellerBankAccount   ;//销售方银行账号
        private   String   sellerTenantId   ;//销售方租户id
        private   String   sellerId   ;//销售方ID
        private   String   purchaserNo   ;//购买方编号
        private   String   purchaserName   ;//购买方名称
        private   String   purchaserTaxNo   ;//购方税号
        private   String   purchaserTel   ;//购买方电话
        private   String   purchaserAddress   ;//购买方地址
        private   String   purchaserBankName   ;//购买方银行
        private   String   purchaserId   ;//购买方ID
        private   String   businessBillType   ;//业务单据类型
        private   String   taxInvoiceSource   ;//发票来源
        private   String   systemOrig   ;//来源系统
        private   String   bizOrderType   ;//业务单据类型
        private   String   receiptType   ;//单据种类
        private   String   priceMethod   ;//计价方式
        /**
         * Amounts are strings and are never parsed here, so sums need conversion first, for
         * example with BigDecimal. Nothing ties the three totals together: "100.00", "88.50",
         * "11.50" is stored exactly like a mismatched "100.00", "90.00", "11.50".
         */
        private   String   amountWithTax   ;//价税合计
        private   String   amountWithoutTax   ;//不含税金额合计
        private   String   taxAmount   ;//税额合计
        private   String   originAmount   ;//原币金额
        /**
         * These already-issued totals are also unchecked strings. Nothing here compares them with
         * amountWithTax or keeps them from exceeding it.
         */
        private   String   alreadyMakeAmountWithTax   ;//已开价税合计
        private   String   alreadyMakeAmountWithoutTax   ;//已开不含税金额合计
        private   String   alreadyMakeAmountTaxAmount   ;//已开税额合计
        private   String   abandonFreezeAmountWithTax   ;//失效冻结价税合计
        private   String   abandonFreezeAmountWithoutTax   ;//失效冻结不含税金额合计
        private   String   abandonFreezeAmountTaxAmount   ;//失效冻结税额合计
        private   String   discountWithTaxTotal   ;//折扣金额合计（含税）
        private   String   discountWithoutTaxTotal   ;//折扣金额合计（不含税）
        private   String   discountTaxAmountTotal   ;//折扣税额合计

        /**
         * The outer and inner discount and prepayment pairs follow the same rule: each with-tax
         * and without-tax value is stored on its own, and neither is derived from the other.
         */
        private   String   outterDiscountWithTax   ;//外层级折扣(含税)
        private   String   outterDiscountWithoutTax   ;//外层级折扣(不含税)
        private   String   innerDiscountWithTax   ;//内层级折扣(含税)
        private   String   innerDiscountWithoutTax   ;//内层级折扣(不含税)
        private   String   outterPrepayAmountWithTax   ;//外层级预付款(含税)
        private   String   outterPrepayAmountWithoutTax   ;//外层级预付款(不含税)
        private   String   innerPrepayAmountWithTax   ;//内层级预付款(含税)
        private   String   innerPrepayAmountWithoutTax   ;//内层级预付款(不含税)
        private   String   uploadConfirmFlag   ;//上传勾选标志
        private   String   receiveConfirmFlag   ;//接收勾选标志
        private   String   makeoutStatus   ;//开票状态
        private   String   status   ;//单据状态
        private   String   modifyMark   ;//修改标识
        private   String   cooperateModifyStatus   ;//协同单据的修改状态
        private   String   originInvoiceNo   ;//原发票号码
        private   String   originInvoiceCode   ;//原发票代码
        private   String   originInvoiceType   ;//原发票类型
        private   String   originPaperDrawDate   ;//原纸质发票开票日期
        private   String   redNotification   ;//红字通知单编号
        private   String   checkerName   ;//复核人
        private   String   cashierName   ;//收款人
        private   String   invoicerName   ;//开票人
        private   String   receiveUserEmail   ;//收件人邮箱
        private   String   receiveUserTel   ;//收件人电话
        private   String   sysOrgId   ;//所属组织
        private   String   usingStatus   ;//启用状态
        private   String   customerNo   ;//客户号
        private   String   addressee   ;//收件人
        private   String   addresseeTel   ;//收件人电话
        private   String   addresseeProvince   ;//收件地址省
        private   String   addresseeCity   ;//收件地址市
        private   String   addresseeCounty   ;//收件地址区
        private   String   direction   ;//方向
        private   String   invoiceType   ;//发票类型
        private   String   logisticRemark   ;//物流备注
        private   String   remark   ;//备注
        /**
         * The twenty-five extension slots take part in the positional all-args constructor like
         * any other field, so adding or removing one changes the argument positions of every field
         * after it.
         */
        private   String   ext1   ;//扩展字段1
        private   String   ext2   ;//扩展字段2
        private   String   ext3   ;//扩展字段3
        private   String   ext4   ;//扩展字段4
        private   String   ext5   ;//扩展字段5
        private   String   ext6   ;//扩展字段6
        private   String   ext7   ;//扩展字段7
        private   String   ext8   ;//扩展字段8
        private   String   ext9   ;//扩展字段9
        private   String   ext10   ;//扩展字段10
        private   String   ext11   ;//扩展字段11
        private   String   ext12   ;//扩展字段12
        private   String   ext13   ;//扩展字段13
        private   String   ext14   ;//扩展字段14
        private   String   ext15   ;//扩展字段15
        private   String   ext16   ;//扩展字段16
        private   String   ext17   ;//扩展字段17
        private   String   ext18   ;//扩展字段18
        private   String   ext19   ;//扩展字段19
        private   String   ext20   ;//扩展字段20
        private   String   ext21   ;//扩展字段21
        private   String   ext22   ;//扩展字段22
        private   String   ext23   ;//扩展字段23
        private   String   ext24   ;//扩展字段24
        private   String   ext25   ;//扩展字段25
        private   String   auditStatus   ;//业务单据审核状态
        private   String   systemOrigType   ;//来源系统类型
        private   String   applyInvalidFlag   ;//申请发票作废标志
        private   String   matchStatus   ;//匹配状态
        private   String   makingReason   ;//开票原因
        private   String   importBatchNo   ;//导入批次号
        private   String   posDate   ;
        private   String   channel   ;//渠道
        private   String   processRemark   ;//单据处理原因
        private   String   purchaserType   ;//购买方类型
        private   String   auditTime   ;//审核时间
        private   String   authStatus   ;//认证状态
        private   String   checkTime   ;//验真时间
        private   String   authTime   ;//认证时间
        private   String   recogStatus   ;//识别状态
        private   String   recogTime   ;//识别时间
        private   String   isNeedAuth   ;//是否需要认证
        private   String   effectiveTaxAmount   ;//有效税额
        private   String   exceptionType   ;//异常类型
        private   String   exceptionRemark   ;//异常备注
        private   String   parcelSignTime   ;//包裹信息签收时间
        private   String   parcelSignUserName   ;//包裹信息签收人姓名
        /**
         * This and the fields after it sit at the end of the declaration order, so a field added
         * after them extends the all-args constructor without moving any existing argument.
         */
        private   String   deleteToken   ;//删除单号所用token
        private   String   sellerOrgCode   ;
        private   String   purchaserOrgCode   ;
        private   String   auditName   ;
        private   String   purchaserBankAccount   ;
    }
}

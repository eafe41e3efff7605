/*
 * Holds one customs payment record as plain strings, so dates, amounts and flags are neither
 * parsed nor validated here; Serializable lets whole instances be serialized.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.customs;

import java.io.Serializable;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all eleven fields.
 */
@Data
public class CustomsPaymentSyncDTO implements Serializable {

    private String authUse; //海关缴款书用途

    private String checkTime; //操作时间

    private String customsPaymentNo; //海关缴款书号码

    private String effectiveTaxAmount; //有效税额

    private String ensureTime; //确认时间

    private String isCheck; //是否校验

    private String manageStatus; //管理状态

    private String paperDrewDate; //开票日期

    private String taxAmount; //税额

    private String taxPeriod; //税款所属期

    private String userName; //用户名

}

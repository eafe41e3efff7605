/*
 * Holds a verify-trigger configuration made of an invoice type plus lists of paper issue dates,
 * purchaser tax numbers and legacy verify status strings.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

@Data
public class AuthTriggerVerifyConfigDTO {

    /**
     * 发票类型(专票|普票)
     */
    private String invoiceType;

    /**
     * 纸票开票日期配置
     */
    private List<Integer> paperDrewDate;

    /**
     * 购方税号配置
     */
    private List<String> purchaserTaxNo;

    /**
     * 正常发票验真状态:老验真结果状态(String)
     */
    private List<String> verifyStatus;

}

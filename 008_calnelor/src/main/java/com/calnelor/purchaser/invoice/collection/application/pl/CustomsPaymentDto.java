package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;

import lombok.Data;

/**
 * 海关缴款书
 */
@Data
public class CustomsPaymentDto extends CustomsPayment {
}

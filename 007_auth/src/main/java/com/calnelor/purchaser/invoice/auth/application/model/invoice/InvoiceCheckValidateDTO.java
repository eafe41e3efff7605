/*
 * Serializable result of checking one invoice for selection, holding its identifiers, tax amounts,
 * requested use, a pass flag and a message.
 */
package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

@NoArgsConstructor
@Data
public class InvoiceCheckValidateDTO implements Serializable {
	private Long invoiceId;
	private String invoiceNo;
	private String invoiceCode;
	/**
	 * A boxed Boolean, so it stays null until a result is set.
	 */
	private Boolean isSuccess;
	private String paperDrewDate;
	private BigDecimal taxAmount;
	private BigDecimal effectiveTaxAmount;
	private BigDecimal amountWithTax;
	private String authUse;
	private String message;
	private String invoiceType;
	/**
	 * 不抵扣原因
	 */
	private String bdkReason;
	private Long authRelationId;
}

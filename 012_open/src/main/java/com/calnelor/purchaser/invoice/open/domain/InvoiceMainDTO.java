/*
 * Minimal invoice key of number and code, with Lombok-generated accessors, value equality and
 * string form.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class InvoiceMainDTO {
	private String invoiceNo;
	private String invoiceCode;
}

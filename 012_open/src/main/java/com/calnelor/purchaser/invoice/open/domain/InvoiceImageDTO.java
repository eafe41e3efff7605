/*
 * Serializable holder for one invoice image: its identifier, URL and sheet value, with
 * Lombok-generated accessors, equality and string form.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
public class InvoiceImageDTO implements Serializable {

	private String imageId;
	private String imageUrl;
	private String imageSheet;

}

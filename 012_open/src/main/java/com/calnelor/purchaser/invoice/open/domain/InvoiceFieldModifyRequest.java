/*
 * Carries a request to change fields of one invoice, identified by its number and code, along with
 * optional image recognition data and the requesting user. Bean Validation checks the invoice
 * number and the field map when the request is validated.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InvoiceFieldModifyRequest {
	@ApiModelProperty(value = "发票号码",required = true)
	@NotEmpty(message="发票号码为必填项并且不可为空")
	private String invoiceNo;

	/**
	 * No constraint is declared here, so validation accepts an empty code, as fully electronic
	 * invoices allow.
	 */
	@ApiModelProperty(value = "发票代码,必填（全电发票可为空）")
	private String invoiceCode;

	/**
	 * Only null is rejected; an empty map passes validation.
	 */
	@ApiModelProperty(value = "fields",required = true)
	@NotNull(message = "fields不能为null")
	private Map<String, Object> fields;

	@ApiModelProperty(value = "影像信息")
	private List<Map<String,Object>> recogFields;

	private UserInfo userInfo;
}

/*
 * Swagger-documented request body carrying a deduction-use value and the IDs of the invoices to
 * summarise for that selection; Lombok generates accessors and a no-argument constructor.
 */
package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@Data
@ApiModel(description = "发票勾选汇总请求参数")
public class InvoiceCheckSummaryRequest {

	/**
	 * 抵扣用途
	 */
	@ApiModelProperty(value = "抵扣用途", notes = "抵扣勾选、不抵扣勾选、撤销勾选")
	private String authUse;
	
	/**
	 * 勾选发票ID信息集合
	 */
	@ApiModelProperty(value = "勾选发票ID信息集合")
	private List<Long> invoiceIds;
	
}

/*
 * Request to confirm and send invoice selections for one use, with the invoice IDs grouped by
 * company tax number, company name and tax period.
 */
package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@Data
@ApiModel(description = "确认发送勾选请求")
public class InvoiceConfirmCheckRequest {
	
	@ApiModelProperty(value = "勾选类型", notes = "抵扣勾选、不抵扣勾选、撤销勾选")
	private String authUse;

	@ApiModelProperty(value = "勾选发票信息集合")
	private List<ConfrimCheckInvoice> invoices;

	@NoArgsConstructor
	@Data
	public static class ConfrimCheckInvoice {
		
		/**
		 * 公司税号
		 */
		@JsonProperty("公司税号")
		private String companyTaxNo;

		
		@JsonProperty("公司名称")
		private String companyName;
		
		
		@JsonProperty("征期")
		private String taxPeriod;

		@JsonProperty("勾选发票ID信息集合")
		private List<Long> invoiceIds;
	}


	
}

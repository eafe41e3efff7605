/*
 * Swagger-documented request to lock or unlock a set of invoices, with a remark.
 */
package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@Data
@ApiModel(description = "发票锁定，解锁")
public class InvoiceLockRequest {
	
	/**
	 * The status is kept as a String, so callers send "0" or "1" as text.
	 */
	@ApiModelProperty(value = "锁定状态", notes = "锁定状态：0-未锁定，1-已锁定")
	private String lockStatus;

	@ApiModelProperty(value = "备注")
	private String remark;
	
	
	@ApiModelProperty(value = "勾选发票ID信息集合")
	private List<Long> invoiceIds;

}

/*
 * Request body carrying the IDs of the agricultural-product invoices the user has ticked; Lombok
 * supplies its accessors, equals and toString, and it is Serializable.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "农产品发票参数")
@Data
@ToString
@EqualsAndHashCode
public class NcpInvoiceRequest implements Serializable {
    @ApiModelProperty(value = "勾选发票ID信息集合")
    private List<Long> invoiceIds;
}

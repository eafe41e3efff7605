package com.calnelor.purchaser.invoice.collection.application.pl;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVehicle;

import lombok.Data;

/**
 * 发票车头信息表实体
 */
@Data
public class InvoiceVehicleDto extends InvoiceVehicle {
}

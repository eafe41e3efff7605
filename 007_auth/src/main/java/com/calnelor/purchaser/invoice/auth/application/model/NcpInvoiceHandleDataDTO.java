/*
 * Carries the tenant, acting user, company tax number, target invoice IDs and operation type for
 * handling a batch of invoices.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * The package-private constructor leaves the public builder as the way to create it from other
 * packages.
 */
@Data
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@EqualsAndHashCode
public class NcpInvoiceHandleDataDTO implements Serializable {

    private Long tenantId;

    private String tenantCode;

    private Long sysUserId;

    private String sysUserName;

    private String companyTaxNo;

    private List<Long> invoiceIds;

    private String ncpOperateType;
}

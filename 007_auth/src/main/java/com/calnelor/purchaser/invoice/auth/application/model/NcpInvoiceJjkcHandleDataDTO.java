/*
 * Bundles a company tax number, invoice view IDs, a check flag and the acting user for one
 * handling step.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * Outside this package, instances come from the builder, because the all-args constructor is
 * package-private.
 */
@Data
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@EqualsAndHashCode
public class NcpInvoiceJjkcHandleDataDTO implements Serializable {

    private String companyTaxNo;

    private List<Long> invoiceViewIds;

    /**
     * A String rather than a boolean, so any text passes here.
     */
    private String isCheck;

    private UserInfo userInfo;
}

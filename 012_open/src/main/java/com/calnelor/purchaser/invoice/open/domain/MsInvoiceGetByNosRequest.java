/*
 * Builder-built request pairing a list of invoice main records with the caller's user info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MsInvoiceGetByNosRequest {
    private List<InvoiceMainDTO> invoices;
    private UserInfo userInfo;
}

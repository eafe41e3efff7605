/*
 * Carries an update to one business order: its number, named field values of any type, related
 * invoices and the acting user. Lombok supplies accessors, a builder and constructors.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MsBizOrderSingleUpdateRequest {

    private String bizOrderNo;
    private Map<String, Object> fields;
    private List<MsRelatedInvoiceDTO> relatedInvoices;
    private UserInfo userInfo;
}

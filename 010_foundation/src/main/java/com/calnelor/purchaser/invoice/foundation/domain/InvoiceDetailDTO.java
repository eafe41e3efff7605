/*
 * Extends InvoiceView with a list of key-value maps; equals and hashCode compare only that list,
 * ignoring every inherited field.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = false)
public class InvoiceDetailDTO extends InvoiceView {


    private List<Map<String ,Object>> specialAdditions;
}

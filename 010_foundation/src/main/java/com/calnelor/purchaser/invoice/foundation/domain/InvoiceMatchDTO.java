/*
 * Holds a match request: tenant and invoice identifiers, a match operation, the query field,
 * business numbers and the data origin.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class InvoiceMatchDTO {

    private  String tenantCode ;

    private  Long tenantId ;

    private  Long invoiceId ;

    private  String matchOperate ;

    private  String queryField ;

    private List<String> businessNos ;

    private Integer invoiceDataOrigin ;

    /**
     * Leaves tenantCode, tenantId and invoiceId null; the Lombok all-args constructor sets every
     * field in declared order.
     */
    public InvoiceMatchDTO(final String matchOperate, final String queryField, final List<String> businessNos,
            final Integer invoiceDataOrigin) {
        this.matchOperate = matchOperate;
        this.queryField = queryField;
        this.businessNos = businessNos;
        this.invoiceDataOrigin = invoiceDataOrigin;
    }

}

/*
 * Holds the number, code and id of a successfully saved invoice, with empty and all-fields
 * constructors.
 */
package com.calnelor.purchaser.invoice.collection.application.domain;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveInvoiceSuccessDTO implements Serializable {

    private String invoiceNo;

    private String invoiceCode;

    /**
     * Written to JSON as a string, so large ids keep full precision in JavaScript clients.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long invoiceId;

}

/*
 * Holds the seven string parameters of an invoice entry request, created through the nested
 * builder or the package-private constructor and then adjusted with chainable setters. Lombok
 * supplies getters, equals, hashCode and toString over all fields. Because same-named setters are
 * written by hand, Lombok does not generate its own void setters, so each setX returns this for
 * chaining. No no-argument constructor exists, since the explicit constructor suppresses Lombok's
 * generated one.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@Data
@ToString
public class TaxInvoiceEntryRequest {

    private String invoiceNo;
    private String invoiceCode;
    private String entryStatus;

    private String debug;
    private String taxNo;

    /**
     * The "4" initializer runs before the constructor body, which then assigns bb from its
     * argument, so the builder's value always wins; build() without a call to bb(...) yields null,
     * not "4".
     */
    private String bb = "4";

    private String customerNo;

    /**
     * Mutable builder mirroring the seven fields; each method stores one value and returns the
     * same builder, and no field is required or validated.
     */
    @ToString
    static public class TaxInvoiceEntryRequestBuilder {
        private String invoiceNo;
        private String invoiceCode;
        private String entryStatus;
        private String debug;
        private String taxNo;
        private String bb;
        private String customerNo;

        TaxInvoiceEntryRequestBuilder() {}

        public TaxInvoiceEntryRequestBuilder invoiceNo(final String invoiceNo) {
            this.invoiceNo = invoiceNo;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder invoiceCode(final String invoiceCode) {
            this.invoiceCode = invoiceCode;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder entryStatus(final String entryStatus) {
            this.entryStatus = entryStatus;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder debug(final String debug) {
            this.debug = debug;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder taxNo(final String taxNo) {
            this.taxNo = taxNo;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder bb(final String bb) {
            this.bb = bb;
            return this;
        }

        public TaxInvoiceEntryRequestBuilder customerNo(final String customerNo) {
            this.customerNo = customerNo;
            return this;
        }

        public TaxInvoiceEntryRequest build() {
            return new TaxInvoiceEntryRequest(invoiceNo, invoiceCode, entryStatus, debug, taxNo, bb, customerNo);
        }
    }

    /**
     * Only constructor of the class and package-private, so outside code gets instances through
     * builder(); it copies all seven arguments as given, nulls included.
     */
    TaxInvoiceEntryRequest(final String invoiceNo, final String invoiceCode, final String entryStatus, final String debug, final String taxNo, final String bb, final String customerNo) {
        this.invoiceNo = invoiceNo;
        this.invoiceCode = invoiceCode;
        this.entryStatus = entryStatus;
        this.debug = debug;
        this.taxNo = taxNo;
        this.bb = bb;
        this.customerNo = customerNo;
    }

    public static TaxInvoiceEntryRequestBuilder builder() {
        return new TaxInvoiceEntryRequestBuilder();
    }


    /**
     * Returns this rather than void so setters can be chained after build(), for example
     * builder().build().setTaxNo(x).setCustomerNo(y).
     */
    public TaxInvoiceEntryRequest setInvoiceNo(final String invoiceNo) {
        this.invoiceNo = invoiceNo;
        return this;
    }

    public TaxInvoiceEntryRequest setInvoiceCode(final String invoiceCode) {
        this.invoiceCode = invoiceCode;
        return this;
    }

    public TaxInvoiceEntryRequest setEntryStatus(final String entryStatus) {
        this.entryStatus = entryStatus;
        return this;
    }

    public TaxInvoiceEntryRequest setDebug(final String debug) {
        this.debug = debug;
        return this;
    }

    public TaxInvoiceEntryRequest setTaxNo(final String taxNo) {
        this.taxNo = taxNo;
        return this;
    }

    public TaxInvoiceEntryRequest setBb(final String bb) {
        this.bb = bb;
        return this;
    }

    public TaxInvoiceEntryRequest setCustomerNo(final String customerNo) {
        this.customerNo = customerNo;
        return this;
    }

}

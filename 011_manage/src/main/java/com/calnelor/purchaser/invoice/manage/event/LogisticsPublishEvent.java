/*
 * Holds a list of InvoiceView records as an event payload; instances are created through its
 * builder and compared by that list alone.
 */
package com.calnelor.purchaser.invoice.manage.event;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;

public class LogisticsPublishEvent {

    private List<InvoiceView> invoiceViews;

    /**
     * Package-private, so code outside this package creates instances through builder(); the list
     * is stored by reference, not copied.
     */
    LogisticsPublishEvent(final List<InvoiceView> invoiceViews) {
        this.invoiceViews = invoiceViews;
    }

    public static LogisticsPublishEventBuilder builder() {
        return new LogisticsPublishEventBuilder();
    }

    public List<InvoiceView> getInvoiceViews() {
        return this.invoiceViews;
    }

    public void setInvoiceViews(final List<InvoiceView> invoiceViews) {
        this.invoiceViews = invoiceViews;
    }

    /**
     * Equality holds only when both objects accept each other through canEqual and their lists are
     * equal, with two null lists counting as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LogisticsPublishEvent)) return false;
        final LogisticsPublishEvent other = (LogisticsPublishEvent) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$invoiceViews = this.getInvoiceViews();
        final Object other$invoiceViews = other.getInvoiceViews();
        if (this$invoiceViews == null ? other$invoiceViews != null : !this$invoiceViews.equals(other$invoiceViews))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this can refuse equality with plain instances, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LogisticsPublishEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $invoiceViews = this.getInvoiceViews();
        // Uses 43 for a null list, so an event with no list hashes to 1 * 59 + 43 = 102.
        result = result * PRIME + ($invoiceViews == null ? 43 : $invoiceViews.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LogisticsPublishEvent(invoiceViews=" + this.getInvoiceViews() + ")";
    }

    public static class LogisticsPublishEventBuilder {
        private List<InvoiceView> invoiceViews;

        LogisticsPublishEventBuilder() {
        }

        /**
         * Returns this builder so calls can be chained before build().
         */
        public LogisticsPublishEventBuilder invoiceViews(final List<InvoiceView> invoiceViews) {
            this.invoiceViews = invoiceViews;
            return this;
        }

        public LogisticsPublishEvent build() {
            return new LogisticsPublishEvent(this.invoiceViews);
        }

        @Override
        public String toString() {
            return "LogisticsPublishEvent.LogisticsPublishEventBuilder(invoiceViews=" + this.invoiceViews + ")";
        }
    }
}

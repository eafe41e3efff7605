/*
 * Implements CheckTaxRequestConvertor with explicit getter-to-setter copies. One method builds the
 * tax request from a check task; the other builds the check response from a task plus an error
 * code.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckTaxRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;

import org.springframework.stereotype.Component;

@Component
public class CheckTaxRequestConvertorImpl implements CheckTaxRequestConvertor {

    @Override
    public InvoiceCheckTaxRequest toCheckTaxRequest(InvoiceCheckTask invoiceCheckTask) {
        // A null task yields a null request rather than an empty one.
        if (invoiceCheckTask == null) {
            return null;
        }
        InvoiceCheckTaxRequest invoiceCheckTaxRequest = new InvoiceCheckTaxRequest();
        invoiceCheckTaxRequest.setTenantNo(invoiceCheckTask.getTenantCode());
        invoiceCheckTaxRequest.setBdkReason(invoiceCheckTask.getNoAuthReason());
        invoiceCheckTaxRequest.setInvoiceCode(invoiceCheckTask.getInvoiceCode());
        invoiceCheckTaxRequest.setInvoiceNo(invoiceCheckTask.getInvoiceNo());
        // The effective tax amount is sent as the text of its toString(); a null amount leaves the
        // field unset.
        if (invoiceCheckTask.getEffectiveTaxAmount() != null) {
            invoiceCheckTaxRequest.setEffectiveTaxAmount(invoiceCheckTask.getEffectiveTaxAmount().toString());
        }
        invoiceCheckTaxRequest.setAuthUse(invoiceCheckTask.getAuthUse());
        // Formatted with the same year-month pattern that CheckTaskConvertorImpl uses to parse the
        // DTO's tax period.
        invoiceCheckTaxRequest.setTaxPeriod(DateUtil.getDateStrByFormat(invoiceCheckTask.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM));
        return invoiceCheckTaxRequest;
    }

    @Override
    public InvoiceCheckResponseResult toCheckTaxResponse(InvoiceCheckTask checkTask, String taxErrorCode) {
        // A response is built when either argument is present, so an error code alone still
        // produces a result in which only errorCode is set.
        if (checkTask == null && taxErrorCode == null) {
            return null;
        }
        InvoiceCheckResponseResult invoiceCheckResponseResult = new InvoiceCheckResponseResult();
        if (checkTask != null) {
            invoiceCheckResponseResult.setSerialNo(checkTask.getTaxTaskId());
            invoiceCheckResponseResult.setInvoiceCode(checkTask.getInvoiceCode());
            invoiceCheckResponseResult.setInvoiceNo(checkTask.getInvoiceNo());
            invoiceCheckResponseResult.setPurchaserTaxNo(checkTask.getPurchaserTaxNo());
            if (checkTask.getEffectiveTaxAmount() != null) {
                invoiceCheckResponseResult.setEffectiveTaxAmount(checkTask.getEffectiveTaxAmount().toString());
            }
            invoiceCheckResponseResult.setAuthUse(checkTask.getAuthUse());
        }
        // errorCode is set outside the null check because it comes from the parameter, not from
        // the task.
        invoiceCheckResponseResult.setErrorCode(taxErrorCode);
        return invoiceCheckResponseResult;
    }
}

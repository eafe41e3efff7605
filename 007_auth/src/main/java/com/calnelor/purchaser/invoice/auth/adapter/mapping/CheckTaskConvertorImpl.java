/*
 * Copies an InvoiceView and an InvoiceCheckDataDTO into a fresh InvoiceCheckTask field by field,
 * following CheckTaskConvertor's declared mapping. authStatus and invoiceType are copied as well
 * because both types have properties with those names.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.auth.application.model.InvoiceCheckDataDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class CheckTaskConvertorImpl implements CheckTaskConvertor {

    @Override
    public InvoiceCheckTask insertToCheckTask(InvoiceView invoiceView, InvoiceCheckDataDTO invoiceCheckDataDTO) {
        // No task is built only when both inputs are null; when just one is null, its group of
        // fields simply stays unset.
        if (invoiceView == null && invoiceCheckDataDTO == null) {
            return null;
        }
        InvoiceCheckTask invoiceCheckTask = new InvoiceCheckTask();
        if (invoiceView != null) {
            invoiceCheckTask.setTenantId(invoiceView.getTenantId());
            invoiceCheckTask.setPurchaserTaxNo(invoiceView.getPurchaserTaxNo());
            invoiceCheckTask.setInvoiceCode(invoiceView.getInvoiceCode());
            invoiceCheckTask.setInvoiceNo(invoiceView.getInvoiceNo());
            invoiceCheckTask.setTenantCode(invoiceView.getTenantCode());
            invoiceCheckTask.setNoAuthReason(invoiceView.getNoAuthReason());
            invoiceCheckTask.setEffectiveTaxAmount(invoiceView.getEffectiveTaxAmount());
            invoiceCheckTask.setAuthStatus(invoiceView.getAuthStatus());
            invoiceCheckTask.setInvoiceType(invoiceView.getInvoiceType());
        }
        // The DTO's user id and name fill both the create and update audit fields.
        if (invoiceCheckDataDTO != null) {
            invoiceCheckTask.setAuthStyle(invoiceCheckDataDTO.getAuthStyle());
            invoiceCheckTask.setCreateUserId(invoiceCheckDataDTO.getSysUserId());
            invoiceCheckTask.setCreateUserName(invoiceCheckDataDTO.getSysUserName());
            invoiceCheckTask.setUpdateUserId(invoiceCheckDataDTO.getSysUserId());
            invoiceCheckTask.setUpdateUserName(invoiceCheckDataDTO.getSysUserName());
            invoiceCheckTask.setAuthUse(invoiceCheckDataDTO.getAuthUse());
        }
        // The tax period string is parsed with the year-month pattern into authTaxPeriod;
        // CheckTaxRequestConvertorImpl formats it back with the same pattern, so the two must stay
        // in step.
        invoiceCheckTask.setAuthTaxPeriod(DateUtil.getLocalDateTime(invoiceCheckDataDTO.getTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM));
        // now() is called twice, so createTime and updateTime can differ by a tiny amount.
        invoiceCheckTask.setCreateTime(LocalDateTime.now());
        invoiceCheckTask.setUpdateTime(LocalDateTime.now());
        return invoiceCheckTask;
    }
}

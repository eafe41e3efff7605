/*
 * Implements NcpInvoiceHandleConvertor with explicit getter-to-setter copies. The two task
 * builders fill an NcpInvoiceHandleTask from the view plus either the handle DTO or the UserInfo.
 * The two request builders copy view fields and then call the interface's default after-mapping
 * method, whose changes to invoice number, invoice code and amount override the copied values.
 */
package com.calnelor.purchaser.invoice.auth.adapter.mapping;

import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceHandleDataDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

@Component
public class NcpInvoiceHandleConvertorImpl implements NcpInvoiceHandleConvertor {

    @Override
    public NcpInvoiceHandleTask insertToTask(InvoiceView invoiceView, NcpInvoiceHandleDataDTO handleDataDTO) {
        // Returns null only when both inputs are null; otherwise each null input just leaves its
        // own group of fields unset.
        if (invoiceView == null && handleDataDTO == null) {
            return null;
        }
        NcpInvoiceHandleTask ncpInvoiceHandleTask = new NcpInvoiceHandleTask();
        // Tenant, tax number, invoice identity and amount come from the view, and the view's id is
        // stored as invoiceId.
        if (invoiceView != null) {
            ncpInvoiceHandleTask.setTenantId(invoiceView.getTenantId());
            ncpInvoiceHandleTask.setPurchaserTaxNo(invoiceView.getPurchaserTaxNo());
            ncpInvoiceHandleTask.setInvoiceCode(invoiceView.getInvoiceCode());
            ncpInvoiceHandleTask.setInvoiceNo(invoiceView.getInvoiceNo());
            ncpInvoiceHandleTask.setTenantCode(invoiceView.getTenantCode());
            ncpInvoiceHandleTask.setInvoiceId(invoiceView.getId());
            ncpInvoiceHandleTask.setEffectiveTaxAmount(invoiceView.getEffectiveTaxAmount());
            // invoiceType is not in the declared mappings but is copied because both types have
            // it.
            ncpInvoiceHandleTask.setInvoiceType(invoiceView.getInvoiceType());
        }
        // The DTO's user fills both the create and update fields, and its ncpOperateType becomes
        // processType.
        if (handleDataDTO != null) {
            ncpInvoiceHandleTask.setCreateUserId(handleDataDTO.getSysUserId());
            ncpInvoiceHandleTask.setCreateUserName(handleDataDTO.getSysUserName());
            ncpInvoiceHandleTask.setUpdateUserId(handleDataDTO.getSysUserId());
            ncpInvoiceHandleTask.setUpdateUserName(handleDataDTO.getSysUserName());
            ncpInvoiceHandleTask.setProcessType(handleDataDTO.getNcpOperateType());
        }
        // Timestamps are set whichever input was present; the two now() calls may differ slightly.
        ncpInvoiceHandleTask.setCreateTime(LocalDateTime.now());
        ncpInvoiceHandleTask.setUpdateTime(LocalDateTime.now());
        return ncpInvoiceHandleTask;
    }

    @Override
    public NcpInvoiceHandleTypeTaxRequest toHandleTypeTaxRequest(InvoiceView invoiceView) {
        // A null view gives no request, so updateHandleType is never reached from here with null.
        if (invoiceView == null) {
            return null;
        }
        NcpInvoiceHandleTypeTaxRequest ncpInvoiceHandleTypeTaxRequest = new NcpInvoiceHandleTypeTaxRequest();
        ncpInvoiceHandleTypeTaxRequest.setTaxNo(invoiceView.getPurchaserTaxNo());
        ncpInvoiceHandleTypeTaxRequest.setHandleType(invoiceView.getNcpHandleType());
        ncpInvoiceHandleTypeTaxRequest.setInvoiceCode(invoiceView.getInvoiceCode());
        ncpInvoiceHandleTypeTaxRequest.setInvoiceNo(invoiceView.getInvoiceNo());
        ncpInvoiceHandleTypeTaxRequest.setNcpType(invoiceView.getNcpType());
        // Must run after the plain copies because it overwrites invoiceNo, invoiceCode and amount;
        // amount is set only here.
        updateHandleType(invoiceView, ncpInvoiceHandleTypeTaxRequest);
        return ncpInvoiceHandleTypeTaxRequest;
    }

    @Override
    public NcpInvoiceHandleTask jjkcInsertToTask(InvoiceView invoiceView, UserInfo userInfo) {
        // As in insertToTask, one non-null argument is enough to build a task.
        if (invoiceView == null && userInfo == null) {
            return null;
        }
        NcpInvoiceHandleTask ncpInvoiceHandleTask = new NcpInvoiceHandleTask();
        if (invoiceView != null) {
            ncpInvoiceHandleTask.setTenantId(invoiceView.getTenantId());
            ncpInvoiceHandleTask.setTenantCode(invoiceView.getTenantCode());
            ncpInvoiceHandleTask.setPurchaserTaxNo(invoiceView.getPurchaserTaxNo());
            ncpInvoiceHandleTask.setInvoiceCode(invoiceView.getInvoiceCode());
            ncpInvoiceHandleTask.setInvoiceNo(invoiceView.getInvoiceNo());
            ncpInvoiceHandleTask.setInvoiceId(invoiceView.getId());
            ncpInvoiceHandleTask.setEffectiveTaxAmount(invoiceView.getEffectiveTaxAmount());
            ncpInvoiceHandleTask.setInvoiceType(invoiceView.getInvoiceType());
        }
        if (userInfo != null) {
            ncpInvoiceHandleTask.setCreateUserId(userInfo.getId());
            ncpInvoiceHandleTask.setCreateUserName(userInfo.getUserName());
            ncpInvoiceHandleTask.setUpdateUserId(userInfo.getId());
            ncpInvoiceHandleTask.setUpdateUserName(userInfo.getUserName());
        }
        // Unlike insertToTask, processType is the fixed value "3" whatever the inputs hold.
        ncpInvoiceHandleTask.setProcessType("3");
        ncpInvoiceHandleTask.setCreateTime(LocalDateTime.now());
        ncpInvoiceHandleTask.setUpdateTime(LocalDateTime.now());
        return ncpInvoiceHandleTask;
    }

    @Override
    public NcpInvoiceJjkcTaxRequest jjkctoTaxRequest(InvoiceView invoiceView, String isCheck) {
        // A request is built whenever either argument is present; isCheck is copied as it is, null
        // included.
        if (invoiceView == null && isCheck == null) {
            return null;
        }
        NcpInvoiceJjkcTaxRequest ncpInvoiceJjkcTaxRequest = new NcpInvoiceJjkcTaxRequest();
        if (invoiceView != null) {
            ncpInvoiceJjkcTaxRequest.setTaxNo(invoiceView.getPurchaserTaxNo());
            ncpInvoiceJjkcTaxRequest.setAuthUse(invoiceView.getNcpJjkcAuthUse());
            // This amount is provisional, because updateJjkctoTaxRequest replaces it for any
            // non-null view with either the current tax amount's text or "0".
            if (invoiceView.getNcpJjkcCurrentTaxAmount() != null) {
                ncpInvoiceJjkcTaxRequest.setAmount(invoiceView.getNcpJjkcCurrentTaxAmount().toString());
            }
            ncpInvoiceJjkcTaxRequest.setInvoiceCode(invoiceView.getInvoiceCode());
            ncpInvoiceJjkcTaxRequest.setInvoiceNo(invoiceView.getInvoiceNo());
        }
        ncpInvoiceJjkcTaxRequest.setIsCheck(isCheck);
        // Called last, so its invoice number, code and amount replace the copied ones; when an
        // all-electric number is present, it becomes invoiceNo and invoiceCode becomes an empty
        // string.
        updateJjkctoTaxRequest(invoiceView, ncpInvoiceJjkcTaxRequest);
        return ncpInvoiceJjkcTaxRequest;
    }
}

/*
 * Converts a stored customs payment entity into two outbound shapes: a check-result record and a
 * fuller publish DTO. Both methods return null for null input and copy text fields across
 * directly. Numeric ids and amounts become strings only when present. Dates go through DateUtil:
 * day-level dates use yyyyMMdd, the tax period uses yyyyMM, and instants use getStringTimestamp.
 * The two methods share no state, so they can be called in any order and from any thread.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentPublishDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;

import org.springframework.stereotype.Component;

/**
 * The class is a Spring bean, so callers get it by injecting the CustomsPaymentPushMapper
 * interface. It has no fields, so one instance serves every caller.
 */
@Component
public class CustomsPaymentPushMapperImpl implements CustomsPaymentPushMapper {

    @Override
    public CustomsPaymentCheckResultDTO.CustomsPaymentCheckResult toCheckResult(CustomsPayment in) {
        // Null input gives null, not an empty result, so callers must check the return value
        // before they read it.
        if (in == null) {
            return null;
        } else {
            CustomsPaymentCheckResultDTO.CustomsPaymentCheckResult customsPaymentCheckResult = new CustomsPaymentCheckResultDTO.CustomsPaymentCheckResult();
            // The company tax number and name become the buyer fields, and authUse becomes
            // checkPurpose. Source and target names differ here, so a rename on either side must
            // be made in this method as well.
            customsPaymentCheckResult.setBuyerTaxNo(in.getCompanyTaxNo());
            customsPaymentCheckResult.setBuyerName(in.getCompanyName());
            customsPaymentCheckResult.setCheckPurpose(in.getAuthUse());
            customsPaymentCheckResult.setTaskId(in.getAuthTaskId());
            customsPaymentCheckResult.setCustomsPaymentNo(in.getCustomsPaymentNo());
            // When the effective tax amount is absent, the target field stays null. Otherwise the
            // target gets the amount's toString() text.
            if (in.getEffectiveTaxAmount() != null) {
                customsPaymentCheckResult.setEffectiveTaxAmount(in.getEffectiveTaxAmount().toString());
            }
            customsPaymentCheckResult.setAuthStatus(in.getAuthStatus());
            customsPaymentCheckResult.setAuthRemark(in.getAuthRemark());
            // The guard is needed because String.valueOf on a null object returns the text "null".
            // With the guard, a missing check user id stays null instead of arriving as that word.
            if (in.getCheckUserId() != null) {
                customsPaymentCheckResult.setCheckUserId(String.valueOf(in.getCheckUserId()));
            }
            customsPaymentCheckResult.setCheckUserName(in.getCheckUserName());
            customsPaymentCheckResult.setJvCode(in.getJvCode());
            customsPaymentCheckResult.setStoreCode(in.getStoreCode());
            customsPaymentCheckResult.setFunctionGroup(in.getFunctionGroup());
            // The issue date keeps year, month and day, while the tax period on the next line
            // keeps only year and month. The receiving side therefore gets strings of two
            // different lengths for these two fields.
            customsPaymentCheckResult.setDateIssued(DateUtil.getDateStrByFormat(in.getIssuingDate(), "yyyyMMdd"));
            customsPaymentCheckResult.setAuthTaxPeriod(DateUtil.getDateStrByFormat(in.getAuthTaxPeriod(), "yyyyMM"));
            // Check time and auth request time are not formatted with a pattern. They use
            // DateUtil's timestamp text.
            customsPaymentCheckResult.setCheckTime(DateUtil.getStringTimestamp(in.getCheckTime()));
            customsPaymentCheckResult.setAuthRequestTime(DateUtil.getStringTimestamp(in.getAuthRequestTime()));
            return customsPaymentCheckResult;
        }
    }

    /**
     * Builds the wider record. Besides the fields the check result carries, it adds the tenant,
     * org and company ids, the entity id, payee subject, raw tax amount, manage status, auth
     * business date, and create and update times.
     */
    @Override
    public CustomsPaymentPublishDTO toMap(CustomsPayment in) {
        if (in == null) {
            return null;
        } else {
            CustomsPaymentPublishDTO customsPaymentPublishDTO = new CustomsPaymentPublishDTO();
            // The tenant, org and company ids are stringified only when non-null, for the same
            // "null"-text reason as the check user id.
            if (in.getTenantId() != null) {
                customsPaymentPublishDTO.setBuyerTenantId(String.valueOf(in.getTenantId()));
            }

            if (in.getOrgId() != null) {
                customsPaymentPublishDTO.setBuyerOrgId(String.valueOf(in.getOrgId()));
            }

            if (in.getCompanyId() != null) {
                customsPaymentPublishDTO.setBuyerCompanyId(String.valueOf(in.getCompanyId()));
            }

            customsPaymentPublishDTO.setBuyerTaxNo(in.getCompanyTaxNo());
            customsPaymentPublishDTO.setBuyerName(in.getCompanyName());
            customsPaymentPublishDTO.setPayeeSubject(in.getReceiptSubject());
            customsPaymentPublishDTO.setCheckPurpose(in.getAuthUse());
            if (in.getId() != null) {
                customsPaymentPublishDTO.setId(String.valueOf(in.getId()));
            }

            customsPaymentPublishDTO.setCustomsPaymentNo(in.getCustomsPaymentNo());
            // The gross tax amount and the effective tax amount are handled separately, and each
            // may be absent while the other is set.
            if (in.getTaxAmount() != null) {
                customsPaymentPublishDTO.setTaxAmount(in.getTaxAmount().toString());
            }

            if (in.getEffectiveTaxAmount() != null) {
                customsPaymentPublishDTO.setEffectiveTaxAmount(in.getEffectiveTaxAmount().toString());
            }

            customsPaymentPublishDTO.setAuthStatus(in.getAuthStatus());
            customsPaymentPublishDTO.setAuthRemark(in.getAuthRemark());
            if (in.getCheckUserId() != null) {
                customsPaymentPublishDTO.setCheckUserId(String.valueOf(in.getCheckUserId()));
            }

            customsPaymentPublishDTO.setCheckUserName(in.getCheckUserName());
            customsPaymentPublishDTO.setManageStatus(in.getManageStatus());
            customsPaymentPublishDTO.setJvCode(in.getJvCode());
            customsPaymentPublishDTO.setStoreCode(in.getStoreCode());
            customsPaymentPublishDTO.setFunctionGroup(in.getFunctionGroup());
            customsPaymentPublishDTO.setDateIssued(DateUtil.getDateStrByFormat(in.getIssuingDate(), "yyyyMMdd"));
            customsPaymentPublishDTO.setAuthTaxPeriod(DateUtil.getDateStrByFormat(in.getAuthTaxPeriod(), "yyyyMM"));
            customsPaymentPublishDTO.setCheckTime(DateUtil.getStringTimestamp(in.getCheckTime()));
            customsPaymentPublishDTO.setAuthRequestTime(DateUtil.getStringTimestamp(in.getAuthRequestTime()));
            // The auth business date uses the same day pattern as the issue date, while create and
            // update times below are sent as timestamps.
            customsPaymentPublishDTO.setAuthBussiDate(DateUtil.getDateStrByFormat(in.getAuthBussiDate(), "yyyyMMdd"));
            customsPaymentPublishDTO.setCreateTime(DateUtil.getStringTimestamp(in.getCreateTime()));
            customsPaymentPublishDTO.setUpdateTime(DateUtil.getStringTimestamp(in.getUpdateTime()));
            return customsPaymentPublishDTO;
        }
    }
}

/*
 * Per-company entry in a check summary: company identity, tax period, tax amounts and statuses,
 * plus the invoices split into success and failure lists of element type T. Lombok @Data supplies
 * the getters, but the setters are written by hand to return this. Lombok therefore generates no
 * setters of its own, and callers can chain, for example new
 * CompanyValidateDTO<X>().setTenantId(id).setCompanyName(name).
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Data;

@ApiModel(description = "发票勾选汇总公司信息")
@Data
public class CompanyValidateDTO<T> extends ResultNumber {

    private Long tenantId;

    private String companyName;

    private String companyTaxNo;

    private String authTaxPeriod;

    /**
     * Amounts are strings, so no numeric type or scale is enforced here.
     */
    private String taxAmount;

    private String effectiveTaxAmount;

    private String onlineStatus;

    private String lockStatus;

    private List<T> successList;
    private List<T> failureList;

    public CompanyValidateDTO<T> setTenantId(Long tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public CompanyValidateDTO<T> setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public CompanyValidateDTO<T> setCompanyTaxNo(String companyTaxNo) {
        this.companyTaxNo = companyTaxNo;
        return this;
    }

    public CompanyValidateDTO<T> setAuthTaxPeriod(String authTaxPeriod) {
        this.authTaxPeriod = authTaxPeriod;
        return this;
    }

    public CompanyValidateDTO<T> setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
        return this;
    }

    public CompanyValidateDTO<T> setEffectiveTaxAmount(String effectiveTaxAmount) {
        this.effectiveTaxAmount = effectiveTaxAmount;
        return this;
    }

    public CompanyValidateDTO<T> setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
        return this;
    }

    public CompanyValidateDTO<T> setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
        return this;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * this object.
     */
    public CompanyValidateDTO<T> setSuccessList(List<T> successList) {
        this.successList = successList;
        return this;
    }

    public CompanyValidateDTO<T> setFailureList(List<T> failureList) {
        this.failureList = failureList;
        return this;
    }
}

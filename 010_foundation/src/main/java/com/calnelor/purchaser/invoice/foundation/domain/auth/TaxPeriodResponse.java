/*
 * Current tax period of a tax number, where isSuccess needs code "1" and a present result.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import lombok.Data;

/**
 * 税号当前税期
 */
@Data
public class TaxPeriodResponse {

    public static final String OK = "1";

    private String code;

    private String message;

    private TaxPeriod result;

    /**
     * A null result fails even with code "1", so getResult() is non-null after a true check.
     */
    public boolean isSuccess() {
        return OK.equals(code) && result != null;
    }

    @Data
    public static class TaxPeriod {
        private String companyTaxNo;
        /**
         * 税期 yyyyMM
         */
        private String taxPeriod;
    }
}

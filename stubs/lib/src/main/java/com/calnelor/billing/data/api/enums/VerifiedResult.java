package com.calnelor.billing.data.api.enums;

/**
 * Stand-in for the billing data library's verification outcomes.
 */
public enum VerifiedResult {
    SUCCEED,
    NO_RECORD
}

package com.calnelor.billing.data.api.enums;

/**
 * Stand-in for the billing data library's channels through which an invoice was verified.
 */
public enum VerifiedChannel {
    ACCOUNT,
    SCAN,
    MANUAL,
    API
}

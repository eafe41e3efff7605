package com.calnelor.billing.data.api.enums;

/**
 * Stand-in for the billing data library's sources of billed data.
 */
public enum SourceCode {
    IMAGE
}

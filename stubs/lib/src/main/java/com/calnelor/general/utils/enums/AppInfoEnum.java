package com.calnelor.general.utils.enums;

/**
 * Stand-in for the general library's application names used by data collection.
 */
public enum AppInfoEnum {
    NEW_INVOICE_POOL
}

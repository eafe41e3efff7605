package com.calnelor.general.core.collect.enums;

/**
 * Stand-in for the general library's names of collected events.
 */
public enum EventSimpleName {
    PIM_RECEIVE,
    NON_COMPLIANCE
}

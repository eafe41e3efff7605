package com.calnelor.domain.validation;

/**
 * Stand-in for the tenant service's bean-validation groups.
 */
public interface ValidationGroup {

    interface OnCreate {
    }
}

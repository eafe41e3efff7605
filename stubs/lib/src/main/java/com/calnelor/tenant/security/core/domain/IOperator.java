package com.calnelor.tenant.security.core.domain;

/**
 * Stand-in for the tenant-security library's operator marker type: something that acts inside a
 * tenant.
 */
public interface IOperator {
}

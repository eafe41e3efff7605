package com.calnelor.api.common;

/**
 * Stand-in for the tenant service API's marker of the interfaces holding its request paths.
 */
public interface Uri {
}

package com.calnelor.purchaser.common.utils;

/**
 * One check of a ValidBean: "OK" when it passes, otherwise the reason it fails.
 */
@FunctionalInterface
public interface ValidField {

    String isValidOK();
}

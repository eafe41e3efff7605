/*
 * Code and message pair, implemented by ErrorCode and its anonymous wrappers.
 */
package com.calnelor.purchaser.invoice.open.domain;

public interface IErrorCode {

    String getCode();

    String getMessage();

}

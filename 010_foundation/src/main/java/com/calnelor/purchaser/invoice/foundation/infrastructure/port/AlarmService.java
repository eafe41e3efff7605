/*
 * Port for raising a warning alarm with a title, the causing exception and optional extra details.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.port;

public interface AlarmService {
    void warning(String title, Exception e, Object... extrasInfo);
}

/*
 * Base event whose inheritance-aware builder stamps createTime with the current epoch milliseconds
 * unless the builder sets it explicitly.
 */
package com.calnelor.purchaser.invoice.foundation.event;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class BaseEvent {
    @Builder.Default
    private long createTime = defaultCreateTime();

    private static long defaultCreateTime() {
        return System.currentTimeMillis();
    }
}

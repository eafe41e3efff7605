/*
 * Supplies the MapStruct qualifier mapAmount, which turns amount strings into BigDecimal values
 * with two decimal places; the class cannot be instantiated.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import io.vavr.CheckedFunction0;
import io.vavr.control.Try;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mapping 辅助工具类
 */
public final class MappingUtils {

    private static final Logger log = LoggerFactory.getLogger(MappingUtils.class);

    /**
     * Blank and unparsable input both give zero, the second after a warning. "1.005" becomes 1.01,
     * because parsing from the string keeps the exact digits before rounding half up.
     */
    @Named(value = "mapAmount")
    public static BigDecimal mapAmount(final String amount) {
        if (StringUtils.isNotBlank(amount)) {
            // spotless:off
            return Try.of((CheckedFunction0<BigDecimal> & Serializable) () -> new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP))
                    .onFailure(e -> log.warn("amount:[{}] to BigDecimal failed", amount, e))
                    .getOrElse(BigDecimal.ZERO);
            // spotless:on
        }
        return BigDecimal.ZERO;
    }


    private MappingUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}

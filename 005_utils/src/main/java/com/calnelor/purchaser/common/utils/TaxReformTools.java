/*
 * Classifies a purchaser tax number as pilot-area or not by matching it against a fixed list of
 * prefixes.
 */
package com.calnelor.purchaser.common.utils;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TaxReformTools {
    private static final Logger log = LoggerFactory.getLogger(TaxReformTools.class);

    private static List<String> prefixs = Arrays.asList("610", "3302");

    /**
     * 是否是试点地区
     */
    public static boolean isPilotAreas(String purchaserTaxNo) {
        // Null or empty tax numbers are never pilot areas.
        if (StringUtils.isEmpty(purchaserTaxNo)) {
            return false;
        }
        // Any prefix match suffices, e.g. "3302X" matches "3302".
        return prefixs.stream().anyMatch(purchaserTaxNo::startsWith);
    }
}

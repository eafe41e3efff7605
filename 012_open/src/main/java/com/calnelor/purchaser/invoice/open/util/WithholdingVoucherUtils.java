/*
 * Holds a field-to-type table and a list of field names. Each field appears in both camelCase and
 * snake_case (they coincide for "id"), so a lookup succeeds whichever form a caller holds.
 * lowerUnderscore turns the camelCase form into the snake_case one.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.google.common.base.CaseFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithholdingVoucherUtils {
    public static final Map<String, String> fieldTypeMap = new HashMap<>();
    public static final List<String> fieldSorts = new ArrayList<>();

    static {

        fieldTypeMap.put("purchaserTaxNo", "string");
        fieldTypeMap.put("purchaser_tax_no", "string");
        fieldTypeMap.put("paperDrewDate", "date");
        fieldTypeMap.put("paper_drew_date", "date");
        fieldTypeMap.put("id", "long");

        fieldSorts.add("updateTime");
        fieldSorts.add("update_time");
        fieldSorts.add("paperDrewDate");
        fieldSorts.add("paper_drew_date");
        fieldSorts.add("id");

    }

    /**
     * E.g. "paperDrewDate" becomes "paper_drew_date", which is also a key in fieldTypeMap and an
     * entry in fieldSorts.
     */
    public static String lowerUnderscore(String str) {
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }
}

/*
 * Maps a caller's camelCase field name for a business order onto a column name: renamed fields are
 * looked up in fieldMap, then the result is turned into snake_case.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.google.common.base.CaseFormat;

import java.util.HashMap;
import java.util.Map;

public class BizOrderUtils {
    static final Map<String, String> fieldMap = new HashMap<>();

    static {
        fieldMap.put("accountType", "businessBillType");
        //数据来源
        fieldMap.put("source", "systemOrig");
        //单据类型
        fieldMap.put("customerBizOrderCategory", "bizOrderType");
        //购买方公司名称
        fieldMap.put("buyerName", "purchaserName");
        //购买方公司税号
        fieldMap.put("buyerTaxNo", "purchaserTaxNo");
        //订单开具发票状态
        fieldMap.put("issuedStatus", "makeoutStatus");
        //单据ID
        fieldMap.put("bizOrderId", "id");
    }

    public static String fieldTransform(String field) {
        // Unmapped names pass through unchanged before conversion, e.g. "buyerName" gives
        // "purchaser_name" while "createTime" gives "create_time".
        String str = fieldMap.getOrDefault(field, field);
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }
}

/*
 * Carries two string-keyed maps from a tax-number query, period strings and online flags, and lets
 * each be delivered through a small setter object: a TaxPeriodMapSetter or DeviceOnlineMapSetter
 * wraps one map and, when copyValueTo is called, stores that map reference into the target. The
 * shared Value base keeps the wrapped map, and its public setValue satisfies ValueTransfer, so a
 * setter can swap its map before copying.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import java.util.Map;

/**
 * <p>
 * 税号查询结果：所属期与设备在线状态
 * </p>
 *
 */
public class TaxNoQueriedDTO {

    public static class TaxPeriodMapSetter extends Value<String> implements ValueTransfer<String> {
        public TaxPeriodMapSetter(Map<String, String> value) {
            super(value);
        }

        @Override
        public void copyValueTo(TaxNoQueriedDTO result) {
            // Assigns the wrapped map itself, not a copy, so later changes through either holder
            // show in both; a null map clears the field.
            result.setTaxPeriodMap(this.getValue());
        }
    }

    public static class DeviceOnlineMapSetter extends Value<Boolean> implements ValueTransfer<Boolean> {
        public DeviceOnlineMapSetter(Map<String, Boolean> value) {
            super(value);
        }

        @Override
        public void copyValueTo(TaxNoQueriedDTO result) {
            result.setIsOnlineMap(this.getValue());
        }
    }

    private Map<String, String> taxPeriodMap;

    private Map<String, Boolean> isOnlineMap;

    public Map<String, String> getTaxPeriodMap() {
        return taxPeriodMap;
    }

    public void setTaxPeriodMap(Map<String, String> taxPeriodMap) {
        this.taxPeriodMap = taxPeriodMap;
    }

    public Map<String, Boolean> getIsOnlineMap() {
        return isOnlineMap;
    }

    public void setIsOnlineMap(Map<String, Boolean> isOnlineMap) {
        this.isOnlineMap = isOnlineMap;
    }

    public interface ValueTransfer<V> {
        void setValue(Map<String, V> value);

        void copyValueTo(TaxNoQueriedDTO result);
    }

    private static class Value<V> {
        private Map<String, V> value;

        public Value(Map<String, V> value) {
            this.value = value;
        }

        public Map<String, V> getValue() {
            return value;
        }

        public void setValue(Map<String, V> value) {
            this.value = value;
        }
    }
}

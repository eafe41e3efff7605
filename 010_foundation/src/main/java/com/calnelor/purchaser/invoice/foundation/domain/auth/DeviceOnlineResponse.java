/*
 * Online status reply for tax devices. isSuccess needs code "1" and a present result, and toMap
 * turns the device list into a map from tax number to online flag.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 税盘在线状态
 */
@Data
public class DeviceOnlineResponse {

    public static final String OK = "1";

    private String code;

    private String message;

    private DeviceOnlineResult result;

    /**
     * A "1" code with a null result still counts as a failure.
     */
    public boolean isSuccess() {
        return OK.equals(code) && result != null;
    }

    @Data
    public static class DeviceOnlineResult {
        private List<DeviceStatus> devices;

        /**
         * Tax number to online flag; a number listed twice keeps its last status.
         */
        public Map<String, Boolean> toMap() {
            Map<String, Boolean> map = new LinkedHashMap<>();
            if (devices != null) {
                // A null or false online flag becomes false, so map values are never null.
                devices.forEach(d -> map.put(d.getAccount(), Boolean.TRUE.equals(d.getOnline())));
            }
            return map;
        }
    }

    @Data
    public static class DeviceStatus {
        /**
         * 税号
         */
        private String account;
        private Boolean online;
    }
}

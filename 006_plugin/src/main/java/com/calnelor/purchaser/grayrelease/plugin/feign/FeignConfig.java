/*
 * Holds the Feign gray-release settings: a master switch, per-service route rules, and
 * double-write (mirroring) settings. Route rules arrive as a list but are stored in a map keyed by
 * source route path, which is how the interceptor looks them up. Tenant lists arrive as
 * comma-separated strings and become sets.
 */
package com.calnelor.purchaser.grayrelease.plugin.feign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Getter
public class FeignConfig {

    /**
     * Off by default; while false the interceptor neither rewrites nor mirrors.
     */
    Boolean enabled = false;

    Map<String, RouteConfig> routeConfigList;

    DoubleMode doubleMode = new DoubleMode();

    public void setRouteConfigList(final List<RouteConfig> routeConfigList) {
        // Collectors.toMap throws IllegalStateException when two rules share a sourceRoutePath.
        this.routeConfigList = routeConfigList.stream().collect(Collectors.toMap(RouteConfig::getSourceRoutePath, v -> v));
    }

    @Data
    @Getter
    @NoArgsConstructor
    public static class RouteConfig {
        @NotEmpty
        String sourceRoutePath;
        @NotEmpty
        String targetRoutePath;

        Set<Long> tenantIdList;
        Set<String> tenantCodeList;

        public void setTenantIdList(String tenantIdList) {
            // Entries are not trimmed: "1,2" gives {1, 2}, but "1, 2" throws NumberFormatException
            // on " 2".
            this.tenantIdList = Arrays.asList(tenantIdList.split(",")).stream().map(item -> Long.valueOf(item)).collect(Collectors.toSet());
        }

        public void setTenantCodeList(String tenantCodeList) {
            // Entries keep any surrounding spaces, so "a, b" yields the codes "a" and " b".
            this.tenantCodeList = Arrays.asList(tenantCodeList.split(",")).stream().collect(Collectors.toSet());
        }
    }

    @Data
    @Getter
    @NoArgsConstructor
    public static class DoubleMode{

        Boolean enabled = false;
        /**
         * Sizes the interceptor's mirroring pool; keepAliveTime is read as seconds.
         */
        Integer corePoolSize = 5;
        Integer  maximumPoolSize = 50;
        Long keepAliveTime = 60L;
        /**
         * URL substrings; a write request is mirrored only if its URL contains one of them, and an
         * empty list disables mirroring.
         */
        List<String> apiList = new ArrayList<>();
        
    }
}

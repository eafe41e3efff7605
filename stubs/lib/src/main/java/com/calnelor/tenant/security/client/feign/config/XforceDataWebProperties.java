package com.calnelor.tenant.security.client.feign.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Stand-in for the tenant-security client's paging parameter names sent to platform services;
 * a name left unset falls back to spring.data.web's.
 */
@Data
@ConfigurationProperties(prefix = "xforce.data.web")
public class XforceDataWebProperties {

    private Pageable pageable = new Pageable();

    private Sort sort = new Sort();

    @Data
    public static class Pageable {
        private String pageParameter;
        private String sizeParameter;
        /**
         * Whether page numbers go out counted from 1 instead of 0.
         */
        private boolean oneIndexedParameters;
    }

    @Data
    public static class Sort {
        private String sortParameter;
    }
}

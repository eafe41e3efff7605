package com.calnelor.api.model;

import lombok.Data;

/**
 * Stand-in for the tenant service API's tenant request models.
 */
public interface TenantModel {

    interface Request {

        /**
         * Tenant page filter, sent as query parameters.
         */
        @Data
        class Query {
            private Long tenantId;
            private String tenantCode;
        }
    }
}

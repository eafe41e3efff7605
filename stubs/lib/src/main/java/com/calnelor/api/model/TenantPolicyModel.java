package com.calnelor.api.model;

/**
 * Stand-in for the tenant service API's tenant-policy request models (only passed through here).
 */
public interface TenantPolicyModel {

    interface Request {

        class Query {
        }

        class Save {
        }

        class Update {
        }
    }
}

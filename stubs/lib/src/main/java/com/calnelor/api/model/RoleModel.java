package com.calnelor.api.model;

/**
 * Stand-in for the tenant service API's role request models (only passed through here).
 */
public interface RoleModel {

    interface Request {

        class PreRoleQuery {
        }

        class BaseCreate {
        }

        class PreCreate extends BaseCreate {
        }
    }
}

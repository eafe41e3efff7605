package com.calnelor.api.tenant.org.virtual;

/**
 * Stand-in for the tenant service's virtual node to organisation binding API. Nothing here calls it, so it declares no
 * operations.
 */
public interface OrgVirtualOrgStructRelApi {
}

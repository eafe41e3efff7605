package com.calnelor.api.tenant.org.virtual;

/**
 * Stand-in for the tenant service's virtual organisation tree API. Nothing here calls it, so it declares no
 * operations.
 */
public interface OrgVirtualApi {
}

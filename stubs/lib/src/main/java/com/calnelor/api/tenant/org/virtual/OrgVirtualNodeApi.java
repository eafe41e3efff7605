package com.calnelor.api.tenant.org.virtual;

/**
 * Stand-in for the tenant service's virtual organisation node API. Nothing here calls it, so it declares no
 * operations.
 */
public interface OrgVirtualNodeApi {
}

/*
 * Spring service that handles TenantFunctionConfig entities only through the inherited data store
 * adapter methods, adding nothing else.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;

import org.springframework.stereotype.Service;

@Service
public class TenantFunctionConfigDao extends AbstractDataStoreAdapter<TenantFunctionConfig>{
}

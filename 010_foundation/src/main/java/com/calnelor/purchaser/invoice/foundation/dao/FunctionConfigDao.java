/*
 * Spring bean giving the inherited data-store operations for FunctionConfig entities, with nothing
 * added.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.FunctionConfig;

import org.springframework.stereotype.Service;

@Service
public class FunctionConfigDao extends AbstractDataStoreAdapter<FunctionConfig> {
}

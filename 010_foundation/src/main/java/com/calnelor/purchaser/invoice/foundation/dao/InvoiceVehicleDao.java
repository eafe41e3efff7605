/*
 * Spring service that handles InvoiceVehicle entities only through the inherited data store
 * adapter, adding no methods.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVehicle;

import org.springframework.stereotype.Service;

@Service
public class InvoiceVehicleDao extends AbstractDataStoreAdapter<InvoiceVehicle>{
}

/*
 * Implements BizOrderInvoiceRelationEventMapper by copying the event's invoice, business order and
 * tenant fields onto a new BizOrderInvoiceRelation.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.event.BizOrderInvoiceRelationHandleEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import org.springframework.stereotype.Component;

@Component
public class BizOrderInvoiceRelationEventMapperImpl implements BizOrderInvoiceRelationEventMapper {

    @Override
    public BizOrderInvoiceRelation toBizOrderInvoiceRelation(BizOrderInvoiceRelationHandleEvent event) {
        // A null event yields null instead of an empty entity.
        if ( event == null ) {
            return null;
        }

        BizOrderInvoiceRelation bizOrderInvoiceRelation = new BizOrderInvoiceRelation();

        bizOrderInvoiceRelation.setInvoiceNo( event.getInvoiceNo() );
        bizOrderInvoiceRelation.setInvoiceCode( event.getInvoiceCode() );
        bizOrderInvoiceRelation.setInvoiceId( event.getInvoiceId() );
        bizOrderInvoiceRelation.setBizOrderNo( event.getBizOrderNo() );
        // bizOrderId is a string on the event and a long on the entity. Null leaves it unset,
        // "123" becomes 123L, and a non-numeric value throws NumberFormatException.
        if ( event.getBizOrderId() != null ) {
            bizOrderInvoiceRelation.setBizOrderId( Long.parseLong( event.getBizOrderId() ) );
        }
        bizOrderInvoiceRelation.setAllElectricInvoiceNo( event.getAllElectricInvoiceNo() );
        bizOrderInvoiceRelation.setTenantId( event.getTenantId() );
        bizOrderInvoiceRelation.setTenantCode( event.getTenantCode() );

        // getCooperateFlagEnum() must not be null here, because the entity stores the enum's code.
        bizOrderInvoiceRelation.setCooperateFlag( event.getCooperateFlagEnum().code() );

        return bizOrderInvoiceRelation;
    }
}

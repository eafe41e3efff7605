/*
 * Declares a MapStruct mapping, registered as a Spring bean, from a relation-handling event to a
 * BizOrderInvoiceRelation entity. cooperateFlag is filled from the code of the event's flag enum,
 * and the remaining properties are matched by name.
 */
package com.calnelor.purchaser.invoice.foundation.translator;

import com.calnelor.purchaser.invoice.foundation.event.BizOrderInvoiceRelationHandleEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface BizOrderInvoiceRelationEventMapper {

    @Mapping(target = "cooperateFlag", expression = "java(event.getCooperateFlagEnum().code())")
    BizOrderInvoiceRelation toBizOrderInvoiceRelation(BizOrderInvoiceRelationHandleEvent event);

}

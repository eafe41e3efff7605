/*
 * Declares a MapStruct mapping contract, registered as a Spring bean, that turns one relation
 * entry of a save request into either a lightweight invoice/business-order request or a
 * persistable relation entity.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationSaveRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ManageBizOrderInvoiceRelationMapper {

    BizOrderInvoiceRequest toBizOrderInvoiceNoRequest(BizOrderInvoiceRelationSaveRequest.Relation relation);

    BizOrderInvoiceRelation toBizOrderInvoiceRelation(BizOrderInvoiceRelationSaveRequest.Relation relation);
}

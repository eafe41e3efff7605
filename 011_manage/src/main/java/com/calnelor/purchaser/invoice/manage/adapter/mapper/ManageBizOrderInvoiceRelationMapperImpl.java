/*
 * Implements the relation mapper by copying fields from one save-request relation entry into
 * either a builder-made request or a newly constructed entity. String identifiers are parsed to
 * Long only when present, and absent ones leave the target field unset. A null relation yields
 * null from both methods, so callers must handle a null result.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationSaveRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import org.springframework.stereotype.Component;

@Component
public class ManageBizOrderInvoiceRelationMapperImpl implements ManageBizOrderInvoiceRelationMapper {

    @Override
    public BizOrderInvoiceRequest toBizOrderInvoiceNoRequest(BizOrderInvoiceRelationSaveRequest.Relation relation) {
        // Returning early keeps the builder from being created for nothing and keeps the null-in,
        // null-out rule of the mapper contract.
        if (relation == null) {
            return null;
        }

        BizOrderInvoiceRequest.BizOrderInvoiceRequestBuilder bizOrderInvoiceRequest = BizOrderInvoiceRequest.builder();

        if (relation.getInvoiceId() != null) {
            // Non-numeric text such as "12a" makes Long.parseLong throw NumberFormatException and
            // fails the whole mapping; "1024" becomes 1024L.
            bizOrderInvoiceRequest.invoiceId(Long.parseLong(relation.getInvoiceId()));
        }
        // The order number is copied as is, null included, while the invoice number and code are
        // not carried into this request type.
        bizOrderInvoiceRequest.bizOrderNo(relation.getBizOrderNo());

        return bizOrderInvoiceRequest.build();
    }

    @Override
    public BizOrderInvoiceRelation toBizOrderInvoiceRelation(BizOrderInvoiceRelationSaveRequest.Relation relation) {

        if (relation == null) {
            return null;
        }
        BizOrderInvoiceRelation bizOrderInvoiceRelation = new BizOrderInvoiceRelation();

        // Only the fields set below are filled; any other entity field keeps the default it has
        // after construction.
        bizOrderInvoiceRelation.setInvoiceNo(relation.getInvoiceNo());
        bizOrderInvoiceRelation.setInvoiceCode(relation.getInvoiceCode());
        if (relation.getInvoiceId() != null) {
            bizOrderInvoiceRelation.setInvoiceId(Long.parseLong(relation.getInvoiceId()));
        }
        bizOrderInvoiceRelation.setBizOrderNo(relation.getBizOrderNo());
        // The business-order id and the tenant id below use the same null-guarded parse, so each
        // of the three ids can throw NumberFormatException on its own.
        if (relation.getBizOrderId() != null) {
            bizOrderInvoiceRelation.setBizOrderId(Long.parseLong(relation.getBizOrderId()));
        }
        bizOrderInvoiceRelation.setAllElectricInvoiceNo(relation.getAllElectricInvoiceNo());
        bizOrderInvoiceRelation.setCooperateFlag(relation.getCooperateFlag());
        if (relation.getTenantId() != null) {
            bizOrderInvoiceRelation.setTenantId(Long.parseLong(relation.getTenantId()));
        }
        bizOrderInvoiceRelation.setTenantCode(relation.getTenantCode());

        return bizOrderInvoiceRelation;
    }
}

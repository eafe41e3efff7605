/*
 * Reads and writes invoice records through the PlainEntityService, resolving the entity class from
 * its code before every query or write. Every lookup builds a condition request that filters by
 * tenant and by the DataStatus._1 status code. The invoice main lookup maps at most one row to an
 * InvoiceMain. The relation and match lookups return up to 1000 rows, or an empty list when
 * nothing matches. Create, update and delete pass raw field maps or ids straight to the service.
 */
package com.calnelor.purchaser.invoice.collection.application.repository;

import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMatch;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.service.PlainEntityService;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class ReceiveInvoiceRepository {

    /**
     * Injected through the Lombok-generated constructor; backs every read and write in this class.
     */
    private final PlainEntityService plainEntityService;

    /**
     * Loads the entity class on each call, so every public method performs one lookup by code
     * before its query or write.
     */
    private IEntityClass entityClass(String entityCode){
        return plainEntityService.loadByCode(entityCode);
    }

    /**
     * Page size 1 means that if several active rows share the same tenant, code and number, only
     * one of them is returned. Returns null when none match, so callers must check for null.
     */
    public InvoiceMain getInvoiceMainByCodeAnNo(Long tenantId, String invoiceCode,String invoiceNo){
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceMain.TENANT_ID.code(),ConditionOp.eq,new Object[]{tenantId})
                .field(EntityMeta.InvoiceMain.INVOICE_CODE.code(),ConditionOp.eq,new Object[]{invoiceCode})
                .field(EntityMeta.InvoiceMain.INVOICE_NO.code(),ConditionOp.eq,new Object[]{invoiceNo})
                .field(EntityMeta.InvoiceMain.DATA_STATUS.code(),ConditionOp.eq,new Object[]{DataStatus._1.getCode()})
                .pageSize(1)
                .build();
        DataCollection<Map<String, Object>> dataCollection = plainEntityService.findByCondition(entityClass(EntityMeta.InvoiceMain.code()), conditionQueryRequest);
        // Relies on the row count reported by the service to decide whether get(0) is reached.
        if(dataCollection.getRowNum() > 0){
            return InvoiceMain.fromOQSMap(dataCollection.getRows().get(0));
        }
        return null;
    }


    /**
     * The releationkey names the field on the entityCode entity that holds the invoice main id.
     * The tenant and status filters reuse InvoiceMain field codes against that entity. At most
     * 1000 rows come back per call.
     */
    public List<Map<String, Object>> listReleationByInvoiceMainId(Long tenantId, String entityCode, String releationkey, Long invoiceMainId){
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceMain.TENANT_ID.code(),ConditionOp.eq,new Object[]{tenantId})
                .field(releationkey,ConditionOp.eq,new Object[]{invoiceMainId})
                .field(EntityMeta.InvoiceMain.DATA_STATUS.code(),ConditionOp.eq,new Object[]{DataStatus._1.getCode()})
                .pageSize(1000)
                .build();
        DataCollection<Map<String, Object>> dataCollection = plainEntityService.findByCondition(entityClass(entityCode), conditionQueryRequest);
        if(dataCollection.getRowNum() > 0){
            return dataCollection.getRows();
        }
        // Returns a new empty list rather than null, so callers can iterate without a check.
        return new ArrayList<>();
    }


    /**
     * Returns the id that the service assigns to the created record.
     */
    public Long saveData(String entityCode, Map<String,Object> map){
        return plainEntityService.create(entityClass(entityCode), map);
    }

    public Integer updateData(String entityCode,Long id, Map<String,Object> map){
        return plainEntityService.updateById(entityClass(entityCode), id, map);
    }


    /**
     * Matches records whose business order number is any of the given numbers, within the tenant,
     * limited to 1000 rows.
     */
    public List<InvoiceMatch> listInvoiceMatchByBusinessNo(Long tenantId, List<String> businessNos){
        // An empty list of numbers returns early, so no query with an empty in-condition is sent.
        if(ValidatorUtil.isEmpty(businessNos)){
            return new ArrayList<>();
        }
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceMain.TENANT_ID.code(),ConditionOp.eq,new Object[]{tenantId})
                .field(EntityMeta.InvoiceMatch.BUSINESS_ORDER_NO.code(),ConditionOp.in,businessNos)
                .field(EntityMeta.InvoiceMain.DATA_STATUS.code(),ConditionOp.eq,new Object[]{DataStatus._1.getCode()})
                .pageSize(1000)
                .build();
        DataCollection<Map<String, Object>> dataCollection = plainEntityService.findByCondition(entityClass(EntityMeta.InvoiceMatch.code()), conditionQueryRequest);
        if(dataCollection.getRowNum() > 0){
            // Each row map is converted through InvoiceMatch.fromOQSMap.
            return dataCollection.getRows().stream().map(item -> InvoiceMatch.fromOQSMap(item)).collect(Collectors.toList());
        }
        return new ArrayList<>();
   }
    /**
     * Returns the service's result for deleting one record by id.
     */
    public Integer deleteData(String entityCode,Long id){
        return plainEntityService.deleteOne(entityClass(entityCode), id);
    }
}

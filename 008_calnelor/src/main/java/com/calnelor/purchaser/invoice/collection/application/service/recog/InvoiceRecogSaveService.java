/*
 * Inserts or updates invoice recognition records for one tenant during invoice sync.
 * saveRecogInvoice takes the recognition DTOs carried by the sync DTO and merges each one with the
 * shared entity fields. It then looks up an existing active record by tenant, main invoice id,
 * file origin, recognition sheet and file type. A match is updated in place; otherwise a new
 * record is inserted and linked to both the main and the view invoice ids.
 */
package com.calnelor.purchaser.invoice.collection.application.service.recog;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceRecogSaveService {
    
    private static final Logger log = LoggerFactory.getLogger(InvoiceRecogSaveService.class);
    
    /**
     * Every lookup, insert and update goes through this DAO, each scoped by a ShardingInfo built
     * from the tenant code of the sync DTO.
     */
    private final InvoiceRecogDao invoiceRecogDao;

    public InvoiceRecogSaveService(final InvoiceRecogDao invoiceRecogDao) {
        this.invoiceRecogDao = invoiceRecogDao;
    }

    /**
     * 保存识别信息
     *
     * @param invoiceSyncHandleDTO
     * @param entityMap
     * @param invoiceRealAndViewIds
     * @return
     */
    public Tuple3<String, Boolean, Long> saveRecogInvoice(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> entityMap,
                                                          Tuple2<Long, Long> invoiceRealAndViewIds) {
        // The first id is used both to match existing records and to link new ones; the second id
        // is written only when a record is inserted.
        Long invoiceMainId = invoiceRealAndViewIds._1();

        Long invoiceViewId = invoiceRealAndViewIds._2();

        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        List<InvoiceRecogDto> invoiceRecogDtos = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceRecogDtos();
        // With no DTOs nothing is read or written, and the caller gets the same tuple as after a
        // save.
        if (CollectionUtils.isEmpty(invoiceRecogDtos)) {
            return Tuple.of("entityMetaRecog",Boolean.FALSE,0L);
        }
        invoiceRecogDtos.forEach(x -> {
            // entityMap is copied after the DTO map, so on a shared key its value replaces the
            // DTO's value.
            Map<String, Object> updateMap = x.toOQSMap();
            updateMap.putAll(entityMap);
            // A null origin, sheet or type is replaced by the matching _0 default, so such a DTO
            // matches records stored with that default; only records whose data status is _1 are
            // considered.
            ConditionQueryRequest conditionQueryRequest = new RequestBuilder().field(EntityMeta.InvoiceRecog.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
                    .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, new Object[]{invoiceMainId})
                    .field(EntityMeta.InvoiceRecog.FILE_ORIGIN.code(), ConditionOp.eq, new Object[]{GeneralUtil.toStringValue(x.getFileOrigin(), FileOrigin._0.code())})
                    .field(EntityMeta.InvoiceRecog.RECOG_SHEET.code(), ConditionOp.eq, new Object[]{GeneralUtil.toStringValue(x.getRecogSheet(), RecogSheet._0.getCode())})
                    .field(EntityMeta.InvoiceRecog.FILE_TYPE.code(), ConditionOp.eq, new Object[]{GeneralUtil.toStringValue(x.getFileType(), FileType._0.code())})
                    .field(EntityMeta.InvoiceRecog.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                    .build();
            List<InvoiceRecog> recogList = invoiceRecogDao.findByCondition(ShardingInfo.builder()
                    .tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), conditionQueryRequest);
            if (CollectionUtils.isEmpty(recogList)) {
                // Both relation ids are set only on this insert path; an update keeps whatever ids
                // the matched record already holds, unless entityMap supplies them.
                updateMap.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
                updateMap.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), invoiceViewId);
                invoiceRecogDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            } else {
                // If several records match, only the first one returned is updated.
                invoiceRecogDao.updateById(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap, recogList.get(0).getId());
            }
        });
        // Returns the same fixed tuple whether records were inserted or updated.
        return Tuple.of("entityMetaRecog",Boolean.FALSE,0L);
    }
}

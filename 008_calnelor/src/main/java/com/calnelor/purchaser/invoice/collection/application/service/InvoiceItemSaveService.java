/*
 * Replaces the line items of one invoice. handleInvoiceItem unpacks the sync DTO, and
 * saveInvoiceItems normalises the tax rates, looks up the items already linked to the main invoice
 * id for the tenant, removes them, and inserts the new ones as maps carrying the shared entity
 * fields and both relation ids. The tuple's first value serves as the main-invoice relation id and
 * its second as the view relation id, and every DAO call is routed by the tenant code. For one
 * data origin, existing items are kept and the incoming ones are dropped.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.xlog.core.model.LogContext;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceItemSaveService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceItemSaveService.class);

    private final InvoiceItemDao invoiceItemDao;
    private final InvoiceMainDao invoiceMainDao;

    public InvoiceItemSaveService(InvoiceItemDao invoiceItemDao, InvoiceMainDao invoiceMainDao) {
        this.invoiceItemDao = invoiceItemDao;
        this.invoiceMainDao = invoiceMainDao;
    }

    /**
     * entityMap supplies fields copied onto every item row, and tuple2 is (main invoice relation
     * id, view relation id).
     */
    public void handleInvoiceItem(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> entityMap, Tuple2<Long, Long> tuple2) {
        List<InvoiceItemDto> invoiceItemDtos = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceItemDtos();
        saveInvoiceItems(
            invoiceSyncHandleDTO.getTenantCode(),
            invoiceSyncHandleDTO.getTenantId(),
            entityMap,
            tuple2,
            invoiceItemDtos,
            invoiceSyncHandleDTO.getDataOriginEnum());
    }

    private void saveInvoiceItems(String tenantCode, long tenantId, Map<String, Object> entityMap, Tuple2<Long, Long> tuple2, List<InvoiceItemDto> invoiceItemDtos, InvoiceDataOriginEnum dataOriginEnum) {
        // An empty or null item list returns at once, leaving any stored items untouched rather
        // than deleting them.
        if (CollectionUtils.isEmpty(invoiceItemDtos)) {
            return;
        }
        // Tax rates are rewritten in place on the caller's DTOs before the existence check, so
        // they are changed even when the insert is skipped below.
        invoiceItemDtos.forEach(item -> {
            item.setTaxRate(TaxRateUtil.formatDivide(item.getTaxRate()));
        });

      ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
          .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
          .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq,
              new Object[]{tuple2._1})
          .build();
      // Existing items are matched by tenant id and main relation id alone, without paging or
      // sorting.
      List<InvoiceItem> invoiceItems = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder()
          .tenantCode(tenantCode)
          .build(), conditionQueryRequest);

      // 明细已存在时：VANKE 来源不重复接收，其他来源先删除旧明细
        if (CollectionUtils.isNotEmpty(invoiceItems)) {
          // For this origin, the early return keeps the stored items, discards the incoming ones,
          // and records the reason in the log context.
          if (InvoiceDataOriginEnum.VANKE.equals(dataOriginEnum)) {
            LogContext.setLogPoint("detailMessage", "明细数据已存在，不重复接收");
            return;
          }
          // Every other origin deletes the found rows by id before inserting, so a re-sync
          // replaces the items instead of duplicating them.
          List<Long> detailIds = invoiceItems.stream().map(InvoiceItem::getId).collect(Collectors.toList());
          invoiceItemDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), detailIds);
        }

      List<Map<String, Object>> insertList = invoiceItemDtos.stream().map(item -> {
          Map<String, Object> detailMap = item.toOQSMap();
          // Order matters: entityMap values override same-named keys from the item map, and the
          // two relation ids are put last so that neither source can override them.
          detailMap.putAll(entityMap);
          detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), tuple2._1);
          detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), tuple2._2);
          return detailMap;
        }).collect(Collectors.toList());
        // All rows are written in one batch call; when no existing items were found earlier, this
        // is a plain insert.
        invoiceItemDao.insertBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), insertList);
    }
}

/*
 * Replaces the line items of a main invoice: existing items for the tenant and main id are
 * deleted, and the incoming DTO items are inserted anew. handleInvoiceItem takes the items, tenant
 * code and tenant id from the sync DTO, and saveInvoiceItems does the work, with tuple2 carrying
 * (main id, view id).
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OldInvoiceItemSaveService {

	private static final Logger log = LoggerFactory.getLogger(OldInvoiceItemSaveService.class);
	
	private final InvoiceItemDao invoiceItemDao;
  
	public OldInvoiceItemSaveService(InvoiceItemDao invoiceItemDao) {
		this.invoiceItemDao=invoiceItemDao;
	}

	public void handleInvoiceItem (InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> entityMap, Tuple2<Long, Long> tuple2) {
		List<InvoiceItemDto> invoiceItemDtos = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceItemDtos();
		saveInvoiceItems(invoiceSyncHandleDTO.getTenantCode(), invoiceSyncHandleDTO.getTenantId(), entityMap, tuple2, invoiceItemDtos);
	}
	
	private void saveInvoiceItems(String tenantCode, final long tenantId, final Map<String, Object> entityMap, final Tuple2<Long, Long> tuple2,
			final List<InvoiceItemDto> invoiceItemDtos) {
		
		// With no incoming items it returns before the delete, so existing item rows stay as they
		// are.
		if(CollectionUtils.isEmpty(invoiceItemDtos)){
			return;
		}
		// The tax rates on the incoming DTOs are rewritten in place through
		// TaxRateUtil.formatDivide before mapping, so the caller's list also holds the changed
		// values.
		invoiceItemDtos.forEach(item->item.setTaxRate(TaxRateUtil.formatDivide(item.getTaxRate())));
		
		// Existing items are matched by tenant id and main relation id only, not by view id, and
		// are then removed in one batch call.
		ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, tuple2._1)
                .build();
		List<InvoiceItem> invoiceItems = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(),
				conditionQueryRequest);
		if(CollectionUtils.isNotEmpty(invoiceItems)){
			List<Long> detailIds = invoiceItems.stream().map(InvoiceItem::getId).collect(Collectors.toList());
			invoiceItemDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), detailIds);
		}
		// Each row holds the item's own fields overlaid by the shared entity fields, so a shared
		// key such as tenant id takes the entity value. Links to the main id and the view id are
		// added last.
		List<Map<String, Object>> insertList = invoiceItemDtos.stream().map(item -> {
			Map<String, Object> detailMap = item.toOQSMap();
			detailMap.putAll(entityMap);
			detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), tuple2._1);
			detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), tuple2._2);
			return detailMap;
		}).collect(Collectors.toList());
		invoiceItemDao.insertBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), insertList);
	}
}

/*
 * Upserts the invoice view row that links one main invoice to the ids of its related records. The
 * view is looked up by main id within the tenant's shard, inserted when missing and updated in
 * place otherwise.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.vavr.Tuple3;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceViewSaveService {

	private static final Logger log = LoggerFactory.getLogger(InvoiceViewSaveService.class);

	final InvoiceViewDao invoiceViewDao;

	final InvoiceCommonRepository invoiceCommonRepository;

	public InvoiceViewSaveService(InvoiceViewDao invoiceViewDao,
			InvoiceCommonRepository invoiceCommonRepository) {
		this.invoiceViewDao = invoiceViewDao;
		this.invoiceCommonRepository = invoiceCommonRepository;
	}

	/**
	 * The update map starts from the shared entity fields. Each result tuple's key is then
	 * translated through CommonConstant.createEntityMetaMap into a view column that receives the
	 * tuple's id, and keys with no column or a blank one are dropped. The method returns the new
	 * id after an insert, or the id of the found view after an update.
	 */
	public Long saveInvoiceView(String tenantCode, Long invoiceMainId,
			HashMap<String, Tuple3<String, Boolean, Long>> map, Map<String, Object> entityMap) {
		Map<String, Object> updateViewMap  = new HashMap<>();
		updateViewMap.putAll(entityMap);
		map.forEach((k,v) -> {
			var entityMeta = CommonConstant.createEntityMetaMap.get(k);
			if(StringUtils.isBlank(entityMeta)){
				return;
			}
			updateViewMap.put(entityMeta, v._3);
		});
		InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(tenantCode, invoiceMainId);
		if(invoiceView == null){
			return invoiceViewDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateViewMap);
		}else{
			Long invoiceViewId = invoiceView.getId();
			invoiceViewDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateViewMap, invoiceViewId);
			return invoiceViewId;
		}
	}
}

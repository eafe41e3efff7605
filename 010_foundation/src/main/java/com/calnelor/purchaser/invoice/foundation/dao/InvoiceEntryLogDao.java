/*
 * Repository for InvoiceEntryLog that adds a lookup of one record by serial number within a
 * tenant.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Repository;

/***
 * 认证落账 操作记录表组件
 */
@Repository
public class InvoiceEntryLogDao extends AbstractDataStoreAdapter<InvoiceEntryLog> {

	/***
	 * 根据 serialNo查找
	 *
	 * @param tenantCode 租户编码
	 * @param serialNo   流水号
	 * @return 返回组件
	 */
	public InvoiceEntryLog findOneBySerialNo(final String tenantCode, final String serialNo) {
		// Page size and number 1 fetch at most one row; with duplicate serial numbers only one
		// comes back, and since no order is set, which one depends on the store.
		RequestBuilder builder = new RequestBuilder()
				.field(EntityMeta.InvoiceEntryLog.SERIAL_NO.code(), ConditionOp.eq, serialNo)
				.pageSize(1).pageNo(1);
		List<InvoiceEntryLog> entryLogs = this.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
		// Null when no record has that serial number.
		return CollectionUtils.isEmpty(entryLogs) ? null : entryLogs.get(0);
	}

}

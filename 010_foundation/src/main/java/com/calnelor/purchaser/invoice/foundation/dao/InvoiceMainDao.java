/*
 * Repository for InvoiceMain whose one added method updates a record by id only when the new value
 * map differs from the caller's source map, as judged by InvoiceUtil.compareObjectByFields.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceMainDao extends AbstractDataStoreAdapter<InvoiceMain> {


	private static final Logger log = LoggerFactory.getLogger(InvoiceMainDao.class);

	public Tuple2<Boolean, Integer> updateByIdIfChange(final String tenantCode,
													   final Map<String, Object> value,
													   final Long id,
													   final List<String> ignoreFields,
													   final Map<String, Object> sourceValue) {
		// Compared fields come from every field InvoiceMain declares, each name passed through
		// InvoiceUtil.lowerUnderscore and rebuilt on every call; ignoreFields is passed along to
		// the compare.
		List<String> objectFields = Arrays.stream(InvoiceMain.class.getDeclaredFields()).map(x -> InvoiceUtil.lowerUnderscore(x.getName())).collect(Collectors.toList());
		log.info("InvoiceMainDao.updateByIdIfChange,id:{},value:{},sourceValue:{},ignoreFields:{},objectFields:{}", id, value, sourceValue, ignoreFields, objectFields);
		boolean same = InvoiceUtil.compareObjectByFields(objectFields, ignoreFields, value, sourceValue);
		log.info("InvoiceMainDao.updateByIdIfChange,id:{},compare:{}", id, same);
		if (same) {
			// Equal maps give (false, 0) without a store call; otherwise the full value map is
			// written and the result is (true, updateById's return value).
			return Tuple.of(false, 0);
		}
		return Tuple.of(true, updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), value, id));
	}
}

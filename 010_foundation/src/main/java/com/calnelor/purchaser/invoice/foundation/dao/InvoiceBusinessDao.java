/*
 * Repository for InvoiceBusiness that looks records up by id with an optional entry-tab status
 * filter, and updates a record only when its values changed. findOneByIdAndTabStatus is findByIds
 * for a single id, and updateByIdIfChange works like the one in InvoiceAuthDao but over
 * InvoiceBusiness fields.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.EntryTabStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceBusinessDao extends AbstractDataStoreAdapter<InvoiceBusiness> {

    private static final Logger log = LoggerFactory.getLogger(InvoiceBusinessDao.class);

    /**
     * Adds both conditions to one request; a null or empty status list drops the status filter, so
     * every matching id is returned whatever its tab status.
     */
    public List<InvoiceBusiness> findByIds(final String tenantCode, final Collection<Long> businessIds,
                                           final List<EntryTabStatus> entryTabStatusList) {
        // businessIds must not be null, since toArray is called on it directly.
        RequestBuilder builder = new RequestBuilder().field(EntityMeta.InvoiceBusiness.ID.code(), ConditionOp.in, businessIds.toArray());
        if (CollectionUtils.isNotEmpty(entryTabStatusList)) {
            // Statuses are matched by their codes, so a list of two statuses filters on those two
            // code values.
            builder.field(EntityMeta.InvoiceBusiness.ENTRY_TAB_STATUS.code(), ConditionOp.in, entryTabStatusList.stream().map(EntryTabStatus::getCode).collect(Collectors.toList()));
        }
        return this.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), builder.build());
    }


    public InvoiceBusiness findOneByIdAndTabStatus(final String tenantCode, final Long businessId,
                                                   final List<EntryTabStatus> entryTabStatusList) {
        List<InvoiceBusiness> invoiceBusinesses = this.findByIds(tenantCode, Collections.singletonList(businessId), entryTabStatusList);
        // Null when no row has the id, and also when the row exists but its tab status is outside
        // a non-empty status list.
        return CollectionUtils.isEmpty(invoiceBusinesses) ? null : invoiceBusinesses.get(0);
    }

    public Tuple2<Boolean, Integer> updateByIdIfChange(final String tenantCode,
                                                       final Map<String, Object> value,
                                                       final Long id,
                                                       final List<String> ignoreFields,
                                                       final Map<String, Object> sourceValue) {
        // Same field-list build and compare as the other updateByIdIfChange methods; (false, 0)
        // means no write, otherwise (true, updateById's return value) with the full value map
        // sent.
        List<String> objectFields = Arrays.stream(InvoiceBusiness.class.getDeclaredFields()).map(x -> InvoiceUtil.lowerUnderscore(x.getName())).collect(Collectors.toList());
        log.info("updateByIdIfChange,id:{},value:{},sourceValue:{},ignoreFields:{},objectFields:{}", id, value, sourceValue, ignoreFields, objectFields);
        boolean same = InvoiceUtil.compareObjectByFields(objectFields, ignoreFields, value, sourceValue);
        log.info("updateByIdIfChange,id:{},compare:{}", id, same);
        if (same) {
            return Tuple.of(false, 0);
        }
        return Tuple.of(true, updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), value, id));
    }

}

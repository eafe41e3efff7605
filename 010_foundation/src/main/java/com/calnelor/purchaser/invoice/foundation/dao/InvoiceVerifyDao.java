/*
 * Updates an InvoiceVerify record by id only when comparing the new values against the source
 * values calls for it. The comparison uses the entity's declared field names converted to lower
 * underscore form, minus the ignored fields. The returned pair tells whether an update ran and the
 * count that updateById returned.
 */
package com.calnelor.purchaser.invoice.foundation.dao;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.store.AbstractDataStoreAdapter;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;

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
public class InvoiceVerifyDao extends AbstractDataStoreAdapter<InvoiceVerify> {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyDao.class);

    public Tuple2<Boolean, Integer> updateByIdIfChange(String tenantCode, Map<String, Object> value, Long id, List<String> ignoreFields, Map<String, Object> sourceValue) {

        // Reflection builds the field list from the entity class itself, so adding or removing
        // entity fields changes what is compared.
        List<String> objectFields = Arrays.stream(InvoiceVerify.class.getDeclaredFields())
                .map(x -> InvoiceUtil.lowerUnderscore(x.getName()))
                .collect(Collectors.toList());

        log.info("InvoiceVerifyDao.updateByIdIfChange,id:{},value:{},sourceValue:{},ignoreFields:{},objectFields:{}",
                id, value, sourceValue, ignoreFields, objectFields);

        boolean b = InvoiceUtil.compareObjectByFields(objectFields, ignoreFields, value, sourceValue);

        log.info("InvoiceVerifyDao.updateByIdIfChange,id:{},compare:{}", id, b);

        // A true comparison result returns (false, 0) and never reaches the store.
        if (b) {
            return Tuple.of(Boolean.FALSE, 0);
        }

        // Sharding info is built from the tenant code alone, and the second element is the count
        // that updateById returned.
        return Tuple.of(Boolean.TRUE, updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), value, id));
    }

}

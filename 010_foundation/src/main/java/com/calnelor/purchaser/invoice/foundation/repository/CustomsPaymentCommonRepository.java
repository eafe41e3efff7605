/*
 * Reads customs payment records for a given tenant through CustomsPaymentDao. Each method builds a
 * ShardingInfo from the tenant code alone, so the DAO targets that tenant's store, and all three
 * methods carry @SkipDataRule. Results come back as a list of entities, a single entity or a raw
 * field map.
 */
package com.calnelor.purchaser.invoice.foundation.repository;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.datarule.core.annotation.SkipDataRule;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor
public class CustomsPaymentCommonRepository {

    final CustomsPaymentDao customsPaymentDao;

    @SkipDataRule
    public List<CustomsPayment> getCustomsPaymentByIds(String tenantCode, Long tenantId, List<Long> customsPaymentIds) {
        // Both conditions go into one request, so the result holds only rows with the given tenant
        // id whose id is also in customsPaymentIds.
        ConditionQueryRequest request = new RequestBuilder()
                .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.CustomsPayment.ID.code(), ConditionOp.in, customsPaymentIds)
                .build();
        return customsPaymentDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), request);
    }

    @SkipDataRule
    public CustomsPayment findOneById(String tenantCode, Long customsPaymentId){
        return customsPaymentDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), customsPaymentId);
    }

    @SkipDataRule
    @InitTenantContext(tenantCodeField = "$[0]")
    public Map<String, Object> findOneMapById(String tenantCode, Long customsPaymentId){
        return customsPaymentDao.findOneMapById(ShardingInfo.builder().tenantCode(tenantCode).build(), customsPaymentId);
    }

}

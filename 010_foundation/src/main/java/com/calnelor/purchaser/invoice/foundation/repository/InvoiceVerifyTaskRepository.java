/*
 * Stores verify tasks and finds one by id across several tenants, with Redis as a one-hour cache
 * in front of the per-tenant DAO. insert writes the task to its own tenant and caches the whole
 * object under its new id. The lookup tries that cache first and otherwise probes the tenants in
 * turn.
 */
package com.calnelor.purchaser.invoice.foundation.repository;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyTaskDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor
public class InvoiceVerifyTaskRepository {

    private final InvoiceVerifyTaskDao invoiceVerifyTaskDao;

    private final RedisService redisService;

    private final MultiOQSUtil multiOQSUtil;

    private final static String KEY_VERIFY_TASK_CUSTOMERNO = "KEY_VERIFY_TASK_CUSTOMERNO";

    public Optional<InvoiceVerifyTask> getVerifyTaskByCustomerNoFromMultiTenant(Long customerNo) {
        // The passed customerNo serves both as the key suffix and as the id for findOneById. A
        // cache hit returns the object as insert cached it, not a fresh read.
        InvoiceVerifyTask invoiceVerifyTask = (InvoiceVerifyTask)redisService.get(KEY_VERIFY_TASK_CUSTOMERNO + customerNo);
        if(invoiceVerifyTask!=null) return Optional.of(invoiceVerifyTask);

        // The stream is lazy, so tenants are queried in the order getMultiTenants returns them
        // until one finds the id. If none finds it, the result is empty.
        return multiOQSUtil.getMultiTenants().stream()
                .map(tenantCode -> (InvoiceVerifyTask)invoiceVerifyTaskDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), customerNo))
                .filter(Objects::nonNull)
                .findFirst()
        ;
    }

    public Long insert(InvoiceVerifyTask invoiceVerifyTask) {
        Long insert = invoiceVerifyTaskDao.insert(ShardingInfo.builder().tenantCode(invoiceVerifyTask.getTenantCode()).build(), invoiceVerifyTask);
        invoiceVerifyTask.setId(insert);
        redisService.set(KEY_VERIFY_TASK_CUSTOMERNO + insert, invoiceVerifyTask, 1L, TimeUnit.HOURS);
        return insert;
    }

}

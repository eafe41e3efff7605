/*
 * Stores NCP invoice handle tasks, finds them by id across tenants and updates their processing
 * status. Unlike the verify-task repository, insert caches only the tenant code under the new id
 * for one hour. A later lookup then goes straight to that tenant's shard and reads the current
 * row. Without a cached code, the lookup probes the tenants in order until one has the id. Both
 * update methods write a new object that holds only the id and the fields being changed.
 */
package com.calnelor.purchaser.invoice.foundation.repository;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor
public class NcpInvoiceHandleTaskRepository {

    private final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao;

    private final RedisService redisService;

    private final MultiOQSUtil multiOQSUtil;

    private final static String KEY_NCP_HANDLE_TASK_CUSTOMERNO = "KEY_NCP_HANDLE_TASK_CUSTOMERNO";

    public Long insert(NcpInvoiceHandleTask ncpInvoiceHandleTask){
        Long taskId = ncpInvoiceHandleTaskDao.insert(ShardingInfo.builder().tenantCode(ncpInvoiceHandleTask.getTenantCode()).build(), ncpInvoiceHandleTask);
        ncpInvoiceHandleTask.setId(taskId);
        // The cached value is the tenant code string, which the lookup casts back to String.
        redisService.set(KEY_NCP_HANDLE_TASK_CUSTOMERNO + taskId, ncpInvoiceHandleTask.getTenantCode(), 1L, TimeUnit.HOURS);
        return taskId;
    }

    public Optional<NcpInvoiceHandleTask> getNcpHandleTaskByCustomerNoFromMultiTenant(Long customerNo) {
        String tenantCode = (String)redisService.get(KEY_NCP_HANDLE_TASK_CUSTOMERNO + customerNo);

        // A cached but blank code counts as a miss. On a hit the result comes only from that
        // tenant: if the row is absent, the answer is empty and no other tenant is tried.
        if(StringUtils.isNotBlank(tenantCode)){
            NcpInvoiceHandleTask ncpInvoiceHandleTask = ncpInvoiceHandleTaskDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), customerNo);
            return Optional.ofNullable(ncpInvoiceHandleTask);
        }

        return multiOQSUtil.getMultiTenants().stream()
                .map(tenantCodeTmp -> ncpInvoiceHandleTaskDao.findOneById(ShardingInfo.builder().tenantCode(tenantCodeTmp).build(), customerNo))
                .filter(Objects::nonNull)
                .findFirst()
        ;
    }

    public void handleTaskSuccess(String tenantCode, long id){
        NcpInvoiceHandleTask updateTask = new NcpInvoiceHandleTask();
        updateTask.setId(id);
        // Sets the status to ProcessStatus._2, whereas updateNcpInvoiceResponseTask sets _1.
        updateTask.setProcessStatus(ProcessStatus._2.code());
        ncpInvoiceHandleTaskDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateTask);
    }

    public void updateNcpInvoiceResponseTask(NcpInvoiceHandleTask handleTask, String code, String message, String responseData, LocalDateTime currentTime) {
        NcpInvoiceHandleTask updateTask = new NcpInvoiceHandleTask();
        updateTask.setId(handleTask.getId());
        updateTask.setProcessStatus(ProcessStatus._1.code());
        updateTask.setResponseTaxCode(code);
        updateTask.setResponseTaxMessage(message);
        updateTask.setResponseData(responseData);
        updateTask.setResponseTime(currentTime);
        // Elapsed time is the difference of the two timestamps from DateUtil. For example, a
        // request at 1000 and a response at 1750 give 750.
        updateTask.setElapsedTime(DateUtil.getLongTimestamp(currentTime) - DateUtil.getLongTimestamp(handleTask.getRequestTime()));
        ncpInvoiceHandleTaskDao.updateById(ShardingInfo.builder().tenantCode(handleTask.getTenantCode()).build(), updateTask);
    }

}

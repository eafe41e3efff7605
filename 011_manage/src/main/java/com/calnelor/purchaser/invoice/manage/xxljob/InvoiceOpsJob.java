/*
 * Provides two XXL-JOB maintenance handlers that, for one tenant, blank out a time field on
 * invoice records whose value lies in a given range. Each handler parses an ampersand-separated
 * key=value parameter and resolves the tenant code through TenantService. It then loops: query one
 * page through the DAO with tenant-code sharding, build one update map per record, fan the updates
 * out to a shared fixed thread pool, and wait on a latch before querying again. The auth job
 * clears CHECK_TIME; the business job clears RED_TIME plus any report, recognition or match time
 * that getLongTimestamp marks as a placeholder.
 */
package com.calnelor.purchaser.invoice.manage.xxljob;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceOpsJob {
    private static final Logger log = LoggerFactory.getLogger(InvoiceOpsJob.class);

    @Autowired
    InvoiceAuthDao invoiceAuthDao;

    @Autowired
    InvoiceBusinessDao invoiceBusinessDao;

    /**
     * Both jobs share this pool. It is created in init and shut down in destroy, so the handlers
     * rely on Spring having run init first.
     */
    private ExecutorService asyncThreadPool;

    @Autowired
    private TenantService tenantService;

    @PostConstruct
    public void init() {
        // Ten fixed threads, keep-alive zero and a 2048-slot bounded queue. Under the default
        // abort policy, a submit made while 10 tasks run and 2048 wait throws
        // RejectedExecutionException; one default batch of 200 cannot reach that.
        asyncThreadPool = new ThreadPoolExecutor(10, 10, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(2048), new ThreadFactory() {
            private final AtomicLong number = new AtomicLong();

            @Override
            public Thread newThread(Runnable r) {
                Thread newThread = Executors.defaultThreadFactory().newThread(r);
                // Threads are named InvoiceOpsJob-thread-pool-0, -1 and so on, from a counter
                // local to this factory.
                newThread.setName("InvoiceOpsJob-thread-pool-" + number.getAndIncrement());
                // Non-daemon threads keep the JVM alive until the pool is shut down.
                newThread.setDaemon(false);
                return newThread;
            }
        });
    }

    @PreDestroy
    public void destroy() {
        // shutdown refuses new submissions but lets queued updates finish; it does not wait for
        // them to complete.
        asyncThreadPool.shutdown();
    }
    @XxlJob(value ="invoiceAuthOpsJobHandler")
    public ReturnT<String> invoiceAuthOpsJobHandler(String param) {
        XxlJobLogger.log("invoiceAuthOpsJobHandler开始");
        // Expects a param such as purchaserGroupId=123&pageSize=100. Guava throws
        // IllegalArgumentException for an entry without '=' or for a repeated key, and a null
        // param fails here before any other check.
        Map<String, String> splitMap = Splitter.on("&").withKeyValueSeparator("=").split(param);
        String purchaserGroupId = splitMap.getOrDefault("purchaserGroupId","");
        // A missing or blank group id ends the run as a success with no work done.
        if(StringUtils.isBlank(purchaserGroupId)){
            return ReturnT.SUCCESS;
        }
        // These defaults apply when the parameter omits the keys; they are passed on unchanged as
        // strings to the range condition.
        String timeStart = splitMap.getOrDefault("timeStart","-16727241942162");
        String timeEnd = splitMap.getOrDefault("timeEnd","-16727155543162");
        String pageSize = splitMap.getOrDefault("pageSize","200");
        // authStatus holds a single value, which getInvoiceAuths wraps in a one-element list for
        // the in condition.
        String authStatus = splitMap.getOrDefault("authStatus","2");
        // purchaserGroupId must parse as a long, or NumberFormatException escapes the handler. The
        // same number is also the tenant id used in the query filter.
        Optional<UserTenantDTO> optional = tenantService.getTenantByTenantId(Long.valueOf(purchaserGroupId));
        if(!optional.isPresent()){
            log.error("根据tenantId未查到租户信息，purchaserGroupId：{}",purchaserGroupId);
            return ReturnT.FAIL;
        }
        // The tenant code from this lookup selects the shard for every query and update that
        // follows.
        invoiceAuthHandler(optional.get().getTenantCode(),purchaserGroupId,timeStart,timeEnd,pageSize,authStatus);
        return ReturnT.SUCCESS;
    }

    public void invoiceAuthHandler(String tenantCode,String purchaserGroupId,String checkTimeStart,String checkTimeEnd,String pageSize,String authStatus){
        // No page index is advanced, so each pass re-reads the first page. The loop ends only when
        // the query comes back empty, which happens once no record still matches the range. A
        // record whose update failed still matches and is fetched again on the next pass.
        while (true){
            List<InvoiceAuth> invoiceAuths = getInvoiceAuths(tenantCode, purchaserGroupId, checkTimeStart, checkTimeEnd, pageSize,authStatus);
            if(CollectionUtils.isEmpty(invoiceAuths)){
                return;
            }
            updateInvoiceAuth(tenantCode,invoiceAuths);
        }
    }

    private void updateInvoiceAuth(String tenantCode, List<InvoiceAuth> invoiceAuths) {
        if (CollectionUtils.isEmpty(invoiceAuths)) {
            return;
        }
        // Each map carries only the record id and CHECK_TIME set to the SDK's EmptyValue marker.
        // The id is read back from the same map when calling updateById.
        List<Map<String, Object>> resultList = invoiceAuths.stream().map(invoiceAuth -> {
            Map<String, Object> updateMap = new HashMap<String, Object>();
            updateMap.put(EntityMeta.InvoiceAuth.CHECK_TIME.code(), EmptyValue.emptyValue);
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), invoiceAuth.getId());
            return updateMap;
        }).collect(Collectors.toList());
        // The latch is sized to the batch, so await returns only after every submitted task has
        // counted down.
        CountDownLatch countDownLatch = new CountDownLatch(resultList.size());
        for (int i = 0; i < resultList.size(); i++) {
            int finalI = i;
            // finalI copies the loop index because the lambda may capture only effectively final
            // locals.
            asyncThreadPool.submit(() -> {
                try {
                    ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
                    invoiceAuthDao.updateById(shardingInfo, resultList.get(finalI),
                            (Long) resultList.get(finalI).get(EntityMeta.InvoiceAuth.ID.code()));
                } catch (Exception e) {
                    log.warn(e.getMessage(),e);
                    // The rethrown exception is stored in the Future returned by submit, which is
                    // discarded, so a failed update surfaces only in this warn log.
                    throw e;
                } finally {
                    // Counting down in finally keeps await from blocking forever when an update
                    // throws.
                    countDownLatch.countDown();
                }
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // On interruption this logs and returns while submitted updates may still be running,
            // and the handler then queries again.
            log.error("updateInvoiceAuth,failed");
        }
    }

    public List<InvoiceAuth> getInvoiceAuths(String tenantCode, String purchaserGroupId,String checkTimeStart, String checkTimeEnd, String pageSize,String authStatus) {
        // Matches tenant id equal to the group id, auth status in the given value, check time
        // bounded by start and end through ge_le, and data status equal to DataStatus._1.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceAuth.TENANT_ID.code(), ConditionOp.eq, new Object[]{Long.valueOf(purchaserGroupId)})
                .field(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), ConditionOp.in, Lists.newArrayList(authStatus))
                .field(EntityMeta.InvoiceAuth.CHECK_TIME.code(),ConditionOp.ge_le,new Object[]{checkTimeStart,checkTimeEnd})
                .field(EntityMeta.InvoiceAuth.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                .build();
        // Only the page size is set on the request; a non-numeric pageSize throws
        // NumberFormatException here.
        conditionQueryRequest.setPageSize(Integer.valueOf(pageSize));

        return invoiceAuthDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    }

    /**
     * Uses the same parameter parsing, defaults and tenant lookup as the auth job, but has no
     * authStatus key.
     */
    @XxlJob(value ="invoiceBusinessOpsJobHandler")
    public ReturnT<String> invoiceBusinessOpsJobHandler(String param) {
        XxlJobLogger.log("invoiceBusinessOpsJobHandler开始");
        Map<String, String> splitMap = Splitter.on("&").withKeyValueSeparator("=").split(param);
        String purchaserGroupId = splitMap.getOrDefault("purchaserGroupId","");
        if(StringUtils.isBlank(purchaserGroupId)){
            return ReturnT.SUCCESS;
        }
        String timeStart = splitMap.getOrDefault("timeStart","-16727241942162");
        String timeEnd = splitMap.getOrDefault("timeEnd","-16727155543162");
        String pageSize = splitMap.getOrDefault("pageSize","200");
        Optional<UserTenantDTO> optional = tenantService.getTenantByTenantId(Long.valueOf(purchaserGroupId));
        if(!optional.isPresent()){
            log.error("根据tenantId未查到租户信息，purchaserGroupId：{}",purchaserGroupId);
            return ReturnT.FAIL;
        }
        invoiceBusinessHandler(optional.get().getTenantCode(),purchaserGroupId,timeStart,timeEnd,pageSize);
        return ReturnT.SUCCESS;
    }

    /**
     * Runs the same fetch-until-empty loop as invoiceAuthHandler. It stops once no active record
     * of the tenant has a RED_TIME inside the range.
     */
    public void invoiceBusinessHandler(String tenantCode,String purchaserGroupId,String checkTimeStart,String checkTimeEnd,String pageSize){
        while (true){
            List<InvoiceBusiness> invoiceBusiness = getInvoiceBusiness(tenantCode, purchaserGroupId, checkTimeStart, checkTimeEnd, pageSize);
            if(CollectionUtils.isEmpty(invoiceBusiness)){
                return;
            }
            updateInvoiceBusiness(tenantCode,invoiceBusiness);
        }
    }

    public List<InvoiceBusiness> getInvoiceBusiness(String tenantCode, String purchaserGroupId,String timeStart, String timeEnd, String pageSize) {
        // Filters on RED_TIME instead of check time and has no auth status condition.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceBusiness.TENANT_ID.code(), ConditionOp.eq, new Object[]{Long.valueOf(purchaserGroupId)})
                .field(EntityMeta.InvoiceBusiness.RED_TIME.code(),ConditionOp.ge_le,new Object[]{timeStart,timeEnd})
                .field(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                .build();
        conditionQueryRequest.setPageSize(Integer.valueOf(pageSize));

        return invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    }

    private void updateInvoiceBusiness(String tenantCode, List<InvoiceBusiness> invoiceBusinesses) {
        if (CollectionUtils.isEmpty(invoiceBusinesses)) {
            return;
        }
        List<Map<String, Object>> resultList = invoiceBusinesses.stream().map(invoiceBusiness -> {
            Map<String, Object> updateMap = new HashMap<String, Object>();
            // A time field is blanked only when it is set and getLongTimestamp returns null for
            // it; any other timestamp is left out of the map.
            if (Objects.nonNull(invoiceBusiness.getReportTime())&&Objects.isNull(getLongTimestamp(invoiceBusiness.getReportTime()))){
                updateMap.put(EntityMeta.InvoiceBusiness.REPORT_TIME.code(), EmptyValue.emptyValue);
            }
            if (Objects.nonNull(invoiceBusiness.getRecogTime())&&Objects.isNull(getLongTimestamp(invoiceBusiness.getRecogTime()))){
                updateMap.put(EntityMeta.InvoiceBusiness.RECOG_TIME.code(), EmptyValue.emptyValue);
            }
            if (Objects.nonNull(invoiceBusiness.getMatchTime())&&Objects.isNull(getLongTimestamp(invoiceBusiness.getMatchTime()))){
                updateMap.put(EntityMeta.InvoiceBusiness.MATCH_TIME.code(), EmptyValue.emptyValue);
            }
            // RED_TIME, the field the query filters on, is cleared on every record regardless of
            // its value.
            updateMap.put(EntityMeta.InvoiceBusiness.RED_TIME.code(), EmptyValue.emptyValue);
            updateMap.put(EntityMeta.InvoiceBusiness.ID.code(), invoiceBusiness.getId());
            return updateMap;
        }).collect(Collectors.toList());
        CountDownLatch countDownLatch = new CountDownLatch(resultList.size());
        for (int i = 0; i < resultList.size(); i++) {
            int finalI = i;
            asyncThreadPool.submit(() -> {
                try {
                    ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
                    invoiceBusinessDao.updateById(shardingInfo, resultList.get(finalI),
                            (Long) resultList.get(finalI).get(EntityMeta.InvoiceBusiness.ID.code()));
                } catch (Exception e) {
                    log.warn(e.getMessage(),e);
                    throw e;
                } finally {
                    countDownLatch.countDown();
                }
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            log.error("updateInvoiceBusiness,failed");
        }
    }
    // 占位时间返回null，否则返回东八区毫秒时间戳
    public static Long getLongTimestamp(LocalDateTime localDateTime){
        // Reads the LocalDateTime as UTC+8 wall time, so 1970-01-01T08:00 gives 0. A null argument
        // throws here, which callers avoid with their nonNull checks.
        long epochMill = localDateTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // Only these two exact millisecond values count as placeholders; a time even one
        // millisecond off is returned as a normal timestamp.
        if(epochMill ==-16727241257000L || epochMill ==-16727241600000L ){
            return null;
        }
        return epochMill;
    }
}

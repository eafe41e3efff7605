/*
 * Does the same polling work as the ncp handler job, but for tasks of operate type _3. It uses
 * callback type NCPJJKC, its own SQS queue and NcpInvoiceJjkcTaxResponse results. The result
 * handler marks pending (_0) tasks as _1, fetches each result through TaxWareAuthService and
 * queues it. The timeout handler marks old _0/_1 tasks as _1 and queues a made-up "timed out"
 * response. Neither handler skips empty tenants, so updateTaskProcessing also gets empty lists.
 * The timeout handler builds its cutoff and query once per run and reuses them for every tenant.
 */
package com.calnelor.purchaser.invoice.auth.xxljob;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxResponse;
import com.calnelor.purchaser.invoice.foundation.enums.TaxCallbackTypeEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.TaxWareAuthService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpOperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NcpJjkcInvoiceHandleJob {

    private static final Logger log = LoggerFactory.getLogger(NcpJjkcInvoiceHandleJob.class);
    private final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao;
    private final TaxWareAuthService taxWareAuthService;
    private final SqsService sqsService;

    /**
     * Supplies the tenant codes that both handlers loop over.
     */
    private final MultiOQSUtil multiOQSUtil;

    /**
     * 定时任务主动获取发票处理结果
     */
    @XxlJob("ncpInvoiceJjkcResultJobHandler")
    public ReturnT<String> ncpInvoiceJjkcResultJobHandler(final String param) {

        // Logged once per run, before the tenant loop starts.
        XxlJobLogger.log("定时任务主动获取农产品发票加计扣除处理结果开始");
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            // Only the first page of pending type _3 tasks is read; the page size comes from
            // param, with 200 as the fallback passed to toIntValue.
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ConditionOp.eq, ProcessStatus._0.code())
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code(), ConditionOp.eq, NcpOperateType._3.code())
                    .pageNo(1)
                    .pageSize(GeneralUtil.toIntValue(param,200))
                    .build();

            // A single ShardingInfo is used for both the query and the status update, so both act
            // on the same tenant's shard.
            ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();

            // There is no emptiness check: with no tasks, an empty list goes to
            // updateTaskProcessing, no messages are sent and the end log reports size 0.
            List<NcpInvoiceHandleTask> taskList = ncpInvoiceHandleTaskDao.findByCondition(shardingInfo, queryRequest);


            // 更新处理中状态
            updateTaskProcessing(shardingInfo, taskList);
            // Tasks were already set to _1, so a failure inside this loop leaves them for the
            // timeout handler, not for the next run of this handler.
            taskList.forEach(x -> {
                AuthResponse<NcpInvoiceJjkcTaxResponse> authResponse = taxWareAuthService.getNcpInvoiceJjkcResult(x.getTenantId(), x.getTaxTaskId());

                // Replaces a missing result with one whose taskFlag is "false", so the queued
                // content always has a result object.
                if (Objects.isNull(authResponse.getResult())) {
                    NcpInvoiceJjkcTaxResponse result = new NcpInvoiceJjkcTaxResponse();
                    result.setTaskFlag(Boolean.FALSE.toString());
                    authResponse.setResult(result);
                }

                Map<String, String> properties = new HashMap<>();
                properties.put("customerNo", String.valueOf(x.getId()));

                Map<String, String> body = new HashMap<>();
                body.put("taskId", x.getTaxTaskId());
                // NCPJJKC marks these messages apart from the NCP callbacks sent by the other job.
                body.put("callbackType", TaxCallbackTypeEnum.NCPJJKC.getCode());
                body.put("content", JsonUtil.toJsonString(authResponse));
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-jjkc-result-queue"), JsonUtil.toJsonString(body), properties);
            });
            XxlJobLogger.log("定时任务主动获取农产品发票加计扣除处理结果结束size:{}", taskList.size());
        });

        // Returns SUCCESS whatever was found or sent.
        return ReturnT.SUCCESS;
    }


    /**
     * 定时任务执行 更新结果处理超时的发票处理任务状态，重新发送到SQS队列
     */
    @XxlJob("ncpInvoiceJjkcResultTimeOutResendJobHandler")
    public ReturnT<String> ncpInvoiceJjkcResultTimeOutResendJobHandler(final String param) {

        XxlJobLogger.log("农产品发票加计扣除提交中,超时处理");
        // The cutoff is taken once per run, before the tenant loop, so every tenant is compared
        // against the same moment. For example, param "90" at 12:00 gives 10:30.
        LocalDateTime now = LocalDateTime.now();
        // 超时截止时间，默认120分钟前
        LocalDateTime minus = now.minus(GeneralUtil.toIntValue(param, 120), ChronoUnit.MINUTES);

        // The request is built once and reused for every tenant: type _3, status _0 or _1, request
        // time at or before the cutoff, at most 20 tasks.
        ConditionQueryRequest queryRequest = new RequestBuilder()
                .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code(), ConditionOp.eq, NcpOperateType._3.code())
                .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ConditionOp.in, Arrays.asList(ProcessStatus._0.code(), ProcessStatus._1.code()))
                .field(EntityMeta.NcpInvoiceHandleTask.REQUEST_TIME.code(), ConditionOp.le, DateUtil.getLongTimestamp(minus))
                .pageNo(1)
                .pageSize(20)
                .build();

        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
            List<NcpInvoiceHandleTask> taskList = ncpInvoiceHandleTaskDao.findByCondition(shardingInfo, queryRequest);

            // Logged for every tenant, even when the list is empty.
            XxlJobLogger.log("农产品发票加计扣除提交中,超时处理size:{}", taskList.size());

            // 更新处理中状态
            updateTaskProcessing(shardingInfo, taskList);

            // 发送超时消息
            taskList.forEach(x -> {

                Map<String, String> properties = new HashMap<>();
                properties.put("customerNo", String.valueOf(x.getId()));

                Map<String, String> body = new HashMap<>();
                body.put("taskId", x.getTaxTaskId());
                body.put("callbackType", TaxCallbackTypeEnum.NCPJJKC.getCode());

                // Builds the timeout response without calling the tax service: code "0", a
                // retry-later message and a result with taskFlag "false" and a null second field.
                AuthResponse<NcpInvoiceJjkcTaxResponse> authResponse = new AuthResponse<>();
                authResponse.setCode("0");
                authResponse.setMessage("获取结果超时，请稍后重试");
                authResponse.setResult(new NcpInvoiceJjkcTaxResponse(Boolean.FALSE.toString(), null));
                body.put("content", JsonUtil.toJsonString(authResponse));
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-jjkc-result-queue"), JsonUtil.toJsonString(body), properties);
            });
            XxlJobLogger.log("农产品发票加计扣除提交中,处理结束size:{}", taskList.size());
        });


        // Returns SUCCESS even when no tenant had timed-out tasks.
        return ReturnT.SUCCESS;
    }

    /**
     * Same as the ncp job's helper, but takes a ShardingInfo built by the caller. Here it can get
     * an empty list, which is passed through to updateBatchMap.
     */
    private void updateTaskProcessing(final ShardingInfo shardingInfo, final List<NcpInvoiceHandleTask> taskList) {
        List<Map<String, Object>> updateList = taskList.stream().map(x -> {
            Map<String, Object> map = new HashMap<>();
            map.put(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ProcessStatus._1.code());
            map.put(EntityMeta.NcpInvoiceHandleTask.ID.code(), x.getId());
            return map;
        }).collect(Collectors.toList());
        ncpInvoiceHandleTaskDao.updateBatchMap(shardingInfo, updateList);
    }

    /**
     * Constructor injection of the four final collaborators.
     */
    public NcpJjkcInvoiceHandleJob(final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao, final TaxWareAuthService taxWareAuthService, final SqsService sqsService, final MultiOQSUtil multiOQSUtil) {
        this.ncpInvoiceHandleTaskDao = ncpInvoiceHandleTaskDao;
        this.taxWareAuthService = taxWareAuthService;
        this.sqsService = sqsService;
        this.multiOQSUtil = multiOQSUtil;
    }
}

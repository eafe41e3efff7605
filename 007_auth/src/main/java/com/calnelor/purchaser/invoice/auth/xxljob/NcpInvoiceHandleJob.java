/*
 * Holds two XXL-JOB handlers that work on NcpInvoiceHandleTask rows of operate type _1, one tenant
 * at a time. The result handler loads pending tasks (status _0), marks them _1 through
 * updateTaskProcessing, asks TaxWareAuthService for each task's result and posts it to the ncp
 * result SQS queue. The timeout handler takes tasks still in _0 or _1 whose request time is at or
 * before a cutoff, marks them _1 and posts a made-up "timed out" response to the same queue. Both
 * handlers send the same message: a body with taskId, callbackType and the JSON of an AuthResponse
 * in content, plus a customerNo property carrying the task entity id.
 */
package com.calnelor.purchaser.invoice.auth.xxljob;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeResponseResult;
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
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class NcpInvoiceHandleJob {
    private static final Logger log = LoggerFactory.getLogger(NcpInvoiceHandleJob.class);

    private final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao;
    private final TaxWareAuthService taxWareAuthService;
    private final SqsService sqsService;
    private final MultiOQSUtil multiOQSUtil;


    /**
     * 定时任务主动获取发票处理结果
     */
    @XxlJob("ncpInvoiceResultJobHandler")
    public ReturnT<String> ncpInvoiceResultJobHandler(String param) {

        // Each tenant code from multiOQSUtil gets its own query, update and sends on that tenant's
        // shard.
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            XxlJobLogger.log("定时任务主动获取农产品发票处理结果开始");
            // Selects pending tasks (status _0) of operate type _1. Only page 1 is read, so if
            // more tasks are pending than the page size, the rest wait for later runs.
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ConditionOp.eq, ProcessStatus._0.code())
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code(), ConditionOp.eq, NcpOperateType._1.code())
                    .pageNo(1)
                    .pageSize(GeneralUtil.toIntValue(param,200))
                    .build();
            List<NcpInvoiceHandleTask> taskList = ncpInvoiceHandleTaskDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), queryRequest);

            // Returning from the lambda only skips this tenant; the forEach goes on with the next
            // one.
            if (CollectionUtils.isEmpty(taskList)) {
                XxlJobLogger.log("没有找到未处理的数据");
                return;
            }
            // Status moves to _1 before any remote call, so the next run's status _0 query will
            // not fetch these tasks again. If a later step stops partway, tasks left at _1 are
            // only reached again by the timeout handler once their request time passes its cutoff.
            updateTaskProcessing(tenantCode, taskList);
            taskList.forEach(x -> {

                // Calls the tax service once per task, using the task's tenant id and its tax-side
                // task id.
                AuthResponse<NcpInvoiceHandleTypeResponseResult> authResponse = taxWareAuthService.getNcpHandleTypeResult(x.getTenantId(), x.getTaxTaskId());

                // When the service returns no result body, a result with taskFlag "false" is put
                // in, so the message content always carries a result object.
                if (null == authResponse.getResult()) {
                    NcpInvoiceHandleTypeResponseResult result = new NcpInvoiceHandleTypeResponseResult();
                    result.setTaskFlag(Boolean.FALSE.toString());
                    authResponse.setResult(result);
                }

                Map<String, String> properties = new HashMap<>();
                properties.put("customerNo", String.valueOf(x.getId()));

                Map<String, String> body = new HashMap<>();
                body.put("taskId", x.getTaxTaskId());
                body.put("callbackType", TaxCallbackTypeEnum.NCP.getCode());
                body.put("content", JsonUtil.toJsonString(authResponse));

                // The queue name goes through AwsHelper.buildQueueName, so the real queue depends
                // on that helper's naming for the environment.
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-result-queue"), JsonUtil.toJsonString(body), properties);
            });
            XxlJobLogger.log("定时任务主动获取农产品发票处理结果结束size:{}", taskList.size());
        });
        // Returns SUCCESS no matter how many tenants had tasks or how many messages were sent.
        return ReturnT.SUCCESS;
    }


    /**
     * 定时任务执行 更新结果处理超时的发票处理任务状态，重新发送到SQS队列
     */
    @XxlJob("ncpInvoiceResultTimeOutResendJobHandler")
    public ReturnT<String> ncpInvoiceResultTimeOutResendJobHandler(String param) {
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            XxlJobLogger.log("定时任务农产品发票处理中超时开始");
            LocalDateTime now = LocalDateTime.now();
            // 超时截止时间，默认120分钟前
            LocalDateTime minus = now.minus(GeneralUtil.toIntValue(param, 120), ChronoUnit.MINUTES);

            // Example: with param "30" and a run at 10:00, the cutoff is 09:30. Tasks of type _1
            // in status _0 or _1 requested at or before 09:30 (as converted by
            // DateUtil.getLongTimestamp) match, with at most 20 per tenant per run. Nothing here
            // changes the request time or moves status past _1, so these tasks match again on
            // every run until something else updates them.
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_TYPE.code(), ConditionOp.eq, NcpOperateType._1.code())
                    .field(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ConditionOp.in, Arrays.asList(ProcessStatus._0.code(), ProcessStatus._1.code()))
                    .field(EntityMeta.NcpInvoiceHandleTask.REQUEST_TIME.code(), ConditionOp.le, DateUtil.getLongTimestamp(minus))
                    .pageNo(1)
                    .pageSize(20)
                    .build();
            List<NcpInvoiceHandleTask> taskList = ncpInvoiceHandleTaskDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), queryRequest);

            // An empty tenant is skipped without logging.
            if (CollectionUtils.isEmpty(taskList)) {
                return;
            }
            XxlJobLogger.log("定时任务农产品发票处理中列表size:{}", taskList.size());

            // 更新处理中状态
            updateTaskProcessing(tenantCode, taskList);

            // 发送超时消息
            taskList.forEach(x -> {

                Map<String, String> properties = new HashMap<>();
                properties.put("customerNo", String.valueOf(x.getId()));

                Map<String, String> body = new HashMap<>();
                body.put("taskId", x.getTaxTaskId());
                body.put("callbackType", TaxCallbackTypeEnum.NCP.getCode());

                // Builds the timeout response locally with code "0", a retry-later message and a
                // result whose taskFlag is "false" and whose second field is null. The tax service
                // is not called for these tasks.
                AuthResponse<NcpInvoiceHandleTypeResponseResult> authResponse = new AuthResponse();
                authResponse.setCode("0");
                authResponse.setMessage("获取结果超时，请稍后重试");
                authResponse.setResult(new NcpInvoiceHandleTypeResponseResult(Boolean.FALSE.toString(), null));
                body.put("content", JsonUtil.toJsonString(authResponse));
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-result-queue"), JsonUtil.toJsonString(body), properties);
            });
            XxlJobLogger.log("定时任务农产品发票处理中超时结束size:{}", taskList.size());
        });

        return ReturnT.SUCCESS;
    }

    /**
     * Builds one map per task holding only the id and status _1, then updates them all in a single
     * batch on the tenant's shard. Callers in this class return early on an empty list, so it is
     * never called with one here.
     */
    private void updateTaskProcessing(final String tenantCode, final List<NcpInvoiceHandleTask> taskList) {
        List<Map<String, Object>> updateList = taskList.stream().map(x -> {
            Map<String, Object> map = new HashMap<>();
            map.put(EntityMeta.NcpInvoiceHandleTask.PROCESS_STATUS.code(), ProcessStatus._1.code());
            map.put(EntityMeta.NcpInvoiceHandleTask.ID.code(), x.getId());
            return map;
        }).collect(Collectors.toList());
        ncpInvoiceHandleTaskDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), updateList);
    }

    /**
     * The constructor receives every collaborator, and the fields are final, so an instance cannot
     * exist without them.
     */
    public NcpInvoiceHandleJob(final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao, final TaxWareAuthService taxWareAuthService, final SqsService sqsService, final MultiOQSUtil multiOQSUtil) {
        this.ncpInvoiceHandleTaskDao = ncpInvoiceHandleTaskDao;
        this.taxWareAuthService = taxWareAuthService;
        this.sqsService = sqsService;
        this.multiOQSUtil = multiOQSUtil;
    }
}

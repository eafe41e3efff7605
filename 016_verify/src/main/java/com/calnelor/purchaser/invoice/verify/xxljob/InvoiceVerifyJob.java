/*
 * Three scheduled handlers move invoice verification tasks through their states, running once for
 * each tenant code from multiOQSUtil. The first polls the tax service for VerifyStatus._2 tasks
 * that carry a tax task id and forwards each result as JSON to an SQS queue, using ProcessStatus
 * to claim the task while it is fetched. The second moves VerifyStatus._2 tasks older than a
 * cutoff in minutes to VerifyStatus._1 with tax API code PURCVF0204. The third resends
 * VerifyStatus._1 tasks through sendVerify, but only when the global FunctionCodeEnum._3 switch is
 * not IsOpen._0 and only for tenants whose config lists tax API codes.
 */
package com.calnelor.purchaser.invoice.verify.xxljob;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.api.client.util.Lists;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.verify.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;
import com.calnelor.purchaser.invoice.verify.application.service.InvoiceVerifyService;
import com.calnelor.purchaser.invoice.verify.application.service.TaxVerifyService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsOpen;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.TenantFunctionConfig;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;
import com.xxl.job.core.log.XxlJobLogger;

import io.vavr.Tuple2;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceVerifyJob {
    @Autowired
    InvoiceVerifyService invoiceVerifyService;
    @Autowired
    TaxVerifyService taxVerifyService;
    @Autowired
    SqsService sqsService;
    @Autowired
    InvoiceVerifyConvertor invoiceVerifyConvertor;
    @Autowired
    InvoiceCommonRepository invoiceCommonRepository;
    @Autowired
    private MultiOQSUtil multiOQSUtil;
    /**
     * Property key under which each SQS message carries the id of the task whose result it holds.
     */
    private static final String CUSTOMER_NO = "customerNo";
    /**
     * Tax API code written onto every task that the timeout handler moves to VerifyStatus._1.
     */
    private static final String PURCVF0204 = "PURCVF0204";
    /**
     *定时任务主动获取验证结果
     *
     * @param param
     * @return {@link ReturnT}<{@link String}>
     */
    @XxlJob("invoiceVerifyResultJobHandler")
    public ReturnT<String> invoiceVerifyResultJobHandler(String param) {
        XxlJobLogger.log("定时任务主动获取验真结果开始");
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            List<InvoiceVerifyTask> invoiceVerify = invoiceVerifyService.getInvoiceVerifyTasks(tenantCode,
                    VerifyStatus._2.code(), ProcessStatus._0.code(), null, Lists.newArrayList(), "");
            // Only tasks with a non-blank tax task id are polled, because getTaxVerifyResult looks
            // the result up by that id. The other tasks are left as they were queried.
            List<InvoiceVerifyTask> collect = invoiceVerify.stream().filter(x -> StringUtils.isNotBlank(x.getTaxTaskId())).collect(Collectors.toList());
            if(CollectionUtils.isEmpty(collect)){
                return;
            }
            // Tasks are marked ProcessStatus._1 and saved before any result is fetched, so the
            // next run's query for ProcessStatus._0 skips them even while this run is still
            // polling. A task whose result comes back null, or whose lookup fails, is reset to
            // ProcessStatus._0 and is not queued by this run.
            List<InvoiceVerifyTask> invoiceVerifyTasks = collect.stream().peek(x -> x.setProcessStatus(ProcessStatus._1.code())).collect(Collectors.toList());
            invoiceVerifyService.updateProcessStatusBatch(tenantCode, invoiceVerifyTasks);
            invoiceVerifyTasks.forEach(x -> {
                JSONObject taxVerifyResultJson;
                try {
                    taxVerifyResultJson = taxVerifyService.getTaxVerifyResult(x.getTenantId(), x.getTaxTaskId());
                } catch (Exception e) {
                    XxlJobLogger.log(e);
                    taxVerifyResultJson = null;
                }
                if (Objects.isNull(taxVerifyResultJson)) {
                    x.setProcessStatus(ProcessStatus._0.code());
                    invoiceVerifyService.updateProcessStatusBatch(tenantCode, Collections.singletonList(x));
                    return;
                }
                // A task whose result is sent keeps ProcessStatus._1, so later runs of this
                // handler, which query ProcessStatus._0, no longer pick it up.
                Map<String, String> properties = new HashMap<>();
                properties.put(CUSTOMER_NO, String.valueOf(x.getId()));
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-verify-sync-queue"), JSONUtil.toJsonStr(taxVerifyResultJson), properties);
            });
        });
        XxlJobLogger.log("定时任务主动获取验真结果结束");
        return ReturnT.SUCCESS;
    }

    /**
     *定时任务验真失败重发处理
     *
     * @param param
     * @return {@link ReturnT}<{@link String}>
     */
    @XxlJob("invoiceVerifyFailResendJobHandler")
    public ReturnT<String> invoiceVerifyFailResendJobHandler(String param) {
        XxlJobLogger.log("定时任务验真失败重发开始");
        // The global switch is read first. When its first element equals IsOpen._0, nothing is
        // resent for any tenant.
        Tuple2<String, String> tuple2 = invoiceCommonRepository.getFunctionConfig(FunctionCodeEnum._3.getCode());
        if(IsOpen._0.code().equals(tuple2._1)){
            return ReturnT.SUCCESS;
        }

        // Each config's options hold a JSON array of tax API codes. Configs with blank options are
        // skipped below.
        List<TenantFunctionConfig> tenantsConfig = invoiceCommonRepository.getTenantsFunctionConfigByCode(FunctionCodeEnum._3.getCode());

        if(CollectionUtils.isEmpty(tenantsConfig)){
            return ReturnT.SUCCESS;
        }
        tenantsConfig.forEach(x -> {
            if (StringUtils.isBlank(x.getOptions())) {
                return;
            }
            // Each config is combined with every tenant code, and the config's own tenant and
            // parsed codes are passed as query filters. An empty result sends nothing for that
            // pair.
            multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
                List<String> taxApiCodes = JsonUtil.parseArray(x.getOptions(), String.class);
                List<InvoiceVerifyTask> invoiceVerify = invoiceVerifyService.getInvoiceVerifyTasks(tenantCode,
                        VerifyStatus._1.code(),"", x.getTenant(), taxApiCodes, "");
                XxlJobLogger.log("定时任务验真失败重发列表:{}",JSONUtil.toJsonStr(invoiceVerify));
                invoiceVerify.forEach(y -> {
                    InvoiceVerifyDTO invoiceVerifyDTO = invoiceVerifyConvertor.toInvoiceVerifyDTO(y);
                    // Missing verifier fields fall back to user id 0 and user name "系统", so every
                    // resend carries a user even for tasks where none was recorded.
                    invoiceVerifyDTO.setUserId(GeneralUtil.toLongValue(y.getVerifyUserId(), 0L));
                    invoiceVerifyDTO.setUserName(GeneralUtil.toStringValue(y.getVerifyUserName(), "系统"));
                    // This handler does not change the task before or after sendVerify.
                    invoiceVerifyService.sendVerify(invoiceVerifyDTO);
                });
            });
        });

        XxlJobLogger.log("定时任务验真失败重发结束");
        return ReturnT.SUCCESS;
    }


    /**
     *定时任务验真中超时处理
     *
     * @param param 超时分钟数，默认10分钟
     * @return {@link ReturnT}<{@link String}>
     */
    @XxlJob("invoiceVerifyTimeOutResendJobHandler")
    public ReturnT<String> invoiceVerifyResendJobHandler(String param) {
        XxlJobLogger.log("定时任务验真中超时处理开始");
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            // The query is the same as in the result handler but without the tax task id check, so
            // tasks that never received a tax task id can also time out.
            List<InvoiceVerifyTask> invoiceVerify = invoiceVerifyService.getInvoiceVerifyTasks(tenantCode,
                    VerifyStatus._2.code(), ProcessStatus._0.code(), null, Lists.newArrayList(), "");
            if (CollectionUtils.isEmpty(invoiceVerify)) {
                return;
            }
            LocalDateTime now = LocalDateTime.now();
            // For example, with param "15" and a current time of 12:30, the cutoff is 12:15. A
            // task requested at 12:10 is selected, while one requested at 12:20 keeps waiting. The
            // default is 10 minutes.
            Integer time = GeneralUtil.toIntValue(param, 10);
            LocalDateTime minus = now.minus(time, ChronoUnit.MINUTES);
            List<InvoiceVerifyTask> collect = invoiceVerify.stream().filter(x -> x.getVerifyRequestTime().isBefore(minus)).collect(Collectors.toList());
            XxlJobLogger.log("定时任务验真中超时处理列表:{}",JSONUtil.toJsonStr(collect));

            // Once set to VerifyStatus._1, these tasks match the status queried by the resend
            // handler. That handler picks them up when a tenant's configured code list includes
            // PURCVF0204.
            List<InvoiceVerifyTask> invoiceVerifyTasks = collect.stream().peek(x ->{
                x.setVerifyStatus(VerifyStatus._1.code());
                x.setTaxApiCode(PURCVF0204);
            }).collect(Collectors.toList());

            // This call is reached even with an empty list when no task is older than the cutoff.
            invoiceVerifyService.updateProcessStatusBatch(tenantCode,invoiceVerifyTasks);
        });

        XxlJobLogger.log("定时任务验真中超时处理结束");
        return ReturnT.SUCCESS;
    }
}

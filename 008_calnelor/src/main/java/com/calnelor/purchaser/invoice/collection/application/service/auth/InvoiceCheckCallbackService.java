/*
 * Applies a tax-side callback to an invoice check task. It finds the task and skips callbacks
 * whose stored response code shows an earlier success or a request still in progress. It saves the
 * raw response on the task, then maps the result onto the invoice's auth record.
 * executeInvoiceCheckResult finds the invoice view by code and number and writes the auth fields
 * built by bulidInvoiceCheckResult. Its finally block then updates the task's process status and
 * publishes the view id over RabbitMQ. Every normal return of both public methods is true, so the
 * boolean never reports failure.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.core.collection.CollectionUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceCheckTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckResponseResult;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStyle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.fasterxml.jackson.core.type.TypeReference;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Service
public class InvoiceCheckCallbackService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceCheckCallbackService.class);

    /**
     * Task rows, like the auth records, are read and written in a shard chosen only by the tenant
     * code.
     */
    final InvoiceCheckTaskDao invoiceCheckTaskDao;

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceAuthDao invoiceAuthDao;

    final RabbitTemplate rabbitTemplate;

    /**
     * 处理发票勾选回调结果报文.
     */
    public boolean processInvoiceCheckCallback(final String tenantCode,
                                               final Long customerNo,
                                               final AuthCallbackResponse responseData) {
        log.info("processInvoiceCheckCallback.start.customerNo:{},taskId:{}", customerNo, responseData.getTaskId());

        // The first lookup uses customerNo as the task id in the tenant's shard; the callback's
        // taskId is only the fallback key below.
        InvoiceCheckTask invoiceCheckTask = invoiceCheckTaskDao.findOneById(ShardingInfo.builder()
                .tenantCode(tenantCode).build(), customerNo);
        //若未查询到，使用回调参数中的税机任务ID进行查询
        if (null == invoiceCheckTask) {
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.InvoiceCheckTask.TAX_TASK_ID.code(), ConditionOp.eq, new Object[]{responseData.getTaskId()})
                    .build();

            // Matches on the stored tax task id; when several tasks match, the first one returned
            // is used.
            List<InvoiceCheckTask> checkTaskList = invoiceCheckTaskDao.findByCondition(ShardingInfo.builder()
                    .tenantCode(tenantCode).build(), queryRequest);
            invoiceCheckTask = CollectionUtil.isEmpty(checkTaskList) ? null : checkTaskList.get(0);
        }

        if (null == invoiceCheckTask) {
            log.info("processInvoiceCheckCallback.未查询到发票勾选任务表记录,tenantCode:{},customerNo:{},taskId:{}", tenantCode, customerNo,
                    responseData.getTaskId());
            // An unknown task is acknowledged with true and nothing is written.
            return true;
        }
        //任务已记录为成功
        if ("TXWRAU0001".equals(invoiceCheckTask.getResponseTaxCode())) {
            log.warn("processInvoiceCheckCallback.成功后多次回调不处理,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            return true;
        }

        //任务已记录为勾选请求处理中
        if ("TXWRAU0002".equals(invoiceCheckTask.getResponseTaxCode())) {
            log.warn("processInvoiceCheckCallback.勾选请求处理中不处理,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            return true;
        }

        // The TypeReference keeps the generic parameter, so getResult yields an
        // InvoiceCheckResponseResult rather than a plain map.
        AuthResponse<InvoiceCheckResponseResult> authResponse = JsonUtil.parseObject(responseData.getContent(),
                new TypeReference<AuthResponse<InvoiceCheckResponseResult>>() {
                });
        LocalDateTime currentTime = LocalDateTime.now();
        // The raw response is stored first with process status _1, so it is on record even if
        // applying it fails; executeInvoiceCheckResult later overwrites that status.
        updateInvoiceCheckResponseTask(invoiceCheckTask, authResponse, currentTime);

        return executeInvoiceCheckResult(invoiceCheckTask, (authResponse));
    }

    /**
     * 发票勾选结果处理.
     */
    public boolean executeInvoiceCheckResult(final InvoiceCheckTask checkTask,
                                             final AuthResponse<InvoiceCheckResponseResult> authResponse) {
        log.info("executeInvoiceCheckResult.开始处理勾选结果,response:{}", authResponse);
        // This return comes before the try, so neither the task update nor the message in finally
        // happens for a null response.
        if (Objects.isNull(authResponse)) {
            return true;
        }
        // Stays 0 unless an invoice view is found; finally publishes whatever value it holds.
        Long invoiceViewId = 0L;
        // Partial entity carrying only the id and the fields set below; it is written once, in
        // finally.
        InvoiceCheckTask updateTask = new InvoiceCheckTask();
        updateTask.setId(checkTask.getId());

        try {
            // A missing result becomes an empty one here, so authUse and the tax period both fall
            // back to the values on the task.
            InvoiceCheckResponseResult result = Optional.ofNullable(authResponse.getResult())
                    .orElse(new InvoiceCheckResponseResult());
            String authUse = StringUtils.isEmpty(result.getAuthUse()) ? checkTask.getAuthUse() : result.getAuthUse();
            // The declaration period arrives as text and is parsed with the yyyyMM pattern.
            LocalDateTime authTaxPeriod = StringUtils.isEmpty(result.getTaxDeclarationPeriod()) ? checkTask.getAuthTaxPeriod()
                    : DateUtil.getLocalDateTime(result.getTaxDeclarationPeriod(),
                    "yyyyMM");

            Map<String, Object> updateAuth = bulidInvoiceCheckResult(authTaxPeriod, authUse, authResponse);
            log.info("executeInvoiceCheckResult.开始更新发票池勾选状态,request:{}", updateAuth);

            List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(checkTask.getTenantId(), checkTask.getTenantCode(),
                    checkTask.getInvoiceCode(), checkTask.getInvoiceNo());
            // This return still runs finally, so the task is written with no process status set
            // and the message carries view id 0.
            if (CollectionUtil.isEmpty(invoiceViewList)) {
                log.info("executeInvoiceCheckResult.未查询到发票信息数据,invoiceNo:{}", checkTask.getInvoiceNo());
                return true;
            }

            // Only the first matching view is used; its relation id picks the auth record updated
            // next.
            invoiceViewId = invoiceViewList.get(0).getId();

            invoiceAuthDao.updateById(ShardingInfo.builder()
                    .tenantCode(checkTask.getTenantCode()).build(), updateAuth, invoiceViewList.get(0).getInvoiceViewAndInvoiceAuthRelationId());

            log.info("executeInvoiceCheckResult.勾选结果处理结束,invoiceNo:{}", checkTask.getInvoiceNo());
            updateTask.setProcessStatus(ProcessStatus._2.code());
        } catch (Exception e) {
            log.error("executeInvoiceCheckResult.勾选结果处理异常,invoiceNo:{}", checkTask.getInvoiceNo(), e);
            updateTask.setProcessStatus(ProcessStatus._3.code());
            String exceMsg = e.getMessage();
            // Messages over 500 characters keep only the first 500, so an 800-character message is
            // stored as characters 0 to 499; a null message stays null.
            if (StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > 500) {
                exceMsg = e.getMessage().substring(0, 500);
            }
            updateTask.setProcessRemark(exceMsg);
            // Failure is reported only through status _3 and the remark on the task; the caller
            // still gets true, and finally still runs.
            return true;
        } finally {
            // This runs on every exit from the try, so each handled response updates the task once
            // and publishes the view id once, in the form the check-result publish listener reads.
            invoiceCheckTaskDao.updateById(ShardingInfo.builder()
                    .tenantCode(checkTask.getTenantCode()).build(), updateTask);
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.checkResult.publish.aspect.queue",
                    JsonUtil.toJsonString(InvoicePublishAspectDTO.builder().pushEventTypeEnum(PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT)
                            .tenantCode(checkTask.getTenantCode()).invoiceViewIds(Arrays.asList(invoiceViewId)).build()));
        }

        return true;
    }

    /**
     * Builds the field map for the auth record from the response code and the authUse group; keys
     * not put here are left unchanged by the update.
     */
    private Map<String, Object> bulidInvoiceCheckResult(final LocalDateTime authTaxPeriod,
                                                        final String authUse,
                                                        final AuthResponse<InvoiceCheckResponseResult> authResponse) {
        Map<String, Object> updateAuth = new HashMap<>();
        // Success is decided by the response code alone, whatever the result body holds.
        boolean success = "TXWRAU0001".equals(authResponse.getCode());
        // The serial number is written in every branch; with a null result this line throws, and
        // the caller's catch records status _3.
        updateAuth.put(EntityMeta.InvoiceAuth.AUTH_TASK_ID.code(), authResponse.getResult().getSerialNo());
        if (success) {
            // On success, uses _1, _2 and _3 set status _4 and keep the parsed tax period and the
            // use.
            if (Arrays.asList(AuthUse._1.code(), AuthUse._2.code(), AuthUse._3.getCode()).contains(authUse)) {
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._4.code());
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), authTaxPeriod);
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_USE.code(), authUse);
            } else if (Arrays.asList(AuthUse._10.code(), AuthUse._20.code(), AuthUse._30.getCode()).contains(authUse)) {
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._2.code());
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), EmptyValue.emptyValue);
                updateAuth.put(EntityMeta.InvoiceAuth.CHECK_TIME.code(), EmptyValue.emptyValue);
                updateAuth.put(EntityMeta.InvoiceAuth.CREATE_USER_ID.code(), 0);
                updateAuth.put(EntityMeta.InvoiceAuth.CREATE_USER_NAME.code(), "");
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_USE.code(), AuthUse._0.code());
                updateAuth.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), AuthStyle._0.code());
            }
            // Reached for every authUse on success, so even an unmatched use clears the remark.
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), "");
            return updateAuth;
        }
        // On failure, uses _1, _2 and _3 get status _5, a cleared period, use _0, and the response
        // message and error code as the remark and tax error code.
        if (Arrays.asList(AuthUse._1.code(), AuthUse._2.code(), AuthUse._3.getCode()).contains(authUse)) {
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._5.code());
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), EmptyValue.emptyValue);
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_USE.code(), AuthUse._0.code());
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), authResponse.getMessage());
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_TAX_ERROR_CODE.code(), authResponse.getResult().getErrorCode());
        } else if (Arrays.asList(AuthUse._10.code(), AuthUse._20.code(), AuthUse._30.getCode()).contains(authUse)) {
            updateAuth.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._4.code());
        }
        // An authUse outside both groups on failure yields a map holding only the task id.
        return updateAuth;
    }

    /**
     * Writes the callback's code, message, error code and full JSON onto the task with process
     * status _1; authResponse must be non-null, since getCode is called on it directly.
     */
    private void updateInvoiceCheckResponseTask(final InvoiceCheckTask checkTask,
                                                final AuthResponse<InvoiceCheckResponseResult> authResponse,
                                                final LocalDateTime currentTime) {

        InvoiceCheckResponseResult invoiceCheckResponseResult = authResponse.getResult();

        InvoiceCheckTask updateTask = new InvoiceCheckTask();
        updateTask.setId(checkTask.getId());
        updateTask.setProcessStatus(ProcessStatus._1.code());
        updateTask.setResponseTaxCode(authResponse.getCode());
        updateTask.setResponseTaxMessage(authResponse.getMessage());
        updateTask.setResponseData(JsonUtil.toJsonString(authResponse));
        updateTask.setResponseTime(currentTime);
        // A null result stores an empty error code rather than null.
        updateTask.setResponseTaxErrorCode(Optional.ofNullable(invoiceCheckResponseResult)
                .map(InvoiceCheckResponseResult::getErrorCode).orElse(""));
        // Elapsed time is the response timestamp minus the request timestamp, in DateUtil's units;
        // the task's requestTime must already be set.
        updateTask.setElapsedTime(DateUtil.getLongTimestamp(currentTime) - DateUtil.getLongTimestamp(checkTask.getRequestTime()));
        invoiceCheckTaskDao.updateById(ShardingInfo.builder()
                .tenantCode(checkTask.getTenantCode()).build(), updateTask);
    }

    /**
     * All four collaborators come in through this constructor, which Spring uses to inject them
     * into the final fields.
     */
    public InvoiceCheckCallbackService(final InvoiceCheckTaskDao invoiceCheckTaskDao,
                                       final InvoiceCommonRepository invoiceCommonRepository,
                                       final InvoiceAuthDao invoiceAuthDao,
                                       final RabbitTemplate rabbitTemplate) {
        this.invoiceCheckTaskDao = invoiceCheckTaskDao;
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceAuthDao = invoiceAuthDao;
        this.rabbitTemplate = rabbitTemplate;
    }
}

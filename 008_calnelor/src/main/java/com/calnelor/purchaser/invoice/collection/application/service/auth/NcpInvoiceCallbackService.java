/*
 * Processes asynchronous callbacks that report the outcome of an invoice handle task, in two
 * flows: the plain handle result and the Jjkc result. Each public entry finds the pending task by
 * customer number across tenants and skips it if it is missing or already holds response code "1".
 * It then hands the JSON content to a private executor. The executor parses the content, skips
 * while the remote task is still running, records the response on the task and writes status
 * fields to the invoice auth record. It then calls handleTaskSuccess and publishes an invoice
 * change event to RabbitMQ; the first flow may also push the invoice view to SQS. True means
 * handled or deliberately ignored; false is returned only when an exception is caught during
 * processing.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.AuthCallbackResponse;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxResponse;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.repository.NcpInvoiceHandleTaskRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcAuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcSubmitStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 描述(NCP处理回调结果).
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class NcpInvoiceCallbackService {
    final NcpInvoiceHandleTaskRepository ncpInvoiceHandleTaskRepository;
    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceAuthDao invoiceAuthDao;
    final RabbitTemplate rabbitTemplate;
    final SqsService sqsService;
    final NcpInvoiceJjkcSyncService ncpInvoiceJjkcSyncService;
    final SwitchService switchService;
    /**
     * Property key on the SQS message; its value is the task's tenant id, not the callback's
     * customer number.
     */
    private static final String CUSTOMER_NO = "customerNo";
    /**
     * Compared with the isCheck value in the Jjkc result; "1" and "0" select different field sets,
     * and any other value matches neither branch.
     */
    private static final String IS_CHECK_1 = "1";
    private static final String IS_CHECK_0 = "0";

    /**
     * Spring property, false unless configured. When true, the Jjkc flow recomputes status and
     * amounts through ncpInvoiceJjkcSyncService, replacing any values put earlier for the same
     * keys.
     */
    @Value("${calcuateNcpJjkcStatus.enable:false}")
    private Boolean calcuateNcpJjkcStatusEnable;

    /**
     * 处理回调结果.
     *
     * @param customerNo 客户号
     * @param responseData 请求参数
     * @return 是否成功
     */
    public boolean processCallback(final Long customerNo, final AuthCallbackResponse responseData) {
        // Puts the customer number and callback task id into the log context so every later log
        // line and attached error carries them.
        LogUtil.attach("customNo", customerNo, "taskId", responseData.getTaskId());

        // The task is located only by customer number; the callback's task id is logged but never
        // compared with the stored task.
        Optional<NcpInvoiceHandleTask> ncpInvoiceHandleTaskOptional =
                ncpInvoiceHandleTaskRepository.getNcpHandleTaskByCustomerNoFromMultiTenant(customerNo);
        if (!ncpInvoiceHandleTaskOptional.isPresent()) {
            log.info("processNcpInvoiceCallback.未查询到发票勾选任务表记录,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            LogUtil.attachError("customNo not found NcpInvoiceHandleTask");
            // A missing task returns true with nothing written, so the caller sees the callback as
            // handled.
            return true;
        }
        NcpInvoiceHandleTask ncpInvoiceHandleTask = ncpInvoiceHandleTaskOptional.get();
        LogUtil.attachInvoice(ncpInvoiceHandleTask.getInvoiceNo(), ncpInvoiceHandleTask.getInvoiceCode());
        LogUtil.attachTenantInfo(String.valueOf(ncpInvoiceHandleTask.getTenantId()), ncpInvoiceHandleTask.getTenantCode());

        // Idempotency guard: code "1" is the success code (see the success check in the executor),
        // so a task that already stored it ignores repeated callbacks.
        if ("1".equals(ncpInvoiceHandleTask.getResponseTaxCode())) {
            log.warn("processNcpInvoiceCallback.成功后多次回调不处理,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            LogUtil.attachError("repeat handle");
            return true;
        }
        return executeNcpHandleTypeResult(ncpInvoiceHandleTask, responseData.getContent());
    }

    /**
     * 处理勾选认证结果.
     */
    private boolean executeNcpHandleTypeResult(final NcpInvoiceHandleTask handleTask, final String callbackContent) {
        AuthResponse<NcpInvoiceHandleTypeResponseResult> authResponse =
                JsonUtil.parseObject(callbackContent,
                        new TypeReference<AuthResponse<NcpInvoiceHandleTypeResponseResult>>() {

                        });
        // If parsing yields null, the method returns true with no writes, leaving the task
        // eligible for a later callback.
        if (Objects.isNull(authResponse)) return true;
        try {
            // Success requires the code to be exactly "1"; any other code, including null, is
            // handled as a failure.
            boolean success = "1".equals(authResponse.getCode());
            NcpInvoiceHandleTypeResponseResult result;

            // An absent result becomes an empty object so the getters below cannot throw; an empty
            // taskFlag then does not count as "still processing".
            result = Optional.ofNullable(authResponse.getResult()).orElse(new NcpInvoiceHandleTypeResponseResult());

            // 任务处理中
            if (success && Boolean.FALSE.toString().equals(result.getTaskFlag())) {
                log.warn("executeNcpHandleTypeResult.结果处理中不处理,invoiceNo:{},taskId:{}",
                        handleTask.getInvoiceNo(), handleTask.getTaxTaskId());
                LogUtil.attachError("回调时，任务还在处理");
                return true;
            }

            // The response is stored on the task before the invoice is looked up. If the lookup
            // below finds nothing, the task keeps the response but no auth fields change.
            LocalDateTime currentTime = LocalDateTime.now();
            //更新勾选任务表记录
            ncpInvoiceHandleTaskRepository.updateNcpInvoiceResponseTask(handleTask, authResponse.getCode(),
                    authResponse.getMessage(), callbackContent, currentTime);

            //更新发票认证信息
            Optional<InvoiceView> invoiceViewOptional =
                    invoiceCommonRepository.getInvoiceViewByViewId(handleTask.getTenantCode(), handleTask.getInvoiceId());
            if (!invoiceViewOptional.isPresent()) {
                log.info("executeNcpHandleTypeResult.未查询到发票信息数据,invoiceNo:{},taskId:{}",
                        handleTask.getInvoiceNo(), handleTask.getTaxTaskId());
                LogUtil.attachError("invoiceView not found");
                return true;
            }
            InvoiceView invoiceView = invoiceViewOptional.get();
            Map<String, Object> updateAuth = new HashMap<>();
            // Handle status 2 on success and 3 on failure. The remark is cleared on success and
            // carries the response message on failure.
            updateAuth.put(EntityMeta.InvoiceAuth.NCP_HANDLE_STATUS.code(),
                    success ? NcpHandleStatus._2.code() : NcpHandleStatus._3.code());
            updateAuth.put(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code(), success ? "" : authResponse.getMessage());
            // The handle time key is added only when a non-blank time is supplied, parsed with the
            // yyyy-MM-dd HH:mm:ss pattern; otherwise the stored time is left as is.
            if (null != result.getInvoiceNcpResult() && StringUtils.isNotBlank(result.getInvoiceNcpResult().getHandleTime())) {
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TIME.code(),
                        DateUtil.getLocalDateTime(result.getInvoiceNcpResult().getHandleTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            // The auth row is addressed by the view's relation id and routed by the view's tenant
            // code.
            invoiceAuthDao.updateById(
                    ShardingInfo.builder().tenantCode(invoiceView.getTenantCode()).build(), updateAuth,
                    invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
            // Reached only after the auth update returns without throwing. An exception at any
            // step sends control to the catch, but earlier writes such as the task response are
            // not undone here.
            ncpInvoiceHandleTaskRepository.handleTaskSuccess(handleTask.getTenantCode(), handleTask.getId());
            Map<String, String> customMap = Maps.newHashMap();
            customMap.put("action", ActionEnum.NCP_HANDLE.getCode());
            // The event carries one invoice view id, the NCP_HANDLE action and the NCP_SYNC data
            // source, serialized to JSON for the topic exchange.
            String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder()
                    .pushEventTypeEnum(PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT)
                    .tenantCode(invoiceView.getTenantCode())
                    .invoiceViewIds(Lists.newArrayList(invoiceView.getId()))
                    .customMap(customMap)
                    .sendDataSource(InvoiceDataOriginEnum.NCP_SYNC.getCode().toString())
                    .build());
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);
            // 勾选状态变更同步pim
            if (switchService.open("purchaser-ncp", handleTask.getTenantId())) {
                List<InvoiceView> syncInvoiceViewList =
                        invoiceCommonRepository.getInvoiceViewByIds(handleTask.getTenantCode(), handleTask.getTenantId(),
                                Arrays.asList(handleTask.getInvoiceId()));
                if (CollectionUtil.isNotEmpty(syncInvoiceViewList)) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put(CUSTOMER_NO, String.valueOf(handleTask.getTenantId()));
                    sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-pim-invoice-business-status-sync"), JSONUtil.toJsonStr(syncInvoiceViewList.get(0)), properties);
                }
            }

        } catch (Exception e) {
            log.error("executeNcpHandleTypeResult.结果处理异常,invoiceNo:{},taskId:{}",
                    handleTask.getInvoiceNo(), handleTask.getTaxTaskId(), e);
            // Any exception, including one from messaging, returns false so the callback counts as
            // failed.
            return false;
        }
        return true;
    }

    /**
     * 处理回调结果.
     *
     * @param customerNo 客户号
     * @param responseData 请求参数
     * @return 是否成功
     */
    public boolean ncpJjkcProcessCallback(final Long customerNo, final AuthCallbackResponse responseData) {
        // Same guards as processCallback, but dispatches to the Jjkc executor and logs the start
        // of processing.
        LogUtil.attach("customNo", customerNo, "taskId", responseData.getTaskId());
        log.info("ncpJjkcProcessCallback.start.customerNo:{},taskId:{}", customerNo, responseData.getTaskId());

        Optional<NcpInvoiceHandleTask> ncpInvoiceHandleTaskOptional =
                ncpInvoiceHandleTaskRepository.getNcpHandleTaskByCustomerNoFromMultiTenant(customerNo);
        if (!ncpInvoiceHandleTaskOptional.isPresent()) {
            log.info("ncpJjkcProcessCallback.未查询到发票勾选任务表记录,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            LogUtil.attachError("customNo not found NcpInvoiceHandleTask");
            return true;
        }
        NcpInvoiceHandleTask ncpInvoiceHandleTask = ncpInvoiceHandleTaskOptional.get();
        LogUtil.attachInvoice(ncpInvoiceHandleTask.getInvoiceNo(), ncpInvoiceHandleTask.getInvoiceCode());
        LogUtil.attachTenantInfo(String.valueOf(ncpInvoiceHandleTask.getTenantId()), ncpInvoiceHandleTask.getTenantCode());

        if ("1".equals(ncpInvoiceHandleTask.getResponseTaxCode())) {
            log.warn("ncpJjkcProcessCallback.成功后多次回调不处理,customerNo:{},taskId:{}", customerNo, responseData.getTaskId());
            LogUtil.attachError("repeat handle");
            return true;
        }
        return executeNcpJjkcHandleTypeResult(ncpInvoiceHandleTask, responseData.getContent());
    }

    /**
     * 处理勾选认证-结果.
     */
    private boolean executeNcpJjkcHandleTypeResult(final NcpInvoiceHandleTask handleTask, final String callbackContent) {
        // Same parsing and in-progress rules as the plain flow, but the result type carries Jjkc
        // invoice fields such as isCheck, amount and authUse.
        AuthResponse<NcpInvoiceJjkcTaxResponse> authResponse =
                JsonUtil.parseObject(callbackContent,
                        new TypeReference<AuthResponse<NcpInvoiceJjkcTaxResponse>>() {
                        });
        if (Objects.isNull(authResponse)) return true;
        try {
            boolean success = "1".equals(authResponse.getCode());
            NcpInvoiceJjkcTaxResponse result = Optional.ofNullable(authResponse.getResult())
                    .orElse(new NcpInvoiceJjkcTaxResponse());
            // 任务处理中
            if (success && Boolean.FALSE.toString().equals(result.getTaskFlag())) {
                log.warn("executeNcpJjkcHandleTypeResult.结果处理中不处理,invoiceNo:{},taskId:{}",
                        handleTask.getInvoiceNo(), handleTask.getTaxTaskId());
                LogUtil.attachError("回调时，任务还在处理");
                return true;
            }
            LocalDateTime currentTime = LocalDateTime.now();
            //更新勾选任务表记录
            ncpInvoiceHandleTaskRepository.updateNcpInvoiceResponseTask(handleTask, authResponse.getCode(),
                    authResponse.getMessage(), callbackContent, currentTime);
            //更新发票认证信息
            Optional<InvoiceView> invoiceViewOptional =
                    invoiceCommonRepository.getInvoiceViewByViewId(handleTask.getTenantCode(), handleTask.getInvoiceId());
            if (!invoiceViewOptional.isPresent()) {
                log.info("executeNcpJjkcHandleTypeResult.未查询到发票信息数据,invoiceNo:{},taskId:{}",
                        handleTask.getInvoiceNo(), handleTask.getTaxTaskId());
                LogUtil.attachError("invoiceView not found");
                return true;
            }
            InvoiceView invoiceView = invoiceViewOptional.get();
            Map<String, Object> updateAuth = new HashMap<>();
            // For isCheck "1" on success, submit status 3 is set with its description as the
            // remark. Status 2 and the amount split follow only when the invoice's Jjkc tax amount
            // equals the returned amount. compareTo ignores scale, so 10.00 matches "10" and gives
            // accumulated 10 and left 0. An amount of "4" writes only the submit fields.
            if (success && Objects.nonNull(result.getInvoiceResult()) && IS_CHECK_1.equals(result.getInvoiceResult().getIsCheck())) {
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), NcpJjkcSubmitStatus._3.code());
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), NcpJjkcSubmitStatus._3.desc());
                if (invoiceView.getNcpJjkcTaxAmount().compareTo(GeneralUtil.toBigDecimalValue(result.getInvoiceResult().getAmount(), BigDecimal.ZERO)) == 0) {
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_STATUS.code(), NcpJjkcStatus._2.code());
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code(), result.getInvoiceResult().getAmount());
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_LEFT_TAX_AMOUNT.code(), BigDecimal.ZERO);
                }
            }
            // isCheck "0" on success clears the current amount, submit status, remark and submit
            // time; EmptyValue marks the time for clearing. On a full-amount match it also resets
            // auth use and status to 0, accumulated to zero and left to the returned amount.
            if (success && Objects.nonNull(result.getInvoiceResult()) && IS_CHECK_0.equals(result.getInvoiceResult().getIsCheck())) {
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_CURRENT_TAX_AMOUNT.code(), BigDecimal.ZERO);
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), NcpJjkcSubmitStatus._0.code());
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), "");
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_TIME.code(), EmptyValue.emptyValue);
                if (invoiceView.getNcpJjkcTaxAmount().compareTo(GeneralUtil.toBigDecimalValue(result.getInvoiceResult().getAmount(), BigDecimal.ZERO)) == 0) {
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_AUTH_USE.code(), NcpJjkcAuthUse._0.code());
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_STATUS.code(), NcpJjkcStatus._0.code());
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code(), BigDecimal.ZERO);
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_LEFT_TAX_AMOUNT.code(), result.getInvoiceResult().getAmount());
                }
            }
            // A failure code sets only submit status 2 with the response message; amount and
            // status fields keep their stored values.
            if (!success) {
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), NcpJjkcSubmitStatus._2.code());
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), authResponse.getMessage());
            }
            //计算增加核对逻辑
            if (calcuateNcpJjkcStatusEnable && success && Objects.nonNull(result.getInvoiceResult())) {
                BigDecimal ncpJjkcTaxAmount = invoiceView.getNcpJjkcTaxAmount();
                BigDecimal ncpJjkcLeftTaxAmount = BigDecimal.ZERO;
                if (IS_CHECK_1.equals(result.getInvoiceResult().getIsCheck())) {
                    ncpJjkcLeftTaxAmount = ncpJjkcTaxAmount.subtract(GeneralUtil.toBigDecimalValue(result.getInvoiceResult().getAmount(), BigDecimal.ZERO));
                }
                if (IS_CHECK_0.equals(result.getInvoiceResult().getIsCheck())) {
                    ncpJjkcLeftTaxAmount = invoiceView.getNcpJjkcTaxAmount();
                }
                // The sync service returns the status and accumulated amount. Both overwrite any
                // values the isCheck branches set, and left is always written here.
                Tuple2<NcpJjkcStatus, BigDecimal> ncpJjkcStatusTup2 = ncpInvoiceJjkcSyncService.calcuateNcpJjkcStatus
                        (result.getInvoiceResult().getAuthUse(),result.getInvoiceResult().getIsCheck(), ncpJjkcTaxAmount, ncpJjkcLeftTaxAmount);

                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_STATUS.code(), ncpJjkcStatusTup2._1.code());
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code(), ncpJjkcStatusTup2._2);
                updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_LEFT_TAX_AMOUNT.code(), ncpJjkcLeftTaxAmount);
                // A recomputed status 0 also resets auth use to 0, matching the full-match "0"
                // branch above.
                if (NcpJjkcStatus._0.code().equals(ncpJjkcStatusTup2._1.code())) {
                    updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_AUTH_USE.code(), NcpJjkcAuthUse._0.code());
                }
            }

            // One update writes every collected key. If the call succeeds with an isCheck other
            // than "0" or "1" and recomputation is off, the map is empty.
            invoiceAuthDao.updateById(
                    ShardingInfo.builder().tenantCode(invoiceView.getTenantCode()).build(), updateAuth,
                    invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
            // Unlike the plain flow, no SQS sync follows; only the RabbitMQ event with the
            // NCP_JJKC_HANDLE action and NCP_JJKC_SYNC source is published.
            ncpInvoiceHandleTaskRepository.handleTaskSuccess(handleTask.getTenantCode(), handleTask.getId());
            Map<String, String> customMap = Maps.newHashMap();
            customMap.put("action", ActionEnum.NCP_JJKC_HANDLE.getCode());
            String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder()
                    .pushEventTypeEnum(PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT)
                    .tenantCode(invoiceView.getTenantCode())
                    .invoiceViewIds(Lists.newArrayList(invoiceView.getId()))
                    .customMap(customMap)
                    .sendDataSource(InvoiceDataOriginEnum.NCP_JJKC_SYNC.getCode().toString())
                    .build());
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);
        } catch (Exception e) {
            log.error("executeNcpJjkcHandleTypeResult.结果处理异常,invoiceNo:{},taskId:{}", handleTask.getInvoiceNo(),
                    handleTask.getTaxTaskId(), e);
            // The exception message is also attached to the log context, which the plain flow's
            // catch does not do.
            LogUtil.attachError(e.getMessage());
            return false;
        }
        return true;
    }
}

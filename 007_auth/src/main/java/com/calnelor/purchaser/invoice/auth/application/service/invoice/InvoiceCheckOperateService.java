/*
 * Prepares invoices for authenticity checking and sends those checks to the tax service.
 * updateInvoicePoolChecking batch-writes the same status code, checking user, check time and tax
 * period onto each given auth record. sendCheckRequest works through the invoice views one at a
 * time. For each one it stores a check task, builds a tax request keyed by the new task's id, and
 * sends it through TaxWareAuthService. When the response code is not TXWRAU0001, it resets that
 * invoice's auth record and publishes a check-result message. It then always records the response
 * on the task through updateInvoiceCheckRequestTask.
 */
package com.calnelor.purchaser.invoice.auth.application.service.invoice;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.adapter.mapping.CheckTaskConvertor;
import com.calnelor.purchaser.invoice.auth.adapter.mapping.CheckTaxRequestConvertor;
import com.calnelor.purchaser.invoice.auth.application.model.InvoiceCheckDataDTO;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceCheckTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckTaxRequest;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.TaxWareAuthService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceCheckTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta.InvoiceAuth;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@AllArgsConstructor
public class InvoiceCheckOperateService {

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceCheckValidateService invoiceCheckValidateService;

    final RabbitTemplate rabbitTemplate;

    final CheckTaskConvertor checkTaskConvertor;

    final CheckTaxRequestConvertor checkTaxRequestConvertor;

    final InvoiceCheckTaskDao invoiceCheckTaskDao;

    final InvoiceAuthDao invoiceAuthDao;

    final TaxWareAuthService taxWareAuthService;

    /**
     * 将发票置灰
     */
    public void updateInvoicePoolChecking( final String tenantCode,
                                           final List<Long> authIds,
                                           final InvoiceCheckDataDTO invoiceCheckDataDTO) {
        // A null or empty id list returns before any map is built, so the DAO is never called with
        // an empty batch.
        if(CollectionUtils.isEmpty(authIds)){
            return;
        }
        // Each id becomes its own partial-update map, and the ID entry tells the DAO which auth
        // record the other fields belong to.
        final List<Map<String, Object>> updateList = authIds.stream().map(id -> {
            final Map<String, Object> updateMap = new HashMap<>();
            updateMap.put(InvoiceAuth.AUTH_STATUS.code(), AuthStatus._3.code());
            updateMap.put(InvoiceAuth.CHECK_USER_ID.code(), invoiceCheckDataDTO.getSysUserId());
            updateMap.put(InvoiceAuth.CHECK_USER_NAME.code(), invoiceCheckDataDTO.getSysUserName());
            // now() is called inside the lambda once per record, so check times in one batch can
            // differ slightly.
            updateMap.put(InvoiceAuth.CHECK_TIME.code(), LocalDateTime.now());
            // The tax period string from the DTO is parsed with the yyyyMM pattern, so it must be
            // a six-digit year and month.
            updateMap.put(InvoiceAuth.AUTH_TAX_PERIOD.code(), DateUtil
                    .getLocalDateTime(invoiceCheckDataDTO.getTaxPeriod(),"yyyyMM"));
            // The task id and tax error code are overwritten with empty strings, so values from a
            // previous attempt do not stay on the record while this check is pending.
            updateMap.put(InvoiceAuth.AUTH_TASK_ID.code(), "");
            updateMap.put(InvoiceAuth.AUTH_TAX_ERROR_CODE.code(), "");
            updateMap.put(InvoiceAuth.ID.code(), id);
            return updateMap;
        }).collect(Collectors.toList());

        // The whole list goes out in one batch update scoped to the tenant's shard.
        invoiceAuthDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), updateList);
    }

    /**
     * 发送发票验真请求给公共服务
     */
    public boolean sendCheckRequest(final InvoiceCheckDataDTO invoiceCheckDTO,
                                    final List<InvoiceView> invoiceViewList) {
        // Invoices are handled one after another. Any exception thrown part-way stops the loop,
        // and the invoices before it keep the tasks and updates already written.
        invoiceViewList.forEach(invoiceView -> {
            InvoiceCheckTask invoiceCheckTask = checkTaskConvertor.insertToCheckTask(invoiceView, invoiceCheckDTO);
            // The task must be inserted before the request is built because the id generated here
            // is what ties the tax response back to this task.
            final Long checkTaskId = invoiceCheckTaskDao.insert(ShardingInfo.builder()
                    .tenantCode(invoiceCheckTask.getTenantCode()).build(), invoiceCheckTask);

            InvoiceCheckTaxRequest checkTaxRequest = checkTaxRequestConvertor.toCheckTaxRequest(invoiceCheckTask);
            // customerNo carries the check task id as a string, which is how a later response can
            // be matched to its task.
            checkTaxRequest.setCustomerNo(String.valueOf(checkTaskId));
            // The debug flag is looked up per tenant for every invoice rather than once per call.
            checkTaxRequest.setDebug(taxWareAuthService.getTaxwareDebug(invoiceCheckDTO.getTenantId()));
            AuthResponse<InvoiceCheckRequestResult> checkRequestResponse = taxWareAuthService
                    .sendInvoiceCheckRequest(invoiceCheckDTO.getTenantId(), checkTaxRequest);

            //验真请求失败，更新发票池状态为失败
            if (!"TXWRAU0001".equals(checkRequestResponse.getCode())) {
                // Failure path: the auth record is set to AuthStatus._5, the tax service message
                // becomes the remark, and the tax period and use selection are cleared.
                final Map<String, Object> updateFailed = new HashMap<>();
                updateFailed.put(InvoiceAuth.AUTH_STATUS.code(), AuthStatus._5.code());
                updateFailed.put(InvoiceAuth.AUTH_REMARK.code(), checkRequestResponse.getMessage());
                //勾选期为空、发票用途取消选择
                updateFailed.put(InvoiceAuth.AUTH_TAX_PERIOD.code(), EmptyValue.emptyValue);
                updateFailed.put(InvoiceAuth.AUTH_USE.code(), AuthUse._0.code());
                // The serial number is stored only when the response has a result, and an empty
                // string is stored otherwise.
                updateFailed.put(InvoiceAuth.AUTH_TASK_ID.code(),
                        Optional.ofNullable(checkRequestResponse.getResult())
                                .map(InvoiceCheckRequestResult::getSerialNo).orElse(""));
                // The update targets the view-to-auth relation id, not the invoice view id that
                // the published message carries.
                invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(invoiceCheckTask.getTenantCode()).build(),
                        updateFailed, invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
                // Only failures publish the invoice view id here, in the form the check-result
                // publish listener reads.
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.checkResult.publish.aspect.queue",
                        JsonUtil.toJsonString(InvoicePublishAspectDTO.builder().pushEventTypeEnum(PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT)
                                .tenantCode(invoiceCheckTask.getTenantCode()).invoiceViewIds(Arrays.asList(invoiceView.getId())).build()));
            }

            // This runs for both outcomes, so every inserted task gets the response code, message
            // and request payload written back.
            updateInvoiceCheckRequestTask(invoiceCheckTask.getTenantCode(), checkTaskId,
                    checkRequestResponse, checkTaxRequest);
        });

        // The result is always true; failures show up only in the auth records and task rows.
        return true;
    }

    /**
     * 更新发票验真请求任务
     */
    private void updateInvoiceCheckRequestTask(String tenantCode, Long id,
                                               AuthResponse<InvoiceCheckRequestResult> checkRequestResponse,
                                               InvoiceCheckTaxRequest checkTaxRequest) {
        // The serial number is extracted the same way as on the failure path, so the task and the
        // auth record hold the same value.
        final String taskId = Optional.ofNullable(checkRequestResponse.getResult())
                .map(InvoiceCheckRequestResult::getSerialNo).orElse("");
        InvoiceCheckTask invoiceCheckTask = new InvoiceCheckTask();
        invoiceCheckTask.setId(id);
        invoiceCheckTask.setTaxTaskId(taskId);
        invoiceCheckTask.setRequestTaxCode(checkRequestResponse.getCode());
        invoiceCheckTask.setRequestTaxMessage(checkRequestResponse.getMessage());
        invoiceCheckTask.setRequestTime(LocalDateTime.now());
        // The full request is stored as JSON, including the customerNo and debug flag set before
        // sending.
        invoiceCheckTask.setRequestData(JsonUtil.toJsonString(checkTaxRequest));
        // Only a failed request sets process status _2; on success this update does not set a
        // process status.
        if (!"TXWRAU0001".equals(checkRequestResponse.getCode())) {
            invoiceCheckTask.setProcessStatus(ProcessStatus._2.code());
        }
        invoiceCheckTaskDao.updateById( ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceCheckTask);
    }

}

/*
 * Marks invoice-auth rows as being handled, and then sends each invoice to the TaxWare auth
 * service once for an Ncp handle-type request or once for a Jjkc submission. Each send first
 * inserts an NcpInvoiceHandleTask row, so that its generated id can go out as the request's
 * customer number. The response is then copied back onto that task row. A response code other than
 * "1" also writes a failure status and the response message onto the invoice-auth row linked to
 * the invoice view. The Jjkc path also saves one operate-log entry per invoice.
 */
package com.calnelor.purchaser.invoice.auth.application.service.invoice;

import com.google.common.collect.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.adapter.mapping.NcpInvoiceHandleConvertor;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceHandleDataDTO;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceJjkcHandleDataDTO;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.NcpInvoiceHandleTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxRequest;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.TaxWareAuthService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcSubmitStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.NcpInvoiceHandleTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * Lombok builds a constructor from the five final fields below, and Spring injects them through
 * it.
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class NcpInvoiceOperateService {

    final NcpInvoiceHandleConvertor ncpInvoiceHandleConvertor;
    final NcpInvoiceHandleTaskDao ncpInvoiceHandleTaskDao;
    final InvoiceAuthDao invoiceAuthDao;
    final TaxWareAuthService taxWareAuthService;
    final InvoiceOperateLogService invoiceOperateLogService;

    /**
     * 农产品处理任务-开始处理 ncpHandleStatus
     *
     * @param tenantCode            租户编码
     * @param authIds               发票认证ID列表
     * @param ncpInvoiceHandleDataDTO 更新参数
     */
    public void updateNcpHandleProcessing(String tenantCode, List<Long> authIds, NcpInvoiceHandleDataDTO ncpInvoiceHandleDataDTO) {
        // A null or empty id list returns without touching the database.
        if (CollectionUtils.isEmpty(authIds)) {
            return;
        }
        // One map is built per auth id. The ID entry in each map tells updateBatchMap which row to
        // change, and the other entries are the columns to set.
        List<Map<String, Object>> updateList = authIds.stream().map(id -> {
            Map<String, Object> updateMap = new HashMap<>();
            updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_STATUS.code(), NcpHandleStatus._1.code());
            // The remark is cleared because the failure branch of sendHandleTypeRequest stores the
            // TaxWare message there. Without this, an old error text would stay on a row that is
            // being handled again.
            updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code(), "");
            updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_USER_NAME.code(), ncpInvoiceHandleDataDTO.getSysUserName());
            // now() is evaluated inside the lambda, so rows in one batch can carry slightly
            // different times.
            updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TIME.code(), LocalDateTime.now());
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), id);
            return updateMap;
        }).collect(Collectors.toList());
        invoiceAuthDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(tenantCode).build(), updateList);
    }

    /**
     * 发送农产品处理
     *
     * @param handleDataDTO  农产品处理参数
     * @param invoiceViewList 进项发票列表
     * @return bool
     */
    public boolean sendHandleTypeRequest(final NcpInvoiceHandleDataDTO handleDataDTO, final List<InvoiceView> invoiceViewList) {

        // No exception is caught inside the loop. A failing insert or remote call leaves out the
        // remaining invoices, while the ones already sent keep their task rows and updates.
        invoiceViewList.forEach(invoiceView -> {

            // 插入数据
            NcpInvoiceHandleTask handleTask = ncpInvoiceHandleConvertor.insertToTask(invoiceView, handleDataDTO);
            // The task is inserted before the request is sent because the request needs the
            // generated task id.
            Long taskId = ncpInvoiceHandleTaskDao.insert(
                    ShardingInfo.builder().tenantCode(handleTask.getTenantCode()).build(), handleTask);

            // 获取发票之后，发送tax，进行发票的具体的农产品处理
            NcpInvoiceHandleTypeTaxRequest taxRequest = ncpInvoiceHandleConvertor.toHandleTypeTaxRequest(invoiceView);
            // For example, task id 42 is sent as customer number "42", which links the remote
            // request to this task row.
            taxRequest.setCustomerNo(String.valueOf(taskId));
            // The debug flag is looked up once per invoice for the same tenant.
            taxRequest.setDebug(taxWareAuthService.getTaxwareDebug(handleDataDTO.getTenantId()));
            AuthResponse<NcpInvoiceHandleTypeRequestResult> response = taxWareAuthService.sendNcpHandleTypeRequest(handleDataDTO.getTenantId(), taxRequest);
            // Only the exact code "1" counts as success. Any other value, including a null code,
            // takes the failure branch.
            if (!"1".equals(response.getCode())) {
                // 请求失败，更新处理状态为失败
                Map<String, Object> updateFailed = new HashMap<>();
                updateFailed.put(EntityMeta.InvoiceAuth.NCP_HANDLE_STATUS.code(), NcpHandleStatus._3.code());
                updateFailed.put(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code(), response.getMessage());
                // The invoice-auth row is addressed by the view's relation id, not by the view id,
                // and is sharded by the tenant code from the DTO.
                invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(handleDataDTO.getTenantCode()).build(), updateFailed, invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
            }
            // 更新任务的请求结果
            this.updateNcpHandleRequestTask(handleDataDTO.getTenantCode(), taskId, response, taxRequest);
        });
        // The method always returns true. Per-invoice failures show up only in the database rows.
        return true;
    }


    /**
     * Builds a partial task entity holding only the id and the request outcome. The remote task id
     * is taken from the result, or is "" when the result or its task id is null. The request is
     * stored as JSON so the exact payload sent can be inspected later.
     */
    private void updateNcpHandleRequestTask(String tenantCode, Long id, AuthResponse<NcpInvoiceHandleTypeRequestResult> response, NcpInvoiceHandleTypeTaxRequest request) {
        String taskId = Optional.ofNullable(response.getResult())
                .map(NcpInvoiceHandleTypeRequestResult::getTaskId).orElse("");
        NcpInvoiceHandleTask ncpInvoiceHandleTask = new NcpInvoiceHandleTask();
        ncpInvoiceHandleTask.setId(id);
        ncpInvoiceHandleTask.setTaxTaskId(taskId);
        ncpInvoiceHandleTask.setRequestTaxCode(response.getCode());
        ncpInvoiceHandleTask.setRequestTaxMessage(response.getMessage());
        ncpInvoiceHandleTask.setRequestTime(LocalDateTime.now());
        ncpInvoiceHandleTask.setRequestData(JsonUtil.toJsonString(request));
        // The process status is set to _2 only on failure. On success this object leaves it unset.
        if (!"1".equals(response.getCode())) {
            ncpInvoiceHandleTask.setProcessStatus(ProcessStatus._2.code());
        }
        ncpInvoiceHandleTaskDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), ncpInvoiceHandleTask);
    }

    /**
     * 农产品加计提交状态修改
     *
     * @param tenantCode         租户编码
     * @param authIds            发票认证ID列表
     * @param ncpJjkcSubmitStatus 提交状态
     * @param submitRemark       提交备注
     */
    public void updateNcpInvoiceJjkcSubmitStatus(String tenantCode, List<Long> authIds, NcpJjkcSubmitStatus ncpJjkcSubmitStatus, String submitRemark) {
        // A null or empty id list is a no-op.
        if (CollectionUtils.isEmpty(authIds)) {
            return;
        }
        // Every row gets the same status and remark, and each map carries its own ID entry for the
        // batch update.
        List<Map<String, Object>> updateList = authIds.stream().map(id -> {
            Map<String, Object> updateMap = new HashMap<>();
            updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), ncpJjkcSubmitStatus.getCode());
            // The remark is written as given, so a null submitRemark is put into the map as null.
            updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), submitRemark);
            updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_TIME.code(), LocalDateTime.now());
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), id);
            return updateMap;
        }).collect(Collectors.toList());
        invoiceAuthDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(tenantCode).build(), updateList);
    }


    /**
     * 发送农产品加计扣除
     *
     * @param handleDataDTO      加计扣除参数
     * @param invoiceViewList     进项发票列表
     * @return bool
     */
    public boolean sendNcpInvoiceJjkcRequest(final NcpInvoiceJjkcHandleDataDTO handleDataDTO, final List<InvoiceView> invoiceViewList) {

        // One UserInfo supplies the tenant id, the task data and the log user for all invoices in
        // the list.
        UserInfo userInfo = handleDataDTO.getUserInfo();
        invoiceViewList.forEach(invoiceView -> {

            // 插入数据
            NcpInvoiceHandleTask handleTask = ncpInvoiceHandleConvertor.jjkcInsertToTask(invoiceView, userInfo);
            Long ncpTaskId = ncpInvoiceHandleTaskDao.insert(
                    ShardingInfo.builder().tenantCode(handleTask.getTenantCode()).build(), handleTask);

            // 获取发票之后，发送tax，进行发票的具体的加计扣除
            NcpInvoiceJjkcTaxRequest taxRequest = ncpInvoiceHandleConvertor.jjkctoTaxRequest(invoiceView, handleDataDTO.getIsCheck());
            taxRequest.setCustomerNo(String.valueOf(ncpTaskId));
            taxRequest.setDebug(taxWareAuthService.getTaxwareDebug(userInfo.getTenantId()));
            AuthResponse<NcpInvoiceHandleTypeRequestResult> response = taxWareAuthService.sendNcpInvoiceJjkcRequest(userInfo.getTenantId(), taxRequest);

            // Same success rule as the handle-type flow: anything other than "1" is a failure.
            if (!"1".equals(response.getCode())) {
                // 请求失败，更新提交状态为失败
                Map<String, Object> updateFailed = new HashMap<>();
                // A failed Jjkc submission is marked with submit status _2 and the response
                // message as its remark.
                updateFailed.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), NcpJjkcSubmitStatus._2.code());
                updateFailed.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), response.getMessage());
                // Here the shard comes from the inserted task's tenant code, not from a separate
                // tenant field on the DTO.
                invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(handleTask.getTenantCode()).build(), updateFailed,
                        invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
            }
            // 更新任务的请求结果
            this.updateNcpInvoiceJjkcHandleRequestTask(handleTask.getTenantCode(), ncpTaskId, response, taxRequest);

            // 操作日志
            invoiceOperateLogService.saveInvoiceOperateLogBatch(
                    InvoiceOperateLogSaveDTO.builder()
                            .invoiceViewIds(Lists.newArrayList(invoiceView.getId()))
                            .operateSummary("农产品发票加计扣除操作")
                            .operateResult(JsonUtil.toJsonString(response))
                            .operateType(OperateType._1)
                            .user(userInfo)
                            .build()
            );
        });
        // Always true. Results are left in the task, invoice-auth and log rows.
        return true;
    }

    /**
     * Same write-back as updateNcpHandleRequestTask, except that it serializes a Jjkc tax request.
     * A null result or null task id gives "", and any code other than "1" also sets process status
     * _2.
     */
    private void updateNcpInvoiceJjkcHandleRequestTask(String tenantCode,
                                                       Long id,
                                                       AuthResponse<NcpInvoiceHandleTypeRequestResult> response,
                                                       NcpInvoiceJjkcTaxRequest request) {
        String taskId = Optional.ofNullable(response.getResult())
                .map(NcpInvoiceHandleTypeRequestResult::getTaskId).orElse("");
        NcpInvoiceHandleTask ncpInvoiceHandleTask = new NcpInvoiceHandleTask();
        ncpInvoiceHandleTask.setId(id);
        ncpInvoiceHandleTask.setTaxTaskId(taskId);
        ncpInvoiceHandleTask.setRequestTaxCode(response.getCode());
        ncpInvoiceHandleTask.setRequestTaxMessage(response.getMessage());
        ncpInvoiceHandleTask.setRequestTime(LocalDateTime.now());
        ncpInvoiceHandleTask.setRequestData(JsonUtil.toJsonString(request));
        if (!"1".equals(response.getCode())) {
            ncpInvoiceHandleTask.setProcessStatus(ProcessStatus._2.code());
        }
        ncpInvoiceHandleTaskDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), ncpInvoiceHandleTask);

    }

}

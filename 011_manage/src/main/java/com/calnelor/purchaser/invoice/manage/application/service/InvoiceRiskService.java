/*
 * Manages the risk (non-compliance) state of a tenant's invoices: manual follow-up, manual risk
 * add, lifting control, automatic control or uncontrol, transfer to exception, and read-only
 * detail and change-detail queries. Business-row writes go through InvoiceBusinessDao, keyed by
 * each view's invoiceViewAndInvoiceBusinessRelationId. Non-compliance records and their snapshot
 * logs go through InvoiceCommonRepository. The add and transfer flows keep one order:
 * saveNoCompliance writes the record, the view's records are re-read, saveNoComplianceLog stores
 * them as a new batch, and updateBusiness derives the business status from that same list.
 * Mutating operations put sendViewIds and tenantCode into InvoicePublishContext only when rows
 * were updated, and they record an operation log through InvoiceOperateLogService.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson2.JSON;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.calnelor.general.core.collect.support.CollectContext;
import com.calnelor.general.core.collect.support.CollectHolder;
import com.calnelor.general.message.model.CommonResponse;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.enums.StatusEnum;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceRiskDetailResult;
import com.calnelor.purchaser.invoice.foundation.domain.NoComplianceContentDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.CollectWrapper;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskAddRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskChangeDetailVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskFollowUpRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceTransferRiskRequest;
import com.calnelor.purchaser.invoice.manage.event.LogisticsPublishEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.BusinessControlStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ChargeUpStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsSendException;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoComplianceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RetreatStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RiskHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RiskInvoiceCategory;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoComplianceLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * 风险发票服务
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceRiskService {
    /**
     * Used only by invoiceRiskRetreat, to publish a LogisticsPublishEvent after a successful
     * ComplianceStatus._2 update.
     */
    private final ApplicationEventPublisher applicationEventPublisher;
    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceBusinessDao invoiceBusinessDao;

    /**
     * Reads allowRetreatAuthStatus.list as comma-separated auth status codes, defaulting to the
     * single entry "2". An empty property yields null, and "2,3" yields ["2","3"].
     * invoiceRiskRetreat rejects ComplianceStatus._2 requests whose view auth status is not in
     * this list.
     */
    @Value("#{'${allowRetreatAuthStatus.list:2}'.empty ? null : '${allowRetreatAuthStatus.list:2}'.split(',')}")
    final List<String> allowRetreatAuthStatus;

    final InvoiceOperateLogService invoiceOperateLogService;

    /**
     * Field-injected, unlike the final fields that the Lombok constructor fills; only
     * uploadNoComplianceInvoice uses it.
     */
    @Autowired
    private CollectWrapper collectWrapper;

    /**
     * 风险发票手动跟进操作
     *
     * @param request 手动跟进操作请求参数
     * @param user    操作用户信息
     * @return 手动跟进风险发票结果信息
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "风险发票手动跟进操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceRiskFollowUp(
            final InvoiceRiskFollowUpRequest request, final UserInfo user) {
        // Ids that match no view are not rejected here; they end up in the fail list of the
        // result, and the method fails only when none match.
        final List<Long> invoiceViewIds = request.getInvoiceViewIds();
        final List<InvoiceView> invoiceViews = invoiceCommonRepository
                .getInvoiceViewByIds(user.getTenantCode(), user.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        final List<InvoiceBusiness> models = new ArrayList<>();
        invoiceViews.forEach(x -> {
            final InvoiceBusiness invoiceBusiness = new InvoiceBusiness();
            // The business row id is the view's relation id, not the view id, so updateBatch
            // writes the business record linked to each view.
            invoiceBusiness.setId(x.getInvoiceViewAndInvoiceBusinessRelationId());
            invoiceBusiness.setFollowUpStatus(request.getFollowUpStatus());
            invoiceBusiness.setFollowUpRemark(request.getFollowUpRemark());
            invoiceBusiness.setFollowUpUser(user.getUserName());
            invoiceBusiness.setFollowUpTime(LocalDateTime.now());
            invoiceBusiness.setReopenInvoiceNo(request.getReopenInvoiceNo());
            invoiceBusiness.setReopenInvoiceCode(request.getReopenInvoiceCode());
            // Every row in the batch gets the same request fields and RiskHandleStatus._1;
            // updateBusiness later checks for this status when deciding whether to move the handle
            // status on.
            invoiceBusiness.setRiskHandleStatus(RiskHandleStatus._1.code());
            //退货类型、退货批次、是否需要快递、代理商邮箱
            invoiceBusiness.setReturnType(request.getReturnType());
            invoiceBusiness.setReturnBatch(request.getReturnBatch());
            invoiceBusiness.setNeedExpress(request.getNeedExpress());
            invoiceBusiness.setAgentEmail(request.getAgentEmail());
            models.add(invoiceBusiness);
        });
        // The updated-row count decides three things: whether publish variables are set, the
        // logged result text, and the early failure return.
        Integer integer = invoiceBusinessDao
                .updateBatch(ShardingInfo.builder().tenantCode(user.getTenantCode()).build(),
                        models);
        if (integer > 0) {
            InvoicePublishContext.putVariable("sendViewIds", invoiceViewIds);
            InvoicePublishContext.putVariable("tenantCode", user.getTenantCode());
        }
        //日志持久化
        final String operateResult = integer > 0 ? "风险发票手动跟进操作成功" : "风险发票手动跟进操作失败";
        // Loops over the requested ids, not only the found ones, so an id without a view simply
        // hits the empty-log warning and is skipped.
        for (Long invoiceViewId : invoiceViewIds) {
            // Reads snapshot logs with the FALSE flag; invoiceRiskChangeDetail reads those with
            // TRUE.
            final List<InvoiceNoComplianceLog> lists = invoiceCommonRepository
                    .getInvoiceNoComplianceLog(user.getTenantCode(), user.getTenantId(), invoiceViewId, Boolean.FALSE);

            if (CollectionUtils.isEmpty(lists)) {
                log.warn("该invoiceViewId：{} 没有找到不合规履历,tenantId:{}", invoiceViewId, user.getTenantId());
                continue;
            }
            // Only the newest batch is passed on. With logs in batch 100 (two rows) and batch 205
            // (one row), max gives 205 and only that single row is updated. getAsLong cannot throw
            // here because an empty list was skipped above.
            final Long batchNo = lists.stream().mapToLong(InvoiceNoComplianceLog::getBatchNo).max().getAsLong();
            final Map<Long, List<InvoiceNoComplianceLog>> collect = lists.stream()
                    .collect(Collectors.groupingBy(InvoiceNoComplianceLog::getBatchNo));
            invoiceCommonRepository
                    .updateInvoiceNoComplianceLogIsFollowUp(user.getTenantCode(), user.getTenantId(),
                            collect.get(batchNo));
        }
        // The whole request is stored as JSON in operateParam, which invoiceRiskChangeDetail later
        // parses back as InvoiceRiskFollowUpRequest. The log is written whether or not the update
        // changed rows, and only the result text differs.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(
                InvoiceOperateLogSaveDTO.builder().invoiceViewIds(invoiceViewIds).operateSummary("风险发票手动跟进操作")
                        .operateParam(JSON.toJSONString(request)).operateResult(operateResult).operateType(OperateType._6).user(user).build());
        // Returns failure when the update count is 0. Only ids whose view was found are reported
        // as successful, and ids that were not found go to the fail list.
        if (integer <= 0) {
            return Tuple.of(false, "操作失败", null);
        }
        // Example: ids [1,2,3,4,5] with views found for 1, 2 and 3 give total 5, success [1,2,3]
        // and fail "发票尚未查到" -> [4,5].
        final List<Long> foundIds = invoiceViews.stream().map(InvoiceView::getId).collect(Collectors.toList());
        final List<Long> notFoundIds = invoiceViewIds.stream().filter(x -> !foundIds.contains(x)).collect(Collectors.toList());
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(invoiceViewIds.size()).successResult(foundIds)
                        .failResult(ImmutableMap.<String, List<Long>>builder().put("发票尚未查到", notFoundIds).build())
                        .build());
    }

    /**
     * 风险发票手动添加操作
     *
     * @param request 手动添加操作请求参数
     * @param user    操作用户信息
     * @return 手动添加风险发票结果信息
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "风险发票手动添加操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceRiskAdd(
            final InvoiceRiskAddRequest request, final UserInfo user) {

        // The check returns a flag, a message and a normalized code in _3, which replaces the
        // request's code before the lookup so the query uses the checked value.
        final Tuple3<Boolean, String, String> invoiceNoCheck = InvoiceUtil
                .checkInvoiceNoAndCode(request.getInvoiceNo(), request.getInvoiceCode());
        if (!invoiceNoCheck._1) {
            return Tuple.of(false, invoiceNoCheck._2, null);
        }
        request.setInvoiceCode(invoiceNoCheck._3);

        final List<InvoiceView> invoiceViews = invoiceCommonRepository
                .getInvoiceViewByInvoiceCodeNo(user.getTenantId(), user.getTenantCode(), request.getInvoiceCode(),
                        request.getInvoiceNo());
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到,暂时无法新增风险", null);
        }
        // Only the first matching view is used; the result reports that one id, while total counts
        // every match.
        final InvoiceView invoiceView = invoiceViews.get(0);
        final Long id = invoiceView.getId();
        //如果发票未记账，则不进行新增风险操作
        if (ChargeUpStatus._0.code()
                .equals(GeneralUtil.toStringValue(invoiceView.getChargeUpStatus(), ChargeUpStatus._0.code()))) {
            return Tuple.of(false, "发票未记账,暂时无法新增风险", null);
        }
        // Controls the invoice first, with an empty type and ComplianceStatus._2. If the view is
        // missing, already uncontrolled with an empty stored type, or its auth status is outside
        // allowRetreatAuthStatus, the add stops with that message before any record is written.
        final Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceRiskRetreat(id, user, "",
                ComplianceStatus._2);
        if (!tuple3._1) {
            return Tuple.of(false, tuple3._2, tuple3._3);
        }
        // The remark is run through compareAndHighLight against an empty string and stored as the
        // wrong side of the content DTO, the shape invoiceRiskDetail parses back.
        final NoComplianceContentDTO noComplianceContent = NoComplianceContentDTO.builder()
                .wrong(GeneralUtil.compareAndHighLight(request.getRiskRemark(), "")._1).build();
        // Saves or updates the NoComplianceType._8 record. It then re-reads the view's records
        // with an empty type filter, so the snapshot and status update below see the current list
        // including the new record.
        saveNoCompliance(invoiceView, NoComplianceType._8, JSON.toJSONString(noComplianceContent), user);
        final List<InvoiceNoCompliance> invoiceNoCompliances = invoiceCommonRepository
                .getInvoiceNoCompliance(invoiceView.getTenantId(),
                        invoiceView.getTenantCode(), invoiceView.getId(), "");
        saveNoComplianceLog(invoiceView, invoiceNoCompliances);
        // No exception flag or remark is passed, so updateBusiness writes nulls into those two
        // fields.
        Integer integer = updateBusiness(invoiceView, invoiceNoCompliances, user, null, null);
        if (integer > 0) {
            InvoicePublishContext.putVariable("sendViewIds", Lists.newArrayList(id));
            InvoicePublishContext.putVariable("tenantCode", invoiceView.getTenantCode());
        }
        String operateResult = integer > 0 ? "风险发票手动添加成功" : "风险发票手动添加失败";
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(Lists.newArrayList(id)).operateSummary("风险发票手动添加操作")
                .operateResult(operateResult).operateType(OperateType._7).user(user).build());
        // Success is returned once the record is saved; the update count only affects the publish
        // variables and the logged result text.
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(invoiceViews.size()).successResult(Lists.newArrayList(id))
                        .build());
    }

    /**
     * 风险发票手动解除管控操作
     *
     * @param request 手动解除管控操作请求参数
     * @param user    操作用户信息
     * @return 手动解除风险发票管控结果信息
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "风险发票手动解除管控操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceRemoveControl(
            final InvoiceOperateRequestBase request, final UserInfo user) {
        final List<InvoiceView> invoiceViews = invoiceCommonRepository
                .getInvoiceViewByIds(user.getTenantCode(), user.getTenantId(), request.getInvoiceViewIds());
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }

        // partitioningBy always yields both keys, so noRemoves is a list, possibly empty, and
        // never null. Only views whose control status equals BusinessControlStatus._1 are
        // eligible.
        final Map<Boolean, List<InvoiceView>> booleanListMap = invoiceViews.stream()
                .collect(Collectors.partitioningBy(s -> BusinessControlStatus._1.code().equals(s.getBusinessControlStatus())));
        final List<InvoiceView> allowRemoves = booleanListMap.get(true);
        final List<InvoiceView> noRemoves = booleanListMap.get(false);
        if (CollectionUtils.isEmpty(allowRemoves)) {
            return Tuple.of(false, "不满足风险发票解除管控条件[发票管控状态必须为未解除管控]", null);
        }

        // Each update map sets control status to BusinessControlStatus._2 and resets retreat
        // status, time and remark. EmptyValue.emptyValue clears the time, as in invoiceRiskRetreat
        // and updateBusiness.
        final List<Map<String, Object>> updateMaps = new ArrayList<>();
        allowRemoves.forEach(x -> {
            final Map<String, Object> businessMap = new HashMap<>();
            businessMap.put(EntityMeta.InvoiceBusiness.ID.code(), x.getInvoiceViewAndInvoiceBusinessRelationId());
            businessMap.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), BusinessControlStatus._2.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code(), RetreatStatus._0.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_TIME.code(), EmptyValue.emptyValue);
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_REMARK.code(), "");
            updateMaps.add(businessMap);
        });
        // Publish, log and success lists carry view ids, while the update maps carry relation ids.
        final List<Long> allowIds = allowRemoves.stream().map(InvoiceView::getId).collect(Collectors.toList());
        Integer integer = invoiceBusinessDao
                .updateBatchMap(ShardingInfo.builder().tenantCode(user.getTenantCode()).build(),
                        updateMaps);
        if (integer > 0) {
            InvoicePublishContext.putVariable("sendViewIds", allowIds);
            InvoicePublishContext.putVariable("tenantCode", user.getTenantCode());
        }

        String operateResult = integer > 0 ? "风险发票手动解除管控成功" : "风险发票手动解除管控失败";

        invoiceOperateLogService.saveInvoiceOperateLogBatch(
                InvoiceOperateLogSaveDTO.builder().invoiceViewIds(allowIds).operateSummary("风险发票手动解除管控操作")
                        .operateResult(operateResult).operateType(OperateType._8).user(user).build());
        // Total is the requested id count, so ids with no view appear in neither list. Example: 4
        // requested, 3 found, 1 eligible gives total 4, one success and two fails.
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(request.getInvoiceViewIds().size())
                        .successResult(allowIds).failResult(ImmutableMap.<String, List<Long>>builder().put("不满足风险发票手动解除管控的条件", noRemoves.stream().map(InvoiceView::getId).collect(Collectors.toList())).build()).build());
    }


    /**
     * 风险发票自动管控(退票)/自动解除管控(取消退票)操作
     *
     * @param user 操作用户信息
     * @return 风险发票自动管控(退票)/自动解除管控(取消退票)结果信息
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "风险发票自动管控(退票)/自动解除管控(取消退票)操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceRiskRetreat(final Long invoiceViewId,
            final UserInfo user, final String noComplianceType, final ComplianceStatus complianceStatus) {
        // Looked up by tenant code and view id only.
        final InvoiceView invoiceView = invoiceCommonRepository
                .findOneInvoiceView(user.getTenantCode(), invoiceViewId);
        if (Objects.isNull(invoiceView)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        final String businessControlStatus = invoiceView.getBusinessControlStatus();
        // Skips when the view is already at BusinessControlStatus._2 and its stored type string
        // equals the given one. invoiceRiskAdd passes "", so only a stored empty type matches
        // there, and a view with a null type never matches.
        if (BusinessControlStatus._2.code().equals(businessControlStatus) && noComplianceType
                .equals(invoiceView.getNoComplianceType())) {
            return Tuple.of(false, "不合规类型与原先一致,且已经解除管控,不在进行管控操作", null);
        }
        final String authStatus = invoiceView.getAuthStatus();
        // The auth status precondition applies only to ComplianceStatus._2; the _1 path has none.
        if (ComplianceStatus._2.equals(complianceStatus) && !allowRetreatAuthStatus.contains(authStatus)) {
            return Tuple.of(false, String
                    .format("不满足退票条件[发票认证状态必须为:%s]", InvoiceUtil.authStatusDesc(allowRetreatAuthStatus)), null);
        }
        final ArrayList<Long> invoiceViewIds = Lists.newArrayList(invoiceView.getId());
        final Map<String, Object> businessMap = new HashMap<>();
        // The map always carries the id. For a status other than _1 or _2, neither branch adds
        // fields and the update carries the id alone.
        businessMap.put(EntityMeta.InvoiceBusiness.ID.code(), invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
        //退票
        if (ComplianceStatus._2.equals(complianceStatus)) {
            businessMap.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), BusinessControlStatus._1.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code(), RetreatStatus._1.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_TIME.code(), LocalDateTime.now());
        }
        //取消退票
        if (ComplianceStatus._1.equals(complianceStatus)) {
            businessMap.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), BusinessControlStatus._2.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code(), RetreatStatus._0.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_TIME.code(), EmptyValue.emptyValue);
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_REMARK.code(), "");
        }

        final Integer integer = invoiceBusinessDao
                .updateById(ShardingInfo.builder().tenantCode(user.getTenantCode()).build(), businessMap,
                        invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
        final String operateSummary = ComplianceStatus._2.equals(complianceStatus) ? "风险发票自动管控(退票)操作"
                : "风险发票自动解除管控(取消退票)操作";
        // Publish variables and the logistics event follow only a ComplianceStatus._2 update that
        // changed rows; the _1 path publishes neither.
        if (integer > 0 && ComplianceStatus._2.equals(complianceStatus)) {
            InvoicePublishContext.putVariable("sendViewIds", invoiceViewIds);
            InvoicePublishContext.putVariable("tenantCode", user.getTenantCode());
            // 物流推送
            applicationEventPublisher.publishEvent(
                    LogisticsPublishEvent.builder().invoiceViews(Lists.newArrayList(invoiceView)).build());
        }
        // The log entry uses OperateType._9 whatever the update count, and has no result text.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(invoiceViewIds).operateSummary(operateSummary).operateType(OperateType._9).user(user)
                .build());
        // Once the preconditions pass, the result reports the single view as successful with total
        // 1.
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(1).successResult(invoiceViewIds).build());

    }

    /**
     * 查询风险发票详情
     *
     * @param invoiceViewId 风险发票明细id
     * @return 风险履历详情
     */
    public Tuple3<Boolean, String, List<InvoiceRiskDetailResult>> invoiceRiskDetail(final long tenantId,
            final String tenantCode,
            final long invoiceViewId) {

        // Uses the same empty type filter as the re-reads in invoiceRiskAdd and transferException.
        final List<InvoiceNoCompliance> lists = invoiceCommonRepository
                .getInvoiceNoCompliance(tenantId, tenantCode, invoiceViewId,"");
        // A non-null empty list comes back even on failure; invoiceRiskChangeDetail checks only
        // the flag.
        if (CollectionUtils.isEmpty(lists)) {
            return Tuple.of(false, "该发票没有查询到风险记录!", Lists.newArrayList());
        }
        final List<InvoiceRiskDetailResult> invoiceRiskDetailResults = lists.stream().map(x -> {
            NoComplianceContentDTO noComplianceContent = NoComplianceContentDTO.builder().build();
            final String content = x.getNoComplianceContent();
            // Content is parsed as NoComplianceContentDTO when it is JSON. Any other text, blank
            // included, is kept as wrong with right set to "", so each result carries a DTO.
            // Example: plain "amount mismatch" becomes wrong="amount mismatch", right="".
            if (StringUtils.isNotBlank(content) && JSONUtil.isJson(content)) {
                noComplianceContent = JSON.parseObject(content, NoComplianceContentDTO.class);
            } else {
                noComplianceContent.setWrong(content);
                noComplianceContent.setRight("");
            }

            final InvoiceRiskDetailResult result = InvoiceRiskDetailResult.builder()
                    .noComplianceLevel(x.getNoComplianceLevel())
                    .noComplianceFlag(x.getNoComplianceFlag())
                    .noComplianceContent(noComplianceContent)
                    .noComplianceType(x.getNoComplianceType())
                    .build();
            return result;
        }).collect(Collectors.toList());
        return Tuple.of(true, "查询成功", invoiceRiskDetailResults);
    }


    /**
     * 查询新旧风险发票差异详情
     *
     * @return 风险履历详情
     */
    public Tuple3<Boolean, String, InvoiceRiskChangeDetailVo> invoiceRiskChangeDetail(final long tenantId,
            final String tenantCode,
            final long invoiceViewId) {
        // The VO is returned even on failure, with no fields set.
        final InvoiceRiskChangeDetailVo invoiceRiskChangeDetailVo = new InvoiceRiskChangeDetailVo();
        //查询新风险结果
        final Tuple3<Boolean, String, List<InvoiceRiskDetailResult>> tuple3 = invoiceRiskDetail(tenantId, tenantCode, invoiceViewId);
        if (!tuple3._1) {
            return Tuple.of(false, "该发票没有查询到风险记录!", invoiceRiskChangeDetailVo);
        }
        invoiceRiskChangeDetailVo.setNewRiskResult(tuple3._3);
        //查询旧风险履历

        final List<InvoiceNoComplianceLog> lists = invoiceCommonRepository
                .getInvoiceNoComplianceLog(tenantCode, tenantId,invoiceViewId,Boolean.TRUE);

        if (CollectionUtils.isNotEmpty(lists)) {
            // As in the follow-up, only the newest batch is shown: logs in batches 100 and 205
            // yield only the 205 rows. Each row is mapped with the same JSON-or-plain-text rule as
            // invoiceRiskDetail.
            final Long batchNo = lists.stream().mapToLong(InvoiceNoComplianceLog::getBatchNo).max().getAsLong();
            final Map<Long, List<InvoiceNoComplianceLog>> collect = lists.stream()
                    .collect(Collectors.groupingBy(InvoiceNoComplianceLog::getBatchNo));
            final List<InvoiceRiskDetailResult> oldRiskResults = collect.get(batchNo).stream()
                    .map(x -> {
                NoComplianceContentDTO noComplianceContent = NoComplianceContentDTO.builder().build();
                final String content = x.getNoComplianceContent();
                if (StringUtils.isNotBlank(content) && JSONUtil.isJson(content)) {
                    noComplianceContent = JSON.parseObject(content, NoComplianceContentDTO.class);
                } else {
                    noComplianceContent.setWrong(content);
                    noComplianceContent.setRight("");
                }

                final InvoiceRiskDetailResult result = InvoiceRiskDetailResult.builder()
                        .noComplianceLevel(x.getNoComplianceLevel())
                        .noComplianceFlag(x.getNoComplianceFlag())
                        .noComplianceContent(noComplianceContent)
                        .noComplianceType(x.getNoComplianceType())
                        .build();
                return result;
            }).collect(Collectors.toList());
            invoiceRiskChangeDetailVo.setOldRiskResult(oldRiskResults);
        }
        //查询旧风险结果,来自发票操作日志=风险发票手动跟进
        final List<InvoiceOperateLog> invoiceOperateLogs = invoiceOperateLogService
                .getInvoiceOperateLogById(tenantCode, tenantId, invoiceViewId);
        if (CollectionUtils.isNotEmpty(invoiceOperateLogs)) {
            final InvoiceRiskChangeDetailVo.OldInvoiceOperateResult oldOperateResult = new InvoiceRiskChangeDetailVo.OldInvoiceOperateResult();
            final InvoiceOperateLog invoiceOperateLog = invoiceOperateLogs.get(0);
            final String operateParam = invoiceOperateLog.getOperateParam();
            // operateParam is parsed as the follow-up request and copied into the old result by
            // matching property names. When it is blank or not JSON, only time and operator are
            // filled.
            if (StringUtils.isNotBlank(operateParam) && JSONUtil.isJson(operateParam)) {
                final InvoiceRiskFollowUpRequest invoiceRiskFollowUpRequest = JSON
                        .parseObject(operateParam, InvoiceRiskFollowUpRequest.class);
                BeanUtils.copyProperties(invoiceRiskFollowUpRequest, oldOperateResult);
            }
            // The time is formatted as yyyy-MM-dd HH:mm:ss, and the operator id goes through
            // String.valueOf, so a null id becomes the text "null".
            oldOperateResult.setOperateTime(DateUtil.getDateStrByFormat(invoiceOperateLog.getOperateTime(), "yyyy-MM-dd HH:mm:ss"));
            oldOperateResult.setOperatorId(String.valueOf(invoiceOperateLog.getOperateUserId()));
            oldOperateResult.setOperatorName(invoiceOperateLog.getOperateUserName());
            invoiceRiskChangeDetailVo.setOldOperateResult(oldOperateResult);
        }
        return Tuple.of(true, "查询成功", invoiceRiskChangeDetailVo);
    }


    /**
     * Highlights the text between two separators and keeps the text before them. Example: "a[b]c"
     * with "[" and "]" yields "a[" + highlight of "b" + "]", and the trailing "c" is not kept.
     * Content lacking either separator is returned unchanged.
     */
    private String getHighLight(final String noComplianceContent, final String separator1, final String separator2) {
        if (StringUtils.indexOf(noComplianceContent, separator1) != -1 && StringUtils
                .indexOf(noComplianceContent, separator2) != -1) {
            final Tuple4<String, String, String, String> tuple4 = Tuple
                    .of(StringUtils.substringBefore(noComplianceContent, separator1), separator1,
                            StringUtils.substringBetween(noComplianceContent, separator1, separator2), separator2);
            final Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(tuple4._3, "");
            return StringUtils.join(tuple4._1, tuple4._2, tuple2._1, tuple4._4);
        }
        return noComplianceContent;
    }

    /**
     * 更新或保存不合规履历
     *
     * @param invoiceView       发票视图
     * @param noComplianceType  不合规类型
     * @param noComplianceContent 类型对应内容
     */
    public void saveNoCompliance(final InvoiceView invoiceView, final NoComplianceType noComplianceType,
            final String noComplianceContent, final UserInfo user) {
        // Records are matched by view id and the type's code; when several match, only the first
        // is updated.
        final List<InvoiceNoCompliance> lists = invoiceCommonRepository
                .getInvoiceNoCompliance(invoiceView.getTenantId(),
                        invoiceView.getTenantCode(), invoiceView.getId(), noComplianceType.getCode());

        // The upload runs only when a new record is inserted; updating an existing record is not
        // reported.
        if (CollectionUtils.isEmpty(lists)) {
            this.uploadNoComplianceInvoice(invoiceView, noComplianceType, noComplianceContent, user);
            final InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
            // The record is linked to both the view id and the main relation id; tenant fields
            // come from the view and the creator from the user.
            noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
            noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
            noCompliance.setNoComplianceType(noComplianceType.getCode());
            noCompliance.setNoComplianceContent(noComplianceContent);
            noCompliance.setTenantId(invoiceView.getTenantId());
            noCompliance.setTenantCode(invoiceView.getTenantCode());
            noCompliance.setCreateTime(LocalDateTime.now());
            noCompliance.setCreateUserId(user.getId());
            noCompliance.setCreateUserName(user.getUserName());
            invoiceCommonRepository.insertInvoiceNoCompliance(invoiceView.getTenantCode(), noCompliance);
        } else {
            // An update replaces only the content, leaving the creator and creation time as first
            // saved.
            final InvoiceNoCompliance invoiceNoCompliance = lists.get(0);
            invoiceNoCompliance.setNoComplianceContent(noComplianceContent);
            invoiceCommonRepository.updateInvoiceNoCompliance(invoiceView.getTenantCode(), invoiceNoCompliance);
        }
    }

    private void uploadNoComplianceInvoice(InvoiceView invoiceView, NoComplianceType noComplianceType, String noComplianceContent, UserInfo user){
        // The collect context is built inside the callback handed to collectWrapper. Any exception
        // is logged with the invoice code and number and swallowed, so it never leaves the
        // callback.
        collectWrapper.uploadNoCompliance(() -> {
            try {
                final CollectContext context = CollectHolder.get().status(StatusEnum.SUCCESS)
                        //收集上下文-基准数据
                        .tenantId(GeneralUtil.asString(user.getTenantId()))
                        .tenantCode(user.getTenantCode())
                        .tenantName(user.getTenantName())
                        .userUniqId(GeneralUtil.asString(user.getId()))
                        .userName(user.getUserName())
                        .addInvoice(invoiceView.getInvoiceType(), invoiceView.getInvoiceCode(),
                                invoiceView.getInvoiceNo());
                // The unique id is code and number concatenated: code "X01" and number "123" give
                // "X01123".
                context.setInvoiceUniqId(invoiceView.getInvoiceCode() + invoiceView.getInvoiceNo());
                //不合规类型
                context.setExt1(noComplianceType.getCode());
                context.setExt2(noComplianceType.getDesc());
                context.setExt3(noComplianceContent);

                // The filled context is put back into CollectHolder only after status and every
                // field are set.
                CollectHolder.put(context);
            } catch (Exception e) {
                log.error("神策收集[上传不合规异常] 发票[{},{}]", invoiceView.getInvoiceCode(), invoiceView.getInvoiceNo(), e);
            }
        });
    }

    /**
     * 修改发票业务属性风险信息
     *
     * @return 操作结果
     */
    public Integer updateBusiness(InvoiceView invoiceView, List<InvoiceNoCompliance> invoiceNoCompliances, UserInfo user,final String isSendException, final String sendExceptionRemark ) {
        // The defaults describe a view with no records: ComplianceStatus._1 and an empty type
        // string. The branch below then sets BusinessControlStatus._0 and clears the exception
        // user and time.
        ComplianceStatus complianceStatus = ComplianceStatus._1;
        String noComplianceType = "";
        if (CollectionUtils.isNotEmpty(invoiceNoCompliances)) {
            complianceStatus = ComplianceStatus._2;
            // Types are sorted as strings before joining, so codes "9" and "10" become "10,9".
            // Equal sets always give the same string, whatever order the query returned.
            noComplianceType = invoiceNoCompliances.stream()
                    .sorted(Comparator.comparing(InvoiceNoCompliance::getNoComplianceType))
                    .map(InvoiceNoCompliance::getNoComplianceType).collect(Collectors.joining(","));
        }

        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put(EntityMeta.InvoiceBusiness.NO_COMPLIANCE_TYPE.code(), noComplianceType);
        updateMap.put(EntityMeta.InvoiceBusiness.COMPLIANCE_STATUS.code(), complianceStatus.code());
        // Control status _1 and the exception user and time are set first, and are overwritten
        // below when no records remain.
        updateMap.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), BusinessControlStatus._1.code());
        updateMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code(), user.getUserName());
        updateMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code(), LocalDateTime.now());
        if (ComplianceStatus._1.equals(complianceStatus)) {
            updateMap.put(EntityMeta.InvoiceBusiness.BUSINESS_CONTROL_STATUS.code(), BusinessControlStatus._0.code());
            updateMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_CREATE_USER.code(), "");
            updateMap.put(EntityMeta.InvoiceBusiness.EXCEPTION_TIME.code(), EmptyValue.emptyValue);
        }
        // Risk category is reset to RiskInvoiceCategory._0 on every call. The exception flag and
        // remark are written exactly as passed, null included.
        updateMap.put(EntityMeta.InvoiceBusiness.RISK_INVOICE_CATEGORY.code(), RiskInvoiceCategory._0.code());
        updateMap.put(EntityMeta.InvoiceBusiness.IS_SEND_EXCEPTION.code(), isSendException);
        updateMap.put(EntityMeta.InvoiceBusiness.SEND_EXCEPTION_REMARK.code(), sendExceptionRemark);

        // 已跟进且原不合规类型不含手动添加风险时，联动更新风险处理状态
        if (StringUtils.equals(invoiceView.getRiskHandleStatus(), RiskHandleStatus._1.code()) && !Arrays
                .asList(invoiceView.getNoComplianceType().split(","))
                .contains(NoComplianceType._8.getCode())) {
            updateMap.put(EntityMeta.InvoiceBusiness.RISK_HANDLE_STATUS.code(), RiskHandleStatus._2.code());
        }

        // Returns the updated row count, which every caller treats as success when greater than
        // zero.
        return invoiceBusinessDao
                .updateById(ShardingInfo.builder().tenantCode(user.getTenantCode()).build(), updateMap,
                        invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
    }

    /**
     * 保存不合规履历
     */
    public void saveNoComplianceLog(final InvoiceView invoiceView, final List<InvoiceNoCompliance> invoiceNoCompliances) {
        // Nothing is logged for an empty list, so once all records are gone the previous batch
        // stays the newest.
        if (CollectionUtils.isEmpty(invoiceNoCompliances)) {
            return;
        }
        // The batch number is the current epoch milliseconds, shared by every row of this call. A
        // later call gets a larger number, which the max-batch lookups then select.
        final long batchNo = cn.hutool.core.date.DateUtil.current();
        final List<InvoiceNoComplianceLog> noComplianceLogs = invoiceNoCompliances.stream().map(o -> {
            final InvoiceNoComplianceLog invoiceNoComplianceLog = new InvoiceNoComplianceLog();
            // Fields are copied by name, then the view id, batch and times are set. The id is
            // nulled so each insert creates a new log row instead of carrying the record's id.
            BeanUtils.copyProperties(o, invoiceNoComplianceLog);
            invoiceNoComplianceLog.setInvoiceId(invoiceView.getId());
            invoiceNoComplianceLog.setBatchNo(batchNo);
            invoiceNoComplianceLog.setCreateTime(LocalDateTime.now());
            invoiceNoComplianceLog.setUpdateTime(LocalDateTime.now());
            invoiceNoComplianceLog.setId(null);
            return invoiceNoComplianceLog;
        }).collect(Collectors.toList());
        invoiceCommonRepository.insertBatchInvoiceNoComplianceLog(invoiceView.getTenantCode(), noComplianceLogs);
    }

    /**
     * 风险发票转交异常
     *
     * @return 操作结果
     */
    public Tuple2<Integer, String> transferException(final InvoiceTransferRiskRequest request, final UserInfo user) {
        // Views are fetched by request.getInvoiceIds() within the caller's tenant.
        final List<InvoiceView> invoiceViewList = invoiceCommonRepository
                .getInvoiceViewByIds(user.getTenantCode(), user.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(CommonResponse.Fail, "没有找到可操作的发票");
        }
        // An undo with isContinue false and any view at RiskHandleStatus._1 returns SPECIAL
        // without changing anything, so the caller can confirm. A resubmission with isContinue
        // true skips this check.
        if (IsSendException._0.code().equals(request.getIfSendException()) && !request.getIsContinue()) {
            long count = invoiceViewList.stream().filter(r -> RiskHandleStatus._1.code().equals(r.getRiskHandleStatus())).count();
            if (count > 0) {
                return Tuple.of(CommonResponse.SPECIAL, "存在异常已被处理的发票,是否继续撤销转交异常");
            }
        }
        // The content is built once from the remark and shared by every view in the loop.
        NoComplianceContentDTO noComplianceContent = NoComplianceContentDTO.builder()
                .wrong(GeneralUtil.compareAndHighLight(request.getSendExceptionRemark(), "")._1).build();
        invoiceViewList.forEach(invoiceView -> {
            String operate = "";
            String sendExceptionRemark = request.getSendExceptionRemark();
            // Send (_1) saves or updates the _14 record. Undo (_0) deletes every _14 record and
            // clears the remark. Any other flag changes no record and leaves operate empty, so the
            // log reads just "成功" or "失败".
            if (IsSendException._1.code().equals(request.getIfSendException())) {
                saveNoCompliance(invoiceView, NoComplianceType._14, JSON.toJSONString(noComplianceContent), user);
                operate = "发票转交异常";
            } else if (IsSendException._0.code().equals(request.getIfSendException())) {
                sendExceptionRemark = "";
                operate = "发票撤销转交异常";
                List<InvoiceNoCompliance> lists = invoiceCommonRepository.getInvoiceNoCompliance(invoiceView.getTenantId(), invoiceView.getTenantCode(), invoiceView.getId(), NoComplianceType._14.getCode());
                if (CollectionUtils.isNotEmpty(lists)) {
                    lists.forEach(x -> invoiceCommonRepository.deleteInvoiceNoComplianceById(invoiceView.getTenantCode(), x.getId()));
                }
            }
            // The re-read follows either branch, so the status reflects the remaining types.
            // Undoing on a view whose only record was _14 leaves an empty list: no log batch is
            // written, and updateBusiness sets ComplianceStatus._1.
            final List<InvoiceNoCompliance> invoiceNoCompliances = invoiceCommonRepository
                    .getInvoiceNoCompliance(invoiceView.getTenantId(), invoiceView.getTenantCode(), invoiceView.getId(), "");
            saveNoComplianceLog(invoiceView, invoiceNoCompliances);
            Integer count = updateBusiness(invoiceView, invoiceNoCompliances, user, request.getIfSendException(), sendExceptionRemark);
            String operateResult = count > 0 ? String.format("%s成功", operate) : String.format("%s失败", operate);
            // One operation log is written per view, each with OperateType._15 and its own result
            // text.
            invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                    .invoiceViewIds(Lists.newArrayList(invoiceView.getId())).operateSummary(OperateType._15.desc())
                    .operateResult(operateResult).operateType(OperateType._15).user(user).build());
        });
        // OK is returned whatever the per-view update counts were; failures show only in the
        // per-view logs.
        return Tuple.of(CommonResponse.OK, "操作成功");
    }
}

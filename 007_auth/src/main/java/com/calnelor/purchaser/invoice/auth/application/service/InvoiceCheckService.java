/*
 * Serves invoice check and deduction operations for the tenant of the user held in UserInfoHolder.
 * Each public method first checks its request, returning a false tuple with a message when input
 * is missing; the methods that take a code throw BusinessException when that code is outside its
 * enum. They then load InvoiceView rows by id through InvoiceCommonRepository, scoped to that
 * tenant's code and id. Summaries are delegated to InvoiceCheckValidateService, and check requests
 * go to InvoiceCheckOperateService and are then published per company over RabbitMQ. Lock,
 * no-deduction reason and turn-out changes are written as id-keyed field maps through the auth and
 * business DAOs, sharded by tenant code.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.application.model.CheckSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.model.CompanyValidateDTO;
import com.calnelor.purchaser.invoice.auth.application.model.InvoiceCheckDataDTO;
import com.calnelor.purchaser.invoice.auth.application.model.ResultNumber;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceCheckSummaryRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceConfirmCheckRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceLockRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceTaxTurnOutRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.UpdateNoAuthReasonRequest;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckOperateService;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckValidateService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStyle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.HangStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoAuthReason;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TurnOutStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TurnOutType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta.InvoiceBusiness;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class InvoiceCheckService {

    /**
     * Loads InvoiceView rows by id within a tenant; every public method starts from this lookup,
     * so ids outside the tenant or not found are silently dropped.
     */
    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceCheckValidateService invoiceCheckValidateService;

    /**
     * Publishes one check message per purchaser company from manualCheck.
     */
    final RabbitTemplate rabbitTemplate;

    final InvoiceCheckOperateService invoiceCheckOperateService;

    /**
     * Writes invoice-auth records, keyed by the auth relation id that each InvoiceView carries.
     */
    final InvoiceAuthDao invoiceAuthDao;

    /**
     * Writes invoice-business records, keyed by the business relation id; lock and turn-out
     * changes go here.
     */
    final InvoiceBusinessDao invoiceBusinessDao;

    /**
     * All collaborators arrive through this single constructor, so Spring injects them and the
     * fields stay final.
     */
    public InvoiceCheckService(final InvoiceCommonRepository invoiceCommonRepository, final InvoiceCheckValidateService invoiceCheckValidateService,
                               final RabbitTemplate rabbitTemplate, final InvoiceCheckOperateService invoiceCheckOperateService,
                               final InvoiceAuthDao invoiceAuthDao, final InvoiceBusinessDao invoiceBusinessDao) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceCheckValidateService = invoiceCheckValidateService;
        this.rabbitTemplate = rabbitTemplate;
        this.invoiceCheckOperateService = invoiceCheckOperateService;
        this.invoiceAuthDao = invoiceAuthDao;
        this.invoiceBusinessDao = invoiceBusinessDao;
    }

    /**
     * Builds a preview of a check without changing any data: per-company results come from the
     * validate service, and this method only adds up their counts and effective tax.
     */
    public Tuple3<Boolean, String, CheckSummaryResult> checkSummary(final InvoiceCheckSummaryRequest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空", null);
        }

        if (StringUtils.isBlank(request.getAuthUse())) {
            return Tuple.of(Boolean.FALSE, "勾选抵扣类型不能为空", null);
        }

        // A blank code has already returned a false tuple, so a null here means a non-blank code
        // that matches no AuthUse, which is reported by exception instead.
        final AuthUse authUse = AuthUse.fromCode(request.getAuthUse());
        if (Objects.isNull(authUse)) {
            throw new BusinessException("勾选抵扣类型传参不合法");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final Long tenantId = authorizedUser.getTenantId();

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(),tenantId, request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，请重新操作", null);
        }

        // The validate service gets the tenant id and the loaded views, not the requested ids, so
        // invoices that were not found never appear in the counts.
        List<CompanyValidateDTO> resultList = invoiceCheckValidateService.doValidateCheckSummary(tenantId, invoiceViewList);

        ResultNumber resultNumber = new ResultNumber();
        // The sum is held in an AtomicReference only because the forEach lambda cannot reassign a
        // local variable. For example, companies with effective tax "10.50" and "2.00" give 12.50.
        AtomicReference<BigDecimal> totalEffectiveTax = new AtomicReference<>(BigDecimal.ZERO);
        resultList.forEach(companyCheckInfo -> {
            resultNumber.add(companyCheckInfo.getTotalNum(), companyCheckInfo.getSuccessNum(), companyCheckInfo.getFailureNum());
            // Each company's effective tax is a string parsed with new BigDecimal, so a
            // non-numeric value throws NumberFormatException and aborts the whole summary.
            totalEffectiveTax.set(totalEffectiveTax.get().add(new BigDecimal(companyCheckInfo.getEffectiveTaxAmount())));
        });

        final CheckSummaryResult result = new CheckSummaryResult();
        result.setTotalNum(resultNumber.getTotalNum());
        // String.valueOf on the AtomicReference prints its current value, so the total keeps
        // BigDecimal's scale, for example "12.50".
        result.setTotalAmount(String.valueOf(totalEffectiveTax));
        result.setSuccessNum(resultNumber.getSuccessNum());
        result.setFailureNum(resultNumber.getFailureNum());
        result.setCompanyCheckList(resultList);
        return Tuple.of(Boolean.TRUE, "成功", result);
    }

    /**
     * Sends check requests grouped by purchaser company. The tax period comes from the request
     * entry whose company tax number matches the stored invoice's purchaser tax number.
     */
    public Tuple2<Boolean, String> manualCheck(final InvoiceConfirmCheckRequest request){

        if (CollectionUtils.isEmpty(request.getInvoices())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }

        if (StringUtils.isBlank(request.getAuthUse())) {
            return Tuple.of(Boolean.FALSE, "勾选抵扣类型不能为空");
        }

        final AuthUse authUse = AuthUse.fromCode(request.getAuthUse());
        if (Objects.isNull(authUse)) {
            throw new BusinessException("勾选抵扣类型字段值不在枚举范围内");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final List<Long> invoiceIds = new ArrayList<>();
        // Ids from all company groups are flattened into one lookup, so the grouping sent by the
        // caller is not kept; it is rebuilt from the stored purchaser tax number further on.
        request.getInvoices().stream().forEach(r -> invoiceIds.addAll(r.getInvoiceIds()));

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), invoiceIds);
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，发送勾选请求失败");
        }

        // Collectors.toMap throws IllegalStateException if two request groups share a company tax
        // number, so each company may appear only once in the request.
        final Map<String, String> taxPeriodMap = request.getInvoices().stream().collect(
                Collectors.toMap(InvoiceConfirmCheckRequest.ConfrimCheckInvoice::getCompanyTaxNo, InvoiceConfirmCheckRequest.ConfrimCheckInvoice::getTaxPeriod)
        );

        final Map<String, List<InvoiceView>> invoiceMap = invoiceViewList.stream().collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));

        final List<Long> failedList = new ArrayList<>();
        invoiceMap.entrySet().forEach(item -> {
            final List<Long> sendInvoiceIds = item.getValue().stream().map(InvoiceView::getId).collect(Collectors.toList());

            // A company with no period in the request, or a blank one, gets no message; its
            // invoices are counted as failures instead.
            final String taxPeriod = MapUtils.getString(taxPeriodMap, item.getKey());
            if (StringUtils.isBlank(taxPeriod)) {
                log.info("未获取到公司征期不发送勾选请求purchaserTaxNo:{},invoiceIds:{}", item.getKey(), sendInvoiceIds);
                failedList.addAll(sendInvoiceIds);
                return;
            }

            final InvoiceCheckDataDTO invoiceCheckDataDTO = InvoiceCheckDataDTO.builder()
                    .tenantId(authorizedUser.getTenantId())
                    .tenantCode(authorizedUser.getTenantCode())
                    .sysUserId(authorizedUser.getId())
                    .sysUserName(authorizedUser.getUsername())
                    .companyTaxNo(item.getKey())
                    .taxPeriod(taxPeriod)
                    .authUse(authUse.code())
                    .authStyle(AuthStyle._10.code())
                    .invoiceIds(sendInvoiceIds)
                    .build();

            final List<Long> authIds = item.getValue().stream().map(InvoiceView::getInvoiceViewAndInvoiceAuthRelationId).collect(Collectors.toList());

            // The auth records are passed to the operate service before the message is published.
            // An exception from either call ends the forEach, so later companies are skipped and
            // the method throws rather than returning a count.
            invoiceCheckOperateService.updateInvoicePoolChecking(authorizedUser.getTenantCode(), authIds, invoiceCheckDataDTO);

            // The payload is the same DTO, serialised to JSON, sent to the "topicExchange"
            // exchange with the given routing key.
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.send.check.queue", JsonUtil.toJsonString(invoiceCheckDataDTO));
        });

        // The counts are based on invoices found, not ids requested. For example, 10 ids with 8
        // found, and one company of 3 lacking a period, gives 5 succeeded and 3 failed.
        final Integer success = invoiceViewList.size()-failedList.size();
        return Tuple.of(Boolean.TRUE, String.format("发送勾选请求成功%s条，失败%s条", success, failedList.size()));
    }

    /**
     * Sets the hang status and remark on invoice-business records, touching only invoices whose
     * current status differs from the target.
     */
    public Tuple2<Boolean, String> invoiceLock(final InvoiceLockRequest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }

        if (StringUtils.isBlank(request.getLockStatus())) {
            return Tuple.of(Boolean.FALSE, "锁定状态字段值不能为空");
        }

        final HangStatus hangStatus = HangStatus.fromCode(request.getLockStatus());
        if (Objects.isNull(hangStatus)) {
            throw new BusinessException("锁定状态字段值不在枚举范围内");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据");
        }

        // Invoices already in the target status are filtered out, so a repeated request does not
        // rewrite them. A null remark is stored as an empty string.
        final List<Map<String, Object>> updateBusinessList = invoiceViewList.stream()
                .filter(r->!hangStatus.code().equals(r.getHangStatus()))
                .map(r -> {
                    final Map<String, Object> updateMap = new HashMap<>();
                    updateMap.put(InvoiceBusiness.ID.code(), r.getInvoiceViewAndInvoiceBusinessRelationId());
                    updateMap.put(InvoiceBusiness.HANG_STATUS.code(), hangStatus.code());
                    updateMap.put(InvoiceBusiness.HANG_REMARK.code(), Optional.ofNullable(request.getRemark()).orElse(""));
                    return updateMap;
                }).collect(Collectors.toList());

        // When every found invoice already has the target status, nothing is written and the
        // caller gets a false tuple naming that status.
        if (CollectionUtils.isEmpty(updateBusinessList)) {
            return Tuple.of(Boolean.FALSE, String.format("勾选的发票锁定状态已经是：%s，请检查。", hangStatus.desc()));
        }

        // Success only means the DAO reported at least one updated row. For example, with 5
        // invoices found and 2 already in the target status, 3 maps are sent and the message
        // reports 3 updated and 2 unchanged.
        boolean success = invoiceBusinessDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(),
                updateBusinessList) > 0;
        return Tuple.of(success, success?String.format("更新成功%s条，%s条状态已是最新无需变更",
                updateBusinessList.size(), invoiceViewList.size() - updateBusinessList.size())
                :"更新失败");
    }

    /**
     * Writes the same no-deduction reason code onto the auth record of every found invoice, with
     * no filtering by current value.
     */
    public Tuple2<Boolean, String> updateNoAuthReason(final UpdateNoAuthReasonRequest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }

        if (StringUtils.isBlank(request.getNoAuthReason())) {
            return Tuple.of(Boolean.FALSE, "不抵扣原因不能为空");
        }

        final NoAuthReason noAuthReason = NoAuthReason.fromCode(request.getNoAuthReason());
        if (Objects.isNull(noAuthReason)) {
            throw new BusinessException("不抵扣原因字段值不在枚举范围内");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据");
        }

        // The reason is stored on invoice-auth records, so the auth relation id is used here
        // rather than the business relation id.
        final List<Long> authIds = invoiceViewList.stream().map(InvoiceView::getInvoiceViewAndInvoiceAuthRelationId).collect(Collectors.toList());

        final List<Map<String, Object>> updateAuthList = authIds.stream().map(r -> {
            final Map<String, Object> authMap = new HashMap<>();
            authMap.put(InvoiceAuth.ID.code(), r);
            authMap.put(InvoiceAuth.NO_AUTH_REASON.code(), noAuthReason.code());
            return authMap;
        }).collect(Collectors.toList());

        boolean success = invoiceAuthDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(),
                updateAuthList) > 0;

        return Tuple.of(success, success?"成功":"更新失败");
    }

    /**
     * Records a tax turn-out on invoice-business records. The whole batch is rejected if any
     * invoice fails the status checks.
     */
    public Tuple2<Boolean, String> invoiceTaxTurnOut(final InvoiceTaxTurnOutRequest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }

        if (StringUtils.isBlank(request.getTurnOutType())) {
            return Tuple.of(Boolean.FALSE, "进转出类型字段值不能为空");
        }

        final TurnOutType turnOutType = TurnOutType.fromCode(request.getTurnOutType());
        if (Objects.isNull(turnOutType)) {
            throw new BusinessException("进转出类型字段值不在枚举范围内");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据");
        }

        // A single invoice whose auth status is not in the allowed list, or whose turn-out status
        // is not _0, makes the whole request fail before anything is written.
        final boolean hasAbnormal = invoiceViewList.stream()
                .anyMatch(r -> !Arrays.asList(AuthStatus._8.code(), AuthStatus._8.code()).contains(r.getAuthStatus())
                        || !TurnOutStatus._0.code().equals(r.getTurnOutStatus()));

        if (hasAbnormal) {
            return Tuple.of(Boolean.FALSE, "所选发票中存在已转出或非已确认抵扣的发票");
        }

        // The requested amount is parsed only when exactly one invoice is found, because &&
        // short-circuits. With several invoices it is neither parsed nor checked, and each invoice
        // is turned out for its own full tax amount.
        if (invoiceViewList.size()==1 && 0 < new BigDecimal(request.getTurnOutAmount()).compareTo(invoiceViewList.get(0).getTaxAmount())){
            return Tuple.of(Boolean.FALSE, "转出金额大于税额");
        }


        // By default each invoice gets status _2 and its full tax amount, with the turn-out period
        // set to the current time.
        final List<Map<String, Object>> updateList = invoiceViewList.stream().map(r -> {
            final Map<String, Object> updateMap = new HashMap<>();
            updateMap.put(InvoiceBusiness.ID.code(), r.getInvoiceViewAndInvoiceBusinessRelationId());
            updateMap.put(InvoiceBusiness.TURN_OUT_TYPE.code(), turnOutType.code());
            updateMap.put(InvoiceBusiness.TURN_OUT_STATUS.code(), TurnOutStatus._2.code());
            updateMap.put(InvoiceBusiness.TURN_OUT_AMOUNT.code(), r.getTaxAmount());
            updateMap.put(InvoiceBusiness.TURN_OUT_PERIOD.code(), LocalDateTime.now());
            updateMap.put(InvoiceBusiness.TURN_OUT_REMARK.code(),Optional.ofNullable(request.getRemark()).orElse(""));

            // a single invoice turned out for less than its tax amount is a partial turn-out
            if (invoiceViewList.size()==1 && 0 > new BigDecimal(request.getTurnOutAmount()).compareTo(invoiceViewList.get(0).getTaxAmount())){
                // For example, with a tax amount of 100: a request of 30 stores status _1 and
                // amount 30; a request of exactly 100 compares equal and keeps status _2 with 100;
                // a request of 120 was already rejected above.
                updateMap.put(InvoiceBusiness.TURN_OUT_STATUS.code(), TurnOutStatus._1.code());
                updateMap.put(InvoiceBusiness.TURN_OUT_AMOUNT.code(), request.getTurnOutAmount());
            }

            return updateMap;
        }).collect(Collectors.toList());

        boolean success = invoiceBusinessDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(),
                updateList)>0;

        return Tuple.of(success, success?"更新成功":"更新失败");
    }
    /**
     * Reverses a turn-out by resetting the type and status to _0, clearing the amount and period
     * with EmptyValue.emptyValue, and setting an empty remark.
     */
    public Tuple2<Boolean, String> invoiceCancelTaxTurnOut(final InvoiceTaxTurnOutRequest request) {
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }

        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据");
        }

        // Invoices whose turn-out status is already _0 are left out. Any turn-out type in the
        // request is not read, since the type is always reset to _0.
        final List<Map<String, Object>> updateList = invoiceViewList.stream().filter(r->!TurnOutStatus._0.code().equals(r.getTurnOutStatus()))
                .map(r -> {
                    final Map<String, Object> updateMap = new HashMap<>();
                    updateMap.put(InvoiceBusiness.ID.code(), r.getInvoiceViewAndInvoiceBusinessRelationId());
                    updateMap.put(InvoiceBusiness.TURN_OUT_TYPE.code(), TurnOutType._0.code());
                    updateMap.put(InvoiceBusiness.TURN_OUT_STATUS.code(), TurnOutStatus._0.code());
                    updateMap.put(InvoiceBusiness.TURN_OUT_AMOUNT.code(), EmptyValue.emptyValue);
                    updateMap.put(InvoiceBusiness.TURN_OUT_PERIOD.code(), EmptyValue.emptyValue);
                    updateMap.put(InvoiceBusiness.TURN_OUT_REMARK.code(),"");
                    return updateMap;
                }).collect(Collectors.toList());

        // The DAO is called even when the filter has left no maps, so the result in that case
        // depends on what updateBatchMap returns for an empty list.
        boolean success = invoiceBusinessDao.updateBatchMap(
                ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(),
                updateList)>0;

        return Tuple.of(success, success?"更新成功":"更新失败");
    }

}

/*
 * Handles NCP invoice handling for the current user's tenant in three steps. saveHandleType
 * validates a chosen NcpHandleType against each invoice and stores it, with the matching part
 * amount, on the invoice's auth record. submitSummary refuses invoices whose handle type is still
 * unset, otherwise it totals counts and amounts per purchaser tax number. submitHandle marks the
 * records as processing and publishes one RabbitMQ message per purchaser tax number. Each entry
 * point reloads the invoice views by id through InvoiceCommonRepository, using the tenant from
 * UserInfoHolder. Validation outcomes come back as a vavr tuple of success flag, user-facing
 * message and optional detail.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.application.model.NcpCompanySummaryDTO;
import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveValidateResult;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceHandleDataDTO;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpSubmitSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckValidateService;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.NcpInvoiceOperateService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpOperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Service
public class NcpInvoicePendingService {

    private static final Logger log = LoggerFactory.getLogger(NcpInvoicePendingService.class);

    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceCheckValidateService invoiceCheckValidateService;
    final InvoiceViewDao invoiceViewDao;
    final InvoiceAuthDao invoiceAuthDao;
    final NcpInvoiceOperateService ncpInvoiceOperateService;
    final RabbitTemplate rabbitTemplate;

    /**
     * 保存处理类型
     */
    public Tuple3<Boolean, String, List<NcpHandleTypeSaveValidateResult>> saveHandleType(NcpHandleTypeSaveRequest request) {
        // 获取发票数据
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            // Rejected before any lookup, so an empty id list never reaches the repository query.
            return Tuple.of(Boolean.FALSE, "发票参数不能为空", Collections.emptyList());
        }
        if (StringUtils.isBlank(request.getHandleType())) {
            return Tuple.of(Boolean.FALSE, "锁定状态字段值不能为空", Collections.emptyList());
        }
        // handleType is already known to be non-blank here; a null from fromCode means an
        // unrecognised code, which the next check reports instead of storing it.
        final NcpHandleType ncpHandleType = NcpHandleType
                .fromCode(Optional.ofNullable(request.getHandleType()).orElse(NcpHandleType._0.code()));
        if (null == ncpHandleType) {
            return Tuple.of(Boolean.FALSE, "农产品处理类型字段值不在枚举范围内", Collections.emptyList());
        }
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // The lookup is scoped by both tenant code and tenant id of the logged-in user.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository
                .getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());

        // Only a completely empty result stops here; if just some ids were not found, the rest
        // carry on and the missing ones appear in neither the success nor the failure list.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据", Collections.emptyList());
        }
        List<InvoiceView> successList = new ArrayList<>();
        List<NcpHandleTypeSaveValidateResult> failedList = new ArrayList<>();
        // Each invoice is checked on its own against the single requested type, splitting the
        // batch into rows to update and rows reported back with a reason; an NCP type code that
        // NcpType does not recognise is shown with the description of NcpType._0.
        invoiceViewList.forEach(item -> {
            String errorMessage = validateNcpHandleType(item, request.getPartAmount(), ncpHandleType);
            if (StringUtils.isNotBlank(errorMessage)) {
                failedList.add(
                        new NcpHandleTypeSaveValidateResult(item.getId(), item.getInvoiceNo(), item.getInvoiceCode(),
                                Optional.ofNullable(NcpType.fromCode(item.getNcpType())).orElse(NcpType._0).desc(),
                                item.getTaxAmount(), errorMessage));
            } else {
                successList.add(item);
            }
        });
        // With nothing valid, the lone failure's own reason is used as the message when exactly
        // one invoice failed, otherwise a generic message is returned along with the full failure
        // list.
        if (CollectionUtils.isEmpty(successList)) {
            // 成功为0的时候,直接返回failedList
            return Tuple.of(Boolean.FALSE, failedList.size() == 1 ? failedList.get(0).getRemark() : "更新失败请检查.",
                    failedList);
        }
        // Each update targets the auth record through the view's relation id, not the invoice id,
        // and every map sets both the handle type and the part amount, so switching types replaces
        // any earlier part amount.
        List<Map<String, Object>> updateList = successList.stream().map(r -> {
            Map<String, Object> updateMap = new HashMap<>();
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), r.getInvoiceViewAndInvoiceAuthRelationId());
            updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TYPE.code(), ncpHandleType.code());

            // Part amount by type: _1 takes the full amount with tax, _2 zero, _5 the request's
            // part amount string as-is (already range-checked), and any other type the EmptyValue
            // marker.
            if (NcpHandleType._1.equals(ncpHandleType)) {
                // 农产品金额字段
                updateMap.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), r.getAmountWithTax());
            } else if (NcpHandleType._2.equals(ncpHandleType)) {
                // 农产品金额字段直接置为0
                updateMap.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), BigDecimal.ZERO);
            } else if (NcpHandleType._5.equals(ncpHandleType)) {
                // 部分属于需要根据request里面的数据
                updateMap.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), request.getPartAmount());
            } else {
                updateMap.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), EmptyValue.emptyValue);
            }
            return updateMap;

        }).collect(Collectors.toList());

        // Success only means the batch update reported at least one affected row; it is not
        // compared with successList size, so a partial write still counts as success.
        boolean success = invoiceAuthDao
                .updateBatchMap(ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(), updateList)
                > 0;
        // Mixed outcome example: 5 invoices found, 3 valid and 2 invalid, with the update
        // succeeding, gives a success message carrying the counts 3 and 2 plus the 2 failure
        // entries.
        if (success && failedList.size() > 0) {
            return Tuple.of(success, String.format("更新成功%s,失败%s条", successList.size(), failedList.size()),
                    failedList);
        }

        // When the update affects no rows, the failure list is not returned even if some invoices
        // failed validation.
        return Tuple.of(success, success ? "更新成功" : "更新失败", Collections.emptyList());
    }

    /**
     * Returns an empty string when the type fits the invoice, otherwise the message to show; the
     * caller treats any non-blank result as a failure. NCP type _1 invoices accept only handle
     * types 1, 2 or 5, type _2 invoices only 3 or 4, and invoices of any other NCP type are not
     * restricted by type here.
     */
    private String validateNcpHandleType(InvoiceView invoiceView, String partAmountRequest,
                                         NcpHandleType ncpHandleType) {
        if (!Arrays.asList(NcpHandleType._1, NcpHandleType._2, NcpHandleType._5).contains(ncpHandleType)) {
            //1-自产 可以全部农产品 部分 或者不是
            if (NcpType._1.code().equals(invoiceView.getNcpType())) {
                return "自产农产品销售发票处理类型未知:1-属于,2-不属于,5-部分属于";
            }
        }
        if (!Arrays.asList(NcpHandleType._3, NcpHandleType._4).contains(ncpHandleType)) {
            //2-从小规模处购进的3%农产品专票
            if (NcpType._2.code().equals(invoiceView.getNcpType())) {
                return "从小规模处购进的3%农产品专票处理类型未知:3-按票面税额抵扣,4-按票面金额和基础扣除率计算抵扣";
            }
        }
        // 部分属于需要判断部分金额字段
        if (NcpHandleType._5.equals(ncpHandleType)) {
            // A blank part amount counts as zero and so fails the range check below; a non-numeric
            // string makes the BigDecimal constructor throw NumberFormatException, which escapes
            // saveHandleType instead of being reported per invoice.
            BigDecimal partAmount =
                    StringUtils.isNotBlank(partAmountRequest) ? new BigDecimal(partAmountRequest) : BigDecimal.ZERO;
            BigDecimal amountWithoutTax = Optional.ofNullable(invoiceView.getAmountWithoutTax())
                    .orElse(BigDecimal.ZERO);
            BigDecimal taxAmount = Optional.ofNullable(invoiceView.getTaxAmount()).orElse(BigDecimal.ZERO);
            // When the view has no amount with tax, it is rebuilt as amount without tax plus tax,
            // with each missing part taken as zero.
            BigDecimal amountWithTax = Optional.ofNullable(invoiceView.getAmountWithTax())
                    .orElse(amountWithoutTax.add(taxAmount));
            // Both bounds are exclusive: with an amount with tax of 100.00, a part amount of 0 or
            // 100 is rejected and 99.99 is accepted. The request carries one part amount for the
            // whole batch, so every invoice is checked against that same value.
            if (partAmount.compareTo(BigDecimal.ZERO) <= 0 || partAmount.compareTo(amountWithTax) >= 0) {
                return "处理类型为部分属于自产农产品销售发票时，农产品部分金额需大于0且小于含税金额";
            }
        }
        return "";

    }

    /**
     * Computes the confirmation totals without writing anything: invoices are grouped by purchaser
     * tax number, each company gets per-type counts and summed amounts, then all companies are
     * folded into one overall result.
     */
    public Tuple3<Boolean, String, NcpSubmitSummaryResult> submitSummary(NcpInvoiceRequest request) {
        // 获取发票数据
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空", null);
        }
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        List<InvoiceView> invoiceViewList = invoiceCommonRepository
                .getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());

        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，请重新操作", null);
        }
        // 是否每条发票处理类型已经选择了
        boolean hasAbnormal = invoiceViewList.stream()
                .anyMatch(r -> StringUtils.isBlank(r.getNcpHandleType()) || NcpHandleType._0.code()
                        .equals(r.getNcpHandleType()) || NcpHandleType._5.code()
                        .equals(r.getNcpHandleType()) && null == r
                        .getNcpPartAmount());

        // Abnormal means a blank or _0 handle type, or _5 with no stored part amount; && binds
        // tighter than ||, so the null part-amount test applies only to _5. A single such invoice
        // blocks the whole summary.
        if (hasAbnormal) {
            // 提示特殊特殊问题,存在未选择【处理类型】，请重新操作
            return Tuple.of(Boolean.FALSE, "所选发票中存在未选择【处理类型】，请重新操作", null);
        }
        // 按公司分类
        Map<String, List<InvoiceView>> companyMap = invoiceViewList
                .stream().collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        // The groupingBy above throws NullPointerException if any invoice has a null purchaser tax
        // number, so every loaded invoice needs one.
        List<NcpCompanySummaryDTO> companySummaryDTOList = companyMap.entrySet()
                .stream().map(item -> {
                    List<InvoiceView> invoiceList = item.getValue();
                    NcpCompanySummaryDTO companySummaryDTO = new NcpCompanySummaryDTO();
                    // The company name is taken from the first invoice in each tax-number group.
                    companySummaryDTO.setCompanyName(invoiceList.get(0).getPurchaserName());
                    companySummaryDTO.setCompanyTaxNo(item.getKey());

                    invoiceList.forEach(r -> {
                        NcpHandleType ncpHandleType = NcpHandleType.fromCode(r.getNcpHandleType());
                        //不含税金额
                        BigDecimal amountWithoutTax = Optional.ofNullable(r.getAmountWithoutTax())
                                .orElse(BigDecimal.ZERO);
                        // Deduction is derived only for _3 and _4; other types contribute zero.
                        // Each invoice's deduction is rounded to two places before it is added,
                        // e.g. _4 with 100.50 without tax gives 100.50 × 0.09 = 9.045, rounded
                        // half-up to 9.05.
                        BigDecimal deductTaxAmount = BigDecimal.ZERO;
                        if (NcpHandleType._4.equals(ncpHandleType)) {
                            //按票面金额和基础扣除率计算抵扣,不含税金额*9%
                            deductTaxAmount = amountWithoutTax.multiply(new BigDecimal("0.09"))
                                    .setScale(2, RoundingMode.HALF_UP);
                        } else if (NcpHandleType._3.equals(ncpHandleType)) {
                            //按票面的税额抵扣,不含税金额*3%
                            deductTaxAmount = amountWithoutTax.multiply(new BigDecimal("0.03"))
                                    .setScale(2, RoundingMode.HALF_UP);
                        }
                        // Passes 1 as this invoice's count, then 0/1 flags for _1 or _5, _2, _3
                        // and _4 in that order, followed by the tax amount, stored part amount and
                        // computed deduction, with missing amounts passed as zero.
                        companySummaryDTO.add(1, Arrays
                                .asList(NcpHandleType._1, NcpHandleType._5).contains(ncpHandleType) ? 1 : 0,
                                NcpHandleType._2.equals(ncpHandleType) ? 1 : 0,
                                NcpHandleType._3.equals(ncpHandleType) ? 1 : 0,
                                NcpHandleType._4.equals(ncpHandleType) ? 1 : 0,
                                // 从小规模纳税人处购进农产品专票金额是税额,自产农产品销售发票和部分属于自产农产品销售发票是部分金额字段
                                Optional.ofNullable(r.getTaxAmount()).orElse(BigDecimal.ZERO),
                                Optional.ofNullable(r.getNcpPartAmount()).orElse(BigDecimal.ZERO),
                                deductTaxAmount
                        );
                    });
                    // 更新结果
                    companySummaryDTO
                            .setDeductTaxAmount(new BigDecimal(companySummaryDTO.getDeductTaxAmount())
                                    .setScale(2, RoundingMode.HALF_UP).toString());
                    // The DTO setters take strings, so each accumulated sum is parsed back and
                    // rounded half-up to two decimals before display.
                    companySummaryDTO
                            .setPartAmount(new BigDecimal(companySummaryDTO.getPartAmount())
                                    .setScale(2, RoundingMode.HALF_UP).toString());
                    companySummaryDTO
                            .setTaxAmount(new BigDecimal(companySummaryDTO.getTaxAmount())
                                    .setScale(2, RoundingMode.HALF_UP).toString());

                    return companySummaryDTO;
                }).collect(Collectors.toList());

        NcpSubmitSummaryResult result = new NcpSubmitSummaryResult();
        // Overall totals are built only from the per-company values already rounded above; the
        // company tax amount is not passed into the overall result.
        companySummaryDTOList.forEach(item -> {
            result.add(item.getInvoiceNum(), item.getFallNum(), item.getNotFallNum(), item.getDeductTaxAmountNum(),
                    item.getDeductTaxAmountRateNum(),
                    new BigDecimal(item.getPartAmount()),
                    new BigDecimal(item.getDeductTaxAmount()));
        });
        result.setTotalPartAmount(new BigDecimal(result.getTotalPartAmount())
                .setScale(2, RoundingMode.HALF_UP)
                .toString());
        result.setTotalDeductTaxAmount(new BigDecimal(result.getTotalDeductTaxAmount())
                .setScale(2, RoundingMode.HALF_UP)
                .toString());
        result.setCompanyList(companySummaryDTOList);
        // Once every invoice has a usable handle type, this call always reports success.
        return Tuple.of(Boolean.TRUE, "成功", result);

    }


    /**
     * Invoices whose handle type is exactly _0 are counted as failed and skipped, and the rest are
     * grouped by purchaser tax number and sent as one message per company. No blank-type or
     * missing-part-amount check is repeated here, so such invoices are sent as well.
     */
    public Tuple2<Boolean, String> submitHandle(NcpInvoiceRequest request) {
        // 获取发票数据
        if (CollectionUtils.isEmpty(request.getInvoiceIds())) {
            return Tuple.of(Boolean.FALSE, "发票参数不能为空");
        }
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        List<InvoiceView> invoiceViewList = invoiceCommonRepository
                .getInvoiceViewByIds(authorizedUser.getTenantCode(), authorizedUser.getTenantId(), request.getInvoiceIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，请重新操作");
        }

        Map<String, List<InvoiceView>> invoiceMap = invoiceViewList.stream()
                //过滤掉不进行处理的数据
                .filter(r -> !NcpHandleType._0.code().equals(r.getNcpHandleType())).collect(
                        Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        List<Long> failedList = invoiceViewList.stream()
                .filter(r -> NcpHandleType._0.code().equals(r.getNcpHandleType()))
                .map(InvoiceView::getId).collect(Collectors.toList());
        invoiceMap.entrySet().forEach(item -> {
            List<Long> sendInvoiceIds = item.getValue().stream().map(InvoiceView::getId).collect(Collectors.toList());
            // The message carries invoice ids and the operator's identity rather than invoice
            // data, with operate type _1.
            NcpInvoiceHandleDataDTO ncpInvoiceHandleDataDTO = NcpInvoiceHandleDataDTO.builder()
                    .tenantId(authorizedUser.getTenantId())
                    .tenantCode(authorizedUser.getTenantCode())
                    .sysUserId(authorizedUser.getId())
                    .sysUserName(authorizedUser.getUsername())
                    .companyTaxNo(item.getKey())
                    .invoiceIds(sendInvoiceIds)
                    //发送农产品信息
                    .ncpOperateType(NcpOperateType._1.code()).build();
            // Records are marked in progress by their auth relation ids before the message is
            // published. If the status update or the send throws, the exception leaves this
            // method: companies already handled stay marked and sent, while those not yet reached
            // are neither.
            List<Long> authIds = item.getValue().stream().map(InvoiceView::getInvoiceViewAndInvoiceAuthRelationId)
                    .collect(Collectors.toList());
            //更新进行中
            ncpInvoiceOperateService.updateNcpHandleProcessing(authorizedUser.getTenantCode(), authIds,
                    ncpInvoiceHandleDataDTO);
            // 发送
            rabbitTemplate.convertAndSend("topicExchange",
                    "purchaser.inter.ncpInvoice.send.handle.queue",
                    JsonUtil.toJsonString(ncpInvoiceHandleDataDTO));
        });
        // Success counts every found invoice except the _0 ones, e.g. 10 found with 2 at _0
        // reports 8 sent and 2 failed; ids that were not found at all fall in neither count.
        Integer success = invoiceViewList.size() - failedList.size();
        return Tuple.of(Boolean.TRUE, String.format("发送请求成功%s条，失败%s条", success, failedList.size()));

    }

    public NcpInvoicePendingService(final InvoiceCommonRepository invoiceCommonRepository,
            final InvoiceCheckValidateService invoiceCheckValidateService, final InvoiceViewDao invoiceViewDao,
            final InvoiceAuthDao invoiceAuthDao, final NcpInvoiceOperateService ncpInvoiceOperateService,
            final RabbitTemplate rabbitTemplate) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceCheckValidateService = invoiceCheckValidateService;
        this.invoiceViewDao = invoiceViewDao;
        this.invoiceAuthDao = invoiceAuthDao;
        this.ncpInvoiceOperateService = ncpInvoiceOperateService;
        this.rabbitTemplate = rabbitTemplate;
    }
}

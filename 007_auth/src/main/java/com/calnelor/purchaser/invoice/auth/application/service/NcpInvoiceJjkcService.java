/*
 * Records, summarizes and submits the NcpJjkcAuthUse choice for invoice views of one tenant.
 * saveAuthUse checks a choice and an amount for a single view, then writes them to the view's
 * linked invoice-auth record. submitSummary counts a selection of views and sums their tax
 * amounts, both overall and per purchaser tax number. submitHandle groups a selection by
 * purchaser, sets each group's auth records to submit status _1, and then publishes one JSON
 * message per group to RabbitMQ. The first two methods take the tenant from UserInfoHolder, while
 * submitHandle takes it from the UserInfo it is passed.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceJjkcHandleDataDTO;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcAuthUseSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcSubmitSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.InvoiceCheckValidateService;
import com.calnelor.purchaser.invoice.auth.application.service.invoice.NcpInvoiceOperateService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcAuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcSubmitStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import graphql.com.google.common.collect.Lists;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class NcpInvoiceJjkcService {

    /**
     * All three methods read invoice views through this repository, always scoped by tenant.
     */
    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceCheckValidateService invoiceCheckValidateService;

    final InvoiceViewDao invoiceViewDao;

    /**
     * saveAuthUse writes through this DAO, keyed by the view's invoice-auth relation id rather
     * than by the view id.
     */
    final InvoiceAuthDao invoiceAuthDao;

    /**
     * submitHandle uses this service to set the submit status before it sends any message.
     */
    final NcpInvoiceOperateService ncpInvoiceOperateService;

    /**
     * submitHandle publishes one message per purchaser group through this template.
     */
    final RabbitTemplate rabbitTemplate;

    final InvoiceOperateLogService invoiceOperateLogService;

    /**
     * 保存是否用于加计扣除操作
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> saveAuthUse(final NcpJjkcAuthUseSaveRequest request) {
        // An unknown code resolves to null and is rejected before any data is read.
        NcpJjkcAuthUse ncpJjckAuthUse = NcpJjkcAuthUse.fromCode(request.getJjkcAuthUse());
        if (Objects.isNull(ncpJjckAuthUse)) {
            return Tuple.of(Boolean.FALSE, "是否用于加计扣除值不在枚举范围内", null);
        }
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // The lookup is limited to the caller's tenant, so an id belonging to another tenant comes
        // back as "not found".
        InvoiceView oneInvoiceView = invoiceCommonRepository.findOneInvoiceView(authorizedUser.getTenantCode(), request.getInvoiceViewId());
        if (Objects.isNull(oneInvoiceView)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据", null);
        }
        String currentTaxAmount = request.getCurrentJjkcTaxAmount();
        // A view with no remaining amount is treated as having zero.
        BigDecimal leftTaxAmount = GeneralUtil.toBigDecimalValue(oneInvoiceView.getNcpJjkcLeftTaxAmount(), BigDecimal.ZERO);
        // Only choice _3 requires an amount, so other choices are accepted even with a blank
        // amount.
        if (NcpJjkcAuthUse._3 == ncpJjckAuthUse && StringUtils.isBlank(currentTaxAmount)) {
            return Tuple.of(Boolean.FALSE, "本次加计扣除税额不能为空", null);
        }
        // For _3, a non-numeric amount is refused with a format message. The
        // remaining amount defaults to zero when unset, so any positive amount is then rejected.
        // Example: remaining 100.00 with a request of 100.01 is refused, and a request of 100.00
        // is accepted.
        try {
            if (NcpJjkcAuthUse._3 == ncpJjckAuthUse && leftTaxAmount.compareTo(new BigDecimal(currentTaxAmount)) < 0) {
                return Tuple.of(Boolean.FALSE, "本次加计扣除税额不能超过剩余可加计扣除税额", null);
            }
        } catch (NumberFormatException e) {
            return Tuple.of(Boolean.FALSE, "本次加计扣除税额格式不正确", null);
        }
        // The request's amount string is stored exactly as sent, whatever the choice, so a blank
        // amount sent with a non-_3 choice is written as well.
        Map<String, Object> updateAuth = new HashMap<>();
        updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_AUTH_USE.code(), ncpJjckAuthUse.getCode());
        updateAuth.put(EntityMeta.InvoiceAuth.NCP_JJKC_CURRENT_TAX_AMOUNT.code(), currentTaxAmount);
        // The update targets the invoice-auth record linked to the view, not the view itself.
        this.invoiceAuthDao.updateById(
                ShardingInfo.builder().tenantCode(authorizedUser.getTenantCode()).build(), updateAuth, oneInvoiceView.getInvoiceViewAndInvoiceAuthRelationId()
        );
        // The result always reports one item, with the request's view id as the success entry.
        return Tuple.of(Boolean.TRUE, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(1).successResult(Lists.newArrayList(request.getInvoiceViewId())).build());
    }

    /**
     * 提交加计扣除发票统计
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, NcpJjkcSubmitSummaryResult> submitSummary(InvoiceOperateRequestBase request) {
        // 获取所有发票
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        // Requested ids that are not found are dropped without notice, so the totals below count
        // only the views that were found.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(authorizedUser.getTenantCode(),
                authorizedUser.getTenantId(), request.getInvoiceViewIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，请重新操作", null);
        }

        // 按购方分组
        Map<String, List<InvoiceView>> companyMap = invoiceViewList.stream().collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        // 按加计扣除标示分组
        Map<String, List<InvoiceView>> authUseMap = invoiceViewList.stream().filter(v -> Objects.nonNull(v.getNcpJjkcAuthUse()))
                .collect(Collectors.groupingBy(InvoiceView::getNcpJjkcAuthUse));
        // Views with no choice set are left out of this map, so the summary is refused only when
        // none of the selected views has a choice. For example, three unset views are refused, but
        // one set view among them is enough to proceed.
        if (MapUtils.isEmpty(authUseMap)) {
            return Tuple.of(Boolean.FALSE, "请选择正确的加计扣除发票进行提交", null);
        }
        // 获取用于不加计扣除和加计扣除的数据量
        int notAuthUseTotal = Optional.ofNullable(authUseMap.get(NcpJjkcAuthUse._2.code())).map(List::size).orElse(0);
        // Only codes _2 and _3 are counted. Views with another code or no code still count toward
        // the total. For example, 5 views with two _3, one _2 and two unset give total 5,
        // authUseTotal 2 and notAuthUseTotal 1.
        int authUseTotal = Optional.ofNullable(authUseMap.get(NcpJjkcAuthUse._3.code())).map(List::size).orElse(0);

        NcpJjkcSubmitSummaryResult result = NcpJjkcSubmitSummaryResult.builder()
                .total(invoiceViewList.size())
                .notAuthUseTotal(notAuthUseTotal)
                .authUseTotal(authUseTotal)
                .build();
        List<NcpJjkcSubmitSummaryResult.NcpJjkcCompanySummaryDTO> companyList = Lists.newArrayList();
        // There is one entry per purchaser tax number, in the map's iteration order rather than
        // the input order. Each view needs a non-null purchaser tax number, because groupingBy
        // throws on a null key.
        companyMap.forEach((x, y) -> {
            // 每个法人下按加计扣除分组
            Map<String, List<InvoiceView>> oneCompanyMap = y.stream().filter(v -> Objects.nonNull(v.getNcpJjkcAuthUse()))
                    .collect(Collectors.groupingBy(InvoiceView::getNcpJjkcAuthUse));
            int notAuthUseTotalCompany = Optional.ofNullable(oneCompanyMap.get(NcpJjkcAuthUse._2.code())).map(List::size).orElse(0);
            int authUseTotalCompany = Optional.ofNullable(oneCompanyMap.get(NcpJjkcAuthUse._3.code())).map(List::size).orElse(0);
            // 算加计扣除用于加计扣除的发票本次税额总和
            BigDecimal currentTaxAmountSum = y.stream()
                    .filter(z -> NcpJjkcAuthUse._3.code().equals(z.getNcpJjkcAuthUse()))
                    .map(InvoiceView::getNcpJjkcCurrentTaxAmount)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // The tax amount sums every view in the group whatever its choice, while the current
            // amount above sums only _3 views, and both skip nulls. For example, _3 views with
            // current amounts 10 and 20, and tax amounts 30, 40 and null, give a current amount of
            // 30 and a tax amount of 70.
            BigDecimal taxAmountSum = y.stream()
                    .map(InvoiceView::getTaxAmount)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // The company name is taken from the group's first view, and a group produced by
            // groupingBy is never empty. toPlainString keeps the amounts free of exponent
            // notation.
            NcpJjkcSubmitSummaryResult.NcpJjkcCompanySummaryDTO summaryDTO = NcpJjkcSubmitSummaryResult.NcpJjkcCompanySummaryDTO.builder()
                    .total(y.size())
                    .companyName(y.get(0).getPurchaserName())
                    .companyTaxNo(x)
                    .authUseTotal(authUseTotalCompany)
                    .notAuthUseTotal(notAuthUseTotalCompany)
                    .currentTaxAmount(currentTaxAmountSum.toPlainString())
                    .taxAmount(taxAmountSum.toPlainString())
                    .build();
            companyList.add(summaryDTO);
        });
        result.setCompanyList(companyList);
        return Tuple.of(Boolean.TRUE, "成功", result);
    }

    /**
     * 加计扣除数据提交处理
     *
     * @param isCheck
     * @param request
     * @param userInfo
     * @return
     */
    public Tuple2<Boolean, String> submitHandle(final String isCheck, final InvoiceOperateRequestBase request, final UserInfo userInfo) {
        // The tenant comes from the userInfo argument, so this method does not depend on the
        // caller's UserInfoHolder context.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(userInfo.getTenantCode(),
                userInfo.getTenantId(), request.getInvoiceViewIds());
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(Boolean.FALSE, "未查询到发票数据，请重新操作");
        }
        // 按购方分组
        Map<String, List<InvoiceView>> invoiceViewMap = invoiceViewList.stream().collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        // Groups are handled one at a time, and each group has its status updated and then its
        // message sent before the next group starts.
        invoiceViewMap.forEach((x, y) -> {

            // The message carries view ids, while the status update below uses the invoice-auth
            // relation ids.
            List<Long> sendInvoiceIds = y.stream().map(InvoiceView::getId).collect(Collectors.toList());
            // 按法人推送提交请求
            NcpInvoiceJjkcHandleDataDTO ncpInvoiceHandleDataDTO = NcpInvoiceJjkcHandleDataDTO.builder()
                    .userInfo(userInfo)
                    .companyTaxNo(x)
                    .invoiceViewIds(sendInvoiceIds)
                    .isCheck(isCheck)
                    .build();
            // 发送队列前更新提交状态
            List<Long> authIds = y.stream().map(InvoiceView::getInvoiceViewAndInvoiceAuthRelationId).collect(Collectors.toList());
            // Because the update runs first, the records already have status _1 by the time the
            // message can be consumed.
            this.ncpInvoiceOperateService.updateNcpInvoiceJjkcSubmitStatus(userInfo.getTenantCode(), authIds, NcpJjkcSubmitStatus._1, NcpJjkcSubmitStatus._1.desc());
            // 推送队列消息
            this.rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.ncpInvoice.jJkc.send.handle.queue", JsonUtil.toJsonString(ncpInvoiceHandleDataDTO));
        });
        // Success is returned once every message has been handed to RabbitTemplate; the downstream
        // processing is not awaited.
        return Tuple.of(Boolean.TRUE, "提交成功");
    }
}

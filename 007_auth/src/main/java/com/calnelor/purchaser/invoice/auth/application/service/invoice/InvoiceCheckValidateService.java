/*
 * Checks invoices against system rules before authenticity checking and groups the results per
 * purchaser tax number. doValidateCheckSummary splits the invoices by tax number and loads the tax
 * periods and online flags for all of those numbers in one call. It then runs
 * validateInvoiceSystemRules on each invoice of a group in parallel, turns each outcome into an
 * InvoiceCheckValidateDTO, and sums them into one CompanyValidateDTO per tax number.
 * validateInvoiceSystemRules checks every rule rather than stopping at the first failure, and a
 * blank message means the invoice passed.
 */
package com.calnelor.purchaser.invoice.auth.application.service.invoice;

import com.google.common.collect.Lists;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.core.switchs.SwitchTypeEnum;
import com.calnelor.purchaser.invoice.auth.application.model.CompanyValidateDTO;
import com.calnelor.purchaser.invoice.auth.application.model.TaxNoQueriedDTO;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceCheckValidateDTO;
import com.calnelor.purchaser.invoice.auth.application.service.TaxNoInfoQueryService;
import com.calnelor.purchaser.invoice.auth.enums.IsOnlineEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Service;

/**
 * 发票验真验证服务
 */
@Service
@Slf4j
@AllArgsConstructor
public class InvoiceCheckValidateService  {

    private final TaxNoInfoQueryService taxNoInfoQueryService;

    private final SwitchService switchService;

    /**
     * 公司总项校验
     * @param tenantId 租户ID
     */
    public List<CompanyValidateDTO> doValidateCheckSummary(Long tenantId,
                                                           List<InvoiceView> invoiceViewList) {
        // The start times here and below only feed the cost figures in the info logs.
        long start = System.currentTimeMillis();
        List<CompanyValidateDTO> results = Lists.newArrayList();
        //按税号分组发票列表
        Map<String, List<InvoiceView>> invoiceMap = invoiceViewList.stream()
                .collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        //一次加载税号配置信息
        List<String> purchaserTaxNos = invoiceMap.keySet().stream().collect(Collectors.toList());

        //获取租户配置规则
        TaxNoQueriedDTO systemRules = taxNoInfoQueryService.getTaxNoQueriedInfo(tenantId, purchaserTaxNos);
        log.info("doValidateCheckSummary.getSystemRule.size:{},cost:{}", purchaserTaxNos.size(), System.currentTimeMillis() - start);
        long forStart = System.currentTimeMillis();
        // The outer loop is sequential, so adding to the non-thread-safe results list is not
        // concurrent; only the inner per-invoice mapping is parallel.
        invoiceMap.entrySet().stream().forEach(item -> {
            String purchaserTaxNo = item.getKey();
            List<InvoiceView> invoiceMainList = item.getValue();
            //未配置税期时默认取当前月份
            String companyTaxPeriod = Optional.ofNullable(systemRules.getTaxPeriodMap())
                    .map(map -> map.get(purchaserTaxNo)).orElse(DateUtil.getLocalDateTime("yyyyMM"));
            // A missing online flag counts as offline, which makes rule 1 fail every invoice for
            // that tax number.
            boolean onlineStatus = Optional.ofNullable(systemRules.getIsOnlineMap())
                    .map(r -> r.get(purchaserTaxNo)).orElse(false);

            long forInsideStart = System.currentTimeMillis();
            // Invoices are validated concurrently, but collect keeps the original order in
            // authResults.
            List<InvoiceCheckValidateDTO> authResults = invoiceMainList.parallelStream().map(invoice -> {
                //系统校验
                Tuple2<Boolean, String> systemResult = validateInvoiceSystemRules(invoice, onlineStatus, companyTaxPeriod);
                // Both branches build the same DTO; only the remark differs, and buildAuthResult
                // marks success exactly when that remark is blank.
                if (!systemResult._1) {
                    return buildAuthResult(invoice, systemResult._2);
                }
                return buildAuthResult(invoice, "");
            }).collect(Collectors.toList());

            // Company name, tax number, tenant and tax amounts come from the first invoice of the
            // group. groupingBy never produces an empty group, so get(0) is always present.
            results.add(bulidCompanyCheckResult(invoiceMainList.get(0), onlineStatus, companyTaxPeriod, authResults));
            log.info("doValidateCheckSummary.for.matchInvoiceWithRules.purchaserTaxNo:{},cost:{}", purchaserTaxNo,
                    System.currentTimeMillis() - forInsideStart);
        });
        log.info("doValidateCheckSummary.for.map.purchaserTaxNos.size:{}, cost:{}耗时:{}", invoiceMap.keySet().size(),
                System.currentTimeMillis() - forStart);
        return results;
    }

    /**
     * 构建公司发票项
     */
    private CompanyValidateDTO<InvoiceCheckValidateDTO> bulidCompanyCheckResult(InvoiceView invoiceView,
                                                                            final boolean onlineStatus,
                                                                            final String companyTaxPeriod,
                                                                            final List<InvoiceCheckValidateDTO> authResults) {
        // getIsSuccess is always set in buildAuthResult, so unboxing it in these filters does not
        // meet a null.
        List<InvoiceCheckValidateDTO> successList = authResults.stream()
                .filter(authResult -> authResult.getIsSuccess()).collect(Collectors.toList());
        List<InvoiceCheckValidateDTO> failureList = authResults.stream()
                .filter(authResult -> !authResult.getIsSuccess()).collect(Collectors.toList());

        CompanyValidateDTO<InvoiceCheckValidateDTO> companyCheckInfo = new CompanyValidateDTO<>();
        companyCheckInfo.setTenantId(invoiceView.getTenantId());
        companyCheckInfo.setCompanyName(invoiceView.getPurchaserName());
        companyCheckInfo.setCompanyTaxNo(invoiceView.getPurchaserTaxNo());
        companyCheckInfo.setAuthTaxPeriod(companyTaxPeriod);
        // Total equals authResults.size(), because every result lands in exactly one of the two
        // lists.
        companyCheckInfo.setTotalNum(successList.size() + failureList.size());
        companyCheckInfo.setSuccessNum(successList.size());
        companyCheckInfo.setSuccessList(successList);
        companyCheckInfo.setFailureNum(failureList.size());
        companyCheckInfo.setFailureList(failureList);
        companyCheckInfo.setTaxAmount(String.valueOf(invoiceView.getTaxAmount()));
        companyCheckInfo.setEffectiveTaxAmount(String.valueOf(invoiceView.getEffectiveTaxAmount()));
        // The boolean online flag is stored as an IsOnlineEnum code string.
        companyCheckInfo.setOnlineStatus(
                onlineStatus ? IsOnlineEnum.ONLINE.getCode() : IsOnlineEnum.NOT_ONLINE.getCode());
        return companyCheckInfo;
    }

    /**
     * 构建发票项
     */
    private InvoiceCheckValidateDTO buildAuthResult(InvoiceView invoiceView, String remark) {
        InvoiceCheckValidateDTO authResult = new InvoiceCheckValidateDTO();
        authResult.setInvoiceId(invoiceView.getId());
        authResult.setInvoiceNo(invoiceView.getInvoiceNo());
        authResult.setInvoiceCode(invoiceView.getInvoiceCode());

        // The drawing date is reduced to yyyyMM. A null paper drew date throws
        // NullPointerException here and in the system rule check.
        authResult.setPaperDrewDate(invoiceView.getPaperDrewDate().format(DateTimeFormatter.ofPattern("yyyyMM")));
        authResult.setAmountWithTax(invoiceView.getAmountWithTax());
        authResult.setTaxAmount(invoiceView.getTaxAmount());
        authResult.setEffectiveTaxAmount(invoiceView.getEffectiveTaxAmount());
        authResult.setMessage(remark);
        // A blank remark is the sole success signal, so any non-empty message from the rules marks
        // the invoice as failed.
        authResult.setIsSuccess(StringUtils.isBlank(remark));
        authResult.setAuthUse(invoiceView.getAuthUse());
        authResult.setInvoiceType(invoiceView.getInvoiceType());
        authResult.setBdkReason(invoiceView.getNoAuthReason());
        authResult.setAuthRelationId(invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
        return authResult;
    }

    /**
     * 系统规则校验
     */
    public Tuple2<Boolean, String> validateInvoiceSystemRules(InvoiceView invoiceView, boolean onlineStatus
            , final String companyTaxPeriod) {
        log.info("validateInvoiceSystemRules.开始系统性校验invoiceNo={},invoiceCode={}",
                invoiceView.getInvoiceNo(), invoiceView.getInvoiceCode());
        Long tenantId = invoiceView.getTenantId();
        StringBuilder message = new StringBuilder();
        //1、检验税盘在线
        if (!onlineStatus) {
            // Each rule appends its own semicolon-ended message independently. For example, an
            // offline tax number with a zero tax amount yields both messages joined in one string.
            message.append("税盘不在线，不可操作，请检查：是否未插入税盘？或税盘松动？请确认税盘已插好。或检查当前税号全电身份认证状态，请至页面右上角点击“部分税号链接状态”处，找到状态为“身份认证失败“的税号，点击重新登陆；");
        }
        //2、检验电子信息同步
        if (!ElSyncFlag._1.getCode().equals(invoiceView.getElSyncFlag())) {
            message.append("底账信息未到，不可操作；");
        }
        //3、发票开票月份>企业所在税期：
        String paperDrewDateMonth = invoiceView.getPaperDrewDate().format(DateTimeFormatter.ofPattern("yyyyMM"));

        // The comparison runs only when both months are all digits, so a malformed period skips
        // this rule instead of throwing. An invoice drawn in a later month than the company's
        // period fails.
        if (StringUtils.isNumeric(paperDrewDateMonth) && StringUtils.isNumeric(companyTaxPeriod) &&
                Integer.parseInt(paperDrewDateMonth) > Integer.parseInt(companyTaxPeriod)) {
            message.append("开票月份大于所在征期，不可操作；");
        }
        //4、检验发票状态
        List<String> notCheckInvoiceStatus = Lists.newArrayList(
                InvoiceStatus._2.getCode(), InvoiceStatus._3.getCode(),
                InvoiceStatus._8.getCode(), InvoiceStatus._5.getCode());
        // Only the four listed status codes are rejected. If fromCode finds no enum, the message
        // is built with an empty description.
        if (notCheckInvoiceStatus.contains(invoiceView.getInvoiceStatus())) {
            InvoiceStatus invoiceStatus = InvoiceStatus.fromCode(invoiceView.getInvoiceStatus());
            String remark = Optional.ofNullable(invoiceStatus).map(InvoiceStatus::getDesc).orElse("");
            message.append("发票状态").append(remark).append("，不可操作；");
        }
        //5、根据发票类型校验
        String invoiceTypeMessage = isInvoiceTypeCheck(tenantId, invoiceView.getInvoiceType());
        // isInvoiceTypeCheck returns an empty string for accepted types, so nothing is appended
        // for them.
        if (StringUtils.isNotBlank(invoiceTypeMessage)) {
            message.append(invoiceTypeMessage);
        }

        //6、根据税额：税额小于等于0的发票
        if (NumberUtils.toScaledBigDecimal(invoiceView.getTaxAmount()).compareTo(new BigDecimal(0)) <= 0) {
            message.append("发票税额小于等于0，不可操作；");
        }
        //7、根据状态：在灰色状态的发票
        if (AuthStatus._3.code().equals(invoiceView.getAuthStatus())) {
            // Rejecting AuthStatus._3 here pairs with updateInvoicePoolChecking, which sets that
            // same code, so an invoice already sent for checking is not selected again.
            message.append("发票处于勾选中，不可操作；");
        }

        String systemValidateMessages = message.toString();
        log.info("validateInvoiceSystemRules.系统规则校验invoiceNo={},invoiceCode={},message:{}",
                invoiceView.getInvoiceNo(), invoiceView.getInvoiceCode(), systemValidateMessages);
        // Every rule message is non-blank, so the invoice passes only when no rule appended
        // anything.
        if (StringUtils.isBlank(message.toString())) {
            return Tuple.of(Boolean.TRUE, "");
        }
        return Tuple.of(Boolean.FALSE, message.toString());
    }

    /**
     * 验证发票类目是否可认证
     */
    private String isInvoiceTypeCheck(Long tenantId, String invoiceType) {
        // These four types always pass, whatever the tenant's switches are.
        if (Arrays.asList(InvoiceType.SE.getCode(), InvoiceType.S.getCode(),
                InvoiceType.V.getCode(), InvoiceType.CT.getCode()).contains(invoiceType)) {
            return "";
        }
        // QS and SZ get the service-not-purchased message only when the tenant's ALL_ELECTRIC
        // switch is off.
        if (!switchService.open(SwitchTypeEnum.ALL_ELECTRIC, tenantId) &&
                Arrays.asList(InvoiceType.QS.getCode(), InvoiceType.SZ.getCode()).contains(invoiceType)) {
            return "您未购买全电发票相关服务，不可操作；";
        }
        // Every other type falls through to the generic message. This includes a null type, and QS
        // or SZ when the switch is on.
        return "发票为不可认证发票，不可操作；";
    }

}

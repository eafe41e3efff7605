/*
 * Runs a configurable set of compliance checks against one invoice view and reconciles the stored
 * non-compliance records with the outcome. invoiceNoComplianceHandle looks up each requested check
 * item's function in the multimap filled by init; every function takes the view, the item's open
 * flag and the item, and returns a pass flag with the records it built. Failed records replace
 * stored ones of the same type, and passed types clear theirs. The invoice's compliance status and
 * type list are then recomputed from storage; when they change, the view is updated, a retreat
 * event may be published and this run's failures are logged as one batch.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.domain.BlackByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyTenantDTO;
import com.calnelor.purchaser.invoice.foundation.domain.ComplianceConfigDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CustomWarningDTO;
import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.GetBatchSenseWordResponse;
import com.calnelor.purchaser.invoice.foundation.domain.GetSensitiveByKeyWordRequest;
import com.calnelor.purchaser.invoice.foundation.domain.NoComplianceContentDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SensitiveInfo;
import com.calnelor.purchaser.invoice.foundation.domain.TriggerNoComplianceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserCenterResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.RiskOperateType;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRiskRetreatEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.MiddleBlackService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.MiddleSensitiveService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoComplianceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoComplianceLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.vavr.Function3;
import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose final fields are injected through the Lombok-generated constructor; the
 * check map is only usable after init has run, which the container does before the bean is handed
 * out.
 */
@Slf4j
@Service
@RequiredArgsConstructor(onConstructor_={@Autowired})
public class InvoiceNoComplianceService {

    // Used both to read invoice views, items and stored non-compliance records and to write
    // records, log rows and the view's compliance status.
    final InvoiceCommonRepository invoiceCommonRepository;
    final MiddleBlackService middleBlackService;
    final MiddleSensitiveService middleSensitiveService;
    final UserCenterService userCenterService;
    final RabbitTemplate rabbitTemplate;
    private final ApplicationEventPublisher applicationEventPublisher;

    // check item code -> check function
    final private ArrayListMultimap<String, Function3<InvoiceView, Boolean, ComplianceConfigDTO.CheckItem,
                      Tuple2<Boolean, List<InvoiceNoCompliance>>>> multimap = ArrayListMultimap.create();

    // Rule field name in a custom warning group that makes the rule test the invoice remark.
    private static final String CUSTOM_RULE_FIELD_REMARK = "invoiceRemark";

    // Rule field name in a custom warning group that makes the rule test the tax short name
    // derived from each item's cargo name.
    private static final String CUSTOM_RULE_FIELD_TAX_SIMPLE = "taxSimpleName";

    // Registers exactly one function under each of the eleven type codes, so
    // multimap.get(code).get(0) in the handler always returns that function; a new check needs a
    // method with the same three-argument signature and a put here, and a second put under an
    // existing code would never be reached by get(0).
    @PostConstruct
    public void init() {
        multimap.put(NoComplianceType._1.getCode(), this::purchaserCompanyNameCheck);
        multimap.put(NoComplianceType._2.getCode(), this::purchaserAddrTelCheck);
        multimap.put(NoComplianceType._3.getCode(), this::purchaserBankCheck);
        multimap.put(NoComplianceType._4.getCode(), this::sellerBlackCheck);
        multimap.put(NoComplianceType._5.getCode(), this::sellerNameSensitiveCheck);
        multimap.put(NoComplianceType._6.getCode(), this::invoiceStatusCheck);
        multimap.put(NoComplianceType._7.getCode(), this::purchaserCompanyExistCheck);
        multimap.put(NoComplianceType._10.getCode(), this::cargoNameSensitiveCheck);
        multimap.put(NoComplianceType._11.getCode(), this::customWarningCheck);
        multimap.put(NoComplianceType._12.getCode(), this::checkedExceptionCheck);
        multimap.put(NoComplianceType._13.getCode(), this::deductionExceptionCheck);
    }


    // Entry point for one trigger: tenantCode scopes the repository reads and writes, while
    // tenantId for record queries comes from the trigger DTO. A checks pass, a stored-record
    // reconcile and a status recompute run in that order, and each step depends on the previous
    // one having finished.
    public void invoiceNoComplianceHandle(String tenantCode, TriggerNoComplianceDTO triggerNoComplianceDTO) {
        log.info("invoiceNoComplianceHandle,triggerNoComplianceDTO:{}", triggerNoComplianceDTO);

        // A trigger whose main id resolves to no view does nothing at all: no checks run and
        // stored records and status stay as they were.
        InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(tenantCode, triggerNoComplianceDTO.getInvoiceMainId());
        if(Objects.isNull(invoiceView)){
            return;
        }
        // compliances collects the placeholder records returned by passing checks; they carry only
        // ids and a type code and are used solely to find which stored types to delete, never
        // inserted.
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList(), compliances = Lists.newArrayList();
        // One-element array so the forEach lambda can set the flag; a plain local captured by a
        // lambda must be effectively final.
        final boolean[] isNeedRetreat = new boolean[1];
        triggerNoComplianceDTO.getCheckItems().forEach(x -> {
            // A check item whose code has no registered function is skipped entirely, so it
            // neither clears nor adds records of its type.
            if(!multimap.containsKey(x.getCheckItemCode())){
                return;
            }
            Function3<InvoiceView, Boolean, ComplianceConfigDTO.CheckItem,
                Tuple2<Boolean, List<InvoiceNoCompliance>>> apply = multimap.get(x.getCheckItemCode()).get(0);
            // The open flag is passed separately and also sits inside the item; a closed check
            // returns a pass with its placeholder, so turning a check off deletes its stored
            // records on the next run.
            Tuple2<Boolean, List<InvoiceNoCompliance>> apply1 = apply.apply(invoiceView, x.getIsOpen(), x);
            if(apply1._1){
                compliances.addAll(apply1._2);
            }else{
                noCompliances.addAll(apply1._2);
                // Only failing items configured for retreat raise the flag; a later passing item
                // never lowers it, so one such failure is enough.
                if(x.getIsNeedRetreat()){
                    isNeedRetreat[0] = true;
                }
            }
        });

        log.info("invoiceNoComplianceHandle,noCompliances:{},compliances:{}", noCompliances, compliances);


        // Snapshot of the records stored before this run changes anything.
        List<InvoiceNoCompliance> oldList = invoiceCommonRepository.getInvoiceNoCompliance(
            triggerNoComplianceDTO.getTenantId(),tenantCode, invoiceView.getId(), "");
        // Nothing stored and nothing failing: return before the status recompute, so the view's
        // status fields are left untouched.
        if(CollectionUtils.isEmpty(oldList) && CollectionUtils.isEmpty(noCompliances)){
            return;
        }

        // No stored records yet, so the failures are inserted in one batch and the placeholder
        // records of passed checks are not needed.
        if(CollectionUtils.isEmpty(oldList) && CollectionUtils.isNotEmpty(noCompliances)){
            invoiceCommonRepository.insertBatchInvoiceNoCompliance(tenantCode, noCompliances);

        }else {

            // Groups the pre-run snapshot by type code; because it is a snapshot, records inserted
            // in the loop below never appear in it and cannot be deleted by a later iteration.
            Map<String, List<InvoiceNoCompliance>> collect = oldList.stream()
                .collect(Collectors.groupingBy(x -> x.getNoComplianceType()));
            // For each passed type with stored records, every stored record of that type is
            // deleted by id; passed types with nothing stored are skipped.
            compliances.forEach(x -> {
                String noComplianceType = x.getNoComplianceType();
                if(!collect.containsKey(x.getNoComplianceType())){
                    return;
                }
                collect.get(noComplianceType)
                    .forEach(y -> invoiceCommonRepository.deleteInvoiceNoComplianceById(tenantCode, y.getId()));
            });

            // Each failing record first removes the stored records of its type, then is inserted.
            // When customWarningCheck returns two type-11 records, the second iteration deletes
            // the same old ids again and both new records remain, because the map only holds the
            // snapshot.
            noCompliances.forEach(x -> {
                String noComplianceType = x.getNoComplianceType();
                if(collect.containsKey(noComplianceType)){
                    collect.get(noComplianceType)
                        .forEach(y -> invoiceCommonRepository.deleteInvoiceNoComplianceById(tenantCode, y.getId()));
                }
                invoiceCommonRepository.insertInvoiceNoCompliance(tenantCode,x);
            });
        }

        // Defaults for an invoice with no stored records left: status _1 and the _0 type code.
        ComplianceStatus complianceStatus = ComplianceStatus._1;
        String noComplianceType = NoComplianceType._0.getCode();
        // Reread after the reconcile so the summary reflects every stored record, including types
        // that were not checked in this run.
        List<InvoiceNoCompliance> list = invoiceCommonRepository.getInvoiceNoCompliance(
            triggerNoComplianceDTO.getTenantId(),tenantCode, invoiceView.getId(), "");
        if(CollectionUtils.isNotEmpty(list)){
            complianceStatus = ComplianceStatus._2;
            // Distinct stored type codes in string order joined by commas, e.g. stored types 5, 1,
            // 5 give "1,5"; since the codes are compared as strings, 10 and 2 give "10,2".
            noComplianceType = list.stream().sorted(Comparator.comparing(InvoiceNoCompliance::getNoComplianceType))
                .map(InvoiceNoCompliance::getNoComplianceType).distinct().collect(Collectors.joining(","));
        }

        // Summary equal to what the view already holds: return early, so no status update, no
        // retreat event and no log rows are written even if this run found failures again.
        if(complianceStatus.code().equals(invoiceView.getComplianceStatus())&&
            noComplianceType.equals(invoiceView.getNoComplianceType())){
            return;
        }

        log.info("invoiceNoComplianceHandle,updateBusinessComplianceStatus,complianceStatus:{},noComplianceType:{}", complianceStatus, noComplianceType);
        // The status is written before the event is published; the event carries the same
        // recomputed status and type string.
        invoiceCommonRepository.updateBusinessComplianceStatus(invoiceView, complianceStatus, noComplianceType);

        if(isNeedRetreat[0]){

            // Only the tenant id and code from the view are put on the user info sent with the
            // event.
            UserInfo userInfo = new UserInfo();
            userInfo.setTenantId(invoiceView.getTenantId());
            userInfo.setTenantCode(invoiceView.getTenantCode());

            // The event's type string is the summary of all stored types, not just the failures
            // found in this run.
            applicationEventPublisher.publishEvent(InvoiceRiskRetreatEvent.builder()
                    .invoiceViewId(invoiceView.getId())
                    .noComplianceType(noComplianceType)
                    .complianceStatus(complianceStatus)
                    .userInfo(userInfo)
                .build());
        }

        if(CollectionUtils.isNotEmpty(noCompliances)){
            // One millisecond timestamp shared by every log row of this run, which ties them
            // together as a single batch.
            long batchNo = DateUtil.current();

            List<InvoiceNoComplianceLog> noComplianceLogs = noCompliances.stream().map(n -> {
                InvoiceNoComplianceLog invoiceNoComplianceLog = new InvoiceNoComplianceLog();
                // Copies the matching properties of the failing record, then sets the invoice id
                // to the view id.
                BeanUtils.copyProperties(n, invoiceNoComplianceLog);
                invoiceNoComplianceLog.setInvoiceId(invoiceView.getId());
                invoiceNoComplianceLog.setBatchNo(batchNo);
                return invoiceNoComplianceLog;
            }).collect(Collectors.toList());

            // Only this run's failures are logged; passed checks leave no log row.
            invoiceCommonRepository.insertBatchInvoiceNoComplianceLog(tenantCode, noComplianceLogs);
        }
    }

    // Looks up the seller's tax number in the blacklist within the tenant and the view's org; a
    // hit fails the check with the seller's name and tax number as the wrong text.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> sellerBlackCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        // Placeholder record with the view and main relation ids, the check's type code and the
        // tenant; every check in this class builds the same shape, returns it on pass so the
        // handler can clear that type, and fills its content on failure.
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._4.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        // Closed check counts as a pass, which clears stored records of this type.
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        try {
            // No seller tax number means there is nothing to look up, so the check passes without
            // a remote call.
            if (StringUtils.isBlank(invoiceView.getSellerTaxNo())) {
                return Tuple.of(true,noCompliances);
            }

            // Searches with the tenant id and the view's org id as the set of orgs to match
            // against.
            BlackByKeyWordRequest request = BlackByKeyWordRequest.builder()
                    .tenantId(invoiceView.getTenantId())
                    .keyWords(Lists.newArrayList(invoiceView.getSellerTaxNo()))
                    .sysOrgIds(Lists.newArrayList(invoiceView.getTenantId(), invoiceView.getOrgId()))
                    .build();
            // The result is a raw JSON text rather than a parsed list.
            String blackListByKeyWord = middleBlackService.getBlackListByKeyWord(invoiceView.getTenantId(), request);
            log.info("getBlackListByKeyWord结果值:{}", blackListByKeyWord);
            // A non-blank result other than the literal "[]" counts as a blacklist hit; blank text
            // or "[]" falls through to the pass at the end.
            if (StringUtils.isNotBlank(blackListByKeyWord) && !StringUtils.equals(blackListByKeyWord, "[]")) {
                // The wrong text labels the seller name and tax number, e.g. name Acme and tax
                // number X1 give "【公司名称 Acme 税号 X1】" before GeneralUtil.compareAndHighLight is
                // applied against an empty string.
                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(String.format("【公司名称 %s 税号 %s】", invoiceView.getSellerName(), invoiceView.getSellerTaxNo()), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            // Any exception is logged and control reaches the final pass, so a failing remote call
            // clears this type instead of raising a warning.
            log.error("sellerBlackHandle,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }


    // Looks up sensitive words in the seller name with sensitive type 1, scoped to the tenant and
    // org; any hit fails the check.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> sellerNameSensitiveCheck(InvoiceView invoiceView,Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._5.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        try {
            // Blank seller name passes without a remote call.
            if (StringUtils.isBlank(invoiceView.getSellerName())) {
                return Tuple.of(true,noCompliances);
            }
            GetSensitiveByKeyWordRequest request = GetSensitiveByKeyWordRequest.builder()
                    .tenantId(invoiceView.getTenantId())
                    .keyword(invoiceView.getSellerName())
                    .sysOrgIds(Lists.newArrayList(invoiceView.getTenantId(), invoiceView.getOrgId()))
                    .sensitiveType(1)
                    .build();

            List<SensitiveInfo> listByKeyWord = middleSensitiveService.getSenWordListByKeyWord(invoiceView.getTenantId(), request);
            log.info("getSenWordListByKeyWord结果值:{}", listByKeyWord);
            // Each returned word is wrapped in 【】 and concatenated in result order, e.g. hits A
            // and B give "【A】【B】" as the wrong text.
            if (CollectionUtils.isNotEmpty(listByKeyWord)) {
                StringBuilder sb = new StringBuilder();
                listByKeyWord.forEach(x -> sb.append("【" + x.getSensitiveWordsContent() + "】"));

                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(sb.toString(), "");
                // Unlike sellerBlackCheck, right is set explicitly to an empty string.
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            // Exceptions are logged and the check ends as a pass.
            log.error("sellerNameSensitiveCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);

    }

    // Compares the invoice's purchaser name with the company name registered in the user center
    // for the purchaser tax number; a mismatch fails with the registered name as right and the
    // invoice name as wrong.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> purchaserCompanyNameCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._1.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
             return Tuple.of(true,noCompliances);
        }
        try {
            // The same user center lookup by purchaser tax number is repeated separately in each
            // purchaser check that needs it.
            UserCenterResponse<CompanyTenantDTO> response = userCenterService.getCompanyTenantByTaxNum(invoiceView.getPurchaserTaxNo());
            // An unsuccessful lookup passes this check; the missing company is reported only by
            // purchaserCompanyExistCheck.
            if(!UserCenterResponse.isSuccess(response)){
                return Tuple.of(true,noCompliances);
            }
            CompanyTenantDTO companyTenantDTO = response.getResult();

            // Equality is decided by InvoiceUtil.isEquals, so any normalisation of the names
            // happens there.
            boolean b = InvoiceUtil.isEquals(invoiceView.getPurchaserName(), companyTenantDTO.getCompanyName());

            if(b){
                return Tuple.of(true,noCompliances);
            }
            // Registered name goes first, and the two returned texts map to right and wrong in
            // that order.
            Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(companyTenantDTO.getCompanyName(),invoiceView.getPurchaserName());
            NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().right(tuple2._1).wrong(tuple2._2).build();
            noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
            return Tuple.of(false,noCompliances);
        }catch (Exception e){
            // Exceptions are logged and the check ends as a pass.
            log.error("purchaserCompanyNameHandle,异常", e);
        }
        return Tuple.of(true,noCompliances);

    }

    // Fails exactly when the user center lookup by purchaser tax number returns an unsuccessful
    // response; a successful response or an exception passes.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> purchaserCompanyExistCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._7.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        try {
            UserCenterResponse<CompanyTenantDTO> response = userCenterService.getCompanyTenantByTaxNum(invoiceView.getPurchaserTaxNo());
            if(!UserCenterResponse.isSuccess(response)){
                // Wrong text is the purchaser tax number wrapped in 【】, highlighted against an
                // empty string.
                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(StringUtils.join("【", invoiceView.getPurchaserTaxNo(), "】"), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            log.error("purchaserCompanyExist,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }

    // Fails when the invoice status is one of the configured codes, optionally narrowed by
    // authentication status; the wrong text is the status description.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> invoiceStatusCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances2 = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._6.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances2.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances2);
        }
        // options holds comma-separated status codes matched exactly with no trimming: "1,3" with
        // status "3" gives a count of 1, while "1, 3" would not match "3".
        String options = checkItem.getOptions();
        try {
            // No configured statuses means the check can never fail.
            if (StringUtils.isBlank(options)) {
                return Tuple.of(true,noCompliances2);
            }
            long count = Arrays.stream(options.split(",")).filter(x -> x.equals(invoiceView.getInvoiceStatus())).count();
            // A listed status fails unless an authentication filter is configured and the
            // invoice's auth status is not in it; an empty filter lets any auth status fail.
            if(count > 0){
                //校验认证状态
                if(CollectionUtils.isNotEmpty(checkItem.getCheckAuthStatus()) &&
                        !checkItem.getCheckAuthStatus().contains(invoiceView.getAuthStatus())){
                    return Tuple.of(true,noCompliances2);
                }
                // The description comes from InvoiceStatus.fromCode and is passed to
                // GeneralUtil.toStringValue with the raw status code as its second argument, then
                // wrapped in 【】.
                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(StringUtils.join("【",
                        GeneralUtil.toStringValue(InvoiceStatus.fromCode(invoiceView.getInvoiceStatus()).getDesc(), invoiceView.getInvoiceStatus()),"】"), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances2);
            }
        }catch (Exception e){
            // Exceptions, including any raised while resolving the status description, are logged
            // and the check passes.
            log.error("invoiceStatus,异常", e);
        }
        return Tuple.of(true,noCompliances2);
    }

    // Compares the purchaser address and phone on the invoice with the registered location address
    // plus phone found by tax number; a mismatch fails with registered text as right and invoice
    // text as wrong.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> purchaserAddrTelCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._2.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if (!isOpen) {
            return Tuple.of(true,noCompliances);
        }
        try {
            UserCenterResponse<CompanyTenantDTO> response = userCenterService.getCompanyTenantByTaxNum(invoiceView.getPurchaserTaxNo());
            // An unsuccessful lookup passes, as in the other purchaser comparisons.
            if (!UserCenterResponse.isSuccess(response)) {
                return Tuple.of(true,noCompliances);
            }
            CompanyTenantDTO companyTenantDTO = response.getResult();
            // Registered text is the location address followed by the phone, each through
            // toStringValue with an empty-string second argument, so a missing part just drops out
            // of the concatenation.
            String companyAddrTel = GeneralUtil.toStringValue(companyTenantDTO.getLocationAddr(), "")
                    + GeneralUtil.toStringValue(companyTenantDTO.getCompanyPhone(), "");
            String purchaserAddrTel = GeneralUtil.toStringValue(invoiceView.getPurchaserAddrTel(),"");
            // When the combined address-and-phone field is blank, the comparison uses the value
            // concatenated on the next line instead.
            if(StringUtils.isBlank(purchaserAddrTel)){
                purchaserAddrTel = GeneralUtil.toStringValue(invoiceView.getPurchaserTel(), "")
                        + GeneralUtil.toStringValue(invoiceView.getPurchaserTel(), "");
            }

            // Equality is decided by InvoiceUtil.isEquals on the two concatenated texts.
            boolean b = InvoiceUtil.isEquals(purchaserAddrTel, companyAddrTel);
            if (b) {
                return Tuple.of(true,noCompliances);
            }
            // Registered text is highlighted first, giving right, and the invoice text second,
            // giving wrong.
            Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(companyAddrTel, purchaserAddrTel);
            NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().right(tuple2._1).wrong(tuple2._2).build();
            noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
            return Tuple.of(false,noCompliances);
        } catch (Exception e) {
            log.error("purchaserAddrTelCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }

    // Compares the purchaser bank name and account on the invoice with the registered bank name
    // plus number found by tax number; a mismatch fails with the registered text as right.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> purchaserBankCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._3.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if (!isOpen) {
            return Tuple.of(true,noCompliances);
        }
        try {
            UserCenterResponse<CompanyTenantDTO> response = userCenterService.getCompanyTenantByTaxNum(invoiceView.getPurchaserTaxNo());
            if (!UserCenterResponse.isSuccess(response)) {
                return Tuple.of(true,noCompliances);
            }
            CompanyTenantDTO companyTenantDTO = response.getResult();
            // Registered text is bank name followed by bank number, missing parts contributing
            // nothing.
            String companyBankNameNo = GeneralUtil.toStringValue(companyTenantDTO.getBankName(), "")
                    + GeneralUtil.toStringValue(companyTenantDTO.getBankNo(), "");
            String purchaserBankNameNo = GeneralUtil.toStringValue(invoiceView.getPurchaserBankNameAccount(), "");
            // A blank combined bank field falls back to the separate bank name and bank account
            // fields concatenated in that order.
            if(StringUtils.isBlank(purchaserBankNameNo)){
                purchaserBankNameNo = GeneralUtil.toStringValue(invoiceView.getPurchaserBankName(), "")
                        +GeneralUtil.toStringValue(invoiceView.getPurchaserBankAccount(), "");
            }
            // Equality is decided by InvoiceUtil.isEquals on the two concatenated texts.
            boolean b = InvoiceUtil.isEquals(purchaserBankNameNo, companyBankNameNo);
            if (b) {
                return Tuple.of(true,noCompliances);
            }

            Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(companyBankNameNo, purchaserBankNameNo);
            NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().right(tuple2._1).wrong(tuple2._2).build();
            noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
            return Tuple.of(false,noCompliances);
        } catch (Exception e) {
            // Exceptions are logged and the check ends as a pass.
            log.error("purchaserBankCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }


    // Sends the cargo names of all invoice items to the sensitive-word service in one batch call
    // with sensitive type 0, and fails when the returned map has any entry.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> cargoNameSensitiveCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._10.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if (!isOpen) {
            return Tuple.of(true,noCompliances);
        }
        try {
            // Items are read by tenant code and view id, with null as the middle argument.
            List<InvoiceItem> invoiceItems = invoiceCommonRepository.getInvoiceItemsById(invoiceView.getTenantCode(), null, invoiceView.getId());
            // An invoice without items passes.
            if(CollectionUtils.isEmpty(invoiceItems)){
                return Tuple.of(true,noCompliances);
            }
            List<GetBatchSenseWordRequest.KeywordsBean> allKeywordsBeans = new ArrayList<>();
            // Items with an empty cargo name are left out; if none remain the check passes without
            // a remote call.
            invoiceItems.forEach(e -> {
                if (StringUtils.isNotEmpty(e.getCargoName())) {
                    // Each keyword carries the item id, so results can come back keyed per item.
                    GetBatchSenseWordRequest.KeywordsBean keywordsBean = GetBatchSenseWordRequest.KeywordsBean.builder().sensitiveType(0).id(e.getId()).keyword(e.getCargoName()).build();
                    allKeywordsBeans.add(keywordsBean);
                }
            });
            if(CollectionUtils.isEmpty(allKeywordsBeans)){
                return Tuple.of(true,noCompliances);
            }
            // The distinct cargo names are passed alongside the request as a separate set;
            // duplicate names across items collapse to one element here.
            Set<String> cargoNameSetCacheKey = allKeywordsBeans.stream().map(GetBatchSenseWordRequest.KeywordsBean::getKeyword).collect(Collectors.toSet());
            GetBatchSenseWordRequest request = GetBatchSenseWordRequest.builder()
                    .tenantId(invoiceView.getTenantId())
                    .keywords(allKeywordsBeans)
                    .sysOrgIds(Lists.newArrayList(invoiceView.getTenantId(), invoiceView.getOrgId()))
                    .build();
            Map<Long, List<GetBatchSenseWordResponse.ResultBean>> map = middleSensitiveService.batchGetSenWordList(invoiceView.getTenantId(),
                cargoNameSetCacheKey, request);
            log.info("batchGetSenWordList结果值:{}", map);
            // Any entry in the map fails the check, even one whose list holds no words.
            if (MapUtils.isNotEmpty(map)) {
                Set<String> senseWordSet = new HashSet<>();
                // Words from all entries are merged into a HashSet, so duplicates across items
                // appear once and the order of the 【】 segments is unspecified.
                map.forEach((x, y) -> {
                    Set<String> words = y.stream().map(GetBatchSenseWordResponse.ResultBean::getSensitiveWordsContent).collect(Collectors.toSet());
                    senseWordSet.addAll(words);
                });

                StringBuilder sb = new StringBuilder();
                senseWordSet.forEach(x -> sb.append("【" + x + "】"));

                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(sb.toString(), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            log.error("cargoNameSensitiveCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);

    }

    // Evaluates tenant-defined warning groups parsed from the item's options; a group matches when
    // all its rules hold, and each matching group yields its own record with the group's risk
    // remark as the wrong text.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> customWarningCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._11.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        try {
            // Items are loaded once up front and reused by every tax-short-name rule in every
            // group.
            List<InvoiceItem> invoiceItems = invoiceCommonRepository.getInvoiceItemsById(invoiceView.getTenantCode(),
                null, invoiceView.getId());
            // options is a JSON array of groups; a parse error is caught below and the check
            // passes.
            List<CustomWarningDTO> customWarningDtos = JSON.parseArray(checkItem.getOptions(), CustomWarningDTO.class);

            Boolean isMatchAnyGroupRule = Boolean.FALSE;
            List<InvoiceNoCompliance> tmpNoCompliances = Lists.newArrayList();
            // Groups are ORed together, and within a group the rules are ANDed.
            for(CustomWarningDTO customWarningDto : customWarningDtos){
                Boolean groupRuleResult = Boolean.TRUE;

                // Each group gets its own record, so several matching groups produce several
                // type-11 records.
                InvoiceNoCompliance tmpNoCompliance = new InvoiceNoCompliance();
                tmpNoCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
                tmpNoCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
                tmpNoCompliance.setNoComplianceType(NoComplianceType._11.getCode());
                tmpNoCompliance.setTenantId(invoiceView.getTenantId());
                tmpNoCompliance.setTenantCode(invoiceView.getTenantCode());

                // A group with an empty rule list keeps groupRuleResult TRUE and therefore
                // matches.
                for(CustomWarningDTO.Rule y : customWarningDto.getRules()){
                    if(CUSTOM_RULE_FIELD_REMARK.equals(y.getFieldName())){
                        // A false remark rule does not stop the loop; later rules in the group are
                        // still read, though && skips their evaluation once the result is false.
                        groupRuleResult = groupRuleResult && RiskOperateType.valid(y.getOperationType(), invoiceView.getInvoiceRemark(), y.getValue());
                    } else if(CUSTOM_RULE_FIELD_TAX_SIMPLE.equals(y.getFieldName())) {

                        // A tax-short-name rule on an invoice without items makes the whole group
                        // fail at once.
                        if(CollectionUtils.isEmpty(invoiceItems)){
                            groupRuleResult = Boolean.FALSE;
                            break;
                        }
                        boolean matchItem = Boolean.FALSE;
                        // The rule holds when any item's tax short name satisfies it; once one
                        // item matches, || skips RiskOperateType.valid for the rest.
                        for(InvoiceItem item : invoiceItems){
                            matchItem = matchItem || RiskOperateType.valid(y.getOperationType(), InvoiceUtil.getTaxSimpleName(item.getCargoName()), y.getValue());
                        }
                        groupRuleResult = groupRuleResult && matchItem;

                    } else {
                        // An unrecognised field name fails the whole group and stops reading its
                        // rules, so a misconfigured group can never match.
                        log.warn("自定义预警配置的字段无法识别，忽略校验，租户ID：{}字段：{}", invoiceView.getTenantId(), y.getFieldName());
                        groupRuleResult = Boolean.FALSE;
                        break;
                    }
                }

                // Example: group G1 with one remark rule that holds and G2 with a tax-short-name
                // rule no item satisfies produce one record carrying G1's risk remark.
                if(groupRuleResult){
                    NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(customWarningDto.getRiskRemark()).right("").build();
                    tmpNoCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                    tmpNoCompliances.add(tmpNoCompliance);
                }

                // Records whether at least one group matched across all groups.
                isMatchAnyGroupRule = groupRuleResult || isMatchAnyGroupRule;
            }

            if(isMatchAnyGroupRule){
                // The failure result holds only the matched groups' records; the base placeholder
                // is dropped.
                return Tuple.of(false,tmpNoCompliances);
            }

        }catch(Exception e){
            log.error("customWarningCheck,异常", e);
        }
        // No group matched, or an exception occurred: the placeholder is returned as a pass, which
        // clears stored type-11 records.
        return Tuple.of(true,noCompliances);
    }


    // Fails only when an authentication filter is configured, contains the invoice's auth status,
    // and the invoice status is one of the comma-separated codes; unlike invoiceStatusCheck, an
    // empty filter makes this check pass.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> checkedExceptionCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._12.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        String options = checkItem.getOptions();
        try {
            if (StringUtils.isBlank(options)) {
                return Tuple.of(true,noCompliances);
            }
            // Exact, untrimmed match of the invoice status against each configured code, as in
            // invoiceStatusCheck.
            long count = Arrays.stream(options.split(",")).filter(x -> x.equals(invoiceView.getInvoiceStatus())).count();
            if(CollectionUtils.isNotEmpty(checkItem.getCheckAuthStatus()) &&
                    checkItem.getCheckAuthStatus().contains(invoiceView.getAuthStatus()) && count > 0){
                // Wrong text is the status description, falling back through toStringValue to the
                // raw code, wrapped in 【】.
                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(StringUtils.join("【",
                        GeneralUtil.toStringValue(InvoiceStatus.fromCode(invoiceView.getInvoiceStatus()).getDesc(), invoiceView.getInvoiceStatus()),"】"), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            // Exceptions are logged and the check ends as a pass.
            log.error("checkedExceptionCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }


    // Same conditions and content as checkedExceptionCheck, recorded under type code 13: a
    // configured auth filter containing the invoice's auth status plus a listed invoice status
    // fails the check.
    private Tuple2<Boolean, List<InvoiceNoCompliance>> deductionExceptionCheck(InvoiceView invoiceView, Boolean isOpen, ComplianceConfigDTO.CheckItem checkItem) {
        List<InvoiceNoCompliance> noCompliances = Lists.newArrayList();
        InvoiceNoCompliance noCompliance = new InvoiceNoCompliance();
        noCompliance.setInvoiceNoComplianceAndInvoiceViewRelationId(invoiceView.getId());
        noCompliance.setInvoiceNoComplianceAndInvoiceMainRelationId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        noCompliance.setNoComplianceType(NoComplianceType._13.getCode());
        noCompliance.setTenantId(invoiceView.getTenantId());
        noCompliance.setTenantCode(invoiceView.getTenantCode());
        noCompliances.add(noCompliance);
        if(!isOpen){
            return Tuple.of(true,noCompliances);
        }
        String options = checkItem.getOptions();
        try {
            if (StringUtils.isBlank(options)) {
                return Tuple.of(true,noCompliances);
            }
            // Counts exact matches of the invoice status among the comma-separated codes; a count
            // of zero means the invoice status is not listed.
            long count = Arrays.stream(options.split(",")).filter(x -> x.equals(invoiceView.getInvoiceStatus())).count();
            if(CollectionUtils.isNotEmpty(checkItem.getCheckAuthStatus()) &&
                    checkItem.getCheckAuthStatus().contains(invoiceView.getAuthStatus()) && count > 0){
                Tuple2<String, String> tuple2 = GeneralUtil.compareAndHighLight(StringUtils.join("【",
                    GeneralUtil.toStringValue(InvoiceStatus.fromCode(invoiceView.getInvoiceStatus()).getDesc(), invoiceView.getInvoiceStatus()),"】"), "");
                NoComplianceContentDTO noComplianceContentDTO = NoComplianceContentDTO.builder().wrong(tuple2._1).right("").build();
                noCompliance.setNoComplianceContent(JSON.toJSONString(noComplianceContentDTO));
                return Tuple.of(false,noCompliances);
            }
        }catch (Exception e){
            // Exceptions are logged and the check ends as a pass.
            log.error("deductionExceptionCheck,异常", e);
        }
        return Tuple.of(true,noCompliances);
    }


}

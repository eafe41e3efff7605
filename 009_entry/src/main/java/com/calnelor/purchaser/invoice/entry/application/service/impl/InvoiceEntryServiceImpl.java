/*
 * Drives invoice entry for the current tenant's invoice views, reaching each view's business
 * record through its relation id. updateEntryStatus writes a chosen entry status straight onto
 * those records, and statistics totals tax amounts per purchaser tax number. submitEntry builds
 * one entry request per eligible record, sends it through EntrySendService and tallies the
 * outcomes. handlerEntryResponse later applies a result by searching every tenant for the entry
 * log whose serial number equals the response's customer number, then updating the record that log
 * points to. Tenant code and id come from UserInfoHolder, so the first three methods need a
 * populated user context.
 */
package com.calnelor.purchaser.invoice.entry.application.service.impl;

import com.google.api.client.util.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.IdUtil;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatisticsInfo;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatisticsResult;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatusUpdateRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntrySubmitRequest;
import com.calnelor.purchaser.invoice.entry.application.service.InvoiceEntryService;
import com.calnelor.purchaser.invoice.foundation.config.InvoiceEntryProperties;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceEntryLogDao;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResult;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.OriginEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.EntrySendService;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtils;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.EntryStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.EntryTabStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceEntryServiceImpl implements InvoiceEntryService {
    private static final Logger log = LoggerFactory.getLogger(InvoiceEntryServiceImpl.class);

    private final InvoiceCommonRepository invoiceCommonRepository;

    /**
     * Reads and writes the business records, sharded by tenant code.
     */
    private final InvoiceBusinessDao invoiceBusinessDao;

    /**
     * Sends one entry request and returns a success flag, error messages and an InvoiceEntryLog.
     */
    private final EntrySendService entrySendService;

    private final InvoiceEntryLogDao invoiceEntryLogDao;

    private final InvoiceEntryProperties invoiceEntryProperties;

    /**
     * Supplies the tenant codes that handlerEntryResponse searches one by one.
     */
    private final MultiOQSUtil multiOQSUtil;

    /**
     * Response code that, on top of storing the message in the log, moves the business record to
     * tab _3.
     */
    private static final String ENTRY_FAIL = "TXWRAU0009";

    private final UserMapper userMapper;

    /**
     * Overwrites the entry status of the business records behind the given views; views with no
     * relation id are skipped and no tab status is touched.
     */
    @Override
    public void updateEntryStatus(InvoiceEntryStatusUpdateRequest request) {
        ValidatorUtils.isEmpty(request.getInvoiceViewIds(), "调整的发票信息不能为空");
        ValidatorUtils.isBlank(request.getEntryStatus(), "入账状态不能为空");
        // fromCode is checked for null on the next line, so an unknown code is reported with the
        // code in the message.
        EntryStatus entryStatus = EntryStatus.fromCode(request.getEntryStatus());
        ValidatorUtils.isNull(entryStatus, "入账状态{}不存在", request.getEntryStatus());

        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(UserInfoHolder.get().getTenantCode(),
                UserInfoHolder.get().getTenantId(), request.getInvoiceViewIds());
        ValidatorUtils.isEmpty(invoiceViews, "未查到有效发票信息");

        // Each InvoiceBusiness holds just the id and the new status; no other field is set before
        // updateBatch.
        List<InvoiceBusiness> businesses = invoiceViews.stream()
                .filter(v -> null != v.getInvoiceViewAndInvoiceBusinessRelationId())
                .map(InvoiceView::getInvoiceViewAndInvoiceBusinessRelationId).map(id -> {
                    InvoiceBusiness business = new InvoiceBusiness();
                    business.setId(id);
                    business.setEntryStatus(entryStatus.code());
                    return business;
                }).collect(Collectors.toList());
        // The row count is only logged; if no view had a relation id, the batch is empty.
        int rows = invoiceBusinessDao.updateBatch(ShardingInfo.builder()
                .tenantCode(UserInfoHolder.get().getTenantCode()).build(), businesses);
        log.info("批量调整入账 发票[{}] 状态[{}] 影响行数[{}]",
                request.getInvoiceViewIds(), request.getEntryStatus(), rows);
    }

    /**
     * Totals tax per purchaser tax number across the selected views, then overall.
     */
    @Override
    public InvoiceEntryStatisticsResult statistics(InvoiceOperateRequestBase request) {
        ValidatorUtils.isEmpty(request.getInvoiceViewIds(), "入账的发票信息不能为空");
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(UserInfoHolder.get().getTenantCode(),
                UserInfoHolder.get().getTenantId(), request.getInvoiceViewIds());
        ValidatorUtils.isEmpty(invoiceViews, "未查到有效发票信息");

        List<InvoiceEntryStatisticsInfo> statisticsInfos = Lists.newArrayList();
        // 按购买方税号分组统计税额
        Map<String, List<InvoiceView>> purchaserGroup = invoiceViews.stream().collect(Collectors.groupingBy(InvoiceView::getPurchaserTaxNo));
        // Example: views A(10), A(5), B(2) give A with 2 invoices and 15, and B with 1 invoice and
        // 2. The company name is taken from the first view of each group, and group order is
        // whatever the grouping map yields.
        purchaserGroup.forEach((s, v) -> {
           BigDecimal taxAmount = v.stream().map(InvoiceView::getTaxAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
           InvoiceEntryStatisticsInfo statisticsInfo = InvoiceEntryStatisticsInfo.builder().purchaserTaxNo(s)
                   .companyName(v.get(0).getPurchaserName()).invoiceNum(v.size()).taxAmount(taxAmount).build();
           statisticsInfos.add(statisticsInfo);
        });
        InvoiceEntryStatisticsResult result = new InvoiceEntryStatisticsResult();
        // Totals are summed from the per-group infos, so they match the group figures; the example
        // above gives 3 invoices and 17.
        BigDecimal totalTaxAmount = statisticsInfos.stream().map(InvoiceEntryStatisticsInfo::getTaxAmount)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        Integer totalInvoiceNum = statisticsInfos.stream().mapToInt(InvoiceEntryStatisticsInfo::getInvoiceNum).sum();
        result.setTotalTaxAmount(totalTaxAmount);
        result.setTotalInvoiceNum(totalInvoiceNum);
        result.setStatisticsInfos(statisticsInfos);
        return result;
    }

    /**
     * Sends entry requests for the selected views and reports counts; views with no matching
     * eligible business record count as neither success nor failure.
     */
    @Override
    public Tuple3<Integer, Integer, List<String>> submitEntry(InvoiceEntrySubmitRequest request) {
        ValidatorUtils.isEmpty(request.getInvoiceViewIds(), "入账的发票信息不能为空");

        // Mapped once and reused for the view lookup and for every send below.
        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());
        List<InvoiceView> invoiceViews =
                invoiceCommonRepository.getInvoiceViewByIds(userInfo.getTenantCode(), userInfo.getTenantId(), request.getInvoiceViewIds());
        ValidatorUtils.isEmpty(invoiceViews, "未查到有效发票信息");
        // A set, so views sharing one business record look it up once, though each such view is
        // still sent in the loop below.
        Set<Long> businessIds = invoiceViews.stream().map(InvoiceView::getInvoiceViewAndInvoiceBusinessRelationId)
                .collect(Collectors.toSet());
        EntryTabStatus entryTabStatus = EntryTabStatus.fromCode(request.getEntryTabStatus());
        ValidatorUtils.isNull(entryTabStatus, "入账Tab栏不能为空");
        // Tab _2 limits the lookup to records on tab _2; any other tab accepts records on tabs _0
        // and _3.
        List<EntryTabStatus> validTabStatus = EntryTabStatus._2.equals(entryTabStatus) ?
                Collections.singletonList(EntryTabStatus._2) : Arrays.asList(EntryTabStatus._0, EntryTabStatus._3);
        List<InvoiceBusiness> businesses = invoiceBusinessDao.findByIds(userInfo.getTenantCode(),
               businessIds, validTabStatus);
        ValidatorUtils.isEmpty(businesses, "未查到有效未入账或入账失败发票业务信息");
        // If the lookup returns two records with one id, the later one wins instead of toMap
        // throwing.
        Map<Long, InvoiceBusiness> businessMap = businesses.stream()
                .collect(Collectors.toMap(InvoiceBusiness::getId, v -> v, (o, n) -> n));
        // Atomic counters because the lambda below can only capture effectively final locals.
        AtomicInteger suc = new AtomicInteger();
        AtomicInteger fail = new AtomicInteger();
        List<String> errors = Lists.newArrayList();

        for (InvoiceView invoiceView : invoiceViews) {
            Optional.ofNullable(businessMap.get(invoiceView.getInvoiceViewAndInvoiceBusinessRelationId()))
                    .ifPresent(business -> {
                        // Outside tab _2, a record already at entry status _06 counts as a failure
                        // with this message and is not sent.
                        if (!EntryTabStatus._2.equals(entryTabStatus)
                                && EntryStatus._06.getCode().equals(business.getEntryStatus())) {
                            fail.addAndGet(1);
                            errors.add("不是已入账的发票不允许入账撤销");
                            return;
                        }

                        // customerNo is a fresh random id per request; handlerEntryResponse
                        // matches a response's customerNo against entry log serial numbers.
                        TaxInvoiceEntryRequest taxInvoiceEntryRequest = TaxInvoiceEntryRequest.builder()
                                .invoiceNo(invoiceView.getInvoiceNo())
                                .invoiceCode(invoiceView.getInvoiceCode())
                                .entryStatus(business.getEntryStatus())
                                .debug(invoiceEntryProperties.getDebug())
                                .taxNo(invoiceView.getPurchaserTaxNo())
                                .customerNo(IdUtil.fastSimpleUUID())
                                .build();
                        Tuple3<Boolean, List<String>, InvoiceEntryLog> sendRet = entrySendService
                                .sendEntryWithLog(invoiceView.getTenantCode(), taxInvoiceEntryRequest, business,
                                        OriginEnum.PAGE, userInfo);
                        // A failed send adds all of its messages, so errors can hold more entries
                        // than the failure count.
                        if (sendRet._1()) {
                            suc.addAndGet(1);
                        } else {
                            fail.addAndGet(1);
                            errors.addAll((Collection) sendRet._2());
                        }
                    });
        }
        // Example: 5 views, 4 with eligible records, 1 stopped by the _06 check, 2 sent fine and 1
        // refused gives (2, 2, errors); the fifth view counts nowhere.
        return Tuple.of(suc.get(), fail.get(), errors);
    }

    /**
     * Applies an entry result to the business record reached through the entry log, trying every
     * tenant; returns true once the tenants together update at least one row.
     */
    @Override
    public boolean handlerEntryResponse(TaxInvoiceEntryResult response) {
        AtomicInteger rows = new AtomicInteger();
        multiOQSUtil.getMultiTenants().forEach(tenantCode -> {
            // Tenants with no log for this serial number are skipped with a warning.
            InvoiceEntryLog entryLog = invoiceEntryLogDao.findOneBySerialNo(tenantCode, response.getCustomerNo());
            if (null == entryLog) {
                log.warn("InvoiceEntry listener serialNo[{}] not found entryLog", response.getCustomerNo());
                return;
            }
            // Looks the record up by the log's business id; a missing record ends this tenant with
            // an info log.
            InvoiceBusiness businesses = invoiceBusinessDao.findOneByIdAndTabStatus(tenantCode, entryLog.getBusinessId(), null);
            if (null == businesses) {
                log.info("InvoiceEntry listener businessId[{}] not found businesses", entryLog.getBusinessId());
                return;
            }
            // Any non-OK code stores the message on the log only and leaves the record's entry
            // status unchanged; only ENTRY_FAIL also moves it to tab _3 and counts toward the
            // result.
            if (!CommonResponse.OK.toString().equals(response.getCode())) {
                InvoiceEntryLog updateEntryLog = new InvoiceEntryLog();
                updateEntryLog.setId(entryLog.getId());
                // StringUtils.substring caps the message at 50 characters and gives null for a
                // null message; an 80-character message keeps its first 50.
                updateEntryLog.setTaxApiMsg(StringUtils.substring(response.getMessage(), 0, 50));
                invoiceEntryLogDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateEntryLog);
                if (ENTRY_FAIL.equals(response.getCode())) {
                    InvoiceBusiness updateBusiness = new InvoiceBusiness();
                    updateBusiness.setId(businesses.getId());
                    updateBusiness.setEntryTabStatus(EntryTabStatus._3.getCode());
                    updateBusiness.setEntryRemark(StringUtils.substring(response.getMessage(), 0, 50));
                    rows.set(invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(),
                            updateBusiness).intValue() + rows.get());
                }
                return;
            }
            // On OK, the result's status becomes the record's status, with _06 sending the record
            // to tab _0 and every other status to tab _2.
            TaxInvoiceEntryResult.InvoiceEntryResult result = response.getResult().getInvoiceEntryResult();
            EntryStatus entryStatus = EntryStatus.fromCode(result.getEntryStatus());
            InvoiceBusiness updateBusiness = new InvoiceBusiness();
            updateBusiness.setId(businesses.getId());
            updateBusiness.setEntryStatus(entryStatus.code());
            if (EntryStatus._06.equals(entryStatus)) {
                updateBusiness.setEntryTabStatus(EntryTabStatus._0.getCode());
            } else {
                updateBusiness.setEntryTabStatus(EntryTabStatus._2.getCode());
            }
            updateBusiness.setEntryRemark(StringUtils.substring(response.getMessage(), 0, 50));
            // The entry time must match yyyy-MM-dd HH:mm:ss and is parsed only when present.
            if (StringUtils.isNotBlank(result.getEntryTime())) {
                updateBusiness.setEntryTime(DateUtil.getLocalDateTime(result.getEntryTime(), "yyyy-MM-dd HH:mm:ss"));
            }
            // Converted to a map so that EmptyValue entries can be put under specific field codes.
            Map businessMap = updateBusiness.toOQSMap();
            // With no entry time, the map holds EmptyValue for entry time, and for status _06 also
            // for entry status, replacing the code set above.
            if (StringUtils.isBlank(result.getEntryTime())) {
                businessMap.put(EntityMeta.InvoiceBusiness.ENTRY_TIME.code(), EmptyValue.emptyValue);
                if (EntryStatus._06.equals(entryStatus)) {
                    businessMap.put(EntityMeta.InvoiceBusiness.ENTRY_STATUS.code(), EmptyValue.emptyValue);
                }
            }
            // Rows add up across tenants; the method returns true when the sum is above zero.
            rows.set(invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    businessMap, businesses.getId()).intValue() + rows.get());
        });

        return rows.get() > 0;
    }

    /**
     * Spring injects all dependencies through this single constructor.
     */
    public InvoiceEntryServiceImpl(final InvoiceCommonRepository invoiceCommonRepository, final InvoiceBusinessDao invoiceBusinessDao, final EntrySendService entrySendService, final InvoiceEntryLogDao invoiceEntryLogDao, final InvoiceEntryProperties invoiceEntryProperties, final MultiOQSUtil multiOQSUtil, final UserMapper userMapper) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceBusinessDao = invoiceBusinessDao;
        this.entrySendService = entrySendService;
        this.invoiceEntryLogDao = invoiceEntryLogDao;
        this.invoiceEntryProperties = invoiceEntryProperties;
        this.multiOQSUtil = multiOQSUtil;
        this.userMapper = userMapper;
    }
}

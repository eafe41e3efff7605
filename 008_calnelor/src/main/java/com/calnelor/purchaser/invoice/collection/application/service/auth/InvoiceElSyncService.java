/*
 * Takes a tax-sourced electronic invoice message, parses the invoiceMain payload of its first
 * entry, and converts it into main, auth and business DTOs for saving. The purchaser company is
 * resolved by tax number to fix the real tenant, and the optional seller company feeds the
 * cooperation flag check. Everything is then passed to the sync handler. Afterwards the method
 * writes a receive log, writes an operation log when a remark is present, may publish a
 * cancel-match message, and publishes a completion event with the elapsed time. Incomplete
 * messages return true; a missing purchaser company returns false before anything is saved.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.auth.InvoiceElSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.InvoiceElSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.client.UserCenterClient;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceMatchDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

/** 税务电子发票采集*/
@Service
public class InvoiceElSyncService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceElSyncService.class);
    /**
     * Key looked up only in the first element of the parsed message list; any later elements are
     * ignored.
     */
    static final String invoiceMainKey = "invoiceMain";
    /**
     * Header name holding the tenant id; the id is used only as a lookup hint until the purchaser
     * company supplies the real tenant.
     */
    static final String tenantIdKey = "tenantId";
    final UserCenterClient userClient;
    final InvoiceSyncHandleService invoiceSyncHandleService;
    final UserCenterService userCenterService;
    final InvoiceElSyncConvertor invoiceElSyncConvertor;
    final InvoiceReceiveLogService invoiceReceiveLogService;
    final InvoiceCommonService invoiceCommonService;
    final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;
    final RabbitTemplate rabbitTemplate;
    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceOperateLogService invoiceOperateLogService;

    /**
     * 接收税务电子发票
     *
     * @param messageId   消息id
     * @param headers     消息headers
     * @param messageBody 发票列表，取第一条的invoiceMain
     * @return boolean      是否处理成功
     */
    public boolean acceptTaxInvoice(String messageId, Map headers, String messageBody) {

        // Starts at 0 so the company lookup still gets a value when headers are absent.
        Long tenantId = 0L;
        // 设置租户id, 无则为0
        if (MapUtils.isNotEmpty(headers)) {
            // Converts the header value to a long, with 0L as the default value.
            tenantId = GeneralUtil.toLongValue(headers.get(tenantIdKey), 0L);
        }

        // The body is expected to be a JSON array of objects; only index 0 is read below.
        List<Map> acceptInvoices = JsonUtils.writeJsonToListObject(messageBody, Map.class);
        if (CollectionUtil.isEmpty(acceptInvoices)) {
            // An empty body is reported as processed (true), not as a failure.
            return Boolean.TRUE;
        }
        // Started after the empty check. Its elapsed milliseconds are passed to the completion
        // event, so the timing covers conversion, lookup, save, logging and match dispatch.
        Stopwatch stopwatch = Stopwatch.createStarted();

        Object invoiceMain = acceptInvoices.get(0).get(invoiceMainKey);
        if (invoiceMain == null) {
            return Boolean.TRUE;
        }
        // The invoiceMain value is turned back into text and parsed into the sync DTO.
        InvoiceElSyncDTO invoiceElSyncDTO = JSONUtil.toBean(invoiceMain.toString(), InvoiceElSyncDTO.class);

        String purchaserTaxNo = invoiceElSyncDTO.getPurchaserTaxNo();
        // Attached to the log context before the blank check, so a rejected message still carries
        // whatever value it had.
        LogUtil.attachPurchaserTaxNo(purchaserTaxNo);
        // A blank purchaser tax number makes lookup impossible, so the message is reported as
        // handled rather than failed.
        if (StringUtils.isBlank(purchaserTaxNo)) {
            return Boolean.TRUE;
        }

        String invoiceNo = invoiceElSyncDTO.getInvoiceNo();
        LogUtil.attachInvoiceNo(invoiceNo);
        if (StringUtils.isBlank(invoiceNo)) {
            return Boolean.TRUE;
        }

        // All three DTOs come from the same source DTO. The verify DTO below is left empty because
        // this source carries no verification data.
        InvoiceMainDto invoiceMainDto = invoiceElSyncConvertor.toInvoiceMain(invoiceElSyncDTO);
        LogUtil.attachInvoiceCode(invoiceMainDto.getInvoiceCode());
        LogUtil.attachInvoiceType(invoiceMainDto.getInvoiceType());
        InvoiceAuthDto invoiceAuthDto = invoiceElSyncConvertor.toInvoiceAuth(invoiceElSyncDTO);
        InvoiceBusinessDto invoiceBusinessDto = invoiceElSyncConvertor.toInvoiceBusiness(invoiceElSyncDTO);
        InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceAuthDto(invoiceAuthDto)
                .invoiceVerifyDto(new InvoiceVerifyDto())
                .build();
        //获取购方公司信息
        Tuple2<Optional<CompanyInfoDTO>, Optional<CompanyInfoDTO>> tuple2 =
                invoiceCommonService.getCompanyInfoOptional(purchaserTaxNo,
                        tenantId,
                        invoiceElSyncDTO.getSellerTaxNo(),
                        0L, Boolean.TRUE);
        //判断购方信息是否存在
        if (!tuple2._1.isPresent()) {
            // This is the only early exit that returns false. No save, receive log or event
            // happens for this message.
            LogUtil.attachError("购方公司获取失败， tenantId=" + tenantId);
            LogUtil.attachPurchaserOrgNotFound();
            return Boolean.FALSE;
        }
        CompanyInfoDTO purchaserCompany = tuple2._1.get();
        // Replaces the header-derived tenant with the company's tenant. The save, receive log,
        // operation log and function config query all use this value. A header of 5 with a company
        // tenant of 9 proceeds with 9.
        tenantId = GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L);
        String tenantCode = purchaserCompany.getTenantCode();
        invoiceMainDto.setTenantCode(tenantCode);
        LogUtil.attachTenantInfo(purchaserCompany.getTenantId(), purchaserCompany.getTenantCode());
        //设置协同标记
        long sellerTenantId = tuple2._2.map(CompanyInfoDTO::getTenantId).map(e -> GeneralUtil.toLongValue(e, 0L)).orElse(0L);
        long sellerCompanyId = tuple2._2.map(CompanyInfoDTO::getCompanyId).map(e -> GeneralUtil.toLongValue(e, 0L)).orElse(0L);

        Boolean cooperateFlag = invoiceCommonService.getCooperateFlag(GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L), sellerTenantId,
                GeneralUtil.toLongValue(purchaserCompany.getCompanyId(), 0L), sellerCompanyId);

        // The flag is only ever set, never cleared. When the check is false, the business DTO
        // keeps whatever the converter produced.
        if (cooperateFlag) {
            invoiceBusinessDto.setCooperateFlag(CooperateFlag._1.code());
        }
        // 设置同步动作
        Map<String, String> customMap = Maps.newHashMap();
        // The action code is carried both in the custom map and as actionEnum on the handle DTO.
        customMap.put("action", ActionEnum.TAX_EL_SYNC.getCode());
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO
                .builder()
                .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                .dataOriginEnum(InvoiceDataOriginEnum.TAX_EL_ORIGIN)
                .tenantId(tenantId)
                .tenantCode(tenantCode)
                .companyInfoDTO(purchaserCompany)
                .customMap(customMap)
                .actionEnum(ActionEnum.TAX_EL_SYNC)
                .build();
        //保存发票
        boolean syncHandleFlag =  invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO)._1();
        // Written whether the save succeeded or failed. The handler's result and the raw message
        // body are recorded with it.
        invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag, invoiceMainDto, messageBody, tenantId, tenantCode, InvoiceDataOriginEnum.TAX_EL_ORIGIN);

        //保存操作日志
        addOperateLog(tenantId, tenantCode, invoiceSyncHandleDTO.getInvoiceViewId(), invoiceSyncHandleDTO.getAuthLogRemark());

        //发票状态在租户配置中时取消匹配
        Tuple2<Boolean, String> functionTuple = invoiceCommonRepository.getTenantFunctionConfig(tenantId.toString(), FunctionCodeEnum._8.getCode());
        // Function config 8 returns an enabled flag and a comma-separated list of invoice
        // statuses. With "2,3" and a status of "3", a cancel-match request is sent. Entries are
        // not trimmed, so "2, 3" would not match "3".
        if(functionTuple._1 && StringUtils.isNotBlank(functionTuple._2)
                && Arrays.asList(functionTuple._2.split(",")).contains(invoiceMainDto.getInvoiceStatus())){
            InvoiceMatchDTO invoiceMatchDTO = new InvoiceMatchDTO(MatchOperateEnum.CANCEL_MATCH.getCode(), "salesbill_no",
                    null, InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode());
            invoiceMatchDTO.setTenantId(tenantId);
            // The invoice view id is read from the handle DTO after the sync call, not from the
            // incoming message.
            invoiceMatchDTO.setInvoiceId(invoiceSyncHandleDTO.getInvoiceViewId());
            // Sent as a JSON string to the topic exchange using the given routing key. The send
            // does not change this method's return value.
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.match.handle.queue", JSONUtil.toJsonStr(invoiceMatchDTO));
        }

        // 采集完成事件发布
        invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto,
                purchaserCompany,
                InvoiceDataOriginEnum.TAX_EL_ORIGIN,
                stopwatch.elapsed(TimeUnit.MILLISECONDS));

        // Reflects only the first element of the handler's result. The logs, match message and
        // event above run whether or not the save succeeded.
        return syncHandleFlag;
    }

    /**
     * Writes nothing when the handler left no remark, so only syncs that produced a remark get an
     * operation log entry of type 14.
     */
    private void addOperateLog(Long tenantId, String tenantCode, Long invoiceViewId, String logRemark) {
        if(StringUtils.isBlank(logRemark)){
            return;
        }
        //系统用户 userId = 0, userName = 系统
        UserInfo userInfo = new UserInfo();
        userInfo.setTenantId(tenantId);
        userInfo.setTenantCode(tenantCode);
        userInfo.setUserName("系统");
        userInfo.setId(0L);
        InvoiceOperateLogSaveDTO saveDTO = InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(Arrays.asList(invoiceViewId))
                .operateType(OperateType._14)
                .operateSummary(logRemark)
                .user(userInfo).build();
        // A batch call with a single-element list holding this invoice's view id.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(saveDTO);
    }

    public InvoiceElSyncService(UserCenterClient userClient, InvoiceSyncHandleService invoiceSyncHandleService, UserCenterService userCenterService, InvoiceElSyncConvertor invoiceElSyncConvertor, InvoiceReceiveLogService invoiceReceiveLogService, InvoiceCommonService invoiceCommonService, InvoiceCollectionEventPublishService invoiceCollectionEventPublishService, RabbitTemplate rabbitTemplate, InvoiceCommonRepository invoiceCommonRepository, InvoiceOperateLogService invoiceOperateLogService) {
        this.userClient = userClient;
        this.invoiceSyncHandleService = invoiceSyncHandleService;
        this.userCenterService = userCenterService;
        this.invoiceElSyncConvertor = invoiceElSyncConvertor;
        this.invoiceReceiveLogService = invoiceReceiveLogService;
        this.invoiceCommonService = invoiceCommonService;
        this.invoiceCollectionEventPublishService = invoiceCollectionEventPublishService;
        this.rabbitTemplate = rabbitTemplate;
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceOperateLogService = invoiceOperateLogService;
    }
}

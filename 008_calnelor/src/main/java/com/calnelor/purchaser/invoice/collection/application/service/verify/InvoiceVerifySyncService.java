/*
 * Processes one tax-bureau verification result message for an invoice verify task and, on success,
 * files the verified invoice. acceptVerifyInvoice finds the task by the customerNo header and
 * parses the body. It then calls updateInvoiceVerifyTask, which mutates and saves that shared task
 * object and reports whether the bureau call succeeded. A failure forwards the updated task to a
 * fail queue. A success converts the parsed result into invoice DTOs, with file links from
 * buildInvoiceUrl, resolves tenant and cooperation, hands everything to the sync handler, logs,
 * publishes a completion event and may queue automatic matching.
 */
package com.calnelor.purchaser.invoice.collection.application.service.verify;

import cn.hutool.json.JSONUtil;

import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.verify.InvoiceVerifySyncConvertor;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.client.UserCenterClient;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceMatchDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResultResponse;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceVerifyTaskRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.xlog.core.model.LogContext;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

/**
 * 验证入账逻辑
 */
@Service
public class InvoiceVerifySyncService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifySyncService.class);

    final UserCenterClient userClient;

    final InvoiceSyncHandleService invoiceSyncHandleService;

    final InvoiceVerifySyncConvertor verifySyncConvertor;

    final UserCenterService userCenterService;

    final InvoiceReceiveLogService invoiceReceiveLogService;

    final InvoiceVerifyTaskDao invoiceVerifyTaskDao;

    /**
     * Finds a verify task from customerNo alone; the message carries no tenant, so tenant id and
     * code come from the task found here.
     */
    private final InvoiceVerifyTaskRepository invoiceVerifyTaskRepository;

    /**
     * Publishes to the same "topicExchange" twice: the verify-fail queue gets the serialized task
     * and the match queue gets the match request.
     */
    final RabbitTemplate rabbitTemplate;

    final InvoiceCommonService invoiceCommonService;

    final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;

    /**
     * This key and IS_PERMISSION name entries in the callback map passed to the sync handler,
     * while CUSTOMER_NO is only read from the message headers.
     */
    private static final String VERIFY_PROPERTY = "verifyProperty";

    private static final String CUSTOMER_NO = "customerNo";

    private static final String IS_PERMISSION = "isPermission";

    final InvoiceCommonRepository invoiceCommonRepository;

    final MultiOQSUtil multiOQSUtil;

    /**
     * 接收查验结果消息，header 中的 customerNo 对应查验任务，body 为税局查验结果
     */
    public boolean acceptVerifyInvoice(String messageId, Map headers, String messageBody) {

        // Zero is both the default when headers are empty and the value tested next as "no task",
        // so a missing header and a header of 0 end the same way.
        Long customerNo = 0L;
        if (MapUtils.isNotEmpty(headers)) {
            customerNo = GeneralUtil.toLongValue(headers.get(CUSTOMER_NO), 0L);
        }

        // Stops with true and a log point without reading the body or changing any record.
        if (customerNo == 0L) {
            LogContext.setLogPoint("error", "header customerNo is 0");
            return true;
        }
        // The task object found here is mutated by updateInvoiceVerifyTask and later serialized,
        // converted and published, so every step after the update sees the new status and count.
        Optional<InvoiceVerifyTask> invoiceVerifyTaskOptional = invoiceVerifyTaskRepository.getVerifyTaskByCustomerNoFromMultiTenant(customerNo);
        if (!invoiceVerifyTaskOptional.isPresent()) {
            LogContext.setLogPoint("error", "header customerNo not found");
            return true;
        }

        // 验证任务
        InvoiceVerifyTask invoiceVerifyTask = invoiceVerifyTaskOptional.get();

        //进行验证结果的转换
        TaxVerifyResultResponse taxVerifyResultResponse = (TaxVerifyResultResponse) JSONUtil.toBean(messageBody, TaxVerifyResultResponse.class);
        // An unparseable body stops here with true and the task is not updated or counted.
        if (taxVerifyResultResponse == null) {
            return true;
        }

        // 保存发票验证记录
        Tuple2<Boolean, TaxVerifyResultDTO> tuple2 = this.updateInvoiceVerifyTask(customerNo, taxVerifyResultResponse, invoiceVerifyTask);
        //状态码不为TXWRVC0001时，发送至查验失败处理队列
        if (!tuple2._1) {
            // Runs after the task was saved with the failure status, the bureau message as remark
            // and an incremented verify count, so the queued JSON carries those values.
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.verify.fail.handle.queue", JSONUtil.toJsonStr(invoiceVerifyTask));
            return true;
        }

        // Started only after the task update, so the elapsed time given to the completion event
        // covers conversion, company lookup, sync and receive logging.
        Stopwatch stopwatch = Stopwatch.createStarted();

        //设置日志参数
        Long tenantId = invoiceVerifyTask.getTenantId();
        String tenantCode = invoiceVerifyTask.getTenantCode();
        // Logging gets the task's tenant, which may differ from the tenantId used below if the
        // purchaser company resolves to another tenant.
        LogUtil.attachTenantInfo(tenantId.toString(), tenantCode);
        // The result is only set when the status code matched, which the check above guarantees
        // here.
        TaxVerifyResultDTO.InvoiceMain invoiceMain = tuple2._2.getResult().getInvoiceMain();
        LogUtil.attachInvoiceCode(invoiceMain.getInvoiceCode());
        LogUtil.attachInvoiceNo(invoiceMain.getInvoiceNo());

        List<TaxVerifyResultDTO.InvoiceItem> invoiceDetails = tuple2._2.getResult().getInvoiceDetails();

        // 转换发票信息
        InvoiceMainDto invoiceMainDto = verifySyncConvertor.toInvoiceMain(invoiceMain);

        InvoiceVerifyDto invoiceVerifyDto = verifySyncConvertor.toInvoiceVerify(invoiceVerifyTask);

        InvoiceBusinessDto invoiceBusinessDto = verifySyncConvertor.toInvoiceBusiness(invoiceMain);

        //发票明细
        List<InvoiceItemDto> invoiceItemDtos = verifySyncConvertor.toInvoiceItems(invoiceDetails);

        // The bureau's top-level image URL is only a fallback for the invoice's own OFD image
        // link.
        List<InvoiceRecogDto> invoiceRecogDtos = buildInvoiceUrl(invoiceMain, tuple2._2.getResult().getImageUrl());

        //根据税号获取租户信息，判断租户是否存在 以及是否用票方存在合作关系
        Tuple2<CompanyInfoDTO, CompanyInfoDTO> companyTuple2 = invoiceCommonService.getCompanyInfo(invoiceMain.getPurchaserTaxNo(), tenantId, invoiceMain.getSellerTaxNo(), 0L, Boolean.TRUE);
        // A tenant found for the purchaser tax number overrides the task's tenant for every later
        // step. For example, task tenant 5 and company tenant "9" give tenantId 9. With a blank
        // company tenant, the company is stamped with "5" and the task's code, so the sync DTO
        // always carries a tenant.
        CompanyInfoDTO purchaserCompany = companyTuple2._1;
        CompanyInfoDTO sellerCompany = companyTuple2._2;
        if (StringUtils.isNotBlank(purchaserCompany.getTenantId())) {
            tenantId = Long.valueOf(purchaserCompany.getTenantId());
        } else {
            purchaserCompany.setTenantId(GeneralUtil.toStringValue(tenantId, "0"));
            purchaserCompany.setTenantCode(tenantCode);
        }
        // Missing or unparsable ids are passed as 0L.
        Boolean cooperateFlag = invoiceCommonService.getCooperateFlag(GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L),
                GeneralUtil.toLongValue(sellerCompany.getTenantId(), 0L), GeneralUtil.toLongValue(purchaserCompany.getCompanyId(), 0L),
                GeneralUtil.toLongValue(sellerCompany.getCompanyId(), 0L));
        // Only a true result writes the flag; otherwise the business DTO keeps whatever the
        // converter set.
        if (cooperateFlag) {
            //设置合作关系
            invoiceBusinessDto.setCooperateFlag(CooperateFlag._1.code());
        }

        //根据状态以及发票备注信息设置业务单号
        InvoiceMatchDTO invoiceMatchDTO = invoiceCommonService.buildInvoiceBusinessNo(cooperateFlag, String.valueOf(tenantId), invoiceMainDto.getInvoiceStatus(), invoiceMain.getRemark(), InvoiceDataOriginEnum.VERIFY_ORIGIN);

        // Business numbers from the remark become a comma-joined order number only for the
        // salesbill_no query field; for example ["A","B"] becomes "A,B".
        if (invoiceMatchDTO != null && "salesbill_no".equals(invoiceMatchDTO.getQueryField())) {
            invoiceBusinessDto.setBizOrderNo(StringUtils.join(invoiceMatchDTO.getBusinessNos(), ","));
        }

        // Only the first element of the permission result is used, and it goes into the callback
        // map.
        Tuple2<String, String> tp = userCenterService.checkPermission(invoiceMain.getPurchaserTaxNo(), tenantId);

        // 设置回调参数
        Map<String, String> customMap = Maps.newHashMap();
        // Entries read back by the sync handler: the action, the permission flag, the bureau task
        // id and the task's verify property.
        customMap.put("action", ActionEnum.VERIFY_SUCCESS.getCode());
        customMap.put(IS_PERMISSION, tp._1);
        customMap.put("verifyTaskId", invoiceVerifyTask.getTaxTaskId());
        customMap.put(VERIFY_PROPERTY, invoiceVerifyTask.getVerifyProperty());

        // The auth part is an empty DTO because this path carries no authentication data.
        InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceVerifyDto(invoiceVerifyDto)
                .invoiceAuthDto(new InvoiceAuthDto())
                .invoiceRecogDtos(invoiceRecogDtos)
                .invoiceItemDtos(invoiceItemDtos)
                .build();

        //同步记录
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
                .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                .dataOriginEnum(InvoiceDataOriginEnum.VERIFY_ORIGIN)
                .tenantId(tenantId)
                .tenantCode(tenantCode)
                .companyInfoDTO(purchaserCompany)
                .customMap(customMap)
                .actionEnum(ActionEnum.VERIFY_SUCCESS)
                .build();

        // Its first tuple element is the method's final result, and the same DTO is read again
        // below for the invoice view id used in matching.
        boolean syncHandleFlag = (Boolean) invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO)._1();

        //记录接受入账操作日志
        invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag, invoiceMainDto, messageBody, tenantId, tenantCode, InvoiceDataOriginEnum.VERIFY_ORIGIN);

        //发送发票入账消息
        invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto, purchaserCompany, invoiceVerifyTask, InvoiceDataOriginEnum.VERIFY_ORIGIN, stopwatch.elapsed(TimeUnit.MILLISECONDS));

        // 触发自动匹配
        if (Objects.nonNull(invoiceMatchDTO)) {
            // Read back from the DTO rather than from invoiceMatchDTO, so it reflects the join
            // done above.
            String businessNos = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto().getBizOrderNo();
            // With cooperation, the joined numbers are split back into the match list and the
            // query field is forced to salesbill_no. For example, "A,B" becomes ["A","B"].
            if (cooperateFlag && StringUtils.isNotBlank(businessNos)) {
                invoiceMatchDTO.setBusinessNos(Arrays.asList(StringUtils.split(businessNos, ",")));
                invoiceMatchDTO.setQueryField("salesbill_no");
            }
            // Matching is queued only when business numbers remain and the operate code is not
            // STOP_MATCH; a null matcher skips this whole block.
            if (CollectionUtils.isNotEmpty(invoiceMatchDTO.getBusinessNos())
                    && !MatchOperateEnum.STOP_MATCH.getCode().equals(invoiceMatchDTO.getMatchOperate())) {
                // Uses the possibly overridden tenant, not necessarily the task's own.
                invoiceMatchDTO.setTenantId(tenantId);
                invoiceMatchDTO.setInvoiceId(invoiceSyncHandleDTO.getInvoiceViewId());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.match.handle.queue", JSONUtil.toJsonStr(invoiceMatchDTO));
            }
        }

        // The bureau check already succeeded here, so the result reflects only the sync handler.
        return syncHandleFlag;

    }

    /**
     * 保存发票验证信息
     */
    public Tuple2<Boolean, TaxVerifyResultDTO> updateInvoiceVerifyTask(final Long customerNo, final TaxVerifyResultResponse taxVerifyResultResponse, final InvoiceVerifyTask invoiceVerifyTask) {

        // On failure this DTO stays empty, without code, message or result, so callers must test
        // the first tuple element before reading the second.
        TaxVerifyResultDTO taxVerifyResultDTO = new TaxVerifyResultDTO();

        String code = taxVerifyResultResponse.getCode();
        String message = taxVerifyResultResponse.getMessage();
        // Success means exactly this code; any other value, including null, counts as failure.
        boolean reqSuc = "TXWRVC0001".equals(code);
        // Success stores status _3 with its own description as remark, while failure stores status
        // _1 with the bureau's message.
        String verifyStatus = reqSuc ? VerifyStatus._3.code() : VerifyStatus._1.code();
        String verifyRemark = reqSuc ? VerifyStatus._3.desc() : message;

        //主键
        invoiceVerifyTask.setId(customerNo);
        // The status, remark and process status below are set on both outcomes, so a failure is
        // still recorded as processed.
        invoiceVerifyTask.setVerifyStatus(verifyStatus);
        invoiceVerifyTask.setVerifyRemark(verifyRemark);
        invoiceVerifyTask.setTaxApiCode(code);
        invoiceVerifyTask.setVerifyResultResponseTime(LocalDateTime.now());
        invoiceVerifyTask.setProcessStatus(ProcessStatus._2.code());
        // A null count is treated as 0, so the first response gives 1 and a count of 2 becomes 3.
        invoiceVerifyTask.setVerifyNumber(GeneralUtil.toLongValue(invoiceVerifyTask.getVerifyNumber(), 0L) + 1L);
        if (reqSuc) {
            // The result field is itself a JSON string, parsed separately from the outer response.
            String result = taxVerifyResultResponse.getResult();
            TaxVerifyResultDTO.TaxVerifyResult taxVerifyResult = (TaxVerifyResultDTO.TaxVerifyResult) JSONUtil.toBean(result, TaxVerifyResultDTO.TaxVerifyResult.class);
            taxVerifyResultDTO.setCode(code);
            taxVerifyResultDTO.setMessage(message);
            taxVerifyResultDTO.setTaskId(taxVerifyResultResponse.getTaskId());

            // 发票号码为20位时，发票代码设置为 全电发票
            if (taxVerifyResult.getInvoiceMain().getInvoiceNo().length() == 20) {
                taxVerifyResult.getInvoiceMain().setInvoiceCode("全电发票");
            }

            taxVerifyResultDTO.setResult(taxVerifyResult);
            // Copies the verified invoice fields onto the task before the save, so the one update
            // below persists them.
            verifySyncConvertor.toInvoiceVerifyTask(invoiceVerifyTask, taxVerifyResultDTO.getResult());
        }

        // The row is chosen by the id set to customerNo above and the shard by the task's tenant
        // code.
        invoiceVerifyTaskDao.updateById(ShardingInfo.builder().tenantCode(invoiceVerifyTask.getTenantCode()).build(), invoiceVerifyTask);
        return Tuple.of(reqSuc, taxVerifyResultDTO);
    }

    /**
     * 构建发票影像图地址，第一用税局影像图片地址,其它为pdf,ofd,xml
     */
    public List<InvoiceRecogDto> buildInvoiceUrl(final TaxVerifyResultDTO.InvoiceMain invoiceMain, final String imageUrl) {
        // The invoice's OFD image link wins; the bureau's top-level image URL is used only when
        // the invoice has none.
        String ofdImageUrl = GeneralUtil.toStringValue(invoiceMain.getOfdImageUrl(), imageUrl);
        String ofdDownloadUrl = invoiceMain.getOfdDownloadUrl();
        String pdfDownloadUrl = invoiceMain.getPdfDownloadUrl();
        String xmlUrl = invoiceMain.getXmlDownloadUrl();
        // The builder keeps insertion order, so links come out JPG, PDF, OFD, XML. Null values are
        // turned into "" first because this map type rejects nulls. If two FileType codes were
        // equal, build() would reject the duplicate key.
        Map<String, String> urlMap = ImmutableMap.<String, String>builder()
                .put(FileType.JPG.code(), GeneralUtil.toStringValue(ofdImageUrl, ""))
                .put(FileType.PDF.code(), GeneralUtil.toStringValue(pdfDownloadUrl, ""))
                .put(FileType.OFD.code(), GeneralUtil.toStringValue(ofdDownloadUrl, ""))
                .put(FileType.XML.code(), GeneralUtil.toStringValue(xmlUrl, ""))
                .build();

        List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();
        urlMap.forEach((key, value) -> {
            // Returning from the lambda only skips this entry. With just a PDF link and no images,
            // the list holds one PDF item.
            if (StringUtils.isBlank(value)) {
                return;
            }
            InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();
            invoiceRecogDto.setRecogUrl(value);
            invoiceRecogDto.setFileType(key);
            // Every link built here gets the same file origin code, _2.
            invoiceRecogDto.setFileOrigin(FileOrigin._2.code());
            invoiceRecogDtos.add(invoiceRecogDto);
        });

        return invoiceRecogDtos;
    }

    /**
     * All collaborators are injected through this single constructor.
     */
    public InvoiceVerifySyncService(UserCenterClient userClient, InvoiceSyncHandleService invoiceSyncHandleService,
                                    InvoiceVerifySyncConvertor verifySyncConvertor, UserCenterService userCenterService,
                                    InvoiceReceiveLogService invoiceReceiveLogService,
                                    InvoiceVerifyTaskDao invoiceVerifyTaskDao,
                                    InvoiceVerifyTaskRepository invoiceVerifyTaskRepository,
                                    RabbitTemplate rabbitTemplate,
                                    InvoiceCommonService invoiceCommonService,
                                    InvoiceCollectionEventPublishService invoiceCollectionEventPublishService,
                                    InvoiceCommonRepository invoiceCommonRepository, MultiOQSUtil multiOQSUtil) {
        this.userClient = userClient;
        this.invoiceSyncHandleService = invoiceSyncHandleService;
        this.verifySyncConvertor = verifySyncConvertor;
        this.userCenterService = userCenterService;
        this.invoiceReceiveLogService = invoiceReceiveLogService;
        this.invoiceVerifyTaskDao = invoiceVerifyTaskDao;
        this.invoiceVerifyTaskRepository = invoiceVerifyTaskRepository;
        this.rabbitTemplate = rabbitTemplate;
        this.invoiceCommonService = invoiceCommonService;
        this.invoiceCollectionEventPublishService = invoiceCollectionEventPublishService;
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.multiOQSUtil = multiOQSUtil;
    }
}

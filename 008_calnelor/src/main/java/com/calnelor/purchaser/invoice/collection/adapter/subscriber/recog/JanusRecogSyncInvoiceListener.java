/*
 * Consumes invoice recognition sync messages from a RabbitMQ topic queue, one consumer at a time.
 * Each message either deletes a recognized image record or saves the invoice with its files,
 * verify data, items and extra "pur_" fields. handleMessage parses the body and tenant headers,
 * builds the acting user, converts the payload through InvoiceRecogSyncConvertor and resolves the
 * purchaser and seller companies. It then hands one InvoiceSyncHandleDTO to
 * InvoiceSyncHandleService, writes an operation log and a receive log, and publishes a completed
 * event. Last, it may send a match request to another queue; buildInvoiceUrl turns the payload's
 * URL fields into file records.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.recog.InvoiceRecogSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.InvoiceRecogSyncDTO;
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
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceMatchDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;

import io.vavr.Tuple2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose collaborators all arrive through the constructor at the end of the class; it
 * holds no mutable state, so one instance serves every message.
 */
@Component
public class JanusRecogSyncInvoiceListener {

    private static final Logger log = LoggerFactory.getLogger(JanusRecogSyncInvoiceListener.class);

    final InvoiceSyncHandleService invoiceSyncHandleService;

    final InvoiceReceiveLogService invoiceReceiveLogService;

    final InvoiceRecogSyncConvertor invoiceRecogSyncConvertor;

    final UserCenterService userCenterService;

    final InvoiceCommonService invoiceCommonService;

    /**
     * Used only to publish the order-match request at the end of handleMessage, on the same topic
     * exchange the listener is bound to.
     */
    final RabbitTemplate rabbitTemplate;

    /**
     * Used to reload the saved invoice view by the id the sync service returns, so the operation
     * log can point at it.
     */
    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceOperateLogService invoiceOperateLogService;

    final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;

    /**
     * 实时同步识别系统生成的影像.
     * 1，发票过滤
     * 2，保存发票信息
     * 3，保存同步日志
     * 4，发送MQ重新匹配订单
     */
    @RabbitListener(
            bindings = @QueueBinding(
                    value = @Queue(value = "purchaser.inter.janus.recog.sync.invoice.queue"),
                    exchange = @Exchange(
                            value = "topicExchange",
                            type = "topic"), key = "purchaser.inter.janus.recog.sync.invoice.queue"
            ),
            concurrency = "1",
            autoStartup = "true"
    )
    public void handleMessage(@NotNull final Message message) {
        // The raw body is kept as a string because it is parsed twice below and stored as-is in
        // the receive log.
        String messageBody = new String(message.getBody(), StandardCharsets.UTF_8);
        Map<String, Object> headers = message.getMessageProperties().getHeaders();
        // Tenant code and id come from message headers, not the body; missing headers fall back to
        // "" and "0" before being attached to the log context.
        String tenantCode = MapUtils.getString(headers, "tenantCode", "");
        LogUtil.attachTenantInfo(MapUtils.getString(headers, "tenantId", "0"), tenantCode);


        // A body that parses to null, or one without an invoiceMain object, is logged and dropped
        // before any event or save happens.
        InvoiceRecogSyncDTO invoiceRecogSyncDTO = JSON.parseObject(messageBody, InvoiceRecogSyncDTO.class);

        if (null == invoiceRecogSyncDTO || null == invoiceRecogSyncDTO.getInvoiceMain()) {
            log.info("JanusRecogSyncInvoiceListener,messageBody为空不做处理");
            return;
        }

        InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain = invoiceRecogSyncDTO.getInvoiceMain();
        // The header tenant code overwrites whatever the body carried, so later lookups, the
        // delete call and the user info all use the header value.
        recogInvoiceMain.setTenantCode(tenantCode);

        Map<String, Object> invoiceBusinessMap = new HashMap<>();

        // The body is parsed a second time as a plain map to reach "pur_" keys that the typed DTO
        // has no fields for.
        Map<String, Object> invoiceMap = JsonUtil.toMap(messageBody);
        Map<String, Object> invoiceMainMap = (Map<String, Object>) MapUtils.getMap(invoiceMap, "invoiceMain", new HashMap<String, Object>());
        // Copies every invoiceMain key that starts with "pur_" into the business map with "pur_"
        // replaced by nothing, turning null or blank values into EmptyValue.emptyValue; e.g.
        // "pur_dept":"D1" becomes "dept":"D1" and "pur_note":" " becomes "note" mapped to the
        // empty marker.
        invoiceMainMap.entrySet().stream().filter(r -> r.getKey().startsWith("pur_")).forEach(r -> invoiceBusinessMap.put(r.getKey().replace("pur_", ""), r.getValue() != null && StringUtils.isNotBlank(String.valueOf(r.getValue())) ? r.getValue() : EmptyValue.emptyValue));

        // A blank orgId is turned into null so downstream code sees one form for "no org".
        recogInvoiceMain.setOrgId(StringUtils.isNotBlank(recogInvoiceMain.getOrgId()) ? recogInvoiceMain.getOrgId() : null);
        // The tenant id used for lookups comes from the body, with 0 as the fallback passed to the
        // converter, unlike the header value attached to the log context above.
        Long tenantId = GeneralUtil.toLongValue(recogInvoiceMain.getTenantId(), 0L);

        // The start event is published before the delete branch and the company lookup, so
        // messages that end early still emit it, but only a full save reaches the completed event.
        invoiceCollectionEventPublishService.receiveInvoiceStartEvent(recogInvoiceMain, InvoiceDataOriginEnum.RECOGNIZE_ORIGIN);

        recogInvoiceMain.setOrgId(StringUtils.isNotBlank(recogInvoiceMain.getOrgId()) ? recogInvoiceMain.getOrgId() : null);

        // The acting user for the delete call and the operation log is the scanning user, or id 0
        // with the name "系统" when no scan user id is present.
        UserInfo userInfo = new UserInfo();
        userInfo.setTenantId(tenantId);
        userInfo.setTenantCode(recogInvoiceMain.getTenantCode());
        if (StringUtils.isBlank(recogInvoiceMain.getScanUserId())) {
            userInfo.setId(0L);
            userInfo.setUserName("系统");
        } else {
            userInfo.setId(GeneralUtil.asLong(recogInvoiceMain.getScanUserId()));
            userInfo.setUserName(recogInvoiceMain.getScanUserName());
        }

        // Started after the start event, so the elapsed time sent with the completed event covers
        // conversion, lookup and saving only.
        Stopwatch stopwatch = Stopwatch.createStarted();
        String ticketStatus = recogInvoiceMain.getTicketStatus();
        String backType=recogInvoiceMain.getBackType();//回传类型
        // Delete path needs both conditions: ticketStatus "3", "99" or "1" and backType "1"; e.g.
        // ticketStatus "99" with backType "1" deletes, while ticketStatus "99" with backType "0"
        // falls through to a normal save.
        if (("3".equals(ticketStatus) || "99".equals(ticketStatus)||"1".equals(ticketStatus)) &&  "1".equals(backType)) {

            log.info("JanusRecogSyncInvoiceListener,走删除影像流程ticketStatus:{},backType:{},invoiceNo:{},invoiceCode:{}", ticketStatus,backType, recogInvoiceMain.getInvoiceNo(), recogInvoiceMain.getInvoiceCode());
            invoiceCommonService.deleteInvoiceRecog(tenantId,
                    tenantCode,
                    recogInvoiceMain.getInvoiceNo(),
                    recogInvoiceMain.getInvoiceCode(),
                    recogInvoiceMain.getBillCode(),
                    userInfo);
            // Returning here skips the receive log, the completed event and any match request for
            // deletions.
            return;
        }
        List<InvoiceRecogSyncDTO.RecogInvoiceItem> invoiceDetails = invoiceRecogSyncDTO.getInvoiceDetails();

        InvoiceMainDto invoiceMainDto = invoiceRecogSyncConvertor.toInvoiceMain(recogInvoiceMain);
        // Invoice number and code are attached to the log context so every later log line of this
        // message carries them.
        LogUtil.attachInvoiceNo(invoiceMainDto.getInvoiceNo());
        LogUtil.attachInvoiceCode(invoiceMainDto.getInvoiceCode());

        InvoiceBusinessDto invoiceBusinessDto = invoiceRecogSyncConvertor.toInvoiceBusiness(recogInvoiceMain);
        InvoiceVerifyDto invoiceVerifyDto = invoiceRecogSyncConvertor.toInvoiceVerify(recogInvoiceMain);

        List<InvoiceRecogDto> invoiceRecogDtos = buildInvoiceUrl(recogInvoiceMain);
        List<InvoiceItemDto> invoiceItemDtos = Lists.newArrayList();

        // Line items and the verify time are taken from the payload only when the verify status
        // equals VerifyStatus._3's code; for any other status the invoice is saved with an empty
        // item list and no verify time.
        if (VerifyStatus._3.code().equals(invoiceVerifyDto.getVerifyStatus())) {
            invoiceItemDtos = invoiceRecogSyncConvertor.toInvoiceItems(invoiceDetails);
            invoiceVerifyDto.setVerifyTime(DateUtil.getLocalDateTimeByTimestamp(recogInvoiceMain.getCheckRequestTime()));
        }
        // Looks up purchaser and seller companies in one call; the purchaser uses the body tenant
        // id, the seller is looked up with tenant 0.
        Tuple2<Optional<CompanyInfoDTO>, Optional<CompanyInfoDTO>> tuple2 = invoiceCommonService.getCompanyInfoOptional(recogInvoiceMain.getPurchaserTaxNo(), tenantId, recogInvoiceMain.getSellerTaxNo(), 0L, Boolean.TRUE);
        LogUtil.attachPurchaserTaxNo(recogInvoiceMain.getPurchaserTaxNo());
        // Without a purchaser company the message is logged, flagged in the log context and
        // dropped, so nothing is saved.
        if (!tuple2._1.isPresent()) {
            log.info("JanusRecogSyncInvoiceListener tenantCode:{} invoiceNo:{} purTaxNo:{} OrgNotFound", tenantCode, invoiceMainDto.getInvoiceNo(), recogInvoiceMain.getPurchaserTaxNo());
            LogUtil.attachPurchaserOrgNotFound();
            return;
        }

        CompanyInfoDTO purchaserCompany = tuple2._1.get();
        // A missing seller becomes an empty CompanyInfoDTO, so its tenant and company ids reach
        // getCooperateFlag as the 0 fallback.
        CompanyInfoDTO sellerCompany = tuple2._2.orElse(new CompanyInfoDTO());
        Boolean cooperateFlag = invoiceCommonService.getCooperateFlag(GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L), GeneralUtil.toLongValue(sellerCompany.getTenantId(), 0L),
                GeneralUtil.toLongValue(purchaserCompany.getCompanyId(), 0L), GeneralUtil.toLongValue(sellerCompany.getCompanyId(), 0L));
        if (cooperateFlag) {
            invoiceBusinessDto.setCooperateFlag(CooperateFlag._1.code());
        }
        InvoiceMatchDTO invoiceMatchDTO = invoiceCommonService.buildInvoiceBusinessNo(cooperateFlag, recogInvoiceMain.getTenantId(), invoiceMainDto.getInvoiceStatus(), recogInvoiceMain.getRemark(), InvoiceDataOriginEnum.RECOGNIZE_ORIGIN);
        // When the match query uses the sales bill number, its business numbers are stored
        // comma-joined as bizOrderNo; e.g. ["S1","S2"] becomes "S1,S2", which is split back
        // further down.
        if (null != invoiceMatchDTO && "salesbill_no".equals(invoiceMatchDTO.getQueryField())) {
            invoiceBusinessDto.setBizOrderNo(StringUtils.join(invoiceMatchDTO.getBusinessNos(), ","));
        }

        // The auth part is always an empty InvoiceAuthDto, since this message carries no
        // authentication data.
        InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceRecogDtos(invoiceRecogDtos)
                .invoiceVerifyDto(invoiceVerifyDto)
                .invoiceAuthDto(new InvoiceAuthDto())
                .invoiceItemDtos(invoiceItemDtos)
                .invoiceBusinessMap(invoiceBusinessMap)
                .build();

        // The action code goes into customMap as well as actionEnum, so both carry RECOGNIZE_SYNC
        // to the sync service.
        Map<String, String> customMap = Maps.newHashMap();
        customMap.put("action", ActionEnum.RECOGNIZE_SYNC.getCode());
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
                .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                .dataOriginEnum(InvoiceDataOriginEnum.RECOGNIZE_ORIGIN)
                .tenantId(tenantId)
                .tenantCode(tenantCode)
                .companyInfoDTO(purchaserCompany)
                .customMap(customMap)
                .actionEnum(ActionEnum.RECOGNIZE_SYNC)
                .build();

        // The result pairs a success flag with the id of the saved invoice view; both are used for
        // logging and the view lookup below.
        Tuple2<Boolean, Long> syncResult = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO);

        boolean syncHandleFlag = syncResult._1();
        log.info("操作日志记录 invoiceNo:{} viewId:{}", invoiceMainDto.getInvoiceNo(), syncResult._2);


        // The view is reloaded by the returned id; if it is not found, only a warning is logged
        // and the receive log and events still follow.
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, tenantId, Collections.singletonList(syncResult._2));
        if (CollectionUtils.isNotEmpty(invoiceViews)) {
            InvoiceView invoiceView = invoiceViews.get(0);
            invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                    .invoiceViewIds(Collections.singletonList(invoiceView.getId()))
                    .operateSummary("提交影像")
                    .operateType(OperateType._13)
                    .user(userInfo)
                    .build());
        } else {
            log.warn("提交的影像tenantId[{}]viewId[{}]未找到", tenantId, syncResult._2);
        }

        // The receive log stores the success flag together with the raw message body, whether or
        // not the sync succeeded.
        invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag, invoiceMainDto, messageBody, tenantId, tenantCode, InvoiceDataOriginEnum.RECOGNIZE_ORIGIN);

        invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto, purchaserCompany, InvoiceDataOriginEnum.RECOGNIZE_ORIGIN, stopwatch.elapsed(TimeUnit.MILLISECONDS));
        // With no match DTO from buildInvoiceBusinessNo, one is built from the invoice status,
        // querying by sales bill number with the recognized order number as the only business
        // number.
        if (null == invoiceMatchDTO) {
            MatchOperateEnum matchOperateEnum = InvoiceUtil.checkMatchOperate(invoiceMainDto.getInvoiceStatus());
            invoiceMatchDTO = new InvoiceMatchDTO(matchOperateEnum.getCode(), "salesbill_no", Arrays.asList(invoiceBusinessDto.getRecogOrderNo()), InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.getCode());
        }
        if (Objects.nonNull(invoiceMatchDTO)) {
            String businessNos = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto().getBizOrderNo();

            // For cooperating parties with a bizOrderNo, the comma-joined numbers replace the
            // match list; e.g. "S1,S2" becomes ["S1","S2"] with query field "salesbill_no".
            if (cooperateFlag && StringUtils.isNotBlank(businessNos)) {
                invoiceMatchDTO.setBusinessNos(Arrays.asList(StringUtils.split(businessNos, ",")));
                invoiceMatchDTO.setQueryField("salesbill_no");
            }

            // A match request is sent only when there are business numbers and the operation is
            // not STOP_MATCH; tenant and invoice id are stamped on the DTO right before it is
            // serialized to JSON.
            if (CollectionUtils.isNotEmpty(invoiceMatchDTO.getBusinessNos()) && !MatchOperateEnum.STOP_MATCH.getCode().equals(invoiceMatchDTO.getMatchOperate())) {
                invoiceMatchDTO.setTenantId(tenantId);
                invoiceMatchDTO.setTenantCode(tenantCode);
                invoiceMatchDTO.setInvoiceId(invoiceSyncHandleDTO.getInvoiceViewId());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.match.handle.queue", JSONUtil.toJsonStr(invoiceMatchDTO));
            }
        }
    }

    /**
     * 为每张发票构造图片信息
     *
     * @param invoiceMain 发票信息
     */
    public List<InvoiceRecogDto> buildInvoiceUrl(final InvoiceRecogSyncDTO.RecogInvoiceMain invoiceMain) {
        String imageUrl = invoiceMain.getImageUrl();
        String pdfUrl = invoiceMain.getPdfUrl();
        String ofdUrl = invoiceMain.getOfdUrl();
        String xmlUrl = invoiceMain.getXmlUrl();

        // ImmutableMap keeps insertion order, so file records come out in JPG, PDF, OFD, XML
        // order; null URLs become "" and are skipped by the blank check below.
        Map<String, String> urlMap = ImmutableMap.<String, String>builder()
                .put(FileType.JPG.code(), GeneralUtil.toStringValue(imageUrl, ""))
                .put(FileType.PDF.code(), GeneralUtil.toStringValue(pdfUrl, ""))
                .put(FileType.OFD.code(), GeneralUtil.toStringValue(ofdUrl, ""))
                .put(FileType.XML.code(), GeneralUtil.toStringValue(xmlUrl, "")).build();

        List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();
        urlMap.forEach((key, value) -> {
            if (StringUtils.isBlank(value)) {
                return;
            }
            InvoiceRecogDto invoiceRecogDto = invoiceRecogSyncConvertor.toInvoiceRecog(invoiceMain);
            invoiceRecogDto.setRecogUrl(value);
            invoiceRecogDto.setFileType(key);
            // PDF, OFD and XML files get FileOrigin._2 and the JPG image gets FileOrigin._1; e.g.
            // an image URL plus a PDF URL yields two records with origins _1 and _2.
            invoiceRecogDto.setFileOrigin(Arrays.asList(FileType.PDF.code(), FileType.OFD.code(), FileType.XML.code()).contains(key) ? FileOrigin._2.code() : FileOrigin._1.code());
            invoiceRecogDtos.add(invoiceRecogDto);
        });
        // The source image URL adds one more record when it contains "." plus the code of PDF, OFD
        // or XML, checked in that order with the first hit winning; this record gets no file
        // origin, and a URL matching none of the three is ignored.
        String sourceImageUrl = invoiceMain.getSourceImageUrl();

        if (StringUtils.isNotBlank(sourceImageUrl)) {
            FileType fileType = Stream.of(FileType.PDF, FileType.OFD, FileType.XML).filter(r -> sourceImageUrl.contains("." + r.getCode())).findFirst().orElse(null);
            if (null != fileType) {
                InvoiceRecogDto invoiceRecogDto = invoiceRecogSyncConvertor.toInvoiceRecog(invoiceMain);
                invoiceRecogDto.setRecogUrl(sourceImageUrl);
                invoiceRecogDto.setFileType(fileType.getCode());
                invoiceRecogDtos.add(invoiceRecogDto);
            }
        }
        return invoiceRecogDtos;
    }

    /**
     * Constructor injection of all collaborators; the listener keeps them in final fields and
     * never replaces them.
     */
    public JanusRecogSyncInvoiceListener(final InvoiceSyncHandleService invoiceSyncHandleService,
                                         final InvoiceReceiveLogService invoiceReceiveLogService,
                                         final InvoiceRecogSyncConvertor invoiceRecogSyncConvertor,
                                         final UserCenterService userCenterService,
                                         final InvoiceCommonService invoiceCommonService,
                                         final RabbitTemplate rabbitTemplate,
                                         final InvoiceCommonRepository invoiceCommonRepository,
                                         final InvoiceOperateLogService invoiceOperateLogService,
                                         final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService) {
        this.invoiceSyncHandleService = invoiceSyncHandleService;
        this.invoiceReceiveLogService = invoiceReceiveLogService;
        this.invoiceRecogSyncConvertor = invoiceRecogSyncConvertor;
        this.userCenterService = userCenterService;
        this.invoiceCommonService = invoiceCommonService;
        this.rabbitTemplate = rabbitTemplate;
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceOperateLogService = invoiceOperateLogService;
        this.invoiceCollectionEventPublishService = invoiceCollectionEventPublishService;
    }
}

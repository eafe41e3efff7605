/*
 * Takes seller-pushed invoice messages from a queue and turns each into a purchaser invoice
 * record. It parses the JSON body and drops three kinds of message: empty ones, repeat pushes, and
 * ones that neither match a header filter config nor come from a cooperating buyer and seller. For
 * the rest it converts the seller payload into main, business, item and file DTOs, finds the
 * purchaser tenant and passes everything to the sync handling service. It then saves a receive
 * log, publishes events, and may queue a match request on a RabbitMQ topic exchange. The ack is
 * true for every dropped or handled message and false only when an exception is caught.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.seller;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Splitter;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.general.starter.logger.annotation.Trace;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.seller.InvoiceSellerSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.seller.InvoiceSellerSyncDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.seller.InvoiceSellerSyncDTO.SellerInvoiceItem;
import com.calnelor.purchaser.invoice.collection.adapter.pl.seller.InvoiceSellerSyncDTO.SellerInvoiceMain;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.BizOrderInvoiceRelationEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceMatchDTO;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.purchaser.invoice.foundation.event.BizOrderInvoiceRelationHandleEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsOpen;
import com.calnelor.xlog.core.model.LogContext;

import io.micrometer.core.annotation.Timed;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple4;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

/**
 * 接收销方协同推送发票
 */
@GlobalMessageEventListener(queueName = "invoice_notify_eventv4")
@Slf4j
@Component
@AllArgsConstructor
public class JanusSellerSyncListener extends AbsGlobalMessageEventWithResultListener {

    final InvoiceSyncHandleService invoiceSyncHandleService;

    final InvoiceReceiveLogService invoiceReceiveLogService;

    final InvoiceSellerSyncConvertor invoiceSellerSyncConvertor;

    final UserCenterService userCenterService;

    /**
     * Used only to send the invoice match request after handling.
     */
    final RabbitTemplate rabbitTemplate;

    final InvoiceCommonService invoiceCommonService;

    final InvoiceCommonRepository invoiceCommonRepository;

    /**
     * Publishes the collection-completed and original-file events for every message that reaches
     * the sync step.
     */
    private final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;
    /**
     * Publishes the business order relation event, only after a save that succeeded and returned
     * an invoice id.
     */
    private final BizOrderInvoiceRelationEventPublishService invoiceBizOrderRelationEventPublishService;

    /**
     * Runs the whole receive pipeline in one try block, so any exception from parsing, conversion,
     * lookup, handling or publishing becomes a false ack. Each early return before the handling
     * step acknowledges true with a reason text instead.
     */
    @Override
    @Trace(value = "queue:invoice_notify_eventv4")
    @Timed(value = "purchaser_invoice_receive", percentiles = {0.5, 0.9, 0.99}, extraTags = {"action", "receiveJanus", "queue", "invoice_notify_eventv4"})
    public AckTuple<Boolean, String> onMessageWithResult(final String messageId, final Map headers, final String messageBody, final String source) {
        // Success is the default; only the catch block replaces it.
        AckTuple<Boolean, String> ackTuple = new AckTuple<>(true, "处理成功");
        try {
            // A body that parses to null or has no invoiceMain is acknowledged as handled, with a
            // reason, rather than failed.
            InvoiceSellerSyncDTO invoiceSellerSyncDTO = JSON.parseObject(messageBody, InvoiceSellerSyncDTO.class);
            if (invoiceSellerSyncDTO == null || invoiceSellerSyncDTO.getInvoiceMain() == null) {
                log.info("JanusSellerMessageListener,messageId :{},messageBody为空", messageId);
                return new AckTuple<>(true, "messageBody为空");
            }
            log.info("JanusSellerMessageListener,messageId :{}, headers:{} ,messageBody: {},source:{} ", messageId, headers, JSONUtil.toJsonStr(invoiceSellerSyncDTO), source);
            // Attached before any later step so that all later log output carries this invoice
            // code and number.
            LogUtil.attachInvoiceCode(invoiceSellerSyncDTO.getInvoiceMain().getInvoiceCode());
            LogUtil.attachInvoiceNo(invoiceSellerSyncDTO.getInvoiceMain().getInvoiceNo());

            // A missing platformNo header becomes the empty string; the value "purchase" marks a
            // repeat push, which is rejected but still acked true.
            String platformNo = GeneralUtil.toStringValue(MapUtils.getString(headers, "platformNo"), "");
            if ("purchase".equals(platformNo)) {
                LogContext.setLogPoint("repeatPush", true);
                log.info("JanusSellerMessageListener,messageId :{},重复推送拒收标识:{}", messageId, platformNo);
                return new AckTuple<>(true, "重复推送,拒收");
            }
            // Started after the early filters, so the elapsed time sent with the completed event
            // covers only config checks, conversion and handling.
            Stopwatch stopwatch = Stopwatch.createStarted();

            SellerInvoiceMain invoiceMain = invoiceSellerSyncDTO.getInvoiceMain();
            // Tuple fields: _1 accept or reject, _2 reject reason, _3 cooperate flag code, _4 the
            // matched config's source value or null.
            Tuple4<Boolean, String, String, Object> checkResultTuple4 = getConfigForSaveData(headers, invoiceMain);
            if (!checkResultTuple4._1) {
                LogContext.setLogPoint("checkResult", checkResultTuple4._2);
                log.info("JanusSellerMessageListener,messageId :{}, checkMessage:{} ", messageId, checkResultTuple4._2);
                return new AckTuple<>(true, checkResultTuple4._2);
            }
            // Takes pdfPath and ofdPath as fallback values for the URLs. This must happen before
            // buildInvoiceUrl, which reads only pdfUrl and ofdUrl.
            invoiceMain.setPdfUrl(GeneralUtil.toStringValue(invoiceMain.getPdfUrl(), invoiceMain.getPdfPath()));
            invoiceMain.setOfdUrl(GeneralUtil.toStringValue(invoiceMain.getOfdUrl(), invoiceMain.getOfdPath()));

            List<SellerInvoiceItem> invoiceDetails = invoiceSellerSyncDTO.getInvoiceDetails();

            InvoiceMainDto invoiceMainDto = invoiceSellerSyncConvertor.toInvoiceMain(invoiceMain);
            InvoiceBusinessDto invoiceBusinessDto = invoiceSellerSyncConvertor.toInvoiceBusiness(invoiceMain);
            // Sets the flag from the cooperation check, replacing whatever the convertor mapped.
            invoiceBusinessDto.setCooperateFlag(checkResultTuple4._3);
            // Set only when a filter config matched and carried a source entry.
            if (null != checkResultTuple4._4) {
                invoiceBusinessDto.setSystemSource(String.valueOf(checkResultTuple4._4));
            }

            List<InvoiceItemDto> invoiceItemDtos = invoiceSellerSyncConvertor.toInvoiceItems(invoiceDetails);

            List<InvoiceRecogDto> invoiceRecogDtos = this.buildInvoiceUrl(invoiceMain);

            // Only the first element, the purchaser company, is used.
            Tuple2<CompanyInfoDTO, CompanyInfoDTO> tuple2 = invoiceCommonService.getCompanyInfo(invoiceMain.getPurchaserTaxNo(), invoiceMain.getPurchaserGroupId(), null, null, false);
            CompanyInfoDTO purchaserCompany = tuple2._1;
            LogUtil.attachPurchaserTaxNo(invoiceMain.getPurchaserTaxNo());
            LogUtil.attachTenantId(invoiceMain.getPurchaserGroupId());

            // A tenant id that is missing or zero means no purchaser company was found. The
            // message is acked true and nothing is saved.
            Long tenantId = GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L);
            if (tenantId == 0L) {
                LogUtil.attachError("购方公司获取失败， tenantId=" + invoiceMain.getPurchaserGroupId());
                LogUtil.attachPurchaserOrgNotFound();
                return new AckTuple<>(true, "购方公司获取失败");
            }
            LogUtil.attachTenantInfo(purchaserCompany.getTenantId(), purchaserCompany.getTenantCode());

            InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                    .invoiceMainDto(invoiceMainDto)
                    .invoiceBusinessDto(invoiceBusinessDto)
                    .invoiceRecogDtos(invoiceRecogDtos)
                    .invoiceVerifyDto(new InvoiceVerifyDto())
                    .invoiceAuthDto(new InvoiceAuthDto())
                    .invoiceItemDtos(invoiceItemDtos)
                    .build();

            // A blank origin or "0" counts as a direct seller push. Any other value, for example
            // "1", stays SELLER_MANUAL, and both the data origin and the action follow this
            // choice.
            InvoiceDataOriginEnum invoiceDataOriginEnum = InvoiceDataOriginEnum.SELLER_MANUAL;
            ActionEnum actionEnum = ActionEnum.SELLER_MANUAL;
            if (StringUtils.isBlank(invoiceMain.getInvoiceOrigin()) || "0".equals(invoiceMain.getInvoiceOrigin())) {
                invoiceDataOriginEnum = InvoiceDataOriginEnum.SELLER_DIRECT;
                actionEnum = ActionEnum.SELLER_DIRECT;
            }

            // Carries the action code to the handler alongside the enum.
            Map<String, String> customMap = Maps.newHashMap();
            customMap.put("action", actionEnum.getCode());

            Map<String, Object> businessAutoHandleMap = Maps.newHashMap();
            // Passes the seller's associate status through for automatic business handling.
            businessAutoHandleMap.put("associateStatus", invoiceMain.getAssociateStatus());

            // 进入发票同步处理
            InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
                    .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                    .dataOriginEnum(invoiceDataOriginEnum)
                    .tenantId(tenantId)
                    .tenantCode(purchaserCompany.getTenantCode())
                    .companyInfoDTO(purchaserCompany)
                    .customMap(customMap)
                    .actionEnum(actionEnum)
                    .businessAutoHandleMap(businessAutoHandleMap)
                    .build();

            // Tuple fields: _1 whether handling succeeded, _2 the saved invoice id, which may be
            // null.
            Tuple2<Boolean, Long> booleanLongTuple2 = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO);

            // 保存接收日志
            invoiceReceiveLogService.saveInvoiceReceiveLog(booleanLongTuple2._1, invoiceMainDto, messageBody, tenantId,
                purchaserCompany.getTenantCode(), invoiceDataOriginEnum);

            // 发送发票采集完成事件
            invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto,
                purchaserCompany, invoiceDataOriginEnum, stopwatch.elapsed(TimeUnit.MILLISECONDS));

            // Sent whatever the handling result was, with the raw message body.
            invoiceCollectionEventPublishService.invoiceOriginFilePushEvent(messageBody, invoiceMain.getInvoiceNo(), tenantId);

            // 发送业务单发票关联事件
            if (booleanLongTuple2._1 && Objects.nonNull(booleanLongTuple2._2)) {

                // Built only when handling succeeded and returned an id. The associate status and
                // cooperate flag codes are mapped to enums through fromCode.
                final BizOrderInvoiceRelationHandleEvent event =
                    BizOrderInvoiceRelationHandleEvent.builder()
                        .tenantId(tenantId)
                        .tenantCode(purchaserCompany.getTenantCode())
                        .bizOrderId(invoiceMain.getExternalId())
                        .bizOrderNo(invoiceMain.getSalesbillNo())
                        .invoiceId(booleanLongTuple2._2)
                        .invoiceNo(invoiceMain.getInvoiceNo())
                        .invoiceCode(invoiceMain.getInvoiceCode())
                        .associateStatusEnum(AssociateStatusEnum.fromCode(invoiceMain.getAssociateStatus()))
                        .allElectricInvoiceNo(invoiceMain.getAllElectricInvoiceNo())
                        .cooperateFlagEnum(CooperateFlag.fromCode(invoiceBusinessDto.getCooperateFlag()))
                        .build();

                log.info("bizOrderInvoiceRelationEventPublish,event:{}", JSONUtil.toJsonStr(event));

                invoiceBizOrderRelationEventPublishService.bizOrderInvoiceRelationEventPublish(event);
            }

            //匹配
            MatchOperateEnum matchOperateEnum = InvoiceUtil.checkMatchOperate(invoiceMainDto.getInvoiceStatus());
            // Matching is skipped when there is no business order number, or when the invoice
            // status maps to STOP_MATCH.
            if (StringUtils.isNotBlank(invoiceBusinessDto.getBizOrderNo()) && !MatchOperateEnum.STOP_MATCH.equals(matchOperateEnum)) {
                // Splits a comma list, trimming and dropping empties, so "A, B,,C" gives [A, B,
                // C].
                List<String> businessNos = Lists.newArrayList(Splitter.on(',').trimResults().omitEmptyStrings().split(invoiceBusinessDto.getBizOrderNo()));
                InvoiceMatchDTO invoiceMatchDTO = new InvoiceMatchDTO(matchOperateEnum.getCode(), "salesbill_no", businessNos, invoiceDataOriginEnum.getCode());
                invoiceMatchDTO.setTenantId(tenantId);
                // The invoice id is read from the DTO passed to invoiceSyncHandle, not from the
                // returned tuple.
                invoiceMatchDTO.setInvoiceId(invoiceSyncHandleDTO.getInvoiceViewId());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.match.handle.queue", JSONUtil.toJsonStr(invoiceMatchDTO));
            }

        } catch (Exception e) {
            // The ack carries the stack text, so the caller sees a failure instead of the success
            // default.
            ackTuple = new AckTuple<>(false, ErrorUtil.getStackMsg(e));
            log.error("JanusSellerMessageListener,messageId :{},接收异常", messageId, e);
        }
        return ackTuple;
    }

    /**
     * Decides whether a message may be saved. First it tries the header filter configs, if that
     * function is switched on. Failing a match, it falls back to the cooperation check. The
     * cooperate flag code is returned in every case.
     */
    private Tuple4<Boolean, String, String, Object> getConfigForSaveData(Map headers, SellerInvoiceMain invoiceMain) {
        // 判断是否为协同关系
        Boolean cooperateFlag = invoiceCommonService.getCooperateFlag(invoiceMain.getPurchaserGroupId(), invoiceMain.getSellerGroupId(), invoiceMain.getPurchaserId(), invoiceMain.getSellerId());
        // Maps the boolean to the dictionary codes _1 and _0 that are stored on the business DTO.
        String cooperateFlagStr = cooperateFlag ? CooperateFlag._1.code() : CooperateFlag._0.code();
        // Tuple fields: _1 whether the function is open, _2 a JSON array of filter objects. Both
        // must be set for the filter to run.
        Tuple2<String, String> tuple2 = invoiceCommonRepository.getFunctionConfig(FunctionCodeEnum._11.getCode());
        if (IsOpen._1.code().equals(tuple2._1) && StringUtils.isNotBlank(tuple2._2)) {
            String options = tuple2._2;
            JSONArray configList = JSONUtil.parseArray(options);
            // An open config whose options parse to an empty array rejects the message and quotes
            // the raw options in the reason.
            if (CollectionUtils.isEmpty(configList)) {
                return Tuple.of(false, String.format("解析过滤外部数据配置失败内容【%s】", options), cooperateFlagStr, null);
            }
            // A null purchaser group id becomes 0 here, which a matching config treats as a
            // reject.
            Long purchaserGroupId = GeneralUtil.toLongValue(invoiceMain.getPurchaserGroupId(), 0L);
            // Configs are tried in order, and the first match decides the result.
            for (int i = 0; i < configList.size(); i++) {
                JSONObject obj = configList.getJSONObject(i);
                // Every key except "source" must equal the header of the same name, so
                // {"appId":"x","source":"y"} matches when header appId is "x". An object holding
                // only "source" matches any headers, since allMatch over no entries is true.
                boolean flag = obj.entrySet().stream().filter(r -> !r.getKey().equals("source")).allMatch(r -> MapUtils.getString(headers, r.getKey()) != null && MapUtils.getString(headers, r.getKey()).equals(r.getValue()));
                if (flag) {
                    // A match cannot accept a message with no usable purchaser tenant.
                    if (purchaserGroupId == 0L) {
                        return Tuple.of(false, "购方租户Id【purchaserGroupId】为空或者0，不接收发票数据", cooperateFlagStr, null);
                    }
                    // A matching config accepts even when buyer and seller do not cooperate, and
                    // hands back its source value.
                    return Tuple.of(true, "", cooperateFlagStr, obj.get("source"));
                }
            }
        }
        // Reached when the config is closed or no object matched; then only cooperating pairs are
        // accepted.
        if (!cooperateFlag) {
            LogContext.setLogPoint("cooperateFlag", cooperateFlag);
            return Tuple.of(false, "非协同关系不接收发票", cooperateFlagStr, null);
        }
        return Tuple.of(true, "", cooperateFlagStr, null);
    }

    /**
     * Builds one recognition file entry for each non-blank URL among image, PDF, OFD and XML. Each
     * entry is tagged with its file type code and the same file origin code.
     */
    public List<InvoiceRecogDto> buildInvoiceUrl(SellerInvoiceMain invoiceMain) {
        String imageUrl = invoiceMain.getImageUrl();
        String pdfUrl = invoiceMain.getPdfUrl();
        String ofdUrl = invoiceMain.getOfdUrl();
        String xmlUrl = invoiceMain.getXmlUrl();

        // ImmutableMap rejects null values, so each URL is defaulted to "" first. The builder
        // keeps insertion order, so entries come out as JPG, PDF, OFD, XML.
        Map<String, String> urlMap = ImmutableMap.<String, String>builder()
                .put(FileType.JPG.code(), GeneralUtil.toStringValue(imageUrl, ""))
                .put(FileType.PDF.code(), GeneralUtil.toStringValue(pdfUrl, ""))
                .put(FileType.OFD.code(), GeneralUtil.toStringValue(ofdUrl, ""))
                .put(FileType.XML.code(), GeneralUtil.toStringValue(xmlUrl, ""))
                .build();

        List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();

        urlMap.forEach((key, value) -> {
            // The return skips only this entry; if all four URLs are blank the list is empty.
            if (StringUtils.isBlank(value)) {
                return;
            }
            InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();
            invoiceRecogDto.setRecogUrl(value);
            invoiceRecogDto.setFileType(key);
            // Every entry from this path gets origin code _3.
            invoiceRecogDto.setFileOrigin(FileOrigin._3.code());
            invoiceRecogDtos.add(invoiceRecogDto);
        });
        return invoiceRecogDtos;
    }
}

/*
 * Publishes purchaser invoice data to downstream queues, sending through RabbitMQ or SQS depending
 * on configuration. invoicePublish loads each invoice view and builds one payload from the main
 * record plus its recognition, item, non-compliance and special-addition data. It then fans that
 * payload out: to either the default Janus path or the management path by tenant id, optionally to
 * the tower path by tenant code, and to seller and cooperate queues when the data source is
 * enabled. Every branch runs in a wrapper that times it and swallows exceptions. Sends go through
 * execute, which depends on the functions registered in init.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.core.date.DateTime;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.api.client.util.Lists;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.rabbitmq.client.MessageProperties;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.config.JanusProperties;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceNoComplianceDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.enums.UltramanSpecialType;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.UltramanService;
import com.calnelor.purchaser.invoice.foundation.observability.metric.MetricService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.InvoicePushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePushLogDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.OldInvoiceCooperateDTO;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeResultNew;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.PubSubMessageDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.PurchaserInvoiceDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.micrometer.core.instrument.Metrics;
import io.micrometer.core.instrument.Timer;
import io.vavr.Function3;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import net.wicp.tams.common.Result;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class InvoicePublishService {

    /**
     * Client for the SQS sends; publishBySqs uses it, both from execute and on the fixed cooperate
     * path.
     */
    final SqsService sqsService;

    final InvoiceMainDao invoiceMainDao;

    final InvoiceBusinessDao invoiceBusinessDao;

    final InvoiceRecogDao invoiceRecogDao;

    final InvoiceVerifyDao invoiceVerifyDao;

    final InvoiceItemDao invoiceItemDao;

    final InvoiceAuthDao invoiceAuthDao;

    final InvoiceNoComplianceDao invoiceNoComplianceDao;

    /**
     * Used by publishByMq, both from execute and on the fixed seller path.
     */
    final RabbitTemplate rabbitTemplate;

    private static final Logger logger = LoggerFactory.getLogger(InvoicePublishService.class);

    /**
     * Selects the transport in execute. It must equal a key registered in init ("rabbitmq" or
     * "sqs"), and it defaults to "sqs".
     */
    @Value("${purchaser.invoice.rabbitmqOrSqs:sqs}")
    String rabbitmqOrSqs;

    /**
     * Target queue for invoicePublishCooperate. It is also written as the push log's event type.
     */
    @Value("${invoiceToCooperateSqs:}")
    String invoiceToCooperateSqs;

    /**
     * The SpEL gives null when the property is empty; otherwise it splits on commas, so "a,b"
     * becomes ["a","b"]. Values are not trimmed. A null or empty list disables both the seller and
     * the cooperate branches.
     */
    @Value("#{'${sendDataSources.list:}'.empty ? null : '${sendDataSources.list:}'.split(',')}")
    private List<String> sendDataSources;

    final InvoicePushLogService invoicePushLogService;

    final InvoicePushMapper invoicePushMapper;

    final UltramanService ultramanService;

    final JanusProperties janusProperties;

    final InvoiceCommonRepository invoiceCommonRepository;

    private final MetricService metricService;


    final InvoiceMngtPublishService invoiceMngtPublishService;

    final InvoiceTowerPublishService invoiceTowerPublishService;

    private final InvoicePublishEventPublishService invoicePublishEventPublishService;

    /**
     * Comma-separated tenant ids routed to the management path instead of the default Janus path.
     * Matching is exact string equality, so "101, 102" matches 101 but not 102 because of the
     * leading space.
     */
    @Value("${purchaser.invoice.sendMngtEvent.tenantIds:}")
    private String sendMngtEventTenantIds;

    /**
     * Comma-separated tenant codes that also receive the tower-format push. It is matched exactly,
     * like the tenant id list.
     */
    @Value("${purchaser.invoice.sendTowerEvent.tenantCodes:}")
    private String sendTowerEventTenantCodes;

    /**
     * Field names whose value is replaced with null when it equals a fixed sentinel string. It is
     * null when the property is empty.
     */
    @Value("#{'${timeField.list:}'.empty ? null : '${timeField.list:}'.split(',')}")
    private List<String> timeFields;

    /**
     * Maps each transport name to its send function (queue, message, headers) -> success. execute
     * looks up the entry by rabbitmqOrSqs.
     */
    private final ArrayListMultimap<String, Function3<String, String, Map<String,String>,Boolean>> multimap =ArrayListMultimap.create();

    /**
     * Fills the multimap once after injection. Until this runs, execute finds no function and
     * returns false.
     */
    @PostConstruct
    public void init(){
        multimap.put("rabbitmq",this::publishByMq);
        multimap.put("sqs",this::publishBySqs);
    }

    /**
     * Entry point for a batch of invoice view ids in one tenant. An empty or null id list returns
     * true at once. Ids whose view map comes back empty are skipped.
     */
    public boolean invoicePublish(InvoicePublishAspectDTO invoicePublishAspectDTO) {
        List<Long> invoiceViewIds = invoicePublishAspectDTO.getInvoiceViewIds();
        if (CollectionUtils.isEmpty(invoiceViewIds)) {
            return Boolean.TRUE;
        }
        // A single header map serves the whole batch. Each iteration overwrites the base keys, but
        // custom keys from earlier invoices stay in it.
        HashMap<String, String> propertiesMap = Maps.newHashMap();
        PushEventTypeEnum pushEventTypeEnum = invoicePublishAspectDTO.getPushEventTypeEnum();
        invoiceViewIds.forEach(x -> {
            Map<String, Object> oneInvoiceViewMap = invoiceCommonRepository.findOneInvoiceViewMap(invoicePublishAspectDTO.getTenantCode(), x);
            if (MapUtils.isNotEmpty(oneInvoiceViewMap)) {
                // Call this before reading the invoice code. buildInvoiceByEventType may blank the
                // code inside this same map, and the properties below then carry the blanked
                // value.
                InvoicePublishJanusDTO invoicePublishJanusDTO = buildInvoiceByEventType(invoicePublishAspectDTO.getTenantCode(),oneInvoiceViewMap);
                // A missing tenant id becomes 0. The string "0" then matches no configured
                // management tenant unless it is listed.
                Long tenantId = GeneralUtil.toLongValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.TENANT_ID.code()), 0L);
                String invoiceNo = GeneralUtil.toStringValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.INVOICE_NO.code()), "");
                String invoiceCode = GeneralUtil.toStringValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.INVOICE_CODE.code()), "");
                Map<String,String> properties= buildMessageBaseProperties(invoiceCode,invoiceNo,oneInvoiceViewMap.get(EntityMeta.InvoiceView.PURCHASER_TAX_NO.code()).toString(),
                        oneInvoiceViewMap.get(EntityMeta.InvoiceView.SELLER_TAX_NO.code()).toString(),GeneralUtil.toStringValue(tenantId, ""),
                        MapUtils.getString(oneInvoiceViewMap, EntityMeta.InvoiceView.TENANT_CODE.code(), ""),
                        pushEventTypeEnum.getCode());
                // Custom entries go in first and the base properties second, so a base key wins on
                // conflict. For example, a custom "eventType" is replaced by the push event code.
                if (MapUtils.isNotEmpty(invoicePublishAspectDTO.getCustomMap())) {
                        propertiesMap.putAll(invoicePublishAspectDTO.getCustomMap());
                }
                propertiesMap.putAll(properties);
                // 配置的租户走管理端下发
                if (StringUtils.isNotBlank(sendMngtEventTenantIds) && Arrays.asList(sendMngtEventTenantIds.split(",")).contains(String.valueOf(tenantId))) {
                    invoiceMngtPublishJanusWithMetric(InvoiceView.fromOQSMap(oneInvoiceViewMap), invoicePublishJanusDTO,invoicePublishAspectDTO.getSendDataSource());
                } else {
                    invoicePublishJanusWithMetric(invoicePublishJanusDTO, propertiesMap, invoicePublishAspectDTO.getSendDataSource(),pushEventTypeEnum);
                }
                // 塔的队列，按照租户码发送
                if (StringUtils.isNotBlank(sendTowerEventTenantCodes) && Arrays.asList(sendTowerEventTenantCodes.split(",")).contains(invoicePublishAspectDTO.getTenantCode())) {
                    invoiceTowerPublishJanusWithMetric(InvoiceView.fromOQSMap(oneInvoiceViewMap), invoicePublishJanusDTO,invoicePublishAspectDTO.getSendDataSource());
                }
                // Both calls always run. The data-source and cooperate-flag gates are inside the
                // wrappers.
                invoicePublishSellerWithMetric(InvoiceView.fromOQSMap(oneInvoiceViewMap),propertiesMap,invoicePublishAspectDTO.getSendDataSource(),pushEventTypeEnum);
                invoicePublishCooperateWithMetric(InvoiceView.fromOQSMap(oneInvoiceViewMap),propertiesMap,invoicePublishAspectDTO.getSendDataSource());
            }
        });
        // Always returns true, because each branch wrapper catches its own exceptions.
        return Boolean.TRUE;
    }


    /**
     *加上监控指标
     * @param invoicePublishJanusDTO
     * @param sendDataSource
     */
    public void invoicePublishJanusWithMetric(InvoicePublishJanusDTO invoicePublishJanusDTO,Map<String,String> propertiesMap, String sendDataSource,PushEventTypeEnum pushEventTypeEnum){
        // Timing starts before the send. The finally block records it under the exception's simple
        // class name, or "none" when the send succeeded.
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try{
            invoicePublishJanus(invoicePublishJanusDTO,propertiesMap,sendDataSource,pushEventTypeEnum);
        }catch (Exception e){
            logger.error("invoicePublishJanus,异常:",e);
            exceptionClassName = e.getClass().getSimpleName();
        }finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoicePublishJanus"});
        }
    }
    /**
     * Normalises the main record, sends the full payload, then records the outcome. Any exception
     * propagates to the metric wrapper, and in that case no push log is written.
     */
    private void invoicePublishJanus(InvoicePublishJanusDTO invoicePublishJanusDTO,Map<String,String> propertiesMap,String sendDataSource,PushEventTypeEnum pushEventTypeEnum){
        Map<String, Object> oneInvoiceViewMap = invoicePublishJanusDTO.getInvoiceMain();
        // Converts the view map's keys to lower camel case. From here on the code reads fields
        // such as "tenantCode" and "invoiceNo" by those converted names.
        Map<String, Object> invoiceMainMap = InvoiceUtil.mapKeyLowerCamel(oneInvoiceViewMap);
        // Runs the shared converter only for time fields that are present, so an absent key is
        // never added.
        CommonConstant.timeFieldMapperMap.forEach((key, value) -> {
            if (!invoiceMainMap.containsKey(key)) {
                return;
            }
            value.accept(invoiceMainMap);
        });//基础数据处理
        // A field listed in timeFields whose string form equals the fixed sentinel becomes null.
        // The serialisation below keeps nulls, so the field goes out as an explicit null.
        if (CollectionUtils.isNotEmpty(timeFields)) {
            timeFields.forEach(key -> {
                if (invoiceMainMap.containsKey(key) && "-16727241257000".equals(GeneralUtil.toStringValue(invoiceMainMap.get(key), ""))) {
                    invoiceMainMap.put(key, null);
                }

            });
        }
        // Replaces the payload's main record with the converted map, so the push log below reads
        // the lower-camel keys.
        invoicePublishJanusDTO.setInvoiceMain(invoiceMainMap);
        // Collection-sync events go to the low-priority queue. Every other event type uses the
        // main queue.
        String queueName = PushEventTypeEnum.PUR_TAX_INVOICE_COLLECTION_SYNC_PUSH_EVENT == pushEventTypeEnum ? janusProperties.getLowQueueName() : janusProperties.getQueueName();
        // Passing false to parseObj keeps null fields in the JSON instead of dropping them.
        boolean execute = execute(queueName,JSONUtil.parseObj(invoicePublishJanusDTO,false).toString(), propertiesMap);
        // A successful send maps to SendStatus._1 and a failed send to _2.
        String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
        InvoicePushLogDTO pushLogDTO = InvoicePushLogDTO.builder().tenantCode(GeneralUtil
                .toStringValue(invoicePublishJanusDTO.getInvoiceMain().get("tenantCode"),""))
                .invoiceNo(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get("invoiceNo"),""))
                .invoiceCode(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get("invoiceCode"),""))
                .sendEventType(pushEventTypeEnum.getCode())
                .sendType(SendType._2)
                .sendStatus(sendStatus)
                .sendDataSource(sendDataSource)
                .tenantId(GeneralUtil.toLongValue(invoicePublishJanusDTO.getInvoiceMain().get("tenantId"),0L))
                .build();
        // Saves the log with SendType._2, then raises the completion event for the same log entry.
        invoicePushLogService.saveInvoicePushLog(pushLogDTO);
        invoicePublishEventPublishService.publishInvoiceCompletedEvent(pushLogDTO);
    }


    public void invoicePublishSellerWithMetric(InvoiceView invoiceView,Map<String,String> propertiesMap, String sendDataSource,PushEventTypeEnum pushEventTypeEnum){
        // Runs only when a data-source list is configured and contains this request's source.
        if (CollectionUtils.isEmpty(sendDataSources) || !sendDataSources.contains(sendDataSource)) {
            return;
        }
        // Invoices with CooperateFlag._0 are not sent to the seller side.
        if(CooperateFlag._0.code().equals(invoiceView.getCooperateFlag())){
            return;
        }
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try{
            invoicePublishSeller(invoiceView,propertiesMap,sendDataSource);
        }catch (Exception e){
            exceptionClassName = e.getClass().getSimpleName();
            logger.error("invoicePublishSeller,异常:",e);
        }finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoicePublishSeller"});
        }
    }
    /**
     * Always publishes over RabbitMQ to a fixed queue name, whatever rabbitmqOrSqs says. The log
     * uses SendType._1 and records the queue name as the event type.
     */
    private void invoicePublishSeller(InvoiceView invoiceView,Map<String,String> propertiesMap, String sendDataSource) {
        OldInvoiceCooperateDTO invoiceCooperateDTO = invoicePushMapper.toOldInvoiceCooperateDTO(invoiceView);
        boolean execute = publishByMq("updateInvoiceStateInfoQueue",JSONUtil.toJsonStr(invoiceCooperateDTO), propertiesMap);
        String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
        InvoicePushLogDTO pushLogDTO = InvoicePushLogDTO.builder().invoiceNo(invoiceView.getInvoiceNo())
                .tenantCode(invoiceView.getTenantCode())
                .invoiceCode(invoiceView.getInvoiceCode())
                .sendEventType("updateInvoiceStateInfoQueue")
                .sendType(SendType._1)
                .sendStatus(sendStatus)
                .sendDataSource(sendDataSource)
                .tenantId(invoiceView.getTenantId())
                .build();
        invoicePushLogService.saveInvoicePushLog(pushLogDTO);
        invoicePublishEventPublishService.publishInvoiceCompletedEvent(pushLogDTO);
    }

    public void invoicePublishCooperateWithMetric(InvoiceView invoiceView,Map<String,String> propertiesMap,String sendDataSource){
        // This has the same gate as the seller branch, and the two are evaluated independently.
        if (CollectionUtils.isEmpty(sendDataSources) || !sendDataSources.contains(sendDataSource)) {
            return;
        }
        if(CooperateFlag._0.code().equals(invoiceView.getCooperateFlag())){
            return;
        }
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try{
            invoicePublishCooperate(invoiceView,propertiesMap,sendDataSource);
        }catch (Exception e){
            logger.error("invoicePublishCooperate,异常:",e);
            exceptionClassName = e.getClass().getSimpleName();
        }finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoicePublishCooperate"});
        }

    }
    /**
     * Always publishes over SQS to the configured cooperate queue, bypassing execute. The log uses
     * SendType._3, with the queue name as the event type.
     */
    private void invoicePublishCooperate(InvoiceView invoiceView,Map<String,String> propertiesMap,String sendDataSource){
        OldInvoiceCooperateDTO invoiceCooperateDTO = invoicePushMapper.toOldInvoiceCooperateDTO(invoiceView);
        boolean execute = publishBySqs(invoiceToCooperateSqs,JSONUtil.toJsonStr(invoiceCooperateDTO), propertiesMap);
        String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
        InvoicePushLogDTO pushLogDTO = InvoicePushLogDTO.builder().invoiceNo(invoiceView.getInvoiceNo())
                .tenantCode(invoiceView.getTenantCode())
                .invoiceCode(invoiceView.getInvoiceCode())
                .sendEventType(invoiceToCooperateSqs)
                .sendType(SendType._3)
                .sendStatus(sendStatus)
                .sendDataSource(sendDataSource)
                .tenantId(invoiceView.getTenantId())
                .build();
        invoicePushLogService.saveInvoicePushLog(pushLogDTO);
        invoicePublishEventPublishService.publishInvoiceCompletedEvent(pushLogDTO);
    }



    /**
     *构建发票跟对应的留底信息
     * @param oneInvoiceViewMap
     * @return
     */
    public InvoicePublishJanusDTO buildInvoiceByEventType(String tenantCode,Map<String, Object> oneInvoiceViewMap){
        // 根据业务发票ID主单//取回相对表数据
        Long invoiceViewId = GeneralUtil.toLongValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.ID.code()), 0L);
        // Builds the payload for one view by querying its related rows through the view id (0 if
        // the id is missing). Only recognition rows with DataStatus._1 are kept. Items and
        // non-compliance rows are taken unfiltered. Note that the incoming map is mutated and then
        // returned as the main record.
        List<InvoiceRecog> invoiceRecogs = invoiceRecogDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), new RequestBuilder()
                .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceViewId)
                .field(EntityMeta.InvoiceRecog.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.code())
                .build());
        // Items are fetched without paging or sorting, so every item linked to the view is
        // included.
        List<InvoiceItem> invoiceItems = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), new RequestBuilder()
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceViewId)
                .build());
        // When the invoice code holds this marker text, the code is blanked in place in the
        // caller's map. Callers that read the code afterwards see "".
        if ("全电发票".equals(oneInvoiceViewMap.get(EntityMeta.InvoiceView.INVOICE_CODE.code()))){
            //发票代码 传空字段
            oneInvoiceViewMap.put(EntityMeta.InvoiceView.INVOICE_CODE.code(), "");
        }
        List<InvoiceNoCompliance> invoiceNoCompliances = invoiceNoComplianceDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), new RequestBuilder()
                .field(EntityMeta.InvoiceNoCompliance.INVOICE_NO_COMPLIANCE_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, invoiceViewId)
                .build());
        // All three related lists are converted through the mapper, and that list order is what
        // goes into the payload.
        List<InvoiceNoCompliancePublishDTO> invoiceNoCompliancePublishDTOS = invoicePushMapper.toInvoiceNoCompliancePublishDTOs(invoiceNoCompliances);
        List<InvoiceItemPublishDTO> invoiceItemPublishDTOS = invoicePushMapper.toInvoiceItemPublishDTOs(invoiceItems);
        List<InvoiceRecogPublishDTO> invoiceRecogPublishDTOS = invoicePushMapper.toInvoiceRecogPublishDTOs(invoiceRecogs);

        // 调用ultraman查询结构化数据
        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        // A missing special flag defaults to "0".
        String specialFlag = GeneralUtil.toStringValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.SPECIAL_INVOICE_FLAG.code()), "0");
        // Special-addition content is fetched only when the flag maps to a known type whose
        // isSupport is true. Otherwise the list stays empty.
        if (!Objects.isNull(UltramanSpecialType.fromPurchaserSpecialCode(specialFlag)) && UltramanSpecialType.fromPurchaserSpecialCode(specialFlag).isSupport()) {
            String invoiceMainId = GeneralUtil.toStringValue(oneInvoiceViewMap.get(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code()), "0");
            // Looks up the special invoice by the linked main-record id, which defaults to "0"
            // when the id is missing.
            UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> ultramanSpecialInvoiceResponse = ultramanService.searchSpecialInvoice(invoiceMainId);
            // The content is used only when the response code is "1" and the result is present.
            // Any other reply leaves the list empty.
            if ("1".equals(ultramanSpecialInvoiceResponse.getCode()) && !Objects.isNull(ultramanSpecialInvoiceResponse.getResult())) {
                specialAdditionContent = ultramanSpecialInvoiceResponse.getResult().getSpecialAdditionContent();
            }
        }

        // The returned DTO holds the same map object that was passed in.
        return InvoicePublishJanusDTO.builder()
                .invoiceMain(oneInvoiceViewMap)
                .invoiceItems(invoiceItemPublishDTOS)
                .invoiceRecogs(invoiceRecogPublishDTOS)
                .invoiceNoCompliances(invoiceNoCompliancePublishDTOS)
                .specialAdditionContent(specialAdditionContent)
                .build();
    }


    /**
     *构建基础消息属性
     * @return
     */
    public Map<String,String> buildMessageBaseProperties(String invoiceCode, String invoiceNo, String purchaserTaxNo,
                                                         String sellerTaxNo, String tenantId, String tenantCode, String eventType){
        // Builds the standard message headers. The invoice number is written under both
        // "businessNo" and "invoiceNo". "platformNo" is always "purchase". Callers add further
        // keys, such as "taskId", afterwards.
        Map<String, String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("businessNo", invoiceNo);
        propertiesMap.put("tenantId", tenantId);
        propertiesMap.put("purchaserTaxNo", purchaserTaxNo);
        propertiesMap.put("sellerTaxNo", sellerTaxNo);
        propertiesMap.put("tenantCode", tenantCode);
        propertiesMap.put("platformNo", "purchase");
        propertiesMap.put("eventType", eventType);
        propertiesMap.put("invoiceNo", invoiceNo);
        propertiesMap.put("invoiceCode", invoiceCode);
        return propertiesMap;
    }


    /**
     * 根据队列配置信息进行
     * @param queueName
     * @param message
     * @param properties
     * @return
     */
    public boolean execute(String queueName,String message,Map<String,String> properties){
        // An AtomicReference is needed because the lambda below cannot assign a local variable. It
        // starts at FALSE, so an unmatched transport name returns false without sending.
        AtomicReference<Boolean> executeResult = new AtomicReference<Boolean>(Boolean.FALSE);
        // Scans every registered entry and applies the function whose key equals rabbitmqOrSqs.
        // With the default "sqs" this calls publishBySqs.
        multimap.forEach((x,function3) -> {
            if(rabbitmqOrSqs.equals(x)){
                executeResult.set(function3.apply(queueName,message,properties));
            }
        });
        return executeResult.get();
    }


    /**
     * 推送数据到rabbitmq
     * @param queueName
     * @param message
     * @param properties
     * @return
     */
    public boolean publishByMq(String queueName, String message,Map<String,String> properties){
        // Copies each property into an AMQP header and marks the body as text/plain before sending
        // to the queue name used as routing key.
        rabbitTemplate.convertAndSend(queueName, message, (messagePostProcessor) -> {
            properties.forEach((k,v) -> messagePostProcessor.getMessageProperties().setHeader(k, v));
            messagePostProcessor.getMessageProperties().setContentType(MessageProperties.TEXT_PLAIN.getContentType());
            return messagePostProcessor;
        });
        logger.info("rabbitmq下发队列名:{},消息属性:{},消息内容:{}", queueName, properties, message);
        // Returns true whenever convertAndSend returns. A send error surfaces as an exception
        // rather than as false.
        return Boolean.TRUE;
    }

    /**
     * 推送数据到sqs
     * @param queueName
     * @param message
     * @param properties
     * @return
     */
    public boolean  publishBySqs(String queueName, String message,Map<String,String> properties){
        // The raw name passes through AwsHelper.buildQueueName before the send. Success is read
        // from Result.isSuc.
        Result result = sqsService.sendStrMsg(AwsHelper.buildQueueName(queueName),message , properties);
        logger.info("sqs下发队列名:{},消息属性:{},消息内容:{},isSendSuccess:{},{}", AwsHelper.buildQueueName(queueName) , properties, message,result.isSuc(),result.getMessage());
        return result.isSuc();
    }


    /**
     *加上监控指标
     * @param sendDataSource
     */
    public void invoiceMngtPublishJanusWithMetric(InvoiceView invoiceView, InvoicePublishJanusDTO invoicePublishJanusDTO, String sendDataSource) {
        // Management-format variant of the Janus push. Its metric is recorded under the same
        // action tag, "invoicePublishJanus", as the default path, and it catches its own
        // exceptions.
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try {
            // Headers and payload are built by the management service, and the event type is fixed
            // to PURCHASER_INVOICE_MNGT_PUSH.
            Map<String, String> propertiesMap = invoiceMngtPublishService.buildProperties(invoiceView,sendDataSource, PushEventTypeEnum.PURCHASER_INVOICE_MNGT_PUSH);
            PimDistributeResultNew distributeResultNew = invoiceMngtPublishService.bulidInvoiceData(invoiceView, invoicePublishJanusDTO, sendDataSource);
            JSONObject result = JSONUtil.parseObj(distributeResultNew, false);

            // Reads the tenant's configuration for function code _5. Only the option string, the
            // second element, is used.
            Tuple2<Boolean, String> tuple2 = invoiceCommonRepository.getTenantFunctionConfig(String.valueOf(invoiceView.getTenantId()),
                    FunctionCodeEnum._5.getCode());
            String options = tuple2._2;
            // When options are set, the custom JSON derived from the options and the view is
            // merged into the payload's top level, so its keys override same-named payload fields.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(options)) {
                // 增加自定个性化逻辑的自定主属性扩展
                Optional.ofNullable(InvoiceUtil.getCustomJson(options, JSONUtil.parseObj(invoiceView))).ifPresent(result::putAll);
            }

            // Always targets the main queue, whatever the original push event type.
            boolean execute = execute(janusProperties.getQueueName(), result.toString(), propertiesMap);
            String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
            // Invoice number, code and tenant id come from the payload's main record using the
            // view's own key codes, because this path never converts keys to lower camel case.
            InvoicePushLogDTO pushLogDTO = InvoicePushLogDTO.builder().tenantCode(invoiceView.getTenantCode())
                    .invoiceNo(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.INVOICE_NO.code()), ""))
                    .invoiceCode(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.INVOICE_CODE.code()), ""))
                    .sendEventType(PushEventTypeEnum.PURCHASER_INVOICE_MNGT_PUSH.getCode())
                    .sendType(SendType._2)
                    .sendStatus(sendStatus)
                    .sendDataSource(sendDataSource)
                    .tenantId(GeneralUtil.toLongValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.TENANT_ID.code()), 0L))
                    .build();
            invoicePushLogService.saveInvoicePushLog(pushLogDTO);
            invoicePublishEventPublishService.publishInvoiceCompletedEvent(pushLogDTO);

        } catch (Exception e) {
            logger.error("invoicePublishJanus,异常:", e);
            exceptionClassName = e.getClass().getSimpleName();
        } finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoicePublishJanus"});
        }
    }

    /**
     * Tower-format push. It wraps the built invoice in a pub/sub envelope, applies the same tenant
     * option merge as the management path and sends to the main queue. Errors are logged and
     * counted, not thrown.
     */
    public void invoiceTowerPublishJanusWithMetric(InvoiceView invoiceView, InvoicePublishJanusDTO invoicePublishJanusDTO,String sendDataSource){
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try{
            // The invoice data is built first, because buildProperties takes it as an argument.
            PurchaserInvoiceDTO purchaserInvoiceDTO = invoiceTowerPublishService.buildInvoiceData(invoiceView,invoicePublishJanusDTO,sendDataSource);
            Map<String, String> propertiesMap = invoiceTowerPublishService.buildProperties(invoiceView,sendDataSource, PushEventTypeEnum.PUR_TOWER_INVOICE_PUSH_EVENT, purchaserInvoiceDTO);
            PubSubMessageDTO<PurchaserInvoiceDTO> pubSubMessageDTO = new PubSubMessageDTO<>();
            // The envelope timestamp is the current time, formatted with millisecond precision.
            pubSubMessageDTO.setTimestamp(DateTime.now().toString("yyyy-MM-dd HH:mm:ss.SSS"));
            pubSubMessageDTO.setData(purchaserInvoiceDTO);
            JSONObject result = JSONUtil.parseObj(pubSubMessageDTO, false);

            // The tenant id from the view is converted with String.valueOf, so a null id becomes
            // "null".
            Tuple2<Boolean, String> tuple2 = invoiceCommonRepository.getTenantFunctionConfig(String.valueOf(invoiceView.getTenantId()),
                    FunctionCodeEnum._5.getCode());
            String options = tuple2._2;
            if (org.apache.commons.lang3.StringUtils.isNotBlank(options)) {
                // 增加自定个性化逻辑的自定主属性扩展
                Optional.ofNullable(InvoiceUtil.getCustomJson(options, JSONUtil.parseObj(invoiceView))).ifPresent(result::putAll);
            }
            // The merged envelope is serialised with null fields kept.
            boolean execute = execute(janusProperties.getQueueName(), result.toString(), propertiesMap);
            String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
            InvoicePushLogDTO pushLogDTO = InvoicePushLogDTO.builder().tenantCode(invoiceView.getTenantCode())
                    .invoiceNo(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.INVOICE_NO.code()), ""))
                    .invoiceCode(GeneralUtil.toStringValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.INVOICE_CODE.code()), ""))
                    .sendEventType(PushEventTypeEnum.PUR_TOWER_INVOICE_PUSH_EVENT.getCode())
                    .sendType(SendType._2)
                    .sendStatus(sendStatus)
                    .sendDataSource(sendDataSource)
                    .tenantId(GeneralUtil.toLongValue(invoicePublishJanusDTO.getInvoiceMain().get(EntityMeta.InvoiceView.TENANT_ID.code()), 0L))
                    .build();
            // Only the push log is saved on this path; no completion event is raised.
            invoicePushLogService.saveInvoicePushLog(pushLogDTO);
        }catch (Exception e){
            logger.error("invoiceTowerPublishJanus,异常:",e);
            exceptionClassName = e.getClass().getSimpleName();
        }finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoiceTowerPublishJanus"});
        }
    }

    /**
     * 核验&监控
     * @param invoiceViewId
     */
    public void checkResultPublishWithMetric(String tenantCode, Long invoiceViewId) {
        // Publishes an invoice's authentication check result. A missing view or auth record logs
        // and returns early, and the finally block still records the timing as "none".
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try {
            // The view is loaded by tenant and id. The auth record is then fetched through the
            // view's auth relation id.
            InvoiceView invoiceView = invoiceCommonRepository.findOneInvoiceView(tenantCode, invoiceViewId);
            if (null == invoiceView) {
                logger.info("invoiceCheckResultPublish未查询到发票数据下发失败,invoiceViewId:{}",invoiceViewId);
                return;
            }
            InvoiceAuth invoiceAuth = invoiceAuthDao.findOneById(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
            if (null == invoiceAuth) {
                logger.info("invoiceCheckResultPublish未查询到发票认证数据下发失败,invoiceAuthId:{}",invoiceView.getInvoiceViewAndInvoiceAuthRelationId());
                return;
            }

            // Holds the send result from either branch, and is used only for the log line below.
            boolean execute = Boolean.FALSE;
            // Management tenants get the management check-result format; all others get the
            // default format.
            if (StringUtils.isNotBlank(sendMngtEventTenantIds) && Arrays.asList(sendMngtEventTenantIds.split(",")).contains(String.valueOf(invoiceView.getTenantId()))) {
                // The old code of the AUTH receive event is passed where the other paths pass a
                // data source.
                Map<String, String> propertiesMap = invoiceMngtPublishService.buildProperties(invoiceView,ReceiveEventEnum.AUTH.getOldCode().toString(), PushEventTypeEnum.AUTHRESULTBACK);
                // Adds the authentication task id as an extra header.
                propertiesMap.put("taskId", invoiceAuth.getAuthTaskId());
                PimInvoiceCheckResultDTO checkResultDTO = invoiceMngtPublishService.bulidInvoiceCheckResultData(invoiceView, invoiceAuth.getAuthTaskId());
                execute = execute(janusProperties.getQueueName(), JSONUtil.parseObj(checkResultDTO, Boolean.FALSE).toString(), propertiesMap);
            } else {
                // The default path builds its own headers and payload with the same task id.
                execute = checkResultPublishExecute(invoiceView, invoiceAuth.getAuthTaskId());
            }

            // The status is only logged here and is not persisted to the push log.
            String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
            logger.info("invoiceCheckResultPublish下发集成结束,tenantId:{},invoiceViewId:{},sendStatus:{}",invoiceView.getTenantId(), invoiceViewId, sendStatus);

        } catch (Exception e) {
            logger.error("invoiceCheckResultPublish,异常:", e);
            exceptionClassName = e.getClass().getSimpleName();
        } finally {
            metricService.recordTime(sample, "purchaser_invoice_publish_part", exceptionClassName, new String[]{"action", "invoiceCheckResultPublishJanus"});
        }
    }

    /**
     * Sends the default-format check result to the main queue using the base headers plus
     * "taskId". The result envelope starts with code "1" and a success message.
     */
    private boolean checkResultPublishExecute(InvoiceView invoiceView, String authTaskId) {
        // MQ属性
        Map<String, String> propertiesMap = buildMessageBaseProperties(invoiceView.getInvoiceCode(), invoiceView.getInvoiceNo(), invoiceView.getPurchaserTaxNo(), invoiceView.getSellerTaxNo()
                , GeneralUtil.toStringValue(invoiceView.getTenantId(), ""), invoiceView.getTenantCode(), PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT.getCode());
        propertiesMap.put("taskId", authTaskId);

        // 核验信息构建
        InvoiceCheckResultDTO.InvoiceCheckResultDTOBuilder checkResultBuilder = InvoiceCheckResultDTO.builder().code("1").message("成功");
        // The mapped check result carries the task id. It is attached on every path.
        InvoiceCheckResultDTO.InvoiceCheckResult checkResult = invoicePushMapper.toCheckResult(invoiceView);
        checkResult.setTaskId(authTaskId);
        // When the auth status is _5, the envelope code becomes "PURCCM9999" and the message
        // becomes the view's auth remark.
        if (AuthStatus._5.code().equals(invoiceView.getAuthStatus())) {
            checkResultBuilder.code("PURCCM9999").message(invoiceView.getAuthRemark()).result(checkResult);
        }
        checkResultBuilder.result(checkResult);
        // Serialised with null fields kept and sent through the configured transport. The returned
        // value is the transport's success flag.
        return execute(janusProperties.getQueueName(), JSONUtil.parseObj(checkResultBuilder.build(), Boolean.FALSE).toString(), propertiesMap);
    }


}

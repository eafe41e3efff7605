/*
 * Sends customs payment records to an outbound queue, one message per record id. handlePublish
 * takes a batch of ids and, depending on the event type, runs either the check-result path or the
 * full-record path for each id in turn. Both paths load the entity and its raw row map from the
 * repository, and build headers with buildHeaderProperties. They map the entity to a DTO, add
 * jv_code and store_code from the raw map, serialise to JSON and pass the result to
 * invoicePublishService.execute with the configured queue name. A failure on one id is logged and
 * swallowed, and every attempt's duration is recorded under one metric name, tagged with the
 * exception class and an action label.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.config.JanusProperties;
import com.calnelor.purchaser.invoice.foundation.domain.CustomsPaymentPublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.observability.metric.MetricService;
import com.calnelor.purchaser.invoice.foundation.repository.CustomsPaymentCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.CustomsPaymentPushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentPublishDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;

import io.micrometer.core.instrument.Metrics;
import io.micrometer.core.instrument.Timer;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomsPaymentPublishService {

    private static final Logger log = LoggerFactory.getLogger(CustomsPaymentPublishService.class);

    private final CustomsPaymentPushMapper customsPaymentPushMapper;

    private final JanusProperties janusProperties;

    private final CustomsPaymentCommonRepository customsPaymentCommonRepository;

    private final MetricService metricService;

    private final InvoicePublishService invoicePublishService;

    private final InvoiceCommonService invoiceCommonService;

    public CustomsPaymentPublishService(CustomsPaymentPushMapper customsPaymentPushMapper,
                                        JanusProperties janusProperties,
                                        CustomsPaymentCommonRepository customsPaymentCommonRepository,
                                        MetricService metricService,
                                        InvoicePublishService invoicePublishService,
                                        InvoiceCommonService invoiceCommonService) {
        this.customsPaymentPushMapper = customsPaymentPushMapper;
        this.janusProperties = janusProperties;
        this.customsPaymentCommonRepository = customsPaymentCommonRepository;
        this.metricService = metricService;
        this.invoicePublishService = invoicePublishService;
        this.invoiceCommonService = invoiceCommonService;
    }


    /**
     * Returns true on every path: an empty id list, an event type that matches neither branch, or
     * any number of per-id failures. For example, PUR_CUSTOMS_PAYMENT_PUSH_EVENT with ids [7, 9]
     * calls commonPublishWithMetric twice, in list order, with the DTO's tenant code and tenant
     * id.
     */
    public boolean handlePublish(final CustomsPaymentPublishAspectDTO publishAspectDTO) {
        List<Long> customsPaymentIds = publishAspectDTO.getCustomsPaymentIds();
        // A null or empty id list logs the whole DTO as JSON and returns before anything is
        // published.
        if (CollectionUtils.isEmpty(customsPaymentIds)) {
            log.info("handleCustomsPaymentPublish海关缴款书参数为空下发失败,msg:{}", JsonUtil.toJsonString(publishAspectDTO));
            return Boolean.TRUE;
        }

        // The two event checks are independent ifs against a single enum value, so at most one
        // branch runs; any other type publishes nothing.
        if (PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT.equals(publishAspectDTO.getPushEventTypeEnum())) {
            customsPaymentIds.forEach(x -> checkResultPublishWithMetric(publishAspectDTO.getTenantCode(), publishAspectDTO.getTenantId(), x));
        }

        if (PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT.equals(publishAspectDTO.getPushEventTypeEnum())) {
            customsPaymentIds.forEach(x -> commonPublishWithMetric(publishAspectDTO.getTenantCode(), publishAspectDTO.getTenantId(), x));
        }
        return Boolean.TRUE;
    }

    private void checkResultPublishWithMetric(String tenantCode, Long tenantId, Long customsPaymentId) {
        // The sample starts before the lookups, so the recorded time covers the lookups and the
        // send, and it is also recorded when the record is missing or an exception occurs.
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        // Metric tag value kept when no exception is thrown; the catch block replaces it with the
        // exception's simple class name.
        String exceptionClassName = "none";
        try {
            CustomsPayment customsPayment = customsPaymentCommonRepository.findOneById(tenantCode, customsPaymentId);
            // A missing record ends this id early, but the finally block still records the timer
            // with the tag "none".
            if (null == customsPayment) {
                log.info("customsPaymentCheckResultPublish未查询到缴款书数据下发失败,tenantId:{},customsPaymentId:{}", tenantId, customsPaymentId);
                return;
            }

            // The second lookup uses the tenant code from the loaded entity, not the argument.
            // MapUtils.getString yields null for a missing key or a null map, so jv_code and
            // store_code can be null.
            Map<String, Object> customsPaymentMap = customsPaymentCommonRepository.findOneMapById(customsPayment.getTenantCode(), customsPaymentId);

            Map<String, String> propertiesMap = buildHeaderProperties(customsPayment, PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_CHECK_RESULT_PUSH_EVENT.getCode());

            // Starts with code "1"; when the entity's auth status equals the AuthStatus._5 code,
            // the code becomes "PURCCM9999" and the message becomes the entity's auth remark.
            CustomsPaymentCheckResultDTO.CustomsPaymentCheckResultDTOBuilder checkResultBuilder = CustomsPaymentCheckResultDTO.builder()
                    .code("1")
                    .message("成功");

            CustomsPaymentCheckResultDTO.CustomsPaymentCheckResult checkResult = customsPaymentPushMapper.toCheckResult(customsPayment);
            checkResult.setJvCode(MapUtils.getString(customsPaymentMap, "jv_code"));
            checkResult.setStoreCode(MapUtils.getString(customsPaymentMap, "store_code"));
            if (AuthStatus._5.code().equals(customsPayment.getAuthStatus())) {
                checkResultBuilder.code("PURCCM9999")
                        .message(customsPayment.getAuthRemark())
                        .result(checkResult);
            }
            checkResultBuilder.result(checkResult);

            // Passing false to Hutool's parseObj keeps null-valued fields, so they appear as nulls
            // in the JSON instead of being dropped.
            boolean execute = invoicePublishService.execute(janusProperties.getQueueName(), JSONUtil.parseObj(checkResultBuilder.build(), false).toString(), propertiesMap);
            // The execute result is turned into a SendStatus._1 code on true and a SendStatus._2
            // code on false; it is used only in the log line.
            String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
            log.info("customsPaymentCheckResultPublish下发集成结束,tenantId:{},customsPaymentId:{},sendStatus:{}", tenantId, customsPaymentId, sendStatus);
        } catch (Exception e) {
            log.error("customsPaymentCheckResultPublish,异常:", e);
            exceptionClassName = e.getClass().getSimpleName();
        } finally {
            // Same metric name as the full-record path; the "action" tag tells the two paths
            // apart.
            metricService.recordTime(sample, "purchaser_customs_payment_publish_part", exceptionClassName,
                    "action", "customsPaymentCheckResultPublishJanus");
        }
    }

    /**
     * Builds a new mutable map for each message. version, source and the empty customerNo are
     * fixed, and time is the epoch milliseconds at build time. The buyer fields and taskId come
     * from the entity.
     */
    private Map<String, String> buildHeaderProperties(final CustomsPayment customsPayment, final String eventType) {
        Map<String, String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("businessNo", customsPayment.getCustomsPaymentNo());
        propertiesMap.put("eventType", eventType);
        propertiesMap.put("version", "1.0.1");
        propertiesMap.put("customerNo", "");
        propertiesMap.put("source", "purchase");
        propertiesMap.put("time", String.valueOf(System.currentTimeMillis()));
        // 接收方参数
        propertiesMap.put("buyerTenantId", String.valueOf(customsPayment.getTenantId()));
        propertiesMap.put("buyerTenantCode", customsPayment.getTenantCode());
        propertiesMap.put("buyerTaxNo", customsPayment.getCompanyTaxNo()); // 所属公司税号
        propertiesMap.put("taskId", customsPayment.getAuthTaskId());

        // HashMap accepts nulls, so if the "env" system property is unset this header is null.
        propertiesMap.put("env", System.getProperty("env"));
        return propertiesMap;
    }

    /**
     * Same steps as the check-result path, but the whole entity is mapped through toMap and the
     * action tag is "customsPaymentPublishJanus". Being public, it can also be called for a single
     * id outside handlePublish.
     */
    public void commonPublishWithMetric(String tenantCode, Long tenantId, Long customsPaymentId) {
        Timer.Sample sample = Timer.start(Metrics.globalRegistry);
        String exceptionClassName = "none";
        try {
            CustomsPayment customsPayment = customsPaymentCommonRepository.findOneById(tenantCode, customsPaymentId);
            if (null == customsPayment) {
                log.info("customsPaymentPublish未查询到缴款书数据下发失败,tenantId:{},customsPaymentId:{}", tenantId, customsPaymentId);
                return;
            }

            Map<String, Object> customsPaymentMap = customsPaymentCommonRepository.findOneMapById(customsPayment.getTenantCode(), customsPaymentId);

            Map<String, String> propertiesMap = buildHeaderProperties(customsPayment, PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT.getCode());

            CustomsPaymentPublishDTO paymentPublishDTO = customsPaymentPushMapper.toMap(customsPayment);
            paymentPublishDTO.setJvCode(MapUtils.getString(customsPaymentMap, "jv_code"));
            paymentPublishDTO.setStoreCode(MapUtils.getString(customsPaymentMap, "store_code"));
            // The payload is serialised with null fields kept, like the check-result path, and
            // goes to the same configured queue.
            boolean execute = invoicePublishService.execute(janusProperties.getQueueName(), JSONUtil.parseObj(paymentPublishDTO, false).toString(), propertiesMap);
            String sendStatus = execute ? SendStatus._1.getCode() : SendStatus._2.getCode();
            log.info("customsPaymentPublish下发集成结束,tenantId:{},customsPaymentId:{},sendStatus:{}", tenantId, customsPaymentId, sendStatus);
        } catch (Exception e) {
            log.error("customsPaymentPublish,异常:", e);
            exceptionClassName = e.getClass().getSimpleName();
        } finally {
            metricService.recordTime(sample, "purchaser_customs_payment_publish_part", exceptionClassName,
                    "action", "customsPaymentPublishJanus");
        }
    }


}

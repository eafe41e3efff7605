/*
 * Receives global events of type taxwareInvoiceNcpjjkcPush whose body is a JSON array of
 * NcpInvoiceJjkcSyncDTO records. It fans them out as one SQS message per record onto the queue
 * built from purchaser-invoice-monitor-ncp-jjkc-sync-queue, which is the base name
 * NcpInvoiceJjkcSyncListener listens on. The checks run in this order: blank body, the serviceType
 * header, the companyTaxNo header, then an empty parsed list. Each failed check returns a true ack
 * with a reason text, so the event is acknowledged rather than failed. Only a thrown exception
 * produces a false ack.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import cn.hutool.json.JSONUtil;

import com.google.api.client.util.Maps;
import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceJjkcSyncDTO;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@GlobalEventListener(eventType = "taxwareInvoiceNcpjjkcPush")
@RequiredArgsConstructor
@Slf4j
public class JanusNcpInvoiceJjkcSyncListener extends AbsGlobalMessageEventWithResultListener {

    private final SqsService sqsService;

    @Override
    public AckTuple<Boolean, String> onMessageWithResult(String messageId, Map headers, String messageBody, String source) {
        log.info("JanusNcpInvoiceJjkcSyncListener,messageId :{}, headers:{} ,messageBody: {},source:{} ",messageId, headers, messageBody, source);
        // This default success ack is returned once every record has been sent. The catch block
        // replaces it on any exception.
        AckTuple<Boolean, String> ackTuple = new AckTuple(true, "处理成功");
        try {
            if (StringUtils.isBlank(messageBody)) {
                return new AckTuple(true, "消息体为空");
            }
            String serviceType = MapUtils.getString(headers, "serviceType", "");
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            // A missing header defaults to an empty string, which is rejected. The comparison is
            // exact and case-sensitive, so for example "ap8" or " AP8" is also rejected.
            if (StringUtils.isBlank(serviceType) || !"AP8".equals(serviceType)) {
                return new AckTuple(true, "serviceType为空或者serviceType不等于AP8");
            }
            // The downstream sync listener reads companyTaxNo from the forwarded headers, so
            // events without it are acknowledged here and never forwarded.
            if (StringUtils.isBlank(companyTaxNo)) {
                return new AckTuple(true, "公司税号为空");
            }
            List<NcpInvoiceJjkcSyncDTO> ncpInvoiceJjkcSyncDTOS = JsonUtil.parseArray(messageBody, NcpInvoiceJjkcSyncDTO.class);
            if (CollectionUtils.isEmpty(ncpInvoiceJjkcSyncDTOS)) {
                return new AckTuple(true, "接收农产品加计扣除数据为空");
            }
            // Each record gets a fresh map holding a copy of all incoming headers plus its own
            // invoiceNo. Per-record values therefore never carry over from one message to the
            // next.
            ncpInvoiceJjkcSyncDTOS.forEach(r -> {
                Map<String, String> properties = Maps.newHashMap();
                if (MapUtils.isNotEmpty(headers)) {
                    properties.putAll(headers);
                }
                properties.put("invoiceNo", r.getInvoiceNo());
                // The record is re-serialized on its own with Hutool's JSONUtil, so each message
                // body is a single JSON object rather than the original array text.
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-jjkc-sync-queue"), JSONUtil.toJsonStr(r), properties);
            });
        } catch (Exception e) {
            ackTuple = new AckTuple(false, ErrorUtil.getStackMsg(e));
            log.error("JanusNcpInvoiceJjkcSyncListener,messageId:{},接收异常:{}", messageId, e.getMessage(), e);
        }
        return ackTuple;
    }

}

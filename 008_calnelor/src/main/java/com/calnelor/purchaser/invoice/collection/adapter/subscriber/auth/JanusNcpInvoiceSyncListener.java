/*
 * Handles taxwareInvoiceNcpPush global events carrying a JSON array of NcpInvoiceSyncDTO. It
 * resends each element as its own SQS message on the queue built from
 * purchaser-invoice-monitor-ncp-sync-queue, the base name that NcpInvoiceSyncListener consumes. It
 * works the same way as the jjkc push listener, with a different DTO and target queue. Blank
 * bodies, a serviceType other than exactly "AP8", a blank companyTaxNo and an empty array are all
 * acknowledged as successful with an explanatory message. A false ack comes only from an
 * exception.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import cn.hutool.json.JSONUtil;

import com.google.api.client.util.Maps;
import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceSyncDTO;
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
@GlobalEventListener(eventType = "taxwareInvoiceNcpPush")
@RequiredArgsConstructor
@Slf4j
public class JanusNcpInvoiceSyncListener extends AbsGlobalMessageEventWithResultListener {

    private final SqsService sqsService;

    @Override
    public AckTuple<Boolean, String> onMessageWithResult(String messageId, Map headers, String messageBody, String source) {
        log.info("JanusNcpInvoiceSyncListener,messageId :{}, headers:{} ,messageBody: {},source:{} ",messageId, headers, messageBody, source);
        // This success ack survives only if no exception occurs while parsing or sending.
        AckTuple<Boolean, String> ackTuple = new AckTuple(true, "处理成功");
        try {
            if (StringUtils.isBlank(messageBody)) {
                return new AckTuple(true, "消息体为空");
            }
            String serviceType = MapUtils.getString(headers, "serviceType", "");
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            // MapUtils.getString returns the "" default when the header is absent or the map is
            // null, so both of those cases fail this check.
            if (StringUtils.isBlank(serviceType) || !"AP8".equals(serviceType)) {
                return new AckTuple(true, "serviceType为空或者serviceType不等于AP8");
            }
            if (StringUtils.isBlank(companyTaxNo)) {
                return new AckTuple(true, "公司税号为空");
            }
            // Parsing happens after the header checks, so a malformed body with bad headers is
            // still acknowledged as successful rather than raising a parse error.
            List<NcpInvoiceSyncDTO> ncpInvoiceSyncDTOS = JsonUtil.parseArray(messageBody, NcpInvoiceSyncDTO.class);
            if (CollectionUtils.isEmpty(ncpInvoiceSyncDTOS)) {
                return new AckTuple(true, "接收农产品数据为空");
            }
            // Copying the headers into a new map per record lets invoiceNo differ per message. The
            // copied companyTaxNo and tenantId are what NcpInvoiceSyncListener later reads.
            ncpInvoiceSyncDTOS.forEach(r -> {
                Map<String, String> properties = Maps.newHashMap();
                if (MapUtils.isNotEmpty(headers)) {
                    properties.putAll(headers);
                }
                properties.put("invoiceNo", r.getInvoiceNo());
                sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-ncp-sync-queue"), JSONUtil.toJsonStr(r), properties);
            });
        } catch (Exception e) {
            // A send failure on, say, the third of five records leaves the first two already
            // queued while this ack reports failure.
            ackTuple = new AckTuple(false, ErrorUtil.getStackMsg(e));
            log.error("JanusNcpInvoiceSyncListener,messageId:{},接收异常:{}", messageId, e.getMessage(), e);
        }
        return ackTuple;
    }

}

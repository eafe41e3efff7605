/*
 * Takes messages from the phoenix.discern.data queue through the Janus SDK listener base and
 * republishes each one, headers included, to topicExchange, with the routing key chosen by the
 * ticketCode header. Before routing, it fills in a missing tenant code by looking up the tenant
 * id, then attaches tenant and ticket details to the logging context. Customs-payment tickets go
 * to one key, and invoice and vehicle tickets share another. Any other ticket code is acknowledged
 * without being forwarded. An exception turns the result into a failed ack.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.general.starter.logger.annotation.Trace;
import com.calnelor.purchaser.invoice.foundation.enums.TicketCodeEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;

import io.micrometer.core.annotation.Timed;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Component;

@Slf4j
@GlobalMessageEventListener(queueName = "phoenix.discern.data")
@Component
@AllArgsConstructor
public class JanusRecogSyncListener extends AbsGlobalMessageEventWithResultListener {

    /**
     * Both dependencies are supplied through the Lombok-generated constructor.
     */
    private final TenantService tenantService;
    private final RabbitTemplate rabbitTemplate;

    @Trace(value = "queue:phoenix.discern.data")
    @Timed(value = "purchaser_invoice_receive", percentiles = {0.5, 0.9, 0.99},
            extraTags = {"action", "receiveJanus", "queue", "phoenix.discern.data"})
    @Override
    public AckTuple<Boolean, String> onMessageWithResult(String messageId,
                                                         Map headers,
                                                         String messageBody,
                                                         String source) {
        // The ack starts as success and is replaced only in the catch block, so messages with an
        // unmatched ticket code still count as handled.
        AckTuple<Boolean, String> ackTuple = new AckTuple<>(true, "处理成功");
        try {
            log.info("JanusRecogSyncListener,messageId :{}, headers:{} ,messageBody: {},source:{} ",
                    messageId, headers, messageBody, source);

            // A tenant code counts as missing when it is absent or blank. The looked-up code is
            // written back into the headers map itself, so it is both logged and forwarded
            // downstream. If no tenant is found, the headers stay unchanged.
            if (StringUtils.isBlank(MapUtils.getString(headers, "tenantCode", ""))) {
                tenantService.getTenantByTenantId(MapUtils.getLong(headers, "tenantId")).ifPresent(t -> headers.put("tenantCode", t.getTenantCode()));
            }

            // When the headers are absent, tenantId is logged as "0" and tenantCode as an empty
            // string.
            LogUtil.attachTenantInfo(MapUtils.getString(headers, "tenantId", "0"), MapUtils.getString(headers, "tenantCode", ""));
            // The empty default matches none of the branches below, so such a message is
            // acknowledged and dropped.
            String ticketCode = MapUtils.getString(headers, "ticketCode", "");
            LogUtil.attachTicketCode(ticketCode);

            // forward to the internal queue matching the ticket type; other ticket types are acknowledged and ignored
            if (TicketCodeEnum.ticketCustomsPayment.getCode().equals(ticketCode)) {
                MessageProperties messageProperties = new MessageProperties();
                // Copies every incoming header, including any filled-in tenantCode, so the
                // internal consumer sees the same context.
                messageProperties.getHeaders().putAll(headers);
                // getBytes() without an argument encodes the body with the platform default
                // charset.
                Message message = new Message(messageBody.getBytes(), messageProperties);
                this.rabbitTemplate.send("topicExchange", "purchaser.inter.janus.recog.sync.customsPayment.queue", message);
            } else if (TicketCodeEnum.ticketInvoice.getCode().equals(ticketCode) || TicketCodeEnum.ticketVehicle.getCode().equals(ticketCode) ) {
                MessageProperties messageProperties = new MessageProperties();
                messageProperties.getHeaders().putAll(headers);
                Message message = new Message(messageBody.getBytes(), messageProperties);
                this.rabbitTemplate.send("topicExchange", "purchaser.inter.janus.recog.sync.invoice.queue", message);
            }
        } catch (Exception e) {
            // The failure ack carries the stack trace text rather than the exception itself.
            ackTuple = new AckTuple<>(false, ErrorUtil.getStackMsg(e));
            log.error("JanusRecogSyncListener,messageId :{},接收异常", messageId, e);
        }
        return ackTuple;
    }
}

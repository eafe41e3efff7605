/*
 * Handles BusinessStatusPublishEvent off the caller's thread. It loads the invoice rows whose ids
 * the event carries for its tenant, builds base message properties for each row, and publishes
 * each row through InvoicePublishService once per send type in the event. SendType._3 goes to the
 * cooperate publish and SendType._2 to the Janus publish under PUR_COMMON_INVOICE_PUSH_EVENT;
 * other send types do nothing. Both publish calls receive the event's trigger code as text.
 */
package com.calnelor.purchaser.invoice.publish.adapter.subscriber;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.purchaser.invoice.foundation.event.BusinessStatusPublishEvent;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.service.InvoicePublishService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @description: 发票业务状态推送任务触发器
 */
@Component
@AllArgsConstructor
public class BusinessStatusPublishEventListener {

    private static final Logger log = LoggerFactory.getLogger(BusinessStatusPublishEventListener.class);

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoicePublishService invoicePublishService;

    @EventListener
    @Async
    public void businessStatusPublishEventListener(BusinessStatusPublishEvent event) {

        List<Long> ids = event.getIds();
        // Each row stays a raw map: it is converted to an InvoiceView for the properties and also
        // passed unchanged to buildInvoiceByEventType.
        List<Map<String, Object>> invoiceViews =
                invoiceCommonRepository.getMapInvoiceViewByIds(event.getTenantCode(), ids);
        // When no rows match the ids, the method returns and nothing is published.
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return;
        }

        TriggerSendEnum triggerSendEnum = event.getTriggerSendEnum();
        List<SendType> sendTypeEnums = event.getSendTypeEnums();

        invoiceViews.forEach(x -> {
            InvoiceView invoiceView = InvoiceView.fromOQSMap(x);
            // An invoice code equal to the literal 全电发票 is blanked to an empty string before the
            // properties are built. That literal therefore never appears as the invoice code in
            // the message properties or in the cooperate publish.
            if ("全电发票".equals(invoiceView.getInvoiceCode())) {
                invoiceView.setInvoiceCode("");
            }
            // The tenant id falls back to an empty string when it is absent, and the last argument
            // is passed as an empty string.
            Map<String, String> properties = invoicePublishService.buildMessageBaseProperties(
                    invoiceView.getInvoiceCode(),
                    invoiceView.getInvoiceNo(),
                    invoiceView.getPurchaserTaxNo(),
                    invoiceView.getSellerTaxNo(),
                    GeneralUtil.toStringValue(invoiceView.getTenantId(), ""),
                    invoiceView.getTenantCode(),
                    "");
            // All send types share one properties map. If the list holds _2 before _3, the
            // cooperate publish sees the eventType that _2 added. A send type listed twice is
            // published twice.
            sendTypeEnums.forEach(y -> {

                if (SendType._3.equals(y)) {
                    invoicePublishService.invoicePublishCooperateWithMetric(invoiceView, properties,
                            triggerSendEnum.getCode().toString());
                }

                if (SendType._2.equals(y)) {
                    InvoicePublishJanusDTO invoicePublishJanusDTO =
                            invoicePublishService.buildInvoiceByEventType(
                                    invoiceView.getTenantCode(), x);

                    // The put call needs the map returned by buildMessageBaseProperties to be
                    // mutable.
                    properties.put("eventType", PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT.getCode());
                    invoicePublishService.invoicePublishJanusWithMetric(invoicePublishJanusDTO,
                            properties, triggerSendEnum.getCode().toString(),
                            PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT);

                }
            });
        });
    }

}

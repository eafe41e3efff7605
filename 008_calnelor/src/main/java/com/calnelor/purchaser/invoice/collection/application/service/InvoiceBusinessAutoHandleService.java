/*
 * Runs the post-sync steps for one invoice: origin-specific business handling, then a compliance
 * check trigger, then a RabbitMQ message announcing the invoice view. The steps run in that order,
 * so the message is sent only after the handler and the compliance trigger return without
 * throwing.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class InvoiceBusinessAutoHandleService {

  final RabbitTemplate rabbitTemplate;

  final BusinessHandleFactory businessHandleFactory;

  private final InvoiceCommonService invoiceCommonService;

  public void invoiceBusinessAutoHandle(final InvoiceSyncHandleDTO invoiceSyncHandleDTO){

    BusinessHandleInterface businessHandle = businessHandleFactory.getBusinessHandle(invoiceSyncHandleDTO
        .getDataOriginEnum());

    // An origin the factory does not map skips this handling but still gets the compliance trigger
    // and the message.
    if(businessHandle!=null){
      businessHandle.execute(invoiceSyncHandleDTO);
    }

    invoiceCommonService.triggerNoComplianceCheck(invoiceSyncHandleDTO.getTenantId(), invoiceSyncHandleDTO.getTenantCode(),
        invoiceSyncHandleDTO.getInvoiceMainId(), invoiceSyncHandleDTO.getDataOriginEnum());

    // The event type and sendDataSource both come from the data origin code, and the message
    // carries a one-element list holding this invoice's view id.
    String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder()
        .pushEventTypeEnum(PushEventTypeEnum.getPushEvent(invoiceSyncHandleDTO.getDataOriginEnum().getCode()))
        .tenantCode(invoiceSyncHandleDTO.getTenantCode())
        .tenantId(invoiceSyncHandleDTO.getTenantId())
        .invoiceViewIds(Lists.newArrayList(invoiceSyncHandleDTO.getInvoiceViewId()))
        .customMap(invoiceSyncHandleDTO.getCustomMap()).
            sendDataSource(invoiceSyncHandleDTO.getDataOriginEnum().getCode().toString()).build());
    // Sent as a JSON string on topicExchange with this routing key.
    rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);

  }


}

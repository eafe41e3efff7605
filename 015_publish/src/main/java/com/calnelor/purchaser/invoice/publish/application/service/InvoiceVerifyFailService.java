/*
 * Handles a failed invoice verification task by updating the invoice's verify status and then
 * publishing a verify-result message. The properties come from
 * InvoicePublishService.buildMessageBaseProperties, plus the task id and a VERIFY_FAILED action.
 * The body is a JSON InvoiceVerifyFailDTO that combines invoice-main and verify views mapped from
 * the same task. It is sent to the queue named in JanusProperties.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.config.JanusProperties;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.InvoicePushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceMainPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceVerifyFailDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceVerifyPublishDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 发票校验失败推送
 */
@Service
public class InvoiceVerifyFailService {

    final InvoicePublishService invoicePublishService;

    final InvoicePushMapper invoicePushMapper;

    final JanusProperties janusProperties;

    final InvoiceCommonRepository invoiceCommonRepository;

    public InvoiceVerifyFailService(final InvoicePublishService invoicePublishService, final InvoicePushMapper invoicePushMapper, final JanusProperties janusProperties, final InvoiceCommonRepository invoiceCommonRepository) {
        this.invoicePublishService = invoicePublishService;
        this.invoicePushMapper = invoicePushMapper;
        this.janusProperties = janusProperties;
        this.invoiceCommonRepository = invoiceCommonRepository;
    }

    /**
     * 校验失败推送
     */
    public void invoiceVerifyFailProcess(InvoiceVerifyTask invoiceVerifyTask){
        //更新发票校验状态
        invoiceCommonRepository.updateVerifyStatus(invoiceVerifyTask.getTenantCode(),invoiceVerifyTask.getTenantId(),invoiceVerifyTask.getVerifyUserId(),invoiceVerifyTask.getVerifyUserName(),invoiceVerifyTask.getInvoiceNo(),invoiceVerifyTask.getInvoiceCode(),invoiceVerifyTask.getVerifyStatus(),invoiceVerifyTask.getVerifyRemark());

        // The invoice code and number identify the message. The tenant id is converted to text
        // with "" as the fallback, and the verify-result push event code is passed last.
        Map<String,String> properties = invoicePublishService.buildMessageBaseProperties(invoiceVerifyTask.getInvoiceCode(), invoiceVerifyTask.getInvoiceNo(), "", "",
                GeneralUtil.toStringValue(invoiceVerifyTask.getTenantId(), ""), invoiceVerifyTask.getTenantCode(),
                PushEventTypeEnum.PUR_INVOICE_VERIFY_RESULT_PUSH_EVENT.getCode());
        // Adding entries here requires buildMessageBaseProperties to return a mutable map. The
        // verify task id is taken from the task's tax task id.
        properties.put("verifyTaskId",invoiceVerifyTask.getTaxTaskId());
        properties.put("action", ActionEnum.VERIFY_FAILED.getCode());

        //构建消息体
        InvoiceMainPublishDTO invoiceMain = invoicePushMapper.toInvoiceMainPublishDTO(invoiceVerifyTask);
        // Both parts of the body are mapped from the same task object.
        InvoiceVerifyPublishDTO invoiceVerify = invoicePushMapper.toInvoiceVerifyPublishDTO(invoiceVerifyTask);
        InvoiceVerifyFailDTO build = InvoiceVerifyFailDTO.builder()
                .invoiceMain(invoiceMain)
                .invoiceVerify(invoiceVerify)
                .build();
        // Publishing happens only after the status update returns. The body is serialized with
        // hutool's JSONUtil and sent with the properties to the configured queue.
        invoicePublishService.execute(janusProperties.getQueueName(), JSONUtil.toJsonStr(build),properties);
    }


}

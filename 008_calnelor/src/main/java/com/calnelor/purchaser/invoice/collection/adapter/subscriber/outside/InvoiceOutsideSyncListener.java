/*
 * Receives invoices pushed from outside sources over SQS and passes each one to the outside sync
 * service. Before the hand-off it checks the body, the tenant headers and the data origin header.
 * It returns whatever success flag the service reports.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.outside;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.collection.application.service.outside.InvoiceOutsideSyncService;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  外部发票接收同步监听器
 */
@SQSListener(queueName = "purchaser-invoice-monitor-outside-sync-queue",
        namespace = "purchaser-invoice-monitor-outside-sync-queue",attributeAll = true)
public class InvoiceOutsideSyncListener extends ObservableSqsListener {

    private static final Logger log = LoggerFactory.getLogger(InvoiceOutsideSyncListener.class);


    private final InvoiceOutsideSyncService invoiceOutsideSyncService;


    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        String tenantCode = MapUtils.getString(headers, "tenantCode", "");
        Long tenantId = MapUtils.getLong(headers, "tenantId", 0L);
        // A message is dropped only when both identifiers are missing. For example, tenantId 5
        // with no tenantCode passes, and so does tenantId 0 with tenantCode "T1".
        if(tenantId <=0 && StringUtils.isBlank(tenantCode)){
            LogUtil.attachError("消息头部属性租户Id或租户code不能为空");
            return Boolean.TRUE;
        }
        // A missing header falls back to the outer interface origin. A code with no matching enum
        // makes fromCode return null, which the next check turns into a skipped message.
        Integer invoiceDataOrigin = MapUtils.getInteger(headers, "invoiceDataOrigin", InvoiceDataOriginEnum.OUTER_INTERFACE.getCode());
        InvoiceDataOriginEnum dataOriginEnum =  InvoiceDataOriginEnum.fromCode(invoiceDataOrigin);
        if(null == dataOriginEnum){
            LogUtil.attachError("消息属性中来源不在枚举范围内");
            return Boolean.TRUE;
        }
        LogContext.setLogPoint("invoiceDataOrigin", dataOriginEnum);
        // This logs the raw header object rather than the defaulted string, so an absent code
        // shows as null here.
        LogContext.setLogPoint("tenantCode", headers.get("tenantCode"));
        // The service returns a tuple; its first element is cast to Boolean and becomes this
        // listener's result.
        return  (Boolean)invoiceOutsideSyncService.acceptInvoice(tenantId, tenantCode, dataOriginEnum, messageBody)._1();
    }

    public InvoiceOutsideSyncListener(InvoiceOutsideSyncService invoiceOutsideSyncService) {
        this.invoiceOutsideSyncService = invoiceOutsideSyncService;
    }

}

/*
 * Consumes per-record messages on the queue named purchaser-invoice-monitor-ncp-jjkc-sync-queue,
 * which the jjkc push listener fills. Each body is one NcpInvoiceJjkcSyncDTO. It goes to
 * NcpInvoiceJjkcSyncService.acceptTaxInvoice with the companyTaxNo and tenantId headers, and the
 * service's boolean is the result. A parse miss or any exception, including one from the service,
 * returns false, while a blank body returns true.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceJjkcSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.service.auth.NcpInvoiceJjkcSyncService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-ncp-jjkc-sync-queue", attributeAll = true)
@RequiredArgsConstructor
@Slf4j
public class NcpInvoiceJjkcSyncListener extends ObservableSqsListener {
    private final NcpInvoiceJjkcSyncService ncpInvoiceJjkcSyncService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        try {
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            // The tenant id stays a String here with default "0", whereas NcpInvoiceSyncListener
            // reads the same header as a Long.
            String tenantId = MapUtils.getString(headers, "tenantId", "0");
            NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO = JsonUtil.parseObject(messageBody, NcpInvoiceJjkcSyncDTO.class);
            // A body that parses to null fails the message, unlike a blank body, which is
            // acknowledged.
            if(null == ncpInvoiceJjkcSyncDTO) {
                log.info("NcpInvoiceJjkcSyncListener,解析数据异常");
                return false;
            }
            // The purchaser tax number is attached to the log context before the service call, so
            // the service's log lines carry it.
            LogUtil.attachPurchaserTaxNo(companyTaxNo);
            return ncpInvoiceJjkcSyncService.acceptTaxInvoice(tenantId, companyTaxNo, ncpInvoiceJjkcSyncDTO);
        }catch (Exception e) {
            log.error("NcpInvoiceJjkcSyncListener.messageId:{},接收处理异常:{}", messageId, e.getMessage(), e);
            return false;
        }
    }

}

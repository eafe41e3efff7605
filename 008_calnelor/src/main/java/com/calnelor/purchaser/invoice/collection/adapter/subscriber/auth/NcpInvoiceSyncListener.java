/*
 * Consumes per-invoice messages on the queue named purchaser-invoice-monitor-ncp-sync-queue, which
 * the NCP push listener fills with one NcpInvoiceSyncDTO each. It reads companyTaxNo and tenantId
 * from the headers and tags the log context. It then returns the result of
 * NcpInvoiceSyncService.acceptTaxInvoice. A blank body returns true, while a null parse result or
 * any exception, including one thrown by the service, returns false.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.auth;

import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.service.auth.NcpInvoiceSyncService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SQSListener(queueName = "purchaser-invoice-monitor-ncp-sync-queue", attributeAll = true)
@RequiredArgsConstructor
@Slf4j
public class NcpInvoiceSyncListener extends ObservableSqsListener {
    private final NcpInvoiceSyncService ncpInvoiceSyncService;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            return Boolean.TRUE;
        }
        try {
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            // The tenant id is read as a Long, defaulting to 0 when the header is absent or not
            // numeric.
            Long tenantId = MapUtils.getLong(headers, "tenantId", 0L);
            NcpInvoiceSyncDTO ncpInvoiceSyncDTO = JsonUtil.parseObject(messageBody, NcpInvoiceSyncDTO.class);
            // A body that parses to null is recorded on the log context and fails the message.
            if(null == ncpInvoiceSyncDTO) {
                LogUtil.attachError("NcpInvoiceSyncListener,解析数据异常");
                return false;
            }
            // Invoice number and code, tenant and tax number are attached before the service call
            // so its logging carries them.
            LogUtil.attachInvoice(ncpInvoiceSyncDTO.getInvoiceNo(), ncpInvoiceSyncDTO.getInvoiceCode());
            LogUtil.attachTenantId(tenantId);
            LogUtil.attachPurchaserTaxNo(companyTaxNo);
            return ncpInvoiceSyncService.acceptTaxInvoice(tenantId, companyTaxNo, ncpInvoiceSyncDTO);
        }catch (Exception e) {
            log.error("NcpInvoiceSyncListener.messageId:{},接收处理异常:{}", messageId, e.getMessage(), e);
            return false;
        }
    }

}

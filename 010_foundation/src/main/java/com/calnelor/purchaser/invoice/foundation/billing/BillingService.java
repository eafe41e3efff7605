/*
 * Listens asynchronously for completed invoice receipt events. For those that come from
 * verification, it maps each event to a verify DTO and queues it with the billing sender as a
 * verify data event. Invoices listed in the billing filter property are skipped with a log line.
 */
package com.calnelor.purchaser.invoice.foundation.billing;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Joiner;
import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.billing.data.api.event.DataEvent;
import com.calnelor.billing.data.sender.BillingSender;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class BillingService {
    private final static Logger log = LoggerFactory.getLogger(BillingService.class);

    private final BillingMapper billingMapper;

    private final BillingSender billingSender;

    //配置排除开单的数据 租户id,发票号码,发票代码, 这样来判断排除的数据是否是同一条
    @Value("${billing.filter.invoices:}")
    private String billingFilterInvoices;

    /**
     * 判断排除开单数据
     */
    public boolean isBillingFilterInvoices(long tenantId,String invoiceNo,String invoiceCode){
        // Builds the key with Guava's Joiner and matches it anywhere in the configured text; for
        // example, tenantId 100, invoiceNo N1 and invoiceCode C1 give 100,N1,C1. A null number or
        // code makes Joiner throw NullPointerException.
        return billingFilterInvoices.contains(Joiner.on(",").join(tenantId,invoiceNo,invoiceCode));
    }


    /**
     * Runs on Spring's async executor, so the publisher does not wait and exceptions raised here
     * do not reach it.
     */
    @Async
    @EventListener
    public void verifyBilling(final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        // Receipts from any origin other than verification are not billed.
        if (receiveInvoiceCompletedEvent.getOrigin() != InvoiceDataOriginEnum.VERIFY_ORIGIN) {
            return;
        }

        if (isBillingFilterInvoices(receiveInvoiceCompletedEvent.getTenantId(),receiveInvoiceCompletedEvent.getInvoiceNo(), receiveInvoiceCompletedEvent.getInvoiceCode())) {
            log.info("verify invoice,billing filter invoice,tenantId:{}，invoiceNo:{},invoiceCode:{}",receiveInvoiceCompletedEvent.getTenantId(),receiveInvoiceCompletedEvent.getInvoiceNo(),receiveInvoiceCompletedEvent.getInvoiceCode()) ;
            return;
        }

        final VerifyDto verifyDto = billingMapper.toVerifyDto(receiveInvoiceCompletedEvent);
        final DataEvent event = DataEvent.verify(verifyDto);
        log.info("verify invoice, billing 执行开始入参:{}", JSON.toJSONString(event));
        billingSender.addEvent(event);
    }


    public BillingService(BillingMapper billingMapper, BillingSender billingSender) {
        this.billingMapper = billingMapper;
        this.billingSender = billingSender;
    }

}

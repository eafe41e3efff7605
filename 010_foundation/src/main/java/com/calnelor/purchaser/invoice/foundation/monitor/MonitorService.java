/*
 * Turns three kinds of invoice events into monitoring points and hands each one to MonitorFacade.
 * Spring calls the overload that matches each published receive-start, receive-completed or
 * publish-completed event. @Async runs the handler on an executor, so the publisher does not wait
 * for monitoring. Each point gets an index entry keyed "invoice", the tenant id as text, the
 * event's creation time and a success flag that is always true. Receive points also name a
 * "receive-invoice" chain by origin, while publish points carry the send type as trace data
 * instead.
 */
package com.calnelor.purchaser.invoice.foundation.monitor;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.monitor.sdk.MonitorFacade;
import com.calnelor.monitor.sdk.dto.MonitorPoint;
import com.calnelor.purchaser.invoice.foundation.event.PublishInvoiceCompletedEvent;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceStartEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MonitorService {

    /**
     * This is the only dependency, and the constructor at the end of the class sets it. Every
     * handler sends its finished point through it.
     */
    private final MonitorFacade monitorFacade;

    @EventListener
    @Async
    public void monitor(ReceiveInvoiceStartEvent receiveInvoiceStartEvent){
        Map<String, List<String>> indexData = Maps.newHashMap();
        // The index value is a one-element list that joins number and code with a comma, so
        // invoice number 123 with code 456 becomes "123,456".
        indexData.put("invoice",Lists.newArrayList(receiveInvoiceStartEvent.getInvoiceNo() + "," + receiveInvoiceStartEvent.getInvoiceCode()));

        MonitorPoint monitor = MonitorPoint.builder()
                .eventType("pur_receive_start_" + receiveInvoiceStartEvent.getOrigin().getAlias())
                .tenantId(String.valueOf(receiveInvoiceStartEvent.getTenantId()))
                .success(true)
                .indexData(indexData)
                .businessTime(receiveInvoiceStartEvent.getCreateTime())
                .chainMainName("receive-invoice")
                .chainSubName(receiveInvoiceStartEvent.getOrigin().name())
                .build();
        monitorFacade.monitor(monitor);
    }

    @EventListener
    @Async
    public void monitor(ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent){
        Map<String, List<String>> indexData = Maps.newHashMap();
        indexData.put("invoice",Lists.newArrayList(receiveInvoiceCompletedEvent.getInvoiceNo() + "," + receiveInvoiceCompletedEvent.getInvoiceCode()));

        MonitorPoint monitor = MonitorPoint.builder()
                .eventType("pur_receive_completed_" + receiveInvoiceCompletedEvent.getOrigin().getAlias() )
                .tenantId(String.valueOf(receiveInvoiceCompletedEvent.getTenantId()))
                .success(true)
                .indexData(indexData)
                .businessTime(receiveInvoiceCompletedEvent.getCreateTime())
                .chainMainName("receive-invoice")
                .chainSubName(receiveInvoiceCompletedEvent.getOrigin().name())
                .build();
        monitorFacade.monitor(monitor);
    }

    @EventListener
    @Async
    public void monitor(PublishInvoiceCompletedEvent publishInvoiceCompletedEvent){
        HashMap<String, String> traceData = Maps.newHashMap();
        // Only the publish handler attaches trace data. It also sets no chain names, so these
        // points are not placed in the "receive-invoice" chain.
        traceData.put("sendType", publishInvoiceCompletedEvent.getSendType().getDesc());

        Map<String, List<String>> indexData = Maps.newHashMap();
        indexData.put("invoice",Lists.newArrayList(publishInvoiceCompletedEvent.getInvoiceNo() + "," + publishInvoiceCompletedEvent.getInvoiceCode()));

        MonitorPoint monitor = MonitorPoint.builder()
                .eventType("pur_publish_completed_" + publishInvoiceCompletedEvent.getSendDestination())
                .success(true)
                .tenantId(String.valueOf(publishInvoiceCompletedEvent.getTenantId()))
                .indexData(indexData)
                .businessTime(publishInvoiceCompletedEvent.getCreateTime())
                .traceData(traceData)
                .build();
        monitorFacade.monitor(monitor);
    }

    public MonitorService(MonitorFacade monitorFacade) {
        this.monitorFacade = monitorFacade;
    }
}

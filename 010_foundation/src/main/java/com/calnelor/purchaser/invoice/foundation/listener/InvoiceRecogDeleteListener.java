/*
 * Records invoices whose recognition data is being deleted, writing audit rows from an event that
 * is handled asynchronously. Each invoice in the event is mapped to an InvoiceRecogDelete row.
 * Each row is stamped with the deletion time, user, way and remark shared by the whole event. It
 * also gets up to three image URLs, picked from its recognition entries by sheet type. Invoices
 * with no recognition entries are skipped, and the remaining rows are saved in one batch insert
 * routed by tenant code.
 */
package com.calnelor.purchaser.invoice.foundation.listener;

import cn.hutool.json.JSONUtil;

import com.google.api.client.util.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDeleteDao;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRecogDeleteEvent;
import com.calnelor.purchaser.invoice.foundation.translator.InvoiceRecogDeleteMapping;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecogDelete;

import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Slf4j
@RequiredArgsConstructor
@Component
public class InvoiceRecogDeleteListener {

    final InvoiceRecogDeleteDao invoiceRecogDeleteDao;

    final InvoiceRecogDeleteMapping invoiceRecogDeleteMapping;

    /**
     * 记录删除的发票识别信息
     */
    @Async
    @EventListener
    public void bizOrderInvoiceRelationHandle(final InvoiceRecogDeleteEvent invoiceRecogDeleteEvent) {
        // The event is logged before any checks, so an event with no invoices still leaves a log
        // line.
        log.info("InvoiceRecogDeleteListener,event:{}", JSONUtil.toJsonStr(invoiceRecogDeleteEvent));
        List<InvoiceRecogDeleteEvent.Invoice> invoices = invoiceRecogDeleteEvent.getInvoices();
        String tenantCode = invoiceRecogDeleteEvent.getTenantCode();
        String recogDeleteWay = invoiceRecogDeleteEvent.getRecogDeleteWay();
        LocalDateTime recogDeleteTime = invoiceRecogDeleteEvent.getRecogDeleteTime();
        String recogDeleteUserName = invoiceRecogDeleteEvent.getRecogDeleteUserName();
        String recogDeleteRemark = invoiceRecogDeleteEvent.getRecogDeleteRemark();
        // A null or empty invoice list ends here without writing anything.
        if (CollectionUtils.isEmpty(invoices)) return;
        List<InvoiceRecogDelete> models = Lists.newArrayList();
        invoices.forEach(x -> {
            InvoiceRecogDelete invoiceRecogDelete = invoiceRecogDeleteMapping.toInvoiceRecogDelete(x);
            invoiceRecogDelete.setCreateTime(recogDeleteTime);
            invoiceRecogDelete.setCreateUserName(recogDeleteUserName);
            invoiceRecogDelete.setRecogDeleteWay(recogDeleteWay);
            invoiceRecogDelete.setDeleteRemark(recogDeleteRemark);
            List<InvoiceRecog> invoiceRecogList = x.getInvoiceRecogList();
            // This return exits only the lambda, so it acts like continue: the invoice is skipped
            // and the row already mapped for it is dropped.
            if (CollectionUtils.isEmpty(invoiceRecogList)) return;
            // Each URL starts as an empty string, so a sheet type missing from the list is stored
            // as empty rather than null.
            String recogInvoiceImageUrl = "";
            String recogDeductionImageUrl = "";
            String recogChargeImageUrl = "";
            // If two entries share a sheet type, the later one in the list overwrites the earlier
            // URL.
            for (InvoiceRecog invoiceRecog : invoiceRecogList) {
                // Only sheets _1, _2 and _4 are copied, into the invoice, deduction and charge
                // image fields respectively, and any other sheet type is ignored.
                if (RecogSheet._1.code().equals(invoiceRecog.getRecogSheet())) {
                    recogInvoiceImageUrl = invoiceRecog.getRecogUrl();
                }
                if (RecogSheet._2.code().equals(invoiceRecog.getRecogSheet())) {
                    recogDeductionImageUrl = invoiceRecog.getRecogUrl();
                }
                if (RecogSheet._4.code().equals(invoiceRecog.getRecogSheet())) {
                    recogChargeImageUrl = invoiceRecog.getRecogUrl();
                }
            }
            invoiceRecogDelete.setRecogInvoiceImageUrl(recogInvoiceImageUrl);
            invoiceRecogDelete.setRecogDeductionImageUrl(recogDeductionImageUrl);
            invoiceRecogDelete.setRecogChargeImageUrl(recogChargeImageUrl);
            models.add(invoiceRecogDelete);
        });
        // The list is empty when every invoice lacked recognition entries, and in that case the
        // DAO is not called.
        if (CollectionUtils.isEmpty(models)) return;
        invoiceRecogDeleteDao.insertBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), models);
    }

}

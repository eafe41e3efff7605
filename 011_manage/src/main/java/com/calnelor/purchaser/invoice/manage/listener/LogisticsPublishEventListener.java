/*
 * Pushes paper invoices to the middle logistics service after a LogisticsPublishEvent. For each
 * invoice view in the event, it loads the view's recognition records that match RecogStatus._1 and
 * FileOrigin._1. It then sends one logistics request per record, so a view with three matching
 * records produces three pushes that differ only in sheet number and goods code.
 * InvoiceOperateMapper builds each request from the view, and each response is logged but not
 * acted on.
 */
package com.calnelor.purchaser.invoice.manage.listener;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.MiddleLogisticsClient;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsRequest;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsResponse;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceOperateMapper;
import com.calnelor.purchaser.invoice.manage.event.LogisticsPublishEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class LogisticsPublishEventListener {

    final InvoiceCommonRepository invoiceCommonRepository;

    final MiddleLogisticsClient middleLogisticsClient;

    final InvoiceOperateMapper invoiceOperateMapper;

    final InvoiceCommonService invoiceCommonService;

    @EventListener
    @Async
    public void logisticsPublishEventListener(final LogisticsPublishEvent event) {
        // The list is iterated without a null check, so the event must always carry one, even if
        // it is empty.
        List<InvoiceView> invoiceViews = event.getInvoiceViews();
        invoiceViews.forEach(x -> {
            // Records are looked up by tenant code and by the view's relation id to its invoice
            // main, not by the view id itself.
            List<InvoiceRecog> recogs = invoiceCommonRepository.getRecogsByInvoiceMainId(x.getTenantCode(), x.getInvoiceViewAndInvoiceMainRelationId(), RecogStatus._1, FileOrigin._1);
            // A null or empty record list skips the view, so nothing is pushed for it.
            if (CollectionUtils.isNotEmpty(recogs)) {
                recogs.forEach(y -> {
                    // A fresh request is mapped from the view for every record, because each
                    // request then receives its own sheet and goods code.
                    PushLogisticsRequest pushLogistics = invoiceOperateMapper.entityToLogistics(x);
                    // The view's paperDrewDate is written as yyyyMMdd; a missing one takes the
                    // 0L default, which gives 19700101 under UTC+8.
                    pushLogistics.setPaperDrewDate(new SimpleDateFormat("yyyyMMdd").format(x.getPaperDrewDate() == null ? new Date(0L) : java.sql.Timestamp.valueOf(x.getPaperDrewDate())));
                    pushLogistics.setInvoiceSheet(GeneralUtil.toIntValue(y.getRecogSheet(), 0));
                    // The goods code is derived from the view's code and number plus the same
                    // converted sheet value set above, so the two fields stay consistent.
                    pushLogistics.setGoodsCode(invoiceCommonService.encryption(x.getInvoiceCode(), x.getInvoiceNo(), GeneralUtil.toIntValue(y.getRecogSheet(), 0)));
                    log.info("推送物流入参:{}", JSONUtil.toJsonStr(pushLogistics));
                    // The push is sent under the view's tenant id and the fixed
                    // CommonConstant.APPID, and the response is only logged.
                    PushLogisticsResponse pushLogisticsResponse = middleLogisticsClient.sendLogistics(x.getTenantId(), CommonConstant.APPID, pushLogistics);
                    log.info("推送物流反馈:{}", JSONUtil.toJsonStr(pushLogisticsResponse));
                });
            }
        });
    }
}

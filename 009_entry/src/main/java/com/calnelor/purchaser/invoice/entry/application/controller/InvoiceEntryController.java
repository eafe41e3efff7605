/*
 * Implements InvoiceEntryApi by delegating to InvoiceEntryService and wrapping each result in
 * CommonResponse. The callback endpoint skips the service and instead rebuilds queue-style headers
 * for InvoiceEntryListener.onMessage, so HTTP callbacks are parsed exactly like queue messages.
 */
package com.calnelor.purchaser.invoice.entry.application.controller;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.entry.adapter.InvoiceEntryListener;
import com.calnelor.purchaser.invoice.entry.api.InvoiceEntryApi;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryCallbackRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatisticsResult;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntryStatusUpdateRequest;
import com.calnelor.purchaser.invoice.entry.application.model.InvoiceEntrySubmitRequest;
import com.calnelor.purchaser.invoice.entry.application.service.InvoiceEntryService;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RequestBody;

@Api(tags = "发票入账")
@PurchaserInvoiceApiV1
@AllArgsConstructor
@Slf4j
public class InvoiceEntryController implements InvoiceEntryApi {

    private final InvoiceEntryListener invoiceEntryListener;

    private final InvoiceEntryService invoiceEntryService;

    @Override
    public CommonResponse updateEntryStatus(@RequestBody InvoiceEntryStatusUpdateRequest request) {
        invoiceEntryService.updateEntryStatus(request);
        return CommonResponse.ok("调整成功");
    }

    @Override
    public CommonResponse<InvoiceEntryStatisticsResult> statistics(@RequestBody InvoiceOperateRequestBase request) {
        return CommonResponse.ok("入账统计成功", invoiceEntryService.statistics(request));
    }

    @Override
    public CommonResponse submitEntry(@RequestBody InvoiceEntrySubmitRequest request) {
        // Going by how the message is built, _1 is the success count, _2 the failure count and _3
        // the failure reasons.
        Tuple3<Integer, Integer, List<String>> subResult = invoiceEntryService.submitEntry(request);
        // For example, 3 successes and 1 failure with reason x give "提交成功3条失败1条,原因:" followed by
        // the list's string form. When both counts are 0, the message stays empty but the response
        // is still ok.
        String message = "";
        if (subResult._1() > 0) {
            message += String.format("提交成功%s条", subResult._1());
        }
        if (subResult._2() > 0) {
            message += String.format("失败%s条,原因:%s", subResult._2(), subResult._3());
        }
        return CommonResponse.ok(message);
    }

    @Override
    public CommonResponse callback(InvoiceEntryCallbackRequest request) {
        // These keys mirror the queue headers; onMessage reads only customerNo from them.
        Map headers = Maps.newHashMap();
        headers.put("eventType", "entry");
        headers.put("customerNo", request.getCustomerNo());
        headers.put("taskId", request.getTaskId());
        // Only a false result becomes a failed response. A blank body or missing customer number
        // makes the listener return true, so those cases still answer ok.
        if (!invoiceEntryListener.onMessage(request.getMessageId(), headers, request.getBody())) {
            return CommonResponse.failed("入账回调处理失败");
        }
        return CommonResponse.ok("");
    }

}

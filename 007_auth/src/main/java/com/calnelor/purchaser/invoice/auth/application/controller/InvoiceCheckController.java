/*
 * Exposes the invoice check endpoints of InvoiceCheckApi as thin adapters over
 * InvoiceCheckService. Each method hands its request body straight to the service and turns the
 * returned vavr tuple into a CommonResponse. Element _1 is the success flag, _2 the message and,
 * where present, _3 the payload. A true flag yields an ok response carrying the message (and
 * payload); a false flag yields a failed response carrying only the message, so any payload
 * returned with a failure is dropped. The controller holds no state of its own beyond the service
 * injected through the Lombok-generated constructor.
 */
package com.calnelor.purchaser.invoice.auth.application.controller;

import com.calnelor.purchaser.invoice.auth.api.InvoiceCheckApi;
import com.calnelor.purchaser.invoice.auth.application.model.CheckSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceCheckSummaryRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceConfirmCheckRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceLockRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.InvoiceTaxTurnOutRequest;
import com.calnelor.purchaser.invoice.auth.application.model.invoice.UpdateNoAuthReasonRequest;
import com.calnelor.purchaser.invoice.auth.application.service.InvoiceCheckService;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 勾选校验相关接口
 */
@PurchaserInvoiceApiV1
@AllArgsConstructor
public class InvoiceCheckController implements InvoiceCheckApi {

  private static final Logger log = LoggerFactory.getLogger(InvoiceCheckController.class);
  /**
   * The only collaborator used; no endpoint here inspects or alters the request before passing it
   * on.
   */
  private final InvoiceCheckService invoiceCheckService;

  /**
   * 勾选汇总信息
   * @param requestBody  InvoiceCheckSummaryRequest
   * @return CommonResponse<CheckSummaryResult>
   */
  @Override
  public CommonResponse<CheckSummaryResult> checkSummary(@RequestBody InvoiceCheckSummaryRequest requestBody) {
    Tuple3<Boolean, String, CheckSummaryResult> tuple3 = invoiceCheckService.checkSummary(requestBody);
    // Example: a service result of (false, msg, summary) returns CommonResponse.failed(msg) and
    // the summary is not sent back, while (true, msg, summary) returns ok with both.
    return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) : CommonResponse.failed(tuple3._2);
  }

  /**
   * 发送勾选
   * @param requestBody InvoiceConfirmCheckRequest
   * @return CommonResponse
   */
  @Override
  public CommonResponse manualCheck(@RequestBody InvoiceConfirmCheckRequest requestBody) {
    Tuple2<Boolean, String> tuple2 = invoiceCheckService.manualCheck(requestBody);
    // Two-element result with no payload, so success and failure differ only in response status,
    // and both carry the service message.
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

  /**
   * 解锁锁定处理
   * @param requestBody InvoiceLockRequest
   * @return CommonResponse
   */
  @Override
  public CommonResponse invoiceLock(@RequestBody InvoiceLockRequest requestBody) {
    Tuple2<Boolean, String> tuple2 = invoiceCheckService.invoiceLock(requestBody);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

  /**
   * 修改不抵扣原因
   * @param requestBody UpdateNoAuthReasonRequest
   * @return CommonResponse
   */
  @Override
  public CommonResponse updateNoAuthReason(@RequestBody UpdateNoAuthReasonRequest requestBody) {
    Tuple2<Boolean, String> tuple2 = invoiceCheckService.updateNoAuthReason(requestBody);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

  /**
   * 转出
   * @param requestBody InvoiceTaxTurnOutRequest
   * @return CommonResponse
   */
  @Override
  public CommonResponse invoiceTaxTurnOut(@RequestBody InvoiceTaxTurnOutRequest requestBody) {
    // Turn-out and its cancellation below take the same request type, so one body shape serves
    // both directions.
    Tuple2<Boolean, String> tuple2 = invoiceCheckService.invoiceTaxTurnOut(requestBody);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

  /** 
   * 取消转出
   * @param requestBody InvoiceTaxTurnOutRequest
   * @return CommonResponse
   */
  @Override
  public CommonResponse invoiceCancelTaxTurnOut(@RequestBody InvoiceTaxTurnOutRequest requestBody) {
    Tuple2<Boolean, String> tuple2 = invoiceCheckService.invoiceCancelTaxTurnOut(requestBody);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }
}

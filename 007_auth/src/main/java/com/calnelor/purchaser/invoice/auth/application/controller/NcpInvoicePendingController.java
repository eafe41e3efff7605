/*
 * Backs the pending-invoice check endpoints of NcpInvoicePendingApi. Each endpoint forwards its
 * request body to NcpInvoicePendingService and converts the returned tuple (success flag, message,
 * optional payload) into a CommonResponse.
 */
package com.calnelor.purchaser.invoice.auth.application.controller;

import com.calnelor.purchaser.invoice.auth.api.NcpInvoicePendingApi;
import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpHandleTypeSaveValidateResult;
import com.calnelor.purchaser.invoice.auth.application.model.NcpInvoiceRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpSubmitSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.service.NcpInvoicePendingService;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;

import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 待处理-勾选处理相关接口
 */
@PurchaserInvoiceApiV1
@AllArgsConstructor
public class NcpInvoicePendingController implements NcpInvoicePendingApi {

  private static final Logger log = LoggerFactory.getLogger(NcpInvoicePendingController.class);
  private final NcpInvoicePendingService ncpInvoicePendingService;

  /**
   * Uses CommonResponse.from with an OK or Fail code, so the list of
   * NcpHandleTypeSaveValidateResult entries is returned on failure too, alongside the message.
   */
  @Override
  public CommonResponse<List<NcpHandleTypeSaveValidateResult>> saveHandleType(
    @RequestBody NcpHandleTypeSaveRequest request) {
    Tuple3<Boolean, String, List<NcpHandleTypeSaveValidateResult>> tuple3 = ncpInvoicePendingService.saveHandleType(request);
    return CommonResponse.from(tuple3._1 ? CommonResponse.OK : CommonResponse.Fail, tuple3._2, tuple3._3);
  }

  /**
   * On failure only the message is returned; the NcpSubmitSummaryResult produced by the service is
   * discarded.
   */
  @Override
  public CommonResponse<NcpSubmitSummaryResult> submitSummary(@RequestBody NcpInvoiceRequest request) {
    Tuple3<Boolean, String, NcpSubmitSummaryResult> tuple3 = ncpInvoicePendingService.submitSummary(request);
    return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3)
      : CommonResponse.failed(tuple3._2);
  }

  /**
   * No payload: the flag alone picks ok or failed, and each carries the service message.
   */
  @Override
  public CommonResponse submitHandle(@RequestBody NcpInvoiceRequest request) {
    Tuple2<Boolean, String> tuple2 = ncpInvoicePendingService.submitHandle(request);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

}

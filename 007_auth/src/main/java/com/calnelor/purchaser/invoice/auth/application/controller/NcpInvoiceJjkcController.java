/*
 * Serves the NcpInvoiceJjkcApi endpoints by validating incoming bodies with @Validated, delegating
 * each call to NcpInvoiceJjkcService, and mapping the service's vavr tuple (success flag, message,
 * optional payload) onto a CommonResponse. The three endpoints differ in how failures are
 * reported: saveAuthUse keeps its payload on failure, submitSummary drops it, and submitHandle has
 * none. Only submitHandle looks up the current user, converting the UserInfoHolder context through
 * UserMapper before calling the service.
 */
package com.calnelor.purchaser.invoice.auth.application.controller;

import com.calnelor.purchaser.invoice.auth.api.NcpInvoiceJjkcApi;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcAuthUseSaveRequest;
import com.calnelor.purchaser.invoice.auth.application.model.NcpJjkcSubmitSummaryResult;
import com.calnelor.purchaser.invoice.auth.application.service.NcpInvoiceJjkcService;
import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 勾选处理相关接口
 */
@PurchaserInvoiceApiV1
@AllArgsConstructor
public class NcpInvoiceJjkcController implements NcpInvoiceJjkcApi {

  private static final Logger log = LoggerFactory.getLogger(NcpInvoiceJjkcController.class);
  private final NcpInvoiceJjkcService ncpInvoiceJjkcService;
  private final UserMapper userMapper;

  /**
   * Builds the response with CommonResponse.from and an explicit OK or Fail code, so the
   * InvoiceOperateResultBase payload reaches the caller even when the flag is false, unlike the
   * ok/failed pattern used by submitSummary.
   */
  @Override
  public CommonResponse<InvoiceOperateResultBase<Long, Long>> saveAuthUse(
    @Validated @ApiParam(value = "request", required = true)
    @RequestBody NcpJjkcAuthUseSaveRequest request) {
    Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = ncpInvoiceJjkcService.saveAuthUse(request);
    return CommonResponse.from(tuple3._1 ? CommonResponse.OK : CommonResponse.Fail, tuple3._2, tuple3._3);
  }

  @Override
  public CommonResponse<NcpJjkcSubmitSummaryResult> submitSummary(
    @Validated @ApiParam(value = "request", required = true)
    @RequestBody InvoiceOperateRequestBase request) {
    Tuple3<Boolean, String, NcpJjkcSubmitSummaryResult> tuple3 = ncpInvoiceJjkcService.submitSummary(request);
    return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3)
      : CommonResponse.failed(tuple3._2);
  }

  /**
   * isCheck is passed to the service unchanged as a string; per its parameter description, 0 means
   * revoke and 1 means check. The operator comes from the security context at request time rather
   * than from the request body.
   */
  @Override
  public CommonResponse submitHandle(
    @ApiParam(value = "0-撤销,1-勾选", required = true)
    @RequestParam("isCheck") String isCheck,
    @Validated @ApiParam(value = "request", required = true)
    @RequestBody InvoiceOperateRequestBase request) {
    UserInfo operator = userMapper.toUserInfo(UserInfoHolder.get());
    Tuple2<Boolean, String> tuple2 = ncpInvoiceJjkcService.submitHandle(isCheck, request, operator);
    return tuple2._1 ? CommonResponse.ok(tuple2._2) : CommonResponse.failed(tuple2._2);
  }

}

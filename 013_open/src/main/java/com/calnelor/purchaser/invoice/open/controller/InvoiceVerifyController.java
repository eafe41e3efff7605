/*
 * Serves the invoice verification open API by delegating to two services: InvoiceVerifyService
 * handles the two task calls and PhoenixAdapterService returns verification item details. Each
 * method reads the current authorized user from UserInfoHolder and converts the service's Tuple3
 * into a Response, choosing ok or failed by its first element and taking the message and payload
 * from the other two. The class keeps no state beyond its injected collaborators.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.InvoiceVerifyOpenApi;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOfdOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.service.InvoiceVerifyService;
import com.calnelor.purchaser.invoice.open.service.PhoenixAdapterService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple3;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@PurchaserInvoiceOpenApi
@AllArgsConstructor
public class InvoiceVerifyController implements InvoiceVerifyOpenApi {

  private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyController.class);

  private final PhoenixAdapterService phoenixAdapterService;

  private final InvoiceVerifyService invoiceVerifyService;

  /**
   * Used only to convert the authorized user into the UserInfo the Phoenix adapter call takes.
   */
  private final BaseMapper baseMapper;

  @Override
  public Response<String> invoiceVerifyTask(final String tenantCode, final InvoiceVerifyOpenRequest request) {
    IAuthorizedUser user = UserInfoHolder.get();
    // The tenantCode argument is not forwarded; the service gets only the request and the user.
    Tuple3<Boolean, String, String> tuple3 = invoiceVerifyService.invoiceVerifyTask(request, user);
    return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
  }

  @Override
  public Response<OfdVerifyQequestResultDTO> invoiceVerifyTaskOfd(
      @ApiParam(value = "tenantCode", required = true)
      @PathVariable("tenantCode")
      final String tenantCode,
      @Validated
      @ApiParam(value = "request", required = true)
      @RequestBody
      final InvoiceVerifyOfdOpenRequest request) {
    IAuthorizedUser user = UserInfoHolder.get();
    // The OFD request goes to invoiceVerifyOfdTask, a separate service method from the one
    // invoiceVerifyTask uses.
    Tuple3<Boolean, String, OfdVerifyQequestResultDTO> tuple3 = invoiceVerifyService.invoiceVerifyOfdTask(request, user);
    return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
  }

  /**
   * Takes no tenantCode; the adapter works from the request and a UserInfo built from the current
   * user by BaseMapper.
   */
  @Override
  public Response<PhoenixInvoiceVerifyDetailResponse> getInvoiceVerifyItems(PhoenixInvoiceVerifyQueryRequest request) {
    IAuthorizedUser user = UserInfoHolder.get();
    UserInfo userInfo = baseMapper.toUserInfo(user);
    Tuple3<Boolean, String, PhoenixInvoiceVerifyDetailResponse> tuple3 = phoenixAdapterService.getInvoiceVerifyItems(request, userInfo);
    return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
  }
}

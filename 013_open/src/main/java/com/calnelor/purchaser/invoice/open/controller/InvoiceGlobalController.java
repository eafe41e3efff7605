/*
 * Receives pushed invoices on the global API and hands the whole list to InvoiceGlobalService,
 * mapping the returned Tuple3 to Response.ok or Response.failed by its flag.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceGlobalApi;
import com.calnelor.purchaser.invoice.open.api.InvoiceGlobalApi;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.PushInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.service.InvoiceGlobalService;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import java.util.List;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Api(tags = "发票OpenApi")
@PurchaserInvoiceGlobalApi
@AllArgsConstructor
public class InvoiceGlobalController implements InvoiceGlobalApi {

  private static final Logger log = LoggerFactory.getLogger(InvoiceGlobalController.class);

  private final InvoiceGlobalService invoiceGlobalService;

  @Override
  public Response<OpenapiResultDTO> pushInvoices(final List<PushInvoiceRequest> request) {
    Tuple3<Boolean, String, OpenapiResultDTO> tuple3 = invoiceGlobalService.pushInvoices(request);
    return tuple3._1 ? Response.ok(tuple3._2, tuple3._3) : Response.failed(tuple3._2, tuple3._3);
  }
}

/*
 * Declares the HTTP contract for saving incoming invoices synchronously: a POST to
 * /invoice/saveInvoicesSync that takes a validated JSON SaveInvoiceRequest body and produces JSON.
 * The Swagger annotations document the endpoint under the InvoiceOpenApi tag, with the
 * xforce-saas-token authorization and a 200 response of CommonResponse. The response wraps a
 * CollectionResultDTO. Its success list holds SaveInvoiceSuccessDTO entries and its failure list
 * holds OpenapiResultDTO.FailResult entries, so a single call can report both saved and rejected
 * invoices.
 */
package com.calnelor.purchaser.invoice.collection.application.api;

import com.calnelor.purchaser.invoice.collection.application.domain.CollectionResultDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.SaveInvoiceSuccessDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface InvoiceCollectionApi {
    @ApiOperation(value = "新增进项发票信息并同步保存", notes = "新增进项发票信息并同步保存",
            authorizations = {
                    @Authorization(value = "xforce-saas-token")
            },
            response = CommonResponse.class,
            tags = {"InvoiceOpenApi",})
    @ApiResponses(value = {
            @ApiResponse(
                    code = 200,
                    message = "OK",
                    response = CommonResponse.class),})
    @RequestMapping(value = "/invoice/saveInvoicesSync",
            produces = {"application/json",},
            method = RequestMethod.POST)
    CommonResponse<CollectionResultDTO<SaveInvoiceSuccessDTO, OpenapiResultDTO.FailResult>> saveInvoicesSync(@Validated @ApiParam(value = "request", required = true) @RequestBody SaveInvoiceRequest request);
}

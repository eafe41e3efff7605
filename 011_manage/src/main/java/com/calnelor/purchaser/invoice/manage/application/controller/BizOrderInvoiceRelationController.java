/*
 * Exposes three order–invoice relation operations (save, query by a list of strings, delete) for
 * the tenant code taken from the path, each handing its work to BizOrderInvoiceRelationService.
 * Every service call returns a Tuple3 of success flag, message and payload, which each method
 * turns into CommonResponse.ok or CommonResponse.fail with the same message and payload, so the
 * controller itself holds no business logic.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.manage.api.BizOrderInvoiceRelationApi;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationSaveRequest;
import com.calnelor.purchaser.invoice.manage.application.service.BizOrderInvoiceRelationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.vavr.Tuple3;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@Api(tags = "票单关系")
@PurchaserInvoiceApiV1
public class BizOrderInvoiceRelationController implements BizOrderInvoiceRelationApi {
    private static final Logger log = LoggerFactory.getLogger(BizOrderInvoiceRelationController.class);

    /**
     * Set once through the constructor and final, so the one service instance serves all three
     * endpoints.
     */
    final BizOrderInvoiceRelationService bizOrderInvoiceRelationService;

    @Override
    public CommonResponse saveBizOrderInvoiceRelation(@PathVariable("tenantCode") String tenantCode, @Validated @ApiParam(value = "request", required = true) @RequestBody BizOrderInvoiceRelationSaveRequest request) {
        Tuple3<Boolean, String, Object> tuple3 = bizOrderInvoiceRelationService.saveBizOrderInvoiceRelation(tenantCode, request);
        // The boolean in _1 alone picks ok or fail; a failed save still sends the service's
        // payload from _3 back to the caller.
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) :  CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse queryBizOrderInvoiceRelations(@PathVariable("tenantCode") String tenantCode, @Validated @ApiParam(value = "request", required = true) @RequestBody List<String> request) {
        Tuple3<Boolean, String, Object> tuple3 = bizOrderInvoiceRelationService.queryBizOrderInvoiceRelations(tenantCode, request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) :  CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse deleteBizOrderInvoiceRelations(@PathVariable("tenantCode") String tenantCode, @Validated @ApiParam(value = "request", required = true) @RequestBody BizOrderInvoiceRelationDeleteRequest request) {
        Tuple3<Boolean, String, Object> tuple3 = bizOrderInvoiceRelationService.deleteBizOrderInvoiceRelations(tenantCode, request);
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) :  CommonResponse.fail(tuple3._2, tuple3._3);
    }

    /**
     * Constructor injection: the service is this controller's only dependency.
     */
    public BizOrderInvoiceRelationController(final BizOrderInvoiceRelationService bizOrderInvoiceRelationService) {
        this.bizOrderInvoiceRelationService = bizOrderInvoiceRelationService;
    }
}

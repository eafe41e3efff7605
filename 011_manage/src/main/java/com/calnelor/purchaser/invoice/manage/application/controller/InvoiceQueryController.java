/*
 * Exposes invoice lookups from InvoiceQueryApi, and each endpoint hands its argument to
 * InvoiceQueryService and turns the returned Tuple3 into a CommonResponse. The service reports
 * success in the Boolean, a message in the String and the payload in the third slot. Every method
 * here uses only the Boolean to choose between CommonResponse.ok and CommonResponse.fail, and
 * passes the message and payload through unchanged. Whatever the service put in the third slot
 * therefore reaches the caller on failure as well as on success.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.manage.api.InvoiceQueryApi;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceOperateLogQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceQueryService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;
import io.vavr.Tuple3;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

@Api(tags = "发票查询")
@PurchaserInvoiceApiV1
public class InvoiceQueryController implements InvoiceQueryApi {

    private final static Logger log = LoggerFactory.getLogger(InvoiceQueryController.class);

    /**
     * Set once by the constructor and used by every endpoint; the controller keeps no mutable
     * state of its own.
     */
    final InvoiceQueryService invoiceQueryService;

    @Override
    public CommonResponse<InvoiceView> queryInvoiceView(@PathVariable(value = "invoiceViewId") final Long invoiceViewId) {

        // Only the view id reaches the service here; no tenant code from the caller's context is
        // added, unlike queryInvoiceRecog.
        Tuple3<Boolean, String, InvoiceView> tuple3 = invoiceQueryService.queryInvoiceView(invoiceViewId);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<InvoiceRecog>> queryInvoiceRecog(@PathVariable(value = "invoiceMainId") final Long invoiceMainId) {

        // UserInfoHolder.get() must return the current user here, because its tenant code is
        // passed to the service alongside the main id taken from the path.
        Tuple3<Boolean, String, List<InvoiceRecog>> tuple3 = invoiceQueryService.queryInvoiceRecog(UserInfoHolder.get().getTenantCode(),invoiceMainId);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<InvoiceItem>> queryInvoiceItem(@PathVariable(value = "invoiceMainId") final Long invoiceMainId) {

        Tuple3<Boolean, String, List<InvoiceItem>> tuple3 = invoiceQueryService.queryInvoiceItem(invoiceMainId);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<InvoiceOperateLog>> queryInvoiceOperateLog(@Validated @ApiParam(value = "request", required = true) @RequestBody final InvoiceOperateLogQueryRequest request) {

        // Spring runs the @Validated constraints before this line, so a body that fails them never
        // reaches the service.
        Tuple3<Boolean, String, List<InvoiceOperateLog>> tuple3 = invoiceQueryService.queryInvoiceOperateLog(request);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<List<CompanyInfoDTO>> queryPurchaserCompany(final String purchaserCompanyName) {

        // The company name goes to the service exactly as received; nothing here checks it for
        // null or blank first.
        Tuple3<Boolean, String, List<CompanyInfoDTO>> tuple3 = invoiceQueryService.queryPurchaserCompany(purchaserCompanyName);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    /**
     * The service is supplied through the constructor and is not reassigned afterwards.
     */
    public InvoiceQueryController(final InvoiceQueryService invoiceQueryService) {
        this.invoiceQueryService = invoiceQueryService;
    }
}

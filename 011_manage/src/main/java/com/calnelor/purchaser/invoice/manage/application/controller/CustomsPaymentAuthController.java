/*
 * Serves customs payment document queries, export and authentication-field updates, leaving
 * storage work to CustomsPaymentService and export to ExportBulkService. The paged query may first
 * set user info through InvoiceCommonService and applies default paging. It then renames every key
 * of each result row with InvoiceUtil.lowerCamel before wrapping the rows and total in a
 * CustomsPaymentDetailMapListVo. Export runs asynchronously and resolves to a CommonResponse built
 * from an Either. Updates reject an empty id list, then choose between the service's result-update
 * and field-update paths by the request's publish flag.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.CustomsPaymentDetailMapListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.service.CustomsPaymentService;
import com.calnelor.purchaser.invoice.manage.application.service.ExportBulkService;
import com.calnelor.purchaser.invoice.manage.openapi.CustomsPaymentAuthApi;
import com.calnelor.ultraman.datarule.core.annotation.SkipDataRule;
import com.calnelor.ultraman.oqsengine.sdk.command.ConditionExportCmd;
import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 海关缴款书接口
 */
@Api(tags = "海关缴款书认证查询")
@PurchaserInvoiceApiV1
public class CustomsPaymentAuthController implements CustomsPaymentAuthApi {
    private static final Logger log = LoggerFactory.getLogger(CustomsPaymentAuthController.class);
    private final CustomsPaymentService customsPaymentService;
    private final ExportBulkService exportBulkService;
    private final InvoiceCommonService invoiceCommonService;

    @Override
    @InitTenantContext(tenantCodeField = "$[0].tenantCode")
    public CommonResponse<CustomsPaymentDetailMapListVo> queryCustomsPaymentList(InvoiceSearchRequest request) {
        // User info is set from the tenant id and user id only when the request names a user;
        // without one the query runs with no such call.
        if(null != request.getUserId()){
            invoiceCommonService.setUserInfo(request.getTenantId(), request.getUserId());
        }
        // A missing page number or size falls back to 1 and 20; a request with pageNo null and
        // pageSize 50 queries page 1 with 50 rows.
        Integer pageNo = Optional.ofNullable(request.getPageNo()).map(r -> r.intValue()).orElse(1);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).map(r -> r.intValue()).orElse(20);
        Tuple2<Long, List<Map<String, Object>>> listTuple2 = customsPaymentService.queryMapByParams(pageNo, pageSize, request);
        // Each row map is copied into a new HashMap of the same size, with every key passed
        // through InvoiceUtil.lowerCamel and values kept as they are; the total comes straight
        // from the service's count in _1.
        final List<Map<String, Object>> customsPaymentDetailMapList =
            listTuple2._2.stream().map(map -> {
                Map<String, Object> objectMap = new HashMap<>(map.size());
                map.forEach((k, v) -> {
                    objectMap.put(InvoiceUtil.lowerCamel(k), v);
                });
                return objectMap;
            }).collect(Collectors.toList());
        CustomsPaymentDetailMapListVo listVo = CustomsPaymentDetailMapListVo.builder()
            .total(listTuple2._1)
            .records(customsPaymentDetailMapList)
            .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    @SkipDataRule
    public CommonResponse<CustomsPaymentDetailMapListVo> queryInvoiceListWithoutPageSkipAuth(InvoiceSearchRequest request) {
        // Unlike the paged query, this sets no user info and applies no paging; the reported total
        // is simply the number of rows returned, so it always equals records.size().
        List<Map<String, Object>> detailList = customsPaymentService.queryByParamsWithoutPage(request)
            .stream().map(map -> {
                Map<String, Object> objectMap = new HashMap<>(map.size());
                map.forEach((k, v) -> {
                    objectMap.put(InvoiceUtil.lowerCamel(k), v);
                });
                return objectMap;
            }).collect(Collectors.toList());
        CustomsPaymentDetailMapListVo listVo = CustomsPaymentDetailMapListVo.builder()
            .total(Long.valueOf(detailList.size()))
            .records(detailList)
            .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    public CompletableFuture<CommonResponse> export(InvoiceExportRequest request) {
        // The export command gets a one-entry map from the business object id to the query built
        // from the request, and is issued as an async xls export under the request's app id.
        Map<String,ExportCmdQuery> map =  new HashMap<>();
        map.put(request.getBoId(),customsPaymentService.toExportCmdQuery(request));
        CompletableFuture<Either<String, String>> exportResult = exportBulkService.conditionExport(new ConditionExportCmd(request.getBoId(),null,"async","xls",String.valueOf(request.getAppId()),map, null,null,false),request.getCustomFileName());

        // A Right result becomes a success carrying its string; a Left becomes a failure whose
        // message is the Left string.
        return exportResult.thenApply(x -> {
            if (x.isRight()) {
                return CommonResponse.ok("成功", x.get());
            }
            return CommonResponse.failed(x.getLeft());
        });
    }

    @Override
    public CommonResponse update(AuthUpdateRequest request) {
        // A null or empty id list is refused before any service call.
        if(CollectionUtils.isEmpty(request.getCustomsPaymentIds())){
            return CommonResponse.failed("更新海关缴款书id集合不能为空");
        }
        Tuple3<Boolean, String, List<Long>> tuple3;
        // With the publish flag set, the publish_flag key is dropped from the update map before
        // updateAuthResult runs; otherwise updateAuthField receives the map untouched.
        if (request.isPublishFlag()) {
            request.getUpdateMap().remove("publish_flag");
            tuple3 = customsPaymentService.updateAuthResult(request);
        } else {
            tuple3 = customsPaymentService.updateAuthField(request);
        }
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) :  CommonResponse.fail(tuple3._2, tuple3._3);
    }

    public CustomsPaymentAuthController(final CustomsPaymentService customsPaymentService,
                                       final ExportBulkService exportBulkService,
                                       final InvoiceCommonService invoiceCommonService) {
        this.customsPaymentService = customsPaymentService;
        this.exportBulkService = exportBulkService;
        this.invoiceCommonService = invoiceCommonService;
    }
}

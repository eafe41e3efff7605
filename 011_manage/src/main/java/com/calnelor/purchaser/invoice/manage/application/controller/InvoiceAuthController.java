/*
 * Serves invoice authentication queries, export, updates, single-invoice lookup and statistics on
 * top of InvoiceQueryService and InvoiceOperateService. Query endpoints come in paged and unpaged
 * forms, each with a SkipAuth twin that never sets user info. The other two call
 * InvoiceCommonService.setUserInfo first when a user id is given. Export builds an async xls
 * command for ExportBulkService and maps its Either result into a CommonResponse. Updates
 * normalize the update map in place before choosing the result or field update path by the publish
 * flag.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetail;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDetailListVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceExportRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceStatisticsVo;
import com.calnelor.purchaser.invoice.manage.application.service.ExportBulkService;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceOperateService;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceQueryService;
import com.calnelor.purchaser.invoice.manage.openapi.InvoiceAuthApi;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.datarule.core.annotation.SkipDataRule;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.command.ConditionExportCmd;
import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发票认证查询接口
 */
@Api(tags = "发票认证查询")
@PurchaserInvoiceApiV1
public class InvoiceAuthController implements InvoiceAuthApi {
    private static final Logger log = LoggerFactory.getLogger(InvoiceAuthController.class);
    private final InvoiceQueryService invoiceQueryService;
    private final TenantService tenantService;
    private final ExportBulkService exportBulkService;
    private final InvoiceOperateService invoiceOperateService;
    private final InvoiceCommonService invoiceCommonService;

    @Override
    public CommonResponse<InvoiceDetailListVo> queryInvoiceList(InvoiceSearchRequest request) {
        // User info is set before the query runs; when no user id is sent this step is skipped and
        // nothing replaces it.
        if(null != request.getUserId()){
            invoiceCommonService.setUserInfo(request.getTenantId(), request.getUserId());
        }
        // Paging defaults to page 1 and 20 rows when the request leaves either value null.
        Integer pageNo = Optional.ofNullable(request.getPageNo()).map(r -> r.intValue()).orElse(1);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).map(r -> r.intValue()).orElse(20);
        Tuple2<Long, List<InvoiceDetail>> listTuple2 = invoiceQueryService.listInvoiceByParams(pageNo, pageSize, request);

        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(listTuple2._1)
                .records(listTuple2._2)
                .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    @SkipDataRule
    public CommonResponse<InvoiceDetailListVo> queryInvoiceListSkipAuth(InvoiceSearchRequest request) {
        // Identical to queryInvoiceList except that no user info is set; the same service call
        // runs under @SkipDataRule.
        Integer pageNo = Optional.ofNullable(request.getPageNo()).map(r -> r.intValue()).orElse(1);
        Integer pageSize = Optional.ofNullable(request.getPageSize()).map(r -> r.intValue()).orElse(20);
        Tuple2<Long, List<InvoiceDetail>> listTuple2 = invoiceQueryService.listInvoiceByParams(pageNo, pageSize, request);

        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(listTuple2._1)
                .records(listTuple2._2)
                .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    public CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPage(InvoiceSearchRequest request) {
        if(null != request.getUserId()){
            invoiceCommonService.setUserInfo(request.getTenantId(), request.getUserId());
        }
        // No paging is applied, and the total is the size of the returned list rather than a
        // separate count.
        List<InvoiceDetail> detailList = invoiceQueryService.listInvoiceByParamsWithoutPage(request);
        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(Long.valueOf(detailList.size()))
                .records(detailList)
                .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    @SkipDataRule
    public CommonResponse<InvoiceDetailListVo> queryInvoiceListWithoutPageSkipAuth(InvoiceSearchRequest request) {
        // Unpaged and without user info; the total equals the number of rows returned.
        List<InvoiceDetail> detailList = invoiceQueryService.listInvoiceByParamsWithoutPage(request);
        InvoiceDetailListVo listVo = InvoiceDetailListVo.builder()
                .total(Long.valueOf(detailList.size()))
                .records(detailList)
                .build();
        return CommonResponse.ok("成功", listVo);
    }

    @Override
    public CompletableFuture<CommonResponse> export(InvoiceExportRequest request) {
        // One-entry map from the business object id to the query derived from the request; the
        // command is an async xls export under the request's app id and custom file name.
        Map<String,ExportCmdQuery> map =  new HashMap<>();
        map.put(request.getBoId(),invoiceQueryService.toExportCmdQuery(request));
        CompletableFuture<Either<String, String>> exportResult = exportBulkService.conditionExport(new ConditionExportCmd(request.getBoId(),null,"async","xls",String.valueOf(request.getAppId()),map, null,null,false),request.getCustomFileName());

        // Right carries the success string, Left the failure message.
        return exportResult.thenApply(x -> {
            if (x.isRight()) {
                return CommonResponse.ok("成功", x.get());
            }
            return CommonResponse.failed(x.getLeft());
        });
    }

    @Override
    public CommonResponse update(AuthUpdateRequest request) {
        // The map is rewritten in place while its entries are walked; only values of keys already
        // present are replaced, so this loop adds or removes no keys.
        request.getUpdateMap().entrySet().forEach(r -> {
            // A value equal to the text form of EmptyValue.emptyValue is swapped for the
            // EmptyValue object itself, so a string sent by the caller reaches the service as that
            // marker object.
            if(EmptyValue.emptyValue.toString().equals(r.getValue())){
                request.getUpdateMap().put(r.getKey(), EmptyValue.emptyValue);
            }
            // An auth remark longer than 500 characters is cut. If it contains an HTML doctype
            // marker, it is cut at that marker or at 500, whichever comes first; otherwise it is
            // cut at 500. For example, an 800-character remark with the marker at index 120 keeps
            // its first 120 characters; with the marker at 600 it keeps 500.
            if(EntityMeta.InvoiceAuth.AUTH_REMARK.code().equals(r.getKey())
                    && Objects.nonNull(r.getValue()) && String.valueOf(r.getValue()).length() > CommonConstant.Number.NUM_500){
                String authRemark = String.valueOf(r.getValue());
                request.getUpdateMap().put(r.getKey(),authRemark.indexOf("<!DOCTYPE html>")!=-1?authRemark.substring(0,Math.min(authRemark.
                        indexOf("<!DOCTYPE html>"), CommonConstant.Number.NUM_500)):authRemark.substring(0, CommonConstant.Number.NUM_500));
            }
        });
        Tuple3<Boolean, String, List<Long>> tuple3;
        // With the publish flag set, publish_flag is removed from the map before updateAuthResult;
        // otherwise updateAuthField gets the normalized map with its keys unchanged.
        if (request.isPublishFlag()) {
            request.getUpdateMap().remove("publish_flag");
            tuple3 = invoiceOperateService.updateAuthResult(request);
        } else {
            tuple3 = invoiceOperateService.updateAuthField(request);
        }
        return tuple3._1 ? CommonResponse.ok(tuple3._2, tuple3._3) :  CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceDetail> getInvoiceDetail(Long tenantId, String invoiceCode, String invoiceNo) {
        // The tenant code used for the lookup comes from the tenant record, so an unknown tenant
        // id fails with a message before any invoice query.
        Optional<UserTenantDTO> tenant = tenantService.getTenantByTenantId(tenantId);
        if (!tenant.isPresent()) {
            return CommonResponse.failed("租户不存在");
        }
        InvoiceDetail invoiceDetail = invoiceQueryService.getInvoiceDetail(tenantId, tenant.get().getTenantCode(), invoiceCode, invoiceNo);
        // A null detail from the service is reported as a failure rather than as an empty success.
        return null != invoiceDetail ? CommonResponse.ok("成功", invoiceDetail) : CommonResponse.failed("发票尚未查到");
    }

    @Override
    public CommonResponse<List<InvoiceStatisticsVo>> statistics(InvoiceStatisticsRequest request) {
        // The service's list is returned as is, always as a success.
        List<InvoiceStatisticsVo> statisticsVoList = invoiceQueryService.statistics(request);
        return CommonResponse.ok("成功", statisticsVoList);
    }

    /**
     * All five collaborators arrive through this constructor and are held in final fields.
     */
    public InvoiceAuthController(final InvoiceQueryService invoiceQueryService,
                                 final TenantService tenantService,
                                 final ExportBulkService exportBulkService,
                                 final InvoiceOperateService invoiceOperateService,
                                 final InvoiceCommonService invoiceCommonService) {
        this.invoiceQueryService = invoiceQueryService;
        this.tenantService = tenantService;
        this.exportBulkService = exportBulkService;
        this.invoiceOperateService = invoiceOperateService;
        this.invoiceCommonService = invoiceCommonService;
    }
}

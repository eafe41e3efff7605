/*
 * Serves workbench counters over the open API: each method turns its parameters into a call on the
 * invoice client, the order client or the invoice authorization service, and maps the reply into a
 * Response. Every client-backed method converts the platform reply the same way. On success the
 * Response carries the platform message and result, and on failure it carries only the message.
 * The unchecked-invoice count also reads the current user from the security context and an
 * optional tenant-to-search-id map from configuration.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserOrderClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.adapter.pl.WorkBenchQueryRequest;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.WorkBenchOpenApi;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.service.InvoiceAuthService;
import com.calnelor.purchaser.invoice.open.util.DateUtil;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Api(tags = "工作台OpenApi")
@PurchaserInvoiceOpenApi
public class WorkBenchController implements WorkBenchOpenApi {

    private static final Logger log = LoggerFactory.getLogger(WorkBenchController.class);

    private final PurchaserInvoiceClient purchaserInvoiceClient;

    private final PurchaserOrderClient purchaserOrderClient;

    private final InvoiceAuthService invoiceAuthService;


    /**
     * JSON object text mapping tenant codes to a search id, read by unCheckInvoiceCount. The
     * default is blank, which leaves the search id null for every tenant.
     */
    @Value("${openapi.workBench.unCheckInvoiceCount.tenantCodes:}")
    private String workBenchUnCheckInvoiceCountTenantCodes;

    @Override
    public Response<Long> queryInvoiceCountByStatus(String tenantCode, String signForStatus, String recogStatus, String invoiceType, String invoiceStatus,String cooperateFlag, String retreatStatus, String ext19) {
        // Comma-separated filters become lists, for example "1,2" gives ["1","2"]. A blank value
        // gives an empty list rather than a list holding one empty string.
        List<String> invoiceTypeList = StringUtils.isNotBlank(invoiceType) ? Arrays.asList(invoiceType.split(",")) : Collections.emptyList();
        List<String> invoiceStatusList = StringUtils.isNotBlank(invoiceStatus) ? Arrays.asList(invoiceStatus.split(",")) : Collections.emptyList();

        LocalDateTime currentDate = LocalDateTime.now();
        // The query covers a rolling one-year window ending now. The shard list names the two
        // calendar years that window can touch: if now falls in year Y, the list is [Y-1, Y].
        LocalDateTime startDate = currentDate.plusYears(-1);
        List<Integer> dataShardingList = Arrays.asList(startDate.getYear(), currentDate.getYear());
        // The window's two ends are sent as yyyyMMdd strings bounding the paper drew date,
        // alongside the year shards computed above.
        WorkBenchQueryRequest workBenchQueryRequest = WorkBenchQueryRequest.builder().signForStatus(signForStatus).recogStatus(recogStatus).tenantCode(tenantCode).invoiceTypeList(invoiceTypeList).invoiceStatusList(invoiceStatusList).cooperateFlag(cooperateFlag).retreatStatus(retreatStatus).ext19(ext19)
                .startPaperDrewDate(DateUtil.getDateStrByFormat(startDate, "yyyyMMdd")).endPaperDrewDate(DateUtil.getDateStrByFormat(currentDate, "yyyyMMdd")).dataShardingList(dataShardingList).build();
        PlatformResponse<Long> response = purchaserInvoiceClient.queryInvoiceCountByStatus(workBenchQueryRequest);
        return response.isSuccess() ? Response.ok(response.getMessage(), response.getResult()) : Response.failed(response.getMessage());
    }

    @Override
    public Response<Long> parcelCountByStatus(String tenantCode, String status) {
        PlatformResponse<Long> response = purchaserOrderClient.parcelCountByStatus(tenantCode, status);
        return response.isSuccess() ? Response.ok(response.getMessage(), response.getResult()) : Response.failed(response.getMessage());
    }

    @Override
    public Response<Long> riskInvoiceCount(String tenantCode, String purchaserTaxNo, List<String> noComplianceTypes) {
        // A null list of non-compliance types is sent as an empty list, so the request always
        // carries a list.
        WorkBenchQueryRequest workBenchQueryRequest = WorkBenchQueryRequest.builder().tenantCode(tenantCode).purchaserTaxNo(purchaserTaxNo).noComplianceType(null == noComplianceTypes? Collections.emptyList() : noComplianceTypes).build();
        PlatformResponse<Long> response = purchaserInvoiceClient.riskInvoiceCount(workBenchQueryRequest);
        return response.isSuccess() ? Response.ok(response.getMessage(), response.getResult()) : Response.failed(response.getMessage());
    }

    @Override
    public Response riskOrderCount(String tenantCode) {
        PlatformResponse<Long> response = purchaserOrderClient.riskOrderCount(tenantCode);
        return response.isSuccess() ? Response.ok(response.getMessage(), response.getResult()) : Response.failed(response.getMessage());
    }

    @Override
    public Response riskParcelCount(String tenantCode) {
        PlatformResponse<Long> response = purchaserOrderClient.riskParcelCount(tenantCode);
        return response.isSuccess() ? Response.ok(response.getMessage(), response.getResult()) : Response.failed(response.getMessage());
    }

    @Override
    public Response unCheckInvoiceCount(String tenantCode) {
        IAuthorizedUser user = UserInfoHolder.get();
        // Without a user in the security context the call fails before configuration is read,
        // since the tenant code used below is the logged-in user's.
        if (user == null) {
            return Response.failed("用户信息为null");
        }
        String searchId = null;
        if (StringUtils.isNotBlank(workBenchUnCheckInvoiceCountTenantCodes)) {
            // The configured text must parse as a JSON object. The user's tenant code is looked up
            // among its keys, and a match gives its value through String.valueOf, so a number 12
            // becomes "12". With no match, searchId stays null.
            Map<String,Object> tenantMap = JsonUtil.toMap(workBenchUnCheckInvoiceCountTenantCodes);
            Optional<Map.Entry<String,Object>> firstOp = tenantMap.entrySet().stream().filter(r -> r.getKey().equals(user.getTenantCode())).findFirst();
            searchId = firstOp.map(r -> String.valueOf(r.getValue())).orElse(searchId);
        }
        // The service returns a success flag, a message and a count. Success maps to an ok
        // Response with that message and count, and failure maps to a failed Response with the
        // message.
        Tuple3<Boolean, String, Integer> tuple3 = invoiceAuthService.invoiceAuthCount(user.getTenantCode(),searchId,user);

        return tuple3._1 ? Response.ok(tuple3._2,tuple3._3) : Response.failed(tuple3._2);
    }


    /**
     * All three collaborators arrive by constructor injection and are stored in final fields.
     */
    public WorkBenchController(final PurchaserInvoiceClient purchaserInvoiceClient,
                               final PurchaserOrderClient purchaserOrderClient,
                               final InvoiceAuthService invoiceAuthService) {
        this.purchaserInvoiceClient = purchaserInvoiceClient;
        this.purchaserOrderClient = purchaserOrderClient;
        this.invoiceAuthService = invoiceAuthService;
    }
}

/*
 * Turns open-API invoice requests into calls on a downstream invoice client and turns the replies
 * into simple tuples. Each public method follows the same steps: check its inputs, build a
 * UserInfo from the caller (or from a tenant given in the request), map the request into its
 * downstream form, call PurchaserInvoiceClient, and compare the PlatformResponse code with OK or
 * Fail. Most methods return a success flag, the response message and a payload. Batch query and
 * statistics share one way of choosing the tenant and an optional per-tenant validation step
 * through ConditionUtil. The only state is the injected collaborators and a configured save limit.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CargoSum;
import com.calnelor.purchaser.invoice.open.domain.CommonFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.ExtendedAttrs;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.GetInvoiceItemsByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataList;
import com.calnelor.purchaser.invoice.open.domain.MsGetInvoiceItemsByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceGetByIdsRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceGetByNosRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.MsSaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsStatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.open.domain.OutInvoiceView;
import com.calnelor.purchaser.invoice.open.domain.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.open.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.StatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryItemRequest;
import com.calnelor.purchaser.invoice.open.util.ConditionUtil;
import com.calnelor.purchaser.invoice.open.util.MapUtils;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * A Spring service with no per-request state, so one instance can serve concurrent calls. The four
 * final collaborators come through the constructor at the end of the class, while the save limit
 * is field-injected.
 */
@Slf4j
@Service
public class InvoiceService {

    /**
     * Every remote operation goes through this client. Each call returns a PlatformResponse whose
     * code decides the success flag.
     */
    private final PurchaserInvoiceClient purchaserInvoiceClient;
    /**
     * Converts the authenticated caller into the UserInfo attached to every downstream request.
     */
    private final BaseMapper baseMapper;
    private final InvoiceMapper invoiceMapper;
    /**
     * Upper bound on invoices per saveInvoices call, 100 when the property is absent. Spring sets
     * it by field injection after construction rather than through the constructor.
     */
    @Value("${openapi.saveInvoice.maxSize:100}")
    private Integer saveInvoiceMaxSize;
    /**
     * Reads a tenant's function configuration and validates batch and statistics query conditions
     * against it.
     */
    private final ConditionUtil conditionUtil;


    /**
     * 抵扣勾选动态字段修改
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateTaxRollOut(final CommonFieldModifyRequest request, final IAuthorizedUser user) {
        // Returns before any mapping, so a call without a user never reaches the client.
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        InvoiceFieldModifyRequest invoiceFieldModifyRequest = invoiceMapper.toFieldModify(request);
        invoiceFieldModifyRequest.setUserInfo(userInfo);
        // This is called for its effect on the request object, and its return value is ignored. It
        // runs after the user info is set and before logging, so the log shows the request exactly
        // as it is sent.
        invoiceMapper.updateRecogFieldModify(invoiceFieldModifyRequest);
        log.info("updateTaxRollOut.request:{}", invoiceFieldModifyRequest);
        PlatformResponse<Tuple2<String, String>> response = purchaserInvoiceClient.updateTaxRollOut(invoiceFieldModifyRequest);
        log.info("updateTaxRollOut.response:{}", response);
        // Only an exact OK code counts as success. On any other code the message and result are
        // still passed back, with a false flag.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
    }

    /**
     * 公共字段修改
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateInvoiceByNo(final CommonFieldModifyRequest request, final IAuthorizedUser user) {
        // Follows the same flow as updateTaxRollOut and differs only in the client endpoint it
        // calls.
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        InvoiceFieldModifyRequest invoiceFieldModifyRequest = invoiceMapper.toFieldModify(request);
        invoiceFieldModifyRequest.setUserInfo(userInfo);
        invoiceMapper.updateRecogFieldModify(invoiceFieldModifyRequest);
        log.info("updateInvoiceByNo.request:{}", invoiceFieldModifyRequest);
        PlatformResponse<Tuple2<String, String>> response = purchaserInvoiceClient.updateInvoiceByNo(invoiceFieldModifyRequest);
        log.info("updateInvoiceByNo.response:{}", response);
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
    }

    /**
     * 根据条件动态修改(批量)
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateInvoiceByCondition(final BatchUpdateDTO request, final IAuthorizedUser user) {
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsBatchUpdateDTO msBatchUpdateDTO = invoiceMapper.toMsBatchUpdateDTO(request);
        msBatchUpdateDTO.setUserInfo(userInfo);
        // 对参数集合做校验
        if (CollectionUtils.isEmpty(msBatchUpdateDTO.getConditions())) {
            return Tuple.of(Boolean.FALSE, "条件集合不能为空,请核对", null);
        }
        // Counts the conditions that have a blank code, an empty operation or an empty value list.
        // One such entry rejects the whole batch: for [{code "a", op, value [1]}, {code "", op,
        // value [1]}] the count is 1, so nothing is sent.
        long count = msBatchUpdateDTO.getConditions().stream().filter(x -> StringUtils.isBlank(x.getCode())
                || ObjectUtils.isEmpty(x.getOperation())
                || CollectionUtils.isEmpty(x.getValue())).count();
        if (count > 0) {
            return Tuple.of(Boolean.FALSE, "条件集合存在条件为空的情况,请核对", null);
        }

        // 调用远程接口
        PlatformResponse<Tuple2<String, String>> response = purchaserInvoiceClient.updateInvoiceByCondition(msBatchUpdateDTO);
        // Maps the outcome the same way as the single-field updates, but without logging the
        // request or the response.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
    }

    /**
     * 根据发票代码、发票号码查询发票信息
     */
    public Tuple3<Boolean, String, OutputPurchaseInvoice> queryInvoice(final InvoiceQueryRequest request, final IAuthorizedUser user) {
        // Fails only when both the user and the request tenant id are missing, so a caller who is
        // not logged in can still query by giving a tenantId.
        if (user == null && null == request.getTenantId() ) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        // A present user is cast to AuthorizedUser. Otherwise an empty AuthorizedUser is built and
        // given the request tenant id: with a null user and tenantId 42, the UserInfo carries only
        // tenant 42.
        AuthorizedUser authorizedUser = Optional.ofNullable(user).map(r -> (AuthorizedUser)r).orElse(new AuthorizedUser());
        if (user == null) {
            authorizedUser.setTenantId(request.getTenantId());
        }
        UserInfo userInfo = baseMapper.toUserInfo(authorizedUser);
        MsInvoiceQueryRequest msInvoiceQueryRequest = invoiceMapper.toMsInvoiceQueryRequest(request);
        msInvoiceQueryRequest.setUserInfo(userInfo);
        PlatformResponse<MsInvoiceDetail> response = purchaserInvoiceClient.queryInvoice(msInvoiceQueryRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            // The invoice and its view are mapped together. The same view is mapped again into
            // ExtendedAttrs, which MapUtils flattens into a map so the output holds the extended
            // fields as key-value pairs.
            OutputPurchaseInvoice outputPurchaseInvoice = invoiceMapper.toOutputPurchaseInvoice(response.getResult(), response.getResult().getInvoiceView());
            ExtendedAttrs extendedAttrs = invoiceMapper.toOutputPurchaseInvoiceExt(response.getResult().getInvoiceView());
            Map<String,Object> stringObjectMap = MapUtils.objectToMap(extendedAttrs);
            outputPurchaseInvoice.setSpecialAdditionContents(response.getResult().getSpecialAdditionContents());
            outputPurchaseInvoice.setExtendedAttrs(stringObjectMap);
            // 明细缺少行号时按顺序补齐
            if (CollectionUtils.isNotEmpty(outputPurchaseInvoice.getDetails())) {
                // The counter tracks the list position starting at 1 and grows on every item, so
                // filled-in numbers match positions. Rows [null, 5, null] become [1, 5, 3].
                int i=1;
                for (OutputPurchaseInvoice.OutputPurchaseInvoiceItem item: outputPurchaseInvoice.getDetails()) {
                    if (null == item.getRowNum()) {
                        item.setRowNum(i);
                    }
                    i++;
                }
            }
            return Tuple.of(Boolean.TRUE, response.getMessage(), outputPurchaseInvoice);
        }
        // On failure the payload is null, not a partly mapped invoice.
        return Tuple.of(Boolean.FALSE, response.getMessage(), null);
    }

    /**
     * 批量查询发票信息
     */
    public Tuple3<Boolean, String, DataList> queryInvoices(String tenantCode, final BatchQueryDTO request,
                                                           final UserInfo user, boolean returnView) {
        UserInfo userInfo;
        // A null flag counts as false. When the flag is true, the tenant comes from a tenant_id
        // condition instead of from the caller.
        if (null != request.getIsIgnoreOrgId() && request.getIsIgnoreOrgId()) {
            Optional<WhereCondition> condition = getTenant(request.getConditions());
            if (!condition.isPresent()) {
                return Tuple.of(Boolean.FALSE, "忽略组织权限校验但租户不能为空", null);
            }
            userInfo = new UserInfo();
            // The tenant id is read before the condition is removed, because the next line deletes
            // every tenant_id entry from the caller's own condition list, so the mapped query no
            // longer carries it.
            userInfo.setTenantId(GeneralUtil.asLong(condition.get().getValue()));
            request.getConditions().removeIf(p -> "tenant_id".equals(p.getField()));
        } else {
            // Here the passed UserInfo is used as-is, with no conversion through baseMapper.
            if (user == null) {
                return Tuple.of(Boolean.FALSE, "用户信息为null", null);
            }
            userInfo = user;
        }

        // 分页校验
        if(1000 < request.getPage().getPageSize()){
            return Tuple.of(Boolean.FALSE, "分页大小不能超过1000", null);
        }
        // Limits how deep paging may go: pageSize 500 with pageNo 20 gives 10000 and passes, while
        // pageNo 21 gives 10500 and is rejected.
        if(10000 < request.getPage().getPageSize() * request.getPage().getPageNo()){
            return Tuple.of(Boolean.FALSE, "不支持深度翻页", null);
        }

        // 功能配置查询
        Tuple2<Boolean, String> configTuple2 = conditionUtil.getFunctionConfig(userInfo.getTenantId(), "13");
        if (configTuple2._1) {
            String configOptions = configTuple2._2;
            Tuple2<Boolean, String> validateResult = conditionUtil.validateInvoiceBatchQueryParams(configOptions, request);
            if (!validateResult._1) {
                return Tuple.of(Boolean.FALSE, validateResult._2, null);
            }
        }

        // Mapping happens after the tenant condition was removed, so the downstream query only
        // carries the remaining conditions.
        MsBatchQueryDTO msBatchQueryDTO = invoiceMapper.toMsBatchQueryDTO(request);
        msBatchQueryDTO.setUserInfo(userInfo);
        PlatformResponse<MsDataList> response = purchaserInvoiceClient.queryInvoices(msBatchQueryDTO);
        if (PlatformResponse.OK.equals(response.getCode())) {
            MsDataList result = response.getResult();
            List<MsDataList.InvoiceView> data = result.getData();
            // returnView chooses between the raw view list and the list mapped to OutInvoiceView.
            // Total and paging values are copied from the response either way.
            if (returnView) {
                DataList<MsDataList.InvoiceView> dataList = DataList.<MsDataList.InvoiceView>builder().data(data).total(result.getTotal()).pageNo(result.getPageNo()).pageSize(result.getPageSize()).build();
                return Tuple.of(Boolean.TRUE, response.getMessage(), dataList);
            }
            DataList<OutInvoiceView> dataList = DataList.<OutInvoiceView>builder().data(invoiceMapper.toOutInvoiceViews(data)).total(result.getTotal()).pageNo(result.getPageNo()).pageSize(result.getPageSize()).build();
            return Tuple.of(Boolean.TRUE, response.getMessage(), dataList);
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), null);
    }

    /**
     * 查找租户条件
     */
    public Optional<WhereCondition> getTenant(final List<WhereCondition> condition) {
        // If several tenant_id conditions exist, findAny may return any of them, while callers
        // then remove all of them.
        Optional<WhereCondition> tenantOptional = condition.stream().filter(f -> "tenant_id".equals(f.getField())).findAny();
        return tenantOptional;
    }

    /**
     * 商品明细数量汇总
     */
    public Tuple3<Boolean, String, Object> itemCargoSumQuantity(final InvoiceItemRequest request, final IAuthorizedUser user) {
        // Checks run in this order before any remote call: user, then empty names, then more than
        // 20 names. A request with 21 names is rejected.
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        if (CollectionUtils.isEmpty(request.getCargoNames())) {
            return Tuple.of(Boolean.FALSE, "商品名称不能为空", null);
        }
        if (request.getCargoNames().size() > 20) {
            return Tuple.of(Boolean.FALSE, "商品名称集合大小不能超过20", null);
        }

        UserInfo userInfo = baseMapper.toUserInfo(user);

        // 调用远程接口
        PlatformResponse<List<CargoSum>> listPlatformResponse = purchaserInvoiceClient.itemCargoSumQuantity(MsInvoiceItemRequest.builder()
                .purchaserTaxNo(request.getPurchaserTaxNo())
                .paperDrewDateStart(request.getPaperDrewDateStart())
                .paperDrewDateEnd(request.getPaperDrewDateEnd())
                .cargoNames(request.getCargoNames()).userInfo(userInfo).build());
        // Only an explicit Fail code is treated as failure, and then the payload is an empty list.
        // Any other code returns true with the client's result.
        if (PlatformResponse.Fail.equals(listPlatformResponse.getCode())) {
            return Tuple.of(Boolean.FALSE, listPlatformResponse.getMessage(), Collections.emptyList());
        }
        return Tuple.of(Boolean.TRUE, listPlatformResponse.getMessage(), listPlatformResponse.getResult());
    }

    /**
     * 根据发票代码发票号码查询发票信息
     */
    public List<MsInvoiceDetail.InvoiceView> getInvoiceByInvoiceNos(final List<InvoiceMainDTO> invoiceMainDTOS, final UserInfo userInfo) {
        // Null or empty input returns an empty list without calling the client.
        if (CollectionUtils.isEmpty(invoiceMainDTOS)) {
            return Collections.emptyList();
        }
        // 20位票号且无发票代码时按全电发票处理
        invoiceMainDTOS.forEach(r -> {
            // Changes the caller's DTOs in place. A 20-character number with a blank code gets the
            // fixed code text, while an 8-character number or one that already has a code is left
            // unchanged.
            if (StringUtils.isNotBlank(r.getInvoiceNo()) && 20 == r.getInvoiceNo().length() && StringUtils.isBlank(r.getInvoiceCode())) {
                r.setInvoiceCode("全电发票");
            }
        });
        MsInvoiceGetByNosRequest msInvoiceGetByNosRequest = MsInvoiceGetByNosRequest.builder().invoices(invoiceMainDTOS).userInfo(userInfo).build();
        PlatformResponse<List<MsInvoiceDetail.InvoiceView>> response = purchaserInvoiceClient.getInvoiceByInvoiceNos(msInvoiceGetByNosRequest);
        // A non-OK response also gives an empty list, so callers cannot tell a failed call from
        // having no matches.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return response.getResult();
        }
        return Collections.emptyList();
    }

    /**
     * 保存发票信息
     */
    public Tuple3<Boolean, String, OpenapiResultDTO> saveInvoices(final SaveInvoiceRequest request, final IAuthorizedUser user) {
        if (CollectionUtils.isEmpty(request.getInvoices())) {
            return Tuple.of(Boolean.FALSE, "发票信息不能为空", null);
        }
        // Compared with the configured limit. With the default of 100, a request of 101 invoices
        // is rejected and the message names the limit.
        if (request.getInvoices().size() > saveInvoiceMaxSize) {
            return Tuple.of(Boolean.FALSE, String.format("保存发票信息超出最大限制%s条", saveInvoiceMaxSize), null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsSaveInvoiceRequest msSaveInvoiceRequest = invoiceMapper.toMsSaveInvoiceRequest(request);
        msSaveInvoiceRequest.setUserInfo(userInfo);

        PlatformResponse<OpenapiResultDTO> response = purchaserInvoiceClient.saveInvoices(msSaveInvoiceRequest);
        // As in itemCargoSumQuantity, only the Fail code gives false, and the client's result is
        // returned in both cases.
        if (PlatformResponse.Fail.equals(response.getCode())) {
            return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
        }
        return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
    }

    /**
     * 废弃发票信息
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> retreatInvoiceByNo(final String tenantCode, final InvoiceRetreatRequest request, final IAuthorizedUser user) {
        if (user == null) {
            return Tuple.of(Boolean.FALSE, "用户信息为null", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsInvoiceRetreatRequest msInvoiceRetreatRequest = invoiceMapper.toMsInvoiceRetreatRequest(request);
        msInvoiceRetreatRequest.setUserInfo(userInfo);
        // The tenant code passed in is set on the downstream request next to the user info.
        msInvoiceRetreatRequest.setTenantCode(tenantCode);
        PlatformResponse<Tuple2<String, String>> response = purchaserInvoiceClient.retreatInvoiceByNo(msInvoiceRetreatRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), response.getResult());
    }

    /**
     * 发票统计信息
     */
    public Tuple3<Boolean, String, List<Map<String, String>>> statisticsInvoices(String tenantCode, final StatisticsQueryDTO request, final IAuthorizedUser user) {

        UserInfo userInfo;
        // Resolves the tenant the same way as queryInvoices, including removing tenant_id from the
        // caller's list. This method has no paging limits.
        if (null != request.getIsIgnoreOrgId() && request.getIsIgnoreOrgId()) {
            Optional<WhereCondition> condition = getTenant(request.getConditions());
            if (!condition.isPresent()) {
                return Tuple.of(Boolean.FALSE, "忽略组织权限校验但租户不能为空", null);
            }
            userInfo = new UserInfo();
            userInfo.setTenantId(GeneralUtil.asLong(condition.get().getValue()));
            request.getConditions().removeIf(p -> "tenant_id".equals(p.getField()));
        } else {
            if (user == null) {
                return Tuple.of(Boolean.FALSE, "用户信息为null", null);
            }
            userInfo = baseMapper.toUserInfo(user);
            // The login id is copied from the user onto the UserInfo after mapping.
            userInfo.setLoginId(user.getLoginId());
        }

        // 功能配置查询
        Tuple2<Boolean, String> configTuple2 = conditionUtil.getFunctionConfig(userInfo.getTenantId(), "13");
        if (configTuple2._1) {
            String configOptions = configTuple2._2;
            Tuple2<Boolean, String> validateResult = conditionUtil.validateInvoiceStatisticsQueryParams(configOptions, request);
            if (!validateResult._1) {
                return Tuple.of(Boolean.FALSE, validateResult._2, null);
            }
        }

        MsStatisticsQueryDTO msStatisticsQueryDTO = invoiceMapper.toMsStatisticsQueryDTO(request);
        msStatisticsQueryDTO.setUserInfo(userInfo);

        PlatformResponse<List<Map<String, String>>> response = purchaserInvoiceClient.statisticsInvoices(msStatisticsQueryDTO);
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(Boolean.TRUE, response.getMessage(), response.getResult());
        }
        // On failure the payload is null.
        return Tuple.of(Boolean.FALSE, response.getMessage(), null);
    }

    /**
     * ID批量查询发票
     */
    public Tuple3<Boolean, String, List<OutputPurchaseInvoice>> queryInvoiceByIds(final String tenantCode, final GetInvoiceByIdsRequest request, final IAuthorizedUser user) {
        // The mapped UserInfo is replaced when there is no user, so the downstream request then
        // carries only the tenant code.
        UserInfo userInfo = baseMapper.toUserInfo(user);
        if (user == null) {
            userInfo = new UserInfo();
            userInfo.setTenantCode(tenantCode);
        }
        // Null ids are treated as an empty list, so both cases are rejected with the same message
        // and an empty payload.
        List<Long> invoiceIds = Optional.ofNullable(request.getInvoiceIds()).orElse(Collections.emptyList());
        if (CollectionUtils.isEmpty(invoiceIds)) {
            return Tuple.of(Boolean.FALSE, "发票ID集合参数不能为空", Collections.emptyList());
        }
        // The limit is inclusive: 1000 ids pass and 1001 are rejected.
        long total = 1000;
        if (invoiceIds.size() > total) {
            return Tuple.of(Boolean.FALSE, "单次查询发票数量不能超过" + total, Collections.emptyList());
        }
        // The detail and special-item flags are passed through unchanged, and they decide what the
        // client returns for each invoice.
        MsInvoiceGetByIdsRequest msRequest = MsInvoiceGetByIdsRequest.builder()
                .invoiceIds(invoiceIds)
                .hasDetail(request.isHasDetail())
                .hasSpecialItem(request.isHasSpecialItem())
                .userInfo(userInfo).build();
        PlatformResponse<List<MsInvoiceDetail>> response = purchaserInvoiceClient.getInvoiceByIds(msRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            // A null result on OK becomes an empty list. Each detail is mapped with its own view,
            // but unlike queryInvoice no extended attributes are added and no row numbers are
            // filled in.
            List<MsInvoiceDetail> invoiceDetailList = Optional.ofNullable(response.getResult()).orElse(Collections.emptyList());
            List<OutputPurchaseInvoice> resultList = invoiceDetailList.stream().map(item -> {
                OutputPurchaseInvoice outputPurchaseInvoice = invoiceMapper.toOutputPurchaseInvoice(item, item.getInvoiceView());
                outputPurchaseInvoice.setSpecialAdditionContents(item.getSpecialAdditionContents());
                return outputPurchaseInvoice;
            }).collect(Collectors.toList());
            return Tuple.of(Boolean.TRUE, response.getMessage(), resultList);
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), Collections.emptyList());
    }

    /**
     * 分页查询发票明细数据
     */
    public MsInvoiceItemsQueryResult getInvoiceItemsPage(final PhoenixInvoiceQueryItemRequest request, final UserInfo userInfo) {
        // The page number comes from the request's page domain pageNum and is sent as pageNo.
        MsInvoiceItemsQueryRequest itemsQueryRequest = MsInvoiceItemsQueryRequest.builder().invoiceId(request.getInvoiceId()).pageNo(request.getPageDomain().getPageNum())
                .pageSize(request.getPageDomain().getPageSize()).userInfo(userInfo).build();
        PlatformResponse<MsInvoiceItemsQueryResult> response = purchaserInvoiceClient.getInvoiceItemsPage(itemsQueryRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            return response.getResult();
        }
        // Any non-OK code gives null, so callers must check for null before using the result.
        return null;
    }

    /**
     * Sets the user info on the caller's request object and returns the raw code and message,
     * without turning them into a success flag.
     */
    public Tuple2<Integer, String> updateBusinessTagByNo(final MsBusinessTagUpdateRequest request, final UserInfo userInfo){
        request.setUserInfo(userInfo);
        PlatformResponse response = purchaserInvoiceClient.updateBusinessTagByNo(request);
        return Tuple.of(response.getCode(), response.getMessage());
    }

    /**
     * 通过主键ID查询发票明细
     */
    public Tuple3<Boolean, String, List<InvoiceItemDTO>> queryInvoiceItemsByIds(final String tenantCode, final GetInvoiceItemsByIdsRequest request, final IAuthorizedUser user) {
        // Unlike queryInvoiceByIds, this checks the mapped UserInfo for null rather than the user,
        // and falls back to one that carries only the tenant code.
        UserInfo userInfo = baseMapper.toUserInfo(user);
        if (Objects.isNull(userInfo)) {
            userInfo = new UserInfo();
            userInfo.setTenantCode(tenantCode);
        }
        List<Long> invoiceIds = Optional.ofNullable(request.getInvoiceIds()).orElse(Collections.emptyList());
        if (CollectionUtils.isEmpty(invoiceIds)) {
            return Tuple.of(Boolean.FALSE, "发票ID集合参数不能为空", Collections.emptyList());
        }
        // 限制大小
        long totalSize = 1000L;
        // Uses the same inclusive limit of 1000 ids as queryInvoiceByIds.
        if (invoiceIds.size() > totalSize) {
            return Tuple.of(Boolean.FALSE, "单次查询发票数量不能超过" + totalSize, Collections.emptyList());
        }
        MsGetInvoiceItemsByIdsRequest msRequest = MsGetInvoiceItemsByIdsRequest.builder()
                .invoiceIds(invoiceIds).userInfo(userInfo).build();
        PlatformResponse<List<MsInvoiceItemDTO>> response = purchaserInvoiceClient.getInvoiceItemsByIds(msRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            List<MsInvoiceItemDTO> invoiceDetailList = Optional.ofNullable(response.getResult()).orElse(Collections.emptyList());
            // Each downstream item is converted on its own by toInvoiceItemDTO, and the order of
            // the response is kept.
            List<InvoiceItemDTO> resultList = invoiceDetailList.stream().map(invoiceMapper::toInvoiceItemDTO).collect(Collectors.toList());
            return Tuple.of(Boolean.TRUE, response.getMessage(), resultList);
        }
        return Tuple.of(Boolean.FALSE, response.getMessage(), Collections.emptyList());
    }

    /**
     * Receives the four collaborators as constructor arguments. saveInvoiceMaxSize is not among
     * them, so it is still unset while this constructor runs.
     */
    public InvoiceService(final PurchaserInvoiceClient purchaserInvoiceClient,
                          final BaseMapper baseMapper,
                          final InvoiceMapper invoiceMapper,
                          final ConditionUtil conditionUtil) {

        this.purchaserInvoiceClient = purchaserInvoiceClient;
        this.baseMapper = baseMapper;
        this.invoiceMapper = invoiceMapper;
        this.conditionUtil = conditionUtil;
    }
}

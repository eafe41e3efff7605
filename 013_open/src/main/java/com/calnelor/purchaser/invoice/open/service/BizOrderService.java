/*
 * Checks business-order requests from the open API, turns them into MS request types and forwards
 * them through PurchaserOrderClient, returning a Response or, for batch update, a result tuple.
 * Most public methods first run a private check helper. These helpers map the IAuthorizedUser to a
 * UserInfo with BaseMapper, compare its tenant code with the path tenant, and report through a
 * tuple: the first element is the pass flag, the middle elements the error code or message, the
 * last the UserInfo. On a pass the request is mapped by BizOrderMapper or built by hand, the
 * UserInfo is attached, and the client's result is returned as is or reshaped. Besides the
 * injected collaborators the service shares only the static list of length rules used for
 * invalidation.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserOrderClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BizOrderMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderSingleUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateIsNeedAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateLockStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadResultDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderViewDTO;
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrdeUpdateIsNeedAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderSingleUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateLockStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadSuccessResultDTO;
import com.calnelor.purchaser.invoice.open.domain.MsDataListV2;
import com.calnelor.purchaser.invoice.open.domain.MsRelatedInvoiceDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.enums.CooperateFlag;
import com.calnelor.purchaser.invoice.open.enums.TaxInvoiceSource;
import com.calnelor.purchaser.invoice.open.util.ConditionUtil;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.Tuple5;
import io.vavr.control.Either;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Spring service whose constructor Lombok generates over the four final fields, so every
 * collaborator is supplied at construction and never reassigned.
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class BizOrderService {

    /**
     * Path tenant code that skips the tenant-match test, but only in checkUpdateParams;
     * checkUserInfo has no such exception and always needs an exact match.
     */
    private static final String GLOBAL = "global";

    private final PurchaserOrderClient purchaserOrderClient;

    private final BaseMapper baseMapper;

    private final BizOrderMapper bizOrderMapper;

    private final ConditionUtil conditionUtil;

    /**
     * Each rule holds a getter on BizOrderInvalidRequest, the maximum length, the field key and
     * the display label used in the error text; checkInvalidParam walks the rules in list order
     * and stops at the first breach.
     */
    private static final List<Tuple4<Function<BizOrderInvalidRequest, String>, Integer, String, String>> BIZ_ORDER_INVALID_REQUEST_LENGTH_CHECK;


    static {
        // The casts give each method reference a target type so Tuple.of can infer the Tuple4
        // element types for the list.
        BIZ_ORDER_INVALID_REQUEST_LENGTH_CHECK = Lists.newArrayList(
            Tuple.of((Function<BizOrderInvalidRequest, String>) BizOrderInvalidRequest::getRemark, 200, "remark", "备注"),
            Tuple.of((Function<BizOrderInvalidRequest, String>) BizOrderInvalidRequest::getOperator, 30, "operator", "操作人")
        );
    }

    /**
     * Single-order update: the request's fields are flattened and filtered by the shared checks,
     * then one MS request is sent for the given bizOrderNo together with its related invoices.
     */
    public Response<Object> updateByBizOrderNo(final String tenantCode, final BizOrderSingleUpdateRequest request, final IAuthorizedUser user) {
        // Flattening the fixed properties into a map lets this path share checkUpdateParams with
        // updateByCondition, whose fields already arrive as a map.
        Tuple5<Boolean, String, UserInfo, Map<String, Object>, String> checkTuple5 = checkUpdateParams(tenantCode, convertUpdateFields(request), user);
        if (!checkTuple5._1) {
            // On failure the tuple's second element is used as the message; no separate error code
            // is passed.
            return Response.failed(checkTuple5._2, null);
        }
        UserInfo userInfo = checkTuple5._3;
        Map<String, Object> resultFields = checkTuple5._4;
        // 转换为MS请求
        MsBizOrderSingleUpdateRequest msRequest = MsBizOrderSingleUpdateRequest.builder()
                .bizOrderNo(request.getBizOrderNo())
                .fields(resultFields)
                .relatedInvoices(request.getRelatedInvoices())
                .userInfo(userInfo)
                .build();
        return purchaserOrderClient.bizOrderSingleUpdate(tenantCode, msRequest);
    }

    /**
     * Puts all 32 keys (seven audit and auto-check fields plus ext1 to ext25) even when a value is
     * null, since HashMap accepts null values; on a passing check the map returned by the
     * validator takes this map's place in the outgoing request.
     */
    private Map<String, Object>  convertUpdateFields(final BizOrderSingleUpdateRequest request) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("auditStatus", request.getAuditStatus());
        map.put("auditName", request.getAuditName());
        map.put("auditTime", request.getAuditTime());
        map.put("isNeedAuth", request.getIsNeedAuth());
        map.put("autoCheckStatus", request.getAutoCheckStatus());
        map.put("autoCheckNote", request.getAutoCheckNote());
        map.put("autoCheckTime", request.getAutoCheckTime());
        map.put("ext1", request.getExt1());
        map.put("ext2", request.getExt2());
        map.put("ext3", request.getExt3());
        map.put("ext4", request.getExt4());
        map.put("ext5", request.getExt5());
        map.put("ext6", request.getExt6());
        map.put("ext7", request.getExt7());
        map.put("ext8", request.getExt8());
        map.put("ext9", request.getExt9());
        map.put("ext10", request.getExt10());
        map.put("ext11", request.getExt11());
        map.put("ext12", request.getExt12());
        map.put("ext13", request.getExt13());
        map.put("ext14", request.getExt14());
        map.put("ext15", request.getExt15());
        map.put("ext16", request.getExt16());
        map.put("ext17", request.getExt17());
        map.put("ext18", request.getExt18());
        map.put("ext19", request.getExt19());
        map.put("ext20", request.getExt20());
        map.put("ext21", request.getExt21());
        map.put("ext22", request.getExt22());
        map.put("ext23", request.getExt23());
        map.put("ext24", request.getExt24());
        map.put("ext25", request.getExt25());
        return map;
    }

    /**
     * 单个更新、批量更新共用的校验逻辑
     *
     * @param tenantCode 平台传递的欲查询的租户code
     * @param fields 更新的字段
     * @param user 认证用户
     * @return Tuple5
     *          Tuple._1 校验不通过则为false，通过则为true
     *          Tuple._2 校验结果(与Tuple._1一致)
     *          Tuple._3 处理后的认证用户
     *          Tuple._4 处理后的更新字段
     *          Tuple._5 配置中心采集的可修改的字段配置信息
     */
    private Tuple5<Boolean, String, UserInfo, Map<String, Object>, String> checkUpdateParams(final String tenantCode, final Map<String, Object> fields, final IAuthorizedUser user) {
        //1、校验认证用户
        if (Objects.isNull(user)) return Tuple.of(FALSE, "用户信息为空", null, null, null);
        // The mapping must come first because the tenant code compared next is the one on the
        // mapped UserInfo.
        UserInfo userInfo = baseMapper.toUserInfo(user);
        // tenantCode must be non-null unless it equals GLOBAL, because equals is then called on
        // it; example: path "global" with user tenant "t1" passes, path "t2" with user tenant "t1"
        // fails.
        if ( ! GLOBAL.equals(tenantCode) && !tenantCode.equals(userInfo.getTenantCode())) {
            return Tuple.of(FALSE, "请求地址租户code与用户信息租户code不一致", userInfo, null, null);
        }

        //2、查询配置中心
        Tuple2<Boolean, String> configTuple2 = conditionUtil.getFunctionConfig(user.getTenantId(), "15");
        // The tenant's function config under key "15" supplies both the switch (first element) and
        // the option string of modifiable fields (second element). With the switch off, the field
        // map and config elements come back null, so updateByBizOrderNo sends null fields and
        // updateByCondition hands null options to the condition validator.
        if ( ! configTuple2._1) {
            // 开关未开启，不校验变更字段
            return Tuple.of(TRUE, "", userInfo, null, null);
        }

        //3、校验用户更新字段
        // 获取可修改字段配置
        String configOptions = configTuple2._2;
        // The validator's third element is the accepted field map, and from here on it is what the
        // MS request carries instead of the caller's map.
        Tuple3<Boolean, String, Map<String, Object>> modifyFieldCheckTuple3 = conditionUtil.validateBizOrderModifyParams(configOptions, fields);
        if ( ! modifyFieldCheckTuple3._1) {
            return Tuple.of(FALSE, modifyFieldCheckTuple3._2, userInfo, null, null);
        }
        Map<String, Object> resultFields = modifyFieldCheckTuple3._3;
        // The config options are returned as well because updateByCondition checks its query
        // conditions against the same options.
        return Tuple.of(TRUE, "", userInfo, resultFields, configOptions);
    }

    /**
     * Batch update: the field checks run before any condition check, and the client is called only
     * after both pass; the returned tuple holds the pass flag, a message and the platform result
     * pair.
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateByCondition(final String tenantCode, final BatchUpdateDTO request, final IAuthorizedUser user) {
        //1、校验请求参数
        Tuple5<Boolean, String, UserInfo, Map<String, Object>, String> checkTuple5 = checkUpdateParams(tenantCode, request.getFields(), user);
        if ( ! checkTuple5._1) {
            return Tuple.of(FALSE, checkTuple5._2, null);
        }

        //2、转换
        UserInfo userInfo = checkTuple5._3;
        Map<String, Object> resultFields = checkTuple5._4;
        String configOptions = checkTuple5._5;
        // 逐个转换查询条件
        Tuple3<Boolean, String, List<FieldCondition>> queryFieldCheckTuple3 = conditionUtil.validateBizOrderBatchModifyParams(configOptions, request.getConditions());
        // A passing validation that yields a null condition list also counts as a failure,
        // reported with the validator's message.
        if ( ! queryFieldCheckTuple3._1 || null == queryFieldCheckTuple3._3) {
            return Tuple.of(FALSE, queryFieldCheckTuple3._2, null);
        }
        // 转换为MS请求
        List<FieldCondition> fieldConditionList = queryFieldCheckTuple3._3;
        MsBatchUpdateDTO msBatchUpdateDTO = MsBatchUpdateDTO.builder()
                .fields(resultFields)
                .conditions(fieldConditionList)
                .userInfo(userInfo)
                .build();

        //3、校验查询条件是否存在异常数据
        long count = msBatchUpdateDTO.getConditions().stream().filter(x -> StringUtils.isBlank(x.getCode()) || ObjectUtils.isEmpty(x.getOperation()) || CollectionUtils.isEmpty(x.getValue())).count();
        // Counts converted conditions that lack a code, an operation or any value; a single such
        // condition, e.g. code "biz_order_no" with an empty value list, blocks the whole update.
        if (count > 0) {
            return Tuple.of(FALSE, "条件集合存在条件为空的情况,请核对", null);
        }

        //4、调用ms请求
        PlatformResponse<Tuple2<String, String>> response = purchaserOrderClient.updateByCondition(msBatchUpdateDTO);
        // Message and result are returned on both branches and only the flag differs, so callers
        // must read the flag rather than test whether a result is present.
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(TRUE, (response).getMessage(), (response).getResult());
        }

        return Tuple.of(FALSE, (response).getMessage(), (response).getResult());
    }

    /**
     * Upload: user check, conversion of every uploaded order, one MS call, then the MS result is
     * reduced to order numbers, a failure map and a sync flag. The request and user are logged as
     * JSON on entry.
     */
    public Response<BizOrderUploadResultDTO> bizOrderUpload(String tenantCode, BizOrderUploadRequest request
            , IAuthorizedUser user) {
        log.info("BizOrderService.bizOrderUpload入参，tenantCode:{},request:{},user:{}",
                tenantCode,
                JsonUtils.writeObjectToJson(request),
                JsonUtils.writeObjectToJson(user)
                );
        // 1、校验用户信息
        Tuple4<Boolean, String, String, UserInfo> tuple4 = checkUserInfo(tenantCode, user);
        // The failure code and message come from the second and third elements of checkUserInfo's
        // tuple.
        if (!tuple4._1()) {
            return Response.from(tuple4._2(), tuple4._3(), null);
        }
        // 2、转换实体
        Either<Map<String, List<String>>, MsBizOrderUploadRequest> either = getUploadMessage(request);
        // getUploadMessage only ever returns a right value, so get() here does not throw.
        MsBizOrderUploadRequest msRequest = either.get();
        msRequest.setUserInfo(tuple4._4());

        // 3、ms请求
        Response<BizOrderResultDTO<MsBizOrderUploadSuccessResultDTO>> uploadResponse = purchaserOrderClient.
                bizOrderUpload(tenantCode, msRequest);

        /* 同步标志
        1、响应码为1时，存在协同标志为1的成功单据则为false，否则为true
        2、其他情况都返回true
         */
        boolean syncFlag;
        // Worked example: code "1" with success results whose cooperate flags are
        // [CooperateFlag._1's code, another code] gives false; code "1" with a null result or a
        // null success list gives true; any other code gives true whatever the content.
        if ("1".equals(uploadResponse.getCode())) {
            // noneMatch is true on an empty stream, so an upload with no successful orders is
            // still reported with syncFlag true.
            syncFlag = Optional.ofNullable(uploadResponse.getResult())
                    .map(BizOrderResultDTO::getSuccessResult)
                    .map(r -> r.stream()
                            .noneMatch(t -> CooperateFlag._1.getCode().equals(t.getCooperateFlag())))
                    .orElse(true);
        } else {
            syncFlag = true;
        }

        // 4、结果整理
        BizOrderUploadResultDTO result = Optional.ofNullable(uploadResponse.getResult())
                .map(r -> {
                    BizOrderUploadResultDTO dto = new BizOrderUploadResultDTO();
                    // Only the order numbers of successful uploads are kept, and a null success
                    // list becomes an empty one.
                    dto.setSuccessResult(Optional.ofNullable(r.getSuccessResult())
                            .orElse(Lists.newArrayList())
                            .stream()
                            .map(MsBizOrderUploadSuccessResultDTO::getBizOrderNo)
                            .collect(Collectors.toList()));
                    // The failure map is passed through exactly as MS returned it.
                    dto.setFailResult(r.getFailResult());
                    dto.setSyncFlag(syncFlag);
                    return dto;
                })
                .orElse(new BizOrderUploadResultDTO(Maps.newHashMap(),
                        Lists.newArrayList(),
                        syncFlag));
        // The MS code and message pass through unchanged, so a failed call can still carry partial
        // success and failure lists.
        return Response.from(uploadResponse.getCode(), uploadResponse.getMessage(), result);
    }

    /**
     * User check shared by most operations; failures use ErrorCode.SYSTEM0002, and tenantCode must
     * be non-null because equals is called on it.
     */
    private Tuple4<Boolean, String, String, UserInfo> checkUserInfo(final String tenantCode, final IAuthorizedUser user) {
        // 用户校验
        if (Objects.isNull(user)) {
            return Tuple.of(false, ErrorCode.SYSTEM0002.getCode(), "用户信息为空", null);
        }
        UserInfo userInfo = baseMapper.toUserInfo(user);
        if (!tenantCode.equals(userInfo.getTenantCode())) {
            return Tuple.of(false, ErrorCode.SYSTEM0002.getCode(), "请求地址租户code与用户信息租户code不一致", userInfo);
        }
        // On a pass the code and message are null; callers read only the UserInfo in that case.
        return Tuple.of(true, null, null, userInfo);
    }

    /**
     * Copies the source and converts each uploaded order in list order; the order list must be
     * non-null because stream() is called on it directly.
     */
    private Either<Map<String, List<String>>, MsBizOrderUploadRequest> getUploadMessage(BizOrderUploadRequest uploadRequest) {
        MsBizOrderUploadRequest uploadMessage = new MsBizOrderUploadRequest();
        uploadMessage.setSource(uploadRequest.getSource());

        //转换业务信息
        List<MsBizOrderUploadDTO> msBizOrderUploadDTOList = uploadRequest.getBizOrderUploadData().stream()
                .map(this::buildMsUploadBillDTO).collect(Collectors.toList());

        uploadMessage.setBizOrderUploadData(msBizOrderUploadDTOList);

        return Either.right(uploadMessage);
    }

    /**
     * Builds one MS order: mapper copy of the header, invoice-type rewrite, then details and
     * related invoices.
     */
    private MsBizOrderUploadDTO buildMsUploadBillDTO(BizOrderUploadDTO data) {

        //主数据转换
        MsBizOrderUploadDTO uploadBillMain = bizOrderMapper.toMsBizOrderUploadDTO(data);
        // Runs after the mapper so that, for the listed invoice types, the rewritten type and tax
        // invoice source replace whatever the mapper copied.
        changeInvoiceType(uploadBillMain);

        //明细数据转换
        List<MsBizOrderUploadDetailDTO> uploadBillItems = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(data.getDetails())) {
            List<MsBizOrderUploadDetailDTO> tempItemList = data.getDetails().stream()
                    .map(bizOrderMapper::toMsBizOrderUploadDetailDTO)
                    .collect(Collectors.toList());
            uploadBillItems.addAll(tempItemList);
        }
        // Details and related invoices each fall back to an empty list, so the MS order never
        // carries a null collection for them.
        uploadBillMain.setDetails(uploadBillItems);

        //关联发票参数
        List<MsRelatedInvoiceDTO> msRelatedInvoiceList = Optional.ofNullable(data.getRelatedInvoices())
                .orElse(Lists.newArrayList())
                .stream()
                .map(bizOrderMapper::toMsRelatedInvoiceDTO)
                .collect(Collectors.toList());
        uploadBillMain.setRelatedInvoices(msRelatedInvoiceList);

        return uploadBillMain;
    }

    private void changeInvoiceType(MsBizOrderUploadDTO main) {
        // The lookup table is rebuilt on each call; any invoice type without an entry leaves the
        // order untouched.
        Map<String, Tuple2<String, String>> qdInvoiceChange = new HashMap<String, Tuple2<String, String>>() {
            {
                put("qc", Tuple.of("ce", TaxInvoiceSource.QD.getCode()));
                put("qs", Tuple.of("se", TaxInvoiceSource.QD.getCode()));
                put("cz", Tuple.of("c", TaxInvoiceSource.QD.getCode()));
                put("sz", Tuple.of("s", TaxInvoiceSource.QD.getCode()));
            }
        };
        // Example: invoice type "qc" becomes "ce" and the tax invoice source is set to
        // TaxInvoiceSource.QD's code; "c" has no entry, so both fields keep their mapped values.
        Tuple2<String, String> change = qdInvoiceChange.getOrDefault(main.getInvoiceType(), null);
        if (null != change) {
            main.setInvoiceType(change._1);
            main.setTaxInvoiceSource(change._2);
        }
    }

    /**
     * Invalidation: user and length checks, mapper conversion, UserInfo attached, then the MS
     * response is returned as is.
     */
    public Response<BizOrderResultDTO<String>> invalid(final String tenantCode, final BizOrderInvalidRequest request, final IAuthorizedUser user) {
        // 1、校验用户信息
        Tuple4<Boolean, String, String, UserInfo> checkTuple4 = checkInvalidParam(tenantCode, user, request);
        if (!checkTuple4._1()) {
            return Response.from(checkTuple4._2(), checkTuple4._3(), null);
        }

        // 2、转换实体
        MsBizOrderInvalidRequest msRequest = bizOrderMapper.toMsBizOrderInvalidRequest(request);
        msRequest.setUserInfo(checkTuple4._4());

        // 3、ms请求
        return purchaserOrderClient.invalid(tenantCode, msRequest);
    }

    /**
     * The user check runs first, so a request with both a bad user and an over-long remark reports
     * the user error.
     */
    private Tuple4<Boolean, String, String, UserInfo> checkInvalidParam(final String tenantCode, final IAuthorizedUser user, final BizOrderInvalidRequest request) {
        // 用户校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple4 = checkUserInfo(tenantCode, user);
        if (!checkTuple4._1()) {
            return checkTuple4;
        }
        UserInfo userInfo = checkTuple4._4();
        //1、作废原因备注、操作人字段长度校验  200、30
        for (Tuple4<Function<BizOrderInvalidRequest, String>, Integer, String, String> tuple4 : BIZ_ORDER_INVALID_REQUEST_LENGTH_CHECK) {
            String field = tuple4._1().apply(request);
            // Blank values skip the length test. Example: an operator of 31 characters fails
            // against the limit of 30 with a message naming "operator" and 30, while a remark of
            // exactly 200 characters passes.
            if (StringUtils.isNotBlank(field) && field.length() > tuple4._2()) {
                return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), String.format("请求参数校验失败：%s", String.format("【%s】%s长度不能超过%d", tuple4._3(), tuple4._4(), tuple4._2())), userInfo);
            }
        }

        return Tuple.of(TRUE, null, null, userInfo);
    }

    /**
     * 根据条件查询业务单
     *
     * @param tenantCode 租户code
     * @param request request
     * @param user user
     * @param ignoreUserInfo 是否忽略用户信息
     * @return Response
     */
    public Response<DataList<BizOrderViewDTO>> queryByCondition(final String tenantCode, final BatchQueryDTO request, final IAuthorizedUser user, final boolean ignoreUserInfo) {
        // 1、校验用户信息
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkQueryParam(tenantCode, user, request, ignoreUserInfo);
        // With ignoreUserInfo true the user is never checked, and only the path tenant code
        // travels as user info.
        if (!checkTuple5._1()) {
            return Response.from(checkTuple5._2(), checkTuple5._3(), null);
        }

        // 2、转换实体
        MsBatchQueryDTO msBatchQueryDTO = bizOrderMapper.toMsBatchQueryDTO(request);
        // Set after mapping so the checked user, or the tenant-only stub, is what MS receives.
        // Going by the parameter order of the call in queryByBizOrderNo, the following call asks
        // for related invoices but not details.
        msBatchQueryDTO.setUserInfo(checkTuple5._4());

        // 3、ms请求
        PlatformResponse<MsDataListV2<MsBizOrderOpenDTO>> response = purchaserOrderClient.
                queryByCondition(tenantCode, msBatchQueryDTO, false, true);

        // 4、结果包装
        if (!PlatformResponse.OK.equals(response.getCode())) {
            // Any non-OK platform code becomes SYSTEM_COMMON_ERROR, keeping the platform's
            // message.
            return Response.from(ErrorCode.SYSTEM_COMMON_ERROR.getCode(), response.getMessage(), null);
        }

        MsDataListV2<MsBizOrderOpenDTO> result = response.getResult();
        // Paging values come from the MS result, not the request, so they show the paging MS
        // applied.
        DataList<BizOrderViewDTO> dataList = DataList.<BizOrderViewDTO>builder()
                .data(bizOrderMapper.toBizOrderViewDTOList(result.getData()))
                .total(result.getTotal())
                .pageNo(result.getPageNo())
                .pageSize(result.getPageSize())
                .build();
        return Response.ok("查询成功", dataList);
    }

    /**
     * Checks run in this order: user (unless ignored), non-empty conditions, then the condition
     * validator; the first failure is returned.
     */
    private Tuple4<Boolean, String, String, UserInfo> checkQueryParam(String tenantCode, IAuthorizedUser user, BatchQueryDTO request, boolean ignoreUserInfo) {
        UserInfo userInfo;
        // 用户校验
        if (ignoreUserInfo) {
            // Minimal user info holding just the tenant code, used when the caller chose to skip
            // the user check.
            userInfo = new UserInfo();
            userInfo.setTenantCode(tenantCode);
        } else {
            Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUserInfo(tenantCode, user);
            if (!checkTuple5._1()) {
                return checkTuple5;
            }
            userInfo = checkTuple5._4();
        }
        //1、查询条件非空校验
        List<WhereCondition> conditions = request.getConditions();
        // A null or empty condition list is rejected before the validator runs.
        if (CollectionUtils.isEmpty(conditions)) {
            return Tuple.of(FALSE, ErrorCode.SYSTEM_COMMON_ERROR.getCode(), "查询条件不能为空", userInfo);
        }
        //2、查询条件合法性校验
        Tuple2<Boolean, String> validateResult = conditionUtil.validateBizOrderBatchQueryParams(request);
        if (!validateResult._1) {
            // This failure returns null as the UserInfo element; callers read that element only
            // after a pass.
            return Tuple.of(FALSE, ErrorCode.SYSTEM_COMMON_ERROR.getCode(), validateResult._2, null);
        }

        return Tuple.of(TRUE, null, null, userInfo);
    }

    /**
     * Single-order lookup built on the condition query: an equality condition on biz_order_no, the
     * first page of at most 100 rows with the org-id flag set, then one order picked from the
     * matches.
     */
    public Response<BizOrderViewDTO> queryByBizOrderNo(final String tenantCode, final String bizOrderNo, final Boolean includeDetails, final String headerFields, final String detailFields, final Boolean includeRelatedInvoices, final IAuthorizedUser user) {
        //1、校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUserInfo(tenantCode, user);
        if (!checkTuple5._1()) {
            return Response.from(checkTuple5._2(), checkTuple5._3(), null);
        }

        // Checked after the user check, so a blank number with a bad user reports the user error.
        if (StringUtils.isBlank(bizOrderNo)) {
            return Response.from(ErrorCode.SYSTEM_COMMON_ERROR.getCode(), "业务单号不能为空", null);
        }

        //2、组装成ms支持的参数，通过条件查询接口查询
        MsBatchQueryDTO msBatchQueryDTO = MsBatchQueryDTO.builder()
                .conditions(Lists.newArrayList(
                        new FieldCondition("biz_order_no", ConditionOP.eq,
                                Lists.newArrayList(bizOrderNo))))
                .page(new MsBatchQueryDTO.Page(1, 100))
                .isIgnoreOrgId(true)
                .build();
        msBatchQueryDTO.setUserInfo(checkTuple5._4());
        PlatformResponse<MsDataListV2<MsBizOrderOpenDTO>> response = purchaserOrderClient.
                queryByCondition(tenantCode, msBatchQueryDTO, includeDetails, includeRelatedInvoices);

        // 3、结果包装
        if (!PlatformResponse.OK.equals(response.getCode())) {
            return Response.from(ErrorCode.SYSTEM_COMMON_ERROR.getCode(), response.getMessage(), null);
        }
        MsDataListV2<MsBizOrderOpenDTO> result = response.getResult();
        // A successful response with no rows is reported as an error rather than as an empty
        // result.
        if (CollectionUtils.isEmpty(result.getData())) {
            return Response.from(ErrorCode.SYSTEM_COMMON_ERROR.getCode(), "业务单不存在", null);
        }
        // Takes the first row, in MS order, whose status is "1"; only when none has that status is
        // the row with the latest createTime used. Example: statuses ["0","1","1"] pick the second
        // row; statuses ["0","2"] created at 10:00 and 11:00 pick the 11:00 row.
        Optional<MsBizOrderOpenDTO> normalBizOrder =  result.getData().stream().filter(r -> "1".equals(r.getStatus())).findFirst();
        // The orElse(null) case is reached only for an empty list, which the check above already
        // turns into an error.
        MsBizOrderOpenDTO bizOrderViewDTO = normalBizOrder.orElseGet(() -> result.getData().stream()
                .max(Comparator.comparing(MsBizOrderOpenDTO::getCreateTime))
                .orElse(null));
        // Only the chosen order is mapped and returned, even when several rows matched.
        return Response.ok("查询成功", bizOrderMapper.toBizOrderViewDTO(bizOrderViewDTO));
    }

    /**
     * Links invoices to one order after checking that its number and invoice list are present.
     */
    public Response<Object> bizOrderRelatedInvoices(String tenantCode, BizOrderRelatedInvoiceRequest request, IAuthorizedUser user) {
        // 校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkRelatedInvoicesParam(tenantCode, user, request);
        if (!checkTuple5._1()) {
            return Response.from(checkTuple5._2(), checkTuple5._3(), null);
        }

        // 转换
        MsBizOrderRelatedInvoiceRequest msRequest = bizOrderMapper.toMsBizOrderRelatedInvoiceRequest(request);
        msRequest.setUserInfo(checkTuple5._4());
        return purchaserOrderClient.bizOrderRelatedInvoices(tenantCode, msRequest);
    }

    private Tuple4<Boolean, String, String, UserInfo> checkRelatedInvoicesParam(final String tenantCode, final IAuthorizedUser user, final BizOrderRelatedInvoiceRequest request) {

        // 用户校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUserInfo(tenantCode, user);
        if (!checkTuple5._1()) {
            return checkTuple5;
        }
        UserInfo userInfo = checkTuple5._4();

        // Only presence is checked here: a non-blank order number and a non-empty invoice list.
        if (StringUtils.isBlank(request.getBizOrderNo())) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【bizOrderNo】业务单号不能为空", null);
        }

        if (CollectionUtils.isEmpty(request.getRelatedInvoices())) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【relatedInvoices】关联发票不能为空", null);
        }

        return Tuple.of(TRUE, null, null, userInfo);
    }

    /**
     * Updates invoice links for several orders in one call.
     */
    public Response<Object> bizOrderUpdateInvoices(final String tenantCode, final BizOrderUpdateRelatedInvoiceRequest request, final IAuthorizedUser user) {
        // 校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUpdateInvoicesParam(tenantCode, user, request);
        if (!checkTuple5._1()) {
            return Response.from(checkTuple5._2(), checkTuple5._3(), null);
        }

        // 转换
        MsBizOrderUpdateRelatedInvoiceRequest msRequest = bizOrderMapper.toMsBizOrderUpdateRelatedInvoiceRequest(request);
        msRequest.setUserInfo(checkTuple5._4());
        // 调用MS
        return purchaserOrderClient.bizOrderUpdateInvoices(tenantCode, msRequest);
    }

    private Tuple4<Boolean, String, String, UserInfo> checkUpdateInvoicesParam(final String tenantCode, final IAuthorizedUser user, final BizOrderUpdateRelatedInvoiceRequest request) {
        // 用户校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUserInfo(tenantCode, user);
        if (!checkTuple5._1()) {
            return checkTuple5;
        }
        UserInfo userInfo = checkTuple5._4();

        // Null entries are dropped first, so a list holding only nulls fails as empty.
        List<BizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO> bizOrderUpdateData = Optional.ofNullable(request.getBizOrderUpdateData())
                .orElse(Lists.newArrayList())
                .stream().filter(Objects::nonNull)
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(bizOrderUpdateData)) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【bizOrderUpdateData】业务单退换票信息不能为空", userInfo);
        }
        for (BizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO bizOrderUpdateDTO : bizOrderUpdateData) {
            if (StringUtils.isBlank(bizOrderUpdateDTO.getBizOrderNo())) {
                return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【bizOrderNo】业务单号不能为空", userInfo);
            }
            // An entry may only link, only unlink, or do both. Example: empty relatedInvoices with
            // disRelatedInvoices ["A"] passes, both empty fails. The first bad entry ends the
            // check.
            if (CollectionUtils.isEmpty(bizOrderUpdateDTO.getRelatedInvoices()) && CollectionUtils.isEmpty(bizOrderUpdateDTO.getDisRelatedInvoices())) {
                return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【relatedInvoices】关联发票和【disRelatedInvoices】取消关联的发票不能同时为空", userInfo);
            }
        }
        return Tuple.of(TRUE, null, null, userInfo);
    }

    /**
     * Replaces one order with a new one after checking both order numbers.
     */
    public Response<Object> bizOrderReplace(final String tenantCode, final BizOrderReplaceRequest request, final IAuthorizedUser user) {
        // 校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkReplaceParam(tenantCode, user, request);
        if (!checkTuple5._1()) {
            return Response.from(checkTuple5._2(), checkTuple5._3(), null);
        }

        // 转换
        MsBizOrderReplaceRequest msRequest = bizOrderMapper.toMsBizOrderReplaceRequest(request);
        msRequest.setUserInfo(checkTuple5._4());
        // 调用MS
        return purchaserOrderClient.bizOrderReplace(tenantCode, msRequest);
    }

    private Tuple4<Boolean, String, String, UserInfo> checkReplaceParam(final String tenantCode, final IAuthorizedUser user, final BizOrderReplaceRequest request) {

        // 用户校验
        Tuple4<Boolean, String, String, UserInfo> checkTuple5 = checkUserInfo(tenantCode, user);
        if (!checkTuple5._1()) {
            return checkTuple5;
        }
        UserInfo userInfo = checkTuple5._4();

        if (StringUtils.isBlank(request.getOriginalBizOrderNo())) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【originalInvoiceNo】原业务单号不能为空", userInfo);
        }

        // Must run before the next check, which dereferences the new order.
        if (Objects.isNull(request.getNewBizOrder())) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【newBizOrder】新业务单不能为空", userInfo);
        }

        if (StringUtils.isBlank(request.getNewBizOrder().getBizOrderNo())) {
            return Tuple.of(FALSE, ErrorCode.MATCH_CREATE_NOT_ENMUS.getCode(), "【bizOrderNo】新业务单的业务单号不能为空", userInfo);
        }

        return Tuple.of(TRUE, null, null, userInfo);
    }

    /**
     * 标记风险
     *
     * @param tenantCode 租户code
     * @param request 参数
     * @param user 用户信息
     * @return Response
     */
    public Response<Object> bizOrderMarkRisk(final String tenantCode, final BizOrderMarkRiskRequest request, final IAuthorizedUser user) {
       //基础参数校验
        if (Objects.isNull(user)) {
            // Only a null user is rejected; the path tenant is not compared with the user's
            // tenant, and the request goes straight to the mapper.
            return Response.from(ErrorCode.SYSTEM0002.getCode(), ErrorCode.SYSTEM0002.getMessage(), null);
        }
        //调用MS
        UserInfo userInfo = baseMapper.toUserInfo(user);
        MsBizOrderMarkRiskRequest msBizOrderMarkRiskRequest = bizOrderMapper.toMsBizOrderMarkRiskRequest(request);
        msBizOrderMarkRiskRequest.setUserInfo(userInfo);
        return purchaserOrderClient.bizOrderMarkRisk(tenantCode, msBizOrderMarkRiskRequest);
    }

    /**
     * 更新业务单是否需要认证标识
     *
     * @param tenantCode 租户code
     * @param request 参数
     * @param user 用户信息
     * @return Response
     */
    public Response<Object> updateBizOrderIsNeedAuth(String tenantCode, BizOrderUpdateIsNeedAuthRequest request, IAuthorizedUser user) {
        //基础参数校验
        if (Objects.isNull(user)) {
            return Response.from(ErrorCode.SYSTEM0002.getCode(), ErrorCode.SYSTEM0002.getMessage(), null);
        }
        //调用MS
        UserInfo userInfo = baseMapper.toUserInfo(user);
        // Built by hand: only the order number and the flag are copied from the request.
        MsBizOrdeUpdateIsNeedAuthRequest msBizOrdeUpdateIsNeedAuthRequest = new MsBizOrdeUpdateIsNeedAuthRequest();
        msBizOrdeUpdateIsNeedAuthRequest.setUserInfo(userInfo);
        msBizOrdeUpdateIsNeedAuthRequest.setBizOrderNo(request.getBizOrderNo());
        msBizOrdeUpdateIsNeedAuthRequest.setIsNeedAuth(request.getIsNeedAuth());
        return purchaserOrderClient.updateBizOrderIsNeedAuth(tenantCode, msBizOrdeUpdateIsNeedAuthRequest);
    }


    /**
     * Pass-through with no user check or conversion; the order number and paging values reach the
     * client as given.
     */
    public Response<Object> bizOrderDetails(String tenantCode, String bizOrderNo, Integer pageNo, Integer pageSize) {
        return purchaserOrderClient.bizOrderDetails(tenantCode, bizOrderNo, pageNo, pageSize);
    }

    /**
     * No user check and no UserInfo here; the four fields are copied by hand, and the operator
     * name travels in the request.
     */
    public Response<Object> updateBizOrderLockStatus(String tenantCode, BizOrderUpdateLockStatusRequest request) {
        MsBizOrderUpdateLockStatusRequest msRequest = new MsBizOrderUpdateLockStatusRequest();

        msRequest.setBizOrderNos(request.getBizOrderNos());
        msRequest.setLockStatus(request.getLockStatus());
        msRequest.setStatus(request.getStatus());
        msRequest.setOpUserName(request.getOpUserName());
        return purchaserOrderClient.updateBizOrderLockStatus(tenantCode, msRequest);
    }
}

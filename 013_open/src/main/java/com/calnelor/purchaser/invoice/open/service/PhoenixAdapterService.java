/*
 * Adapts incoming Phoenix-style request objects to the internal invoice services: match creation
 * and cancellation, business-status and custom-field changes, upload and OFD verification, invoice
 * and customs-payment auth, and invoice queries. Most public methods follow the same order. First
 * they resolve who is acting, either from the request's groupId and sysUserId or from the
 * caller-supplied user. Then they attach that tenant to LogUtil, map the request into the internal
 * request type and delegate to a service or to MatchClient. The outcome is folded into a vavr
 * tuple or response object holding a success flag or code and a message, so callers read results
 * rather than catch exceptions. The injected collaborators are the only state, and nothing is
 * carried between calls.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.google.common.base.CaseFormat;
import com.google.common.collect.Lists;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.purchaser.invoice.open.adapter.client.MatchClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceMatchMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.open.adapter.pl.CancelMatchRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.DataList;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.IErrorCode;
import com.calnelor.purchaser.invoice.open.domain.InvoiceAuthOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
import com.calnelor.purchaser.invoice.open.domain.ModifyBusinessStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataList;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResult;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.domain.phoenix.InvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBatchUpdateFieldRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixBusinessTagUpdateRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCancelMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixCustomsPaymentAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixGetInvoiceByNoCodeRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceAuthRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryItemRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceView;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixModifyBusinessStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixStrResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyOfdRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyUploadRequest;
import com.calnelor.purchaser.invoice.open.util.LogUtil;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.xplatframework.exception.ResultCode;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Spring singleton; Lombok's RequiredArgsConstructor generates a constructor over all final
 * fields, so every collaborator below is supplied by constructor injection.
 */
@Service
@Slf4j
@RequiredArgsConstructor
public class PhoenixAdapterService {

    /**
     * Client for the remote match platform; in the shown code only cancelMatch calls it, and those
     * calls are wrapped so failures become a false tuple.
     */
    final MatchClient client;

    final BaseMapper baseMapper;

    final BusinessStatusService businessStatusService;

    final InvoiceVerifyService invoiceVerifyService;

    final InvoiceVerifyConvertor invoiceVerifyConvertor;

    final SwitchService switchService;

    final InvoiceService invoiceService;

    final BizOrderMatchService bizOrderMatchService;

    final InvoiceMatchMapper invoiceMatchMapper;

    final InvoiceMapper invoiceMapper;

    final InvoiceAuthService invoiceAuthService;

    final CustomsPaymentService customsPaymentService;

    /**
     * Returns (true, fixed success text) when bizOrderMatchService yields Right, otherwise (false,
     * the Left error's message).
     */
    public Tuple2<Boolean, String> createMatch(PhoenixCreateMatchRequest request) {
        log.info("PhoenixAdapterService.createMatch.request:{}", request);
        AuthorizedUser authorizedUser = new AuthorizedUser();
        // Both ids must be present for identity to come from the request. If either is missing, an
        // empty AuthorizedUser is still passed on and no tenant is attached to the log context.
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            authorizedUser.setTenantId(request.getGroupId());
            authorizedUser.setTenantCode(request.getGroupCode());
            authorizedUser.setId(request.getSysUserId());
            authorizedUser.setUserName(request.getSysUserName());
            LogUtil.attachTenantInfo(authorizedUser.getTenantId(), authorizedUser.getTenantCode());
        }
        //参数转换
        MatchCreateRequest matchCreateRequest = invoiceMatchMapper.toMatchCreateRequest(request);
        // Either is checked with isRight before getLeft is read, so getLeft is only reached on the
        // failure branch.
        Either<IErrorCode, Object> either = bizOrderMatchService.createMatch(matchCreateRequest, authorizedUser);
        return either.isRight() ? Tuple.of(Boolean.TRUE, "创建配单成功") : Tuple.of(Boolean.FALSE, either.getLeft().getMessage());
    }

    /**
     * Unlike createMatch, this falls back to the caller's authorizedUser when the request lacks
     * groupId or sysUserId, and it talks to the remote platform directly instead of a local
     * service.
     */
    public Tuple2<Boolean, String> cancelMatch(PhoenixCancelMatchRequest request, IAuthorizedUser authorizedUser) {
        CancelMatchRequest cancelMatchRequest = new CancelMatchRequest();
        // With both ids present, Spring BeanUtils copies every same-named readable property of the
        // request onto the cancel request. Otherwise only tenant id, user id and user name come
        // from the caller, and salesBillNo is the one field taken from the request.
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            BeanUtils.copyProperties(request, cancelMatchRequest);
        } else {
            cancelMatchRequest.setSysOrgId(authorizedUser.getTenantId());
            cancelMatchRequest.setSysUserId(authorizedUser.getId());
            cancelMatchRequest.setSysUserName(authorizedUser.getUserName());
            cancelMatchRequest.setSalesBillNo(request.getSalesBillNo());
        }
        // Only the remote call and its logging sit inside the try; any exception there, including
        // a null response, is logged and turned into (false, generic failure text).
        try {
            log.info("adapter old invoice pool,cancelMatch request:{}", cancelMatchRequest);
            final PlatformResponse platformResponse = client.cancelMatchOpenapi(cancelMatchRequest);
            log.info("adapter old invoice pool,cancelMatch response:{}", platformResponse);
            // The platform's own message is returned on both success and failure, so callers see
            // remote wording in either case.
            if (!platformResponse.isSuccess()) {
                return Tuple.of(Boolean.FALSE, platformResponse.getMessage());
            }
            return Tuple.of(Boolean.TRUE, platformResponse.getMessage());
        } catch (Exception e) {
            log.error("取消配单异常：", e);
            return Tuple.of(Boolean.FALSE, "取消配单异常");
        }
    }

    /**
     * 业务状态变更 ，主要用于变更认证状态和勾选状态等状态类的变更
     *
     * @param request
     * @return
     */
    public Tuple2<Boolean, String> modifyBusinessStatus(PhoenixModifyBusinessStatusRequest request, IAuthorizedUser authorizedUser) {
        log.info("businessStatusChange业务状态变更入参:{}", request);
        // Access is refused only when the request lacks an id and there is also no usable caller.
        // UserInfoHolder.available() is tested first, so authorizedUser is not dereferenced when
        // no security context is available.
        if (Objects.isNull(request.getGroupId()) || Objects.isNull(request.getSysUserId())) {
            if (!UserInfoHolder.available() || Objects.isNull(authorizedUser.getTenantId())) {
                return Tuple.of(Boolean.FALSE, "无访问权限,请检查!");
            }
        }
        UserInfo userInfo;
        // Same id rule as above: request identity wins when both ids are set, otherwise the
        // caller's identity is mapped through baseMapper.
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            userInfo = baseMapper.toUserInfo(request);
        } else {
            userInfo = baseMapper.toUserInfo(authorizedUser);
        }
        LogUtil.attachTenantInfo(userInfo.getTenantId(), userInfo.getTenantCode());
        //入参转换
        ModifyBusinessStatusRequest modifyRequest = new ModifyBusinessStatusRequest();
        // Spring BeanUtils copies matching properties by name, so any request field whose name and
        // type match ModifyBusinessStatusRequest is carried over and the others are dropped.
        BeanUtils.copyProperties(request, modifyRequest);
        return businessStatusService.modifyBusinessStatus(modifyRequest, userInfo);
    }

    /**
     * 上传发票验真
     *
     * @param request
     * @param userInfo
     * @return
     */
    public PlatformResponse invoiceVerify(PhoenixVerifyUploadRequest request, UserInfo userInfo) {
        // Denied only when both sources fail: no caller tenant id, and the request lacks groupId
        // or sysUserId. For example, a null userInfo with groupId=7 and sysUserId=null is denied,
        // while the same request with sysUserId=3 proceeds.
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                (null == request.getGroupId() || null == request.getSysUserId());
        if (noPermission) {
            return PlatformResponse.builder().code(PlatformResponse.Fail).message("无访问权限,请检查!").build();
        }
        // Keeps the caller's UserInfo when it has a tenant id; otherwise builds one from the
        // request's group id, user id, org ids and group code. The noPermission check above
        // guarantees those request ids are set whenever this fallback runs.
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());
        //参数映射转换
        InvoiceVerifyOpenRequest verifyOpenRequest = invoiceVerifyConvertor.map(request);
        // The mapped request and resolved user go to verifyAuto unchanged; its PlatformResponse is
        // returned to the caller as is.
        return invoiceVerifyService.verifyAuto(verifyOpenRequest, user, true);
    }

    /**
     * Same permission and identity resolution as invoiceVerify, but failures are reported through
     * a PhoenixStrResponse carrying ErrorCode.SYSTEM0002's code.
     */
    public PhoenixStrResponse<OfdVerifyQequestResultDTO> invoiceOfdVerify(PhoenixVerifyOfdRequest request, UserInfo userInfo) {
        PhoenixStrResponse<OfdVerifyQequestResultDTO> response = new PhoenixStrResponse<>();
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                (null == request.getGroupId() || null == request.getSysUserId());
        if (noPermission) {
            response.setCode(ErrorCode.SYSTEM0002.getCode());
            response.setMessage("无访问权限,请检查!");
            return response;
        }
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        // A non-blank verifyUserName overrides the user name. When the caller's UserInfo was kept
        // above, this mutates that caller-owned object, because Optional returns the same
        // instance.
        if(StringUtils.isNotBlank(request.getVerifyUserName())){
            user.setUserName(request.getVerifyUserName());
        }
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());
        //参数映射转换
        InvoiceVerifyOfdInterfaceRequest ofdInterfaceRequest = InvoiceVerifyOfdInterfaceRequest.builder().ofdEncode(request.getFileEncode()).customerNo(request.getCustomerNo()).userInfo(user).build();
        // The OFD file is passed still encoded, together with the customer number and resolved
        // user, and the platform result is read directly afterwards.
        PlatformResponse<OfdVerifyQequestResult> platformResponse = invoiceVerifyService.ofdVerifyAuto(ofdInterfaceRequest);
        OfdVerifyQequestResult result = platformResponse.getResult();
        OfdVerifyQequestResultDTO ofdVerifyQequestResultDTO = new OfdVerifyQequestResultDTO();
        ofdVerifyQequestResultDTO.setInvoiceNo(result.getInvoiceNo());
        ofdVerifyQequestResultDTO.setInvoiceCode(result.getInvoiceCode());
        ofdVerifyQequestResultDTO.setTaskId(result.getTaskId());
        response.setResult(ofdVerifyQequestResultDTO);
        // The response code and message come from the result's tax response fields, not from the
        // PlatformResponse envelope, so a returned result sets the outcome the caller sees.
        response.setCode(result.getTaxResponseCode());
        response.setMessage(result.getTaxResponseMsg());
        return response;
    }

    public Tuple3<Boolean,String,PhoenixInvoiceVerifyDetailResponse> getInvoiceVerifyItems(PhoenixInvoiceVerifyQueryRequest request, UserInfo userInfo){
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                (null == request.getGroupId() || null == request.getSysUserId());
        if (noPermission) {
            return Tuple.of(Boolean.FALSE, "无访问权限,请检查!", null);
        }
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());

        // The verify service returns (ok, message, detail); the message is passed through on both
        // branches, and the detail is reshaped only when ok is true.
        Tuple3<Boolean, String, MsInvoiceDetail> tuple3 = invoiceVerifyService.getInvoiceVerifyItems(request, user);
        if (tuple3._1) {
            //参数映射转换
            MsInvoiceDetail invoiceDetail = tuple3._3;
            PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceMain invoiceMain = new PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceMain();
            invoiceVerifyConvertor.mapMain(invoiceDetail.getInvoiceView(), invoiceMain);
            // Strips every percent sign from the mapped tax rate, e.g. "13%" becomes "13"; a null
            // rate stays null under StringUtils.replace.
            String taxRate = StringUtils.replace(invoiceMain.getTaxRate(), "%", "");
            invoiceMain.setTaxRate(taxRate);
            invoiceMain.setVerifyStatusDetail(0);
            invoiceMain.setReceivingClerk(StringUtils.EMPTY);
            List<PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceDetail> invoiceDetails = Lists.newArrayList();
            // A null or empty item list yields an empty, non-null invoiceDetails list in the
            // response; each mapped item gets shortTaxcodeStatus fixed at 0.
            if (CollectionUtils.isNotEmpty(invoiceDetail.getInvoiceItemList())) {
                invoiceDetail.getInvoiceItemList().forEach(p -> {
                    PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceDetail detail = new PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceDetail();
                    invoiceVerifyConvertor.mapDetail(p, detail);
                    detail.setShortTaxcodeStatus(0);
                    invoiceDetails.add(detail);
                });
            }
            return Tuple.of(Boolean.TRUE, tuple3._2, PhoenixInvoiceVerifyDetailResponse.builder().invoiceMain(invoiceMain).invoiceDetails(invoiceDetails).build());
        }
        return Tuple.of(Boolean.FALSE, tuple3._2, null);
    }
    /**
     * 批量修改自定义字段
     *
     * @param request
     * @return
     */
    public Tuple2<Boolean, String> updateMultipleCustomField(PhoenixBatchUpdateFieldRequest request, IAuthorizedUser authorizedUser) {
        // Fields are applied by invoice number and code, with identity taken from the request ids
        // when both are set, otherwise from the caller.
        log.info("updateMultipleCustomField入参:{}", request);
        //修改的字段
        List<PhoenixBatchUpdateFieldRequest.MsFieldData> requestFields = request.getFields();
        // An empty or null field list is rejected before any identity mapping or service call.
        if (CollectionUtils.isEmpty(requestFields)) {
            return Tuple.of(Boolean.FALSE, "请传入需要修改的字段");
        }
        UserInfo userInfo;
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            userInfo = baseMapper.toUserInfo(request);
        } else {
            userInfo = baseMapper.toUserInfo(authorizedUser);
        }
        LogUtil.attachTenantInfo(userInfo.getTenantId(), userInfo.getTenantCode());
        Map<String, Object> updateMap = new HashMap<>();
        // Builds a column-to-value map; a later entry with the same resulting key overwrites an
        // earlier one in the HashMap.
        for (PhoenixBatchUpdateFieldRequest.MsFieldData fieldData : requestFields) {
            String key = fieldData.getFieldKey();
            //bussinessNo特殊处理
            if (key.contains("bussinessNo")) {
                key = "bizOrderNo";
            }
            // Keys are expected in lower camel case, e.g. "sellerName" becomes "seller_name";
            // values are passed through as strings.
            key = lowerUnderscore(key);
            String value = fieldData.getFieldValue();
            updateMap.put(key, value);
        }
        //参数映射转换
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceNo(request.getInvoiceNo())
                .invoiceCode(request.getInvoiceCode())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        // The change runs synchronously, and the service's (success, message) tuple is the
        // method's result.
        return businessStatusService.doBusinessStatusChangeSync(modifyRequest);
    }

    /**
     * 驼峰转下划线格式
     *
     * @param str
     * @return
     */
    public static String lowerUnderscore(String str) {
        // Guava CaseFormat conversion from lowerCamel to lower_underscore, e.g. "authTaxPeriod"
        // becomes "auth_tax_period".
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }

    /**
     * 发票认证提交
     *
     * @param request
     * @return
     */
    public Tuple3<Integer, String, String> sendInvoiceAuth(PhoenixInvoiceAuthRequest request, IAuthorizedUser authorizedUser) {
        log.info("phoenixOpenapiSendInvoiceAuth入参:{}", request);
        UserInfo userInfo;
        // Identity comes from the request ids when both are set, otherwise from the caller; a null
        // mapping result is reported as a blank-parameter error.
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            userInfo = baseMapper.toUserInfo(request);
        } else {
            userInfo = baseMapper.toUserInfo(authorizedUser);
        }
        if (Objects.isNull(userInfo)) {
            return Tuple.of(ResultCode.PARAM_IS_BLANK.code(), "租户及用户信息不为空", null);
        }
        LogUtil.attachTenantInfo(userInfo.getTenantId(), userInfo.getTenantCode());
        //校验配置码
        if (StringUtils.isBlank(request.getXcode())) {
            return Tuple.of(ResultCode.PARAM_IS_BLANK.code(), "配置码为必填项并且不能为空", null);
        }
        // The check is case-sensitive and runs after the blank check, so "el123" is rejected while
        // "EL123" passes.
        if (!request.getXcode().startsWith("EL")) {
            return Tuple.of(ResultCode.PARAM_IS_BLANK.code(), "xcode必须已EL开头", null);
        }
        //参数映射转换
        InvoiceAuthOpenRequest openRequest = InvoiceAuthOpenRequest.builder()
                .invoiceNo(request.getInvoiceNo()).invoiceCode(request.getInvoiceCode())
                .taxPeriod(request.getTaxPeriod()).debug("")
                .authUse(request.getAuthUse()).bdkReason(request.getBdkReason()).customerNo(request.getCustomerNo())
                .effectiveTaxAmount(request.getEffectiveTaxAmount()).build();
        // Tenant code is read from the request itself, not from the resolved userInfo. The service
        // returns (ok, code, message, payload).
        Tuple4<Boolean, Integer, String, String> tuple4 = invoiceAuthService.invoiceCheck(request.getTenantCode(), openRequest, userInfo);
        if (!tuple4._1) {
            // On failure the service's code is kept. Its message is replaced by the generic
            // inner-error message only when the code equals SYSTEM_INNER_ERROR's code; any other
            // code keeps the service's own message.
            return Tuple.of(tuple4._2, ResultCode.SYSTEM_INNER_ERROR.code().equals(tuple4._2) ? ResultCode.SYSTEM_INNER_ERROR.message() : tuple4._3, null);
        }
        return Tuple.of(ResultCode.SUCCESS.code(), ResultCode.SUCCESS.message(), tuple4._4);
    }

    /**
     * 海关缴款书认证提交
     *
     * @param request
     * @param authorizedUser
     * @return
     */
    public Tuple3<Integer, String, String> sendCustomsPaymentAuth(PhoenixCustomsPaymentAuthRequest request, IAuthorizedUser authorizedUser) {
        log.info("phoenixOpenapiSendCustomsPaymentAuth入参:{}", request);
        UserInfo userInfo;
        // Same identity resolution and null guard as sendInvoiceAuth, but without the xcode
        // checks.
        if (!Objects.isNull(request.getGroupId()) && !Objects.isNull(request.getSysUserId())) {
            userInfo = baseMapper.toUserInfo(request);
        } else {
            userInfo = baseMapper.toUserInfo(authorizedUser);
        }
        if (Objects.isNull(userInfo)) {
            return Tuple.of(ResultCode.PARAM_IS_BLANK.code(), "租户及用户信息不为空", null);
        }
        LogUtil.attachTenantInfo(userInfo.getTenantId(), userInfo.getTenantCode());
        //参数映射转换
        CustomsPaymentAuthOpenRequest openRequest = CustomsPaymentAuthOpenRequest.builder()
                .tenantCode(request.getTenantCode()).taxPeriod(request.getTaxPeriod())
                .customsPaymentNo(request.getCustomsPaymentNo()).debug("").authUse(request.getAuthUse()).customerNo(request.getCustomerNo())
                .build();
        // Success returns the SUCCESS code and message with the service's fourth element; failure
        // codes are mapped exactly as in sendInvoiceAuth.
        Tuple4<Boolean, Integer, String, String> tuple4 = customsPaymentService.customsPaymentCheck(request.getTenantCode(), openRequest, userInfo);
        if (!tuple4._1) {
            return Tuple.of(tuple4._2, ResultCode.SYSTEM_INNER_ERROR.code().equals(tuple4._2) ? ResultCode.SYSTEM_INNER_ERROR.message() : tuple4._3, null);
        }
        return Tuple.of(ResultCode.SUCCESS.code(), ResultCode.SUCCESS.message(), tuple4._4);
    }


    public Tuple3<Boolean, String, InvoiceItemsQueryResult> getInvoiceItems(PhoenixInvoiceQueryItemRequest request, UserInfo userInfo) {
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                (null == request.getGroupId() || null == request.getSysUserId());
        if (noPermission) {
            return Tuple.of(Boolean.FALSE, "无访问权限,请检查!", null);
        }
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());
        MsInvoiceItemsQueryResult invoiceItemsPage = invoiceService.getInvoiceItemsPage(request,user);
        // A null page from the service is reported as no data; a non-null page is returned even if
        // it has zero rows.
        if(Objects.isNull(invoiceItemsPage)){
            return  Tuple.of(Boolean.FALSE, "查询不到数据", null);
        }
        InvoiceItemsQueryResult result =new InvoiceItemsQueryResult();
        result.setTotal(invoiceItemsPage.getTotal());
        // Only total and rows are copied; rows are converted to the older item shape by
        // invoiceMapper.
        result.setRows(invoiceMapper.toOldPimInvoiceItems(invoiceItemsPage.getRows()));
        return  Tuple.of(Boolean.TRUE, "查询成功", result);
    }

    public Tuple3<Boolean, String, PhoenixInvoiceQueryResult> listInvoice(PhoenixInvoiceQueryRequest request, UserInfo userInfo) {
        // Only groupId is required from the request here, so the fallback user below may carry a
        // null user id.
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                null == request.getGroupId();
        if (noPermission) {
            return Tuple.of(Boolean.FALSE, "无访问权限,请检查!", null);
        }
        // A purchaser tax number is mandatory, so every query built by getConditions from this
        // path contains the purchaserTaxNo equality condition.
        if (StringUtils.isBlank(request.getPurchaserTaxNo())) {
            return Tuple.of(Boolean.FALSE, "查询失败,购方税号不能为空", null);
        }

        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());
        //分页信息
        BatchQueryDTO.Page page = new BatchQueryDTO.Page();
        // getPageDomain() is dereferenced without a check, so the request must carry paging info.
        page.setPageNo(request.getPageDomain().getPageNum());
        page.setPageSize(request.getPageDomain().getPageSize());
        //排序信息
        List<BatchQueryDTO.Sort> sortList = new ArrayList<>();
        String orderBy = request.getPageDomain().getOrderByColumn();
        if (StringUtils.isNotBlank(orderBy)) {
            BatchQueryDTO.Sort sort = new BatchQueryDTO.Sort();
            sort.setField(orderBy);
            // At most one sort is sent: the order-by column with the isAsc value copied unchanged;
            // a blank column sends an empty sort list.
            sort.setValue(request.getPageDomain().getIsAsc());
            sortList.add(sort);
        }
        //参数映射转换
        BatchQueryDTO batchQueryDTO = BatchQueryDTO.builder().conditions(getConditions(request))
                .page(page).sorts(sortList).build();

        // Tenant code comes from the resolved user. A failed query's message is passed back
        // unchanged.
        Tuple3<Boolean, String, DataList> queryTuple3 = invoiceService.queryInvoices(user.getTenantCode(), batchQueryDTO, user, true);
        if (!queryTuple3._1) {
            return Tuple.of(Boolean.FALSE, queryTuple3._2, null);
        }
        DataList<MsDataList.InvoiceView> dataList = queryTuple3._3;
        PhoenixInvoiceQueryResult result = new PhoenixInvoiceQueryResult();
        // A null total is reported as 0; rows are mapped to the older DTO shape.
        result.setTotal(Optional.ofNullable(dataList.getTotal()).orElse(0));
        result.setRows(invoiceMapper.toOldPimInvoiceMainDTOs(dataList.getData()));
        return Tuple.of(Boolean.TRUE, "查询成功", result);
    }


    /**
     * Adds a condition only for each filter that is set (non-blank strings, non-null numbers);
     * unset filters are omitted, not matched against null.
     */
    private List<WhereCondition> getConditions(PhoenixInvoiceQueryRequest request) {
        List<WhereCondition> conditions = new ArrayList<>();
        //购方税号
        if (StringUtils.isNotBlank(request.getPurchaserTaxNo())) {
            conditions.add(WhereCondition.builder().field("purchaserTaxNo")
                    .conditionOP(ConditionOP.eq).value(request.getPurchaserTaxNo()).build());
        }
        //认证所属期
        if (StringUtils.isNotBlank(request.getAuthTaxPeriod())) {
            // The single period is sent as both bounds of a ge_le condition, e.g. "202401" becomes
            // [202401, 202401]; paperDrewDate below is built the same way.
            conditions.add(WhereCondition.builder().field("authTaxPeriod")
                    .conditionOP(ConditionOP.ge_le).values(Arrays.asList(request.getAuthTaxPeriod(), request.getAuthTaxPeriod())).build());
        }
        //认证状态
        if (Objects.nonNull(request.getAuthStatus())) {
            conditions.add(WhereCondition.builder().field("authStatus")
                    .conditionOP(ConditionOP.eq).value(String.valueOf(request.getAuthStatus())).build());
        }
        //入账状态
        if (Objects.nonNull(request.getChargeUpStatus())) {
            conditions.add(WhereCondition.builder().field("chargeUpStatus")
                    .conditionOP(ConditionOP.eq).value(String.valueOf(request.getChargeUpStatus())).build());
        }
        //验真状态，请求中的状态值映射为查询用的状态值
        if (Objects.nonNull(request.getVerifyStatus())) {
            String verifyStatus = String.valueOf(request.getVerifyStatus());
            // Request verify status is remapped before querying: 0 or 1 becomes "0", 4 becomes
            // "1", 5 becomes "4", and any other value such as 2 is sent unchanged.
            if (Arrays.asList("0", "1").contains(verifyStatus)) {
                verifyStatus = "0";
            } else if ("4".equals(verifyStatus)) {
                verifyStatus = "1";
            } else if ("5".equals(verifyStatus)) {
                verifyStatus = "4";
            }
            conditions.add(WhereCondition.builder().field("verifyStatus")
                    .conditionOP(ConditionOP.eq).value(verifyStatus).build());
        }

        //发票号码
        if (StringUtils.isNotBlank(request.getInvoiceNo())) {
            conditions.add(WhereCondition.builder().field("invoiceNo")
                    .conditionOP(ConditionOP.eq).value(request.getInvoiceNo()).build());
        }

        //发票代码
        if (StringUtils.isNotBlank(request.getInvoiceCode())) {
            conditions.add(WhereCondition.builder().field("invoiceCode")
                    .conditionOP(ConditionOP.eq).value(request.getInvoiceCode()).build());
        }

        //开票日期
        if (StringUtils.isNotBlank(request.getPaperDrewDate())) {
            conditions.add(WhereCondition.builder().field("paperDrewDate")
                    .conditionOP(ConditionOP.ge_le).values(Arrays.asList(request.getPaperDrewDate(), request.getPaperDrewDate())).build());
        }

        //销方税号
        if (StringUtils.isNotBlank(request.getSellerTaxNo())) {
            conditions.add(WhereCondition.builder().field("sellerTaxNo")
                    .conditionOP(ConditionOP.eq).value(request.getSellerTaxNo()).build());
        }
        return conditions;
    }

    public Tuple2<Integer, String> updateBusinessTagByNo(PhoenixBusinessTagUpdateRequest request, UserInfo userInfo) {
        log.info("updateBusinessTagByNo入参:{}", request);
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) &&
                (null == request.getGroupId() || null == request.getSysUserId());
        if (noPermission) {
            // The no-permission case returns 0 as its integer code. Otherwise the service's (code,
            // message) tuple is returned.
            return Tuple.of(0, "无访问权限,请检查!");
        }
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());
        //参数映射转换
        MsBusinessTagUpdateRequest msBusinessTagUpdateRequest = new MsBusinessTagUpdateRequest();
        // The tenant code is taken from the resolved user rather than the request, so a
        // caller-supplied UserInfo decides which tenant's invoice is tagged.
        msBusinessTagUpdateRequest.setTenantCode(user.getTenantCode());
        msBusinessTagUpdateRequest.setInvoiceNo(request.getInvoiceNo());
        msBusinessTagUpdateRequest.setInvoiceCode(request.getInvoiceCode());
        msBusinessTagUpdateRequest.setUpdateValue(request.getUpdateValue());

        return invoiceService.updateBusinessTagByNo(msBusinessTagUpdateRequest, user);
    }

    public Tuple3<Boolean, String, PhoenixInvoiceView> getInvoiceViewByNoCode(PhoenixGetInvoiceByNoCodeRequest request, UserInfo userInfo){
        // As in listInvoice, only groupId is needed from the request when no caller tenant is
        // available.
        boolean noPermission = (null == userInfo || null == userInfo.getTenantId()) && null == request.getGroupId();
        if (noPermission) {
            return Tuple.of(Boolean.FALSE, "无访问权限,请检查!", null);
        }
        UserInfo user = Optional.ofNullable(userInfo).filter(info -> null != info.getTenantId()).orElseGet(() -> {
            UserInfo u = new UserInfo();
            u.setTenantId(request.getGroupId());
            u.setId(request.getSysUserId());
            u.setOrgIds(request.getOrgIds());
            u.setTenantCode(request.getGroupCode());
            return u;
        });
        LogUtil.attachTenantInfo(user.getTenantId(), user.getTenantCode());

        InvoiceMainDTO invoiceMainDTO = new InvoiceMainDTO();
        invoiceMainDTO.setInvoiceNo(request.getInvoiceNo());
        invoiceMainDTO.setInvoiceCode(request.getInvoiceCode());
        // Looks up a single number/code pair through the batch lookup; null or empty results are
        // reported as not found.
        List<MsInvoiceDetail.InvoiceView> invoiceViewList = invoiceService.getInvoiceByInvoiceNos(Arrays.asList(invoiceMainDTO), user);
        if(CollectionUtils.isEmpty(invoiceViewList)){
            return Tuple.of(Boolean.FALSE, "尚未查询到发票数据", null);
        }
        // Only the first returned view is mapped, so if several invoices match, the rest are
        // ignored.
        PhoenixInvoiceView invoiceView = invoiceMapper.toPhoenixInvoiceView(invoiceViewList.get(0));
        return Tuple.of(Boolean.TRUE, "成功", invoiceView);
    }
}

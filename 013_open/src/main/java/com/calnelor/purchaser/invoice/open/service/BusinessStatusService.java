/*
 * Validates and applies business-status changes to purchaser invoices, including audit, payment,
 * sale-confirm, charge-up, report, sign-for, match, retreat, reimbursement and freeze status, plus
 * a tenant-configured auto-entry trigger. At startup, init maps each business type code to a
 * builder. A builder checks the request, often looks up the current invoice through
 * InvoiceService, and returns a verdict, a message and an InvoiceFieldModifyRequest whose fields
 * map is keyed by invoice column names. modifyBusinessStatus runs the builder for the request's
 * type. Depending on the type's enableAsync flag, it then either queues the request and user on
 * SQS or sends the built request to PurchaserInvoiceClient.updateInvoiceByNo, and the EXT type
 * goes to huaRunExtAutoEntry instead. modifyChargeByNo and modifyPaymentByNo take a
 * ModifyBusinessStatusDTO, the same shape doBusinessStatusChangeAsync queues, and update invoices
 * and sales bills by document number through InvoiceService and MatchClient.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.MatchClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.adapter.pl.UpdateMatchChargeUpStatusRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.UpdateMatchSalesItemRequest;
import com.calnelor.purchaser.invoice.open.config.CustomChargeUpStatusFieldConfig;
import com.calnelor.purchaser.invoice.open.config.RetreatStyleProperty;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.ModifyBusinessStatusDTO;
import com.calnelor.purchaser.invoice.open.domain.ModifyBusinessStatusRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail.InvoiceView;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.enums.AuditStatus;
import com.calnelor.purchaser.invoice.open.enums.AuthStatus;
import com.calnelor.purchaser.invoice.open.enums.BusinessTypeEnum;
import com.calnelor.purchaser.invoice.open.enums.ChargeUpStatus;
import com.calnelor.purchaser.invoice.open.enums.HangStatus;
import com.calnelor.purchaser.invoice.open.enums.MatchStatusEnum;
import com.calnelor.purchaser.invoice.open.enums.PaymentStatus;
import com.calnelor.purchaser.invoice.open.enums.ReimbursementStatus;
import com.calnelor.purchaser.invoice.open.enums.ReportStatus;
import com.calnelor.purchaser.invoice.open.enums.RetreatStatusEnum;
import com.calnelor.purchaser.invoice.open.enums.RetreatStyleEnum;
import com.calnelor.purchaser.invoice.open.enums.SaleConfirmStatus;
import com.calnelor.purchaser.invoice.open.enums.SignForStatus;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.tordenor.web.utils.SpringContextUtil;
import io.vavr.Function2;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The builder table is filled once in init, and the other fields come from the constructor or from
 * properties; after init the shown code only reads them, so concurrent calls share no per-request
 * state here.
 */
@Service
public class BusinessStatusService {

    private static final Logger log = LoggerFactory.getLogger(BusinessStatusService.class);
    /**
     * Sales-bill service client: modifyChargeByNo uses it to set a bill's charge-up status and
     * modifyPaymentByNo to set bill item payment data.
     */
    final MatchClient client;
    /**
     * Invoice service client that applies a built InvoiceFieldModifyRequest in
     * doBusinessStatusChangeSync and starts invoice entry in huaRunExtAutoEntry.
     */
    final PurchaserInvoiceClient purchaserInvoiceClient;
    /**
     * Used for invoice lookups by number and code in getInvoiceViewByInvoiceNoCode;
     * modifyChargeByNo fetches its own InvoiceService bean from the Spring context instead.
     */
    final InvoiceService invoiceService;
    /**
     * Sends the status-change message built in doBusinessStatusChangeAsync.
     */
    final SqsService sqsService;
    /**
     * Its map, keyed by tenant id as a string, lists the invoice columns buildRetreat fills with a
     * retreat-style value; a missing map or tenant adds no columns.
     */
    final RetreatStyleProperty retreatStyleProperty;
    /**
     * Custom field map from tenant id string, then purchaser tax number, to the column that
     * receives the charge-up status in place of charge_up_status.
     */
    final CustomChargeUpStatusFieldConfig customChargeUpStatusFieldConfig;
    final SwitchService switchService;

    /**
     * Comma-separated tenant ids from configuration; on retreat, invoices of these tenants also
     * get their charge-up status reset and business_tag set to a dash.
     */
    @Value("#{'${pim.retreat.specialOperTag.groupIds:}'.split(',')}")
    private List<String> retreatSepcialOperGroupIds;

    /**
     * Key in the request's ext map that huaRunExtAutoEntry reads when the setting below is empty
     * or has no entry for the tenant; defaults to ext1.
     */
    @Value("${autoEntryTrigger.defaultEntryField:ext1}")
    private String autoEntryTriggerDefaultFiled;
    /**
     * JSON array of objects with tenantId and entryFiled; huaRunExtAutoEntry reads the key spelled
     * entryFiled, so settings must use that spelling. The default holds one tenant mapped to ext1.
     */
    @Value("${autoEntryTrigger.setting:[{'tenantId':1237623562178285568,'entryFiled':'ext1'}]}")
    private String autoEntryTriggerSetting;
    /**
     * Passed unchanged as the debug value of the InvoiceEntryRequest built in huaRunExtAutoEntry;
     * empty by default.
     */
    @Value("${autoEntryTrigger.debug:}")
    private String autoEntryTriggerDebug;

    /**
     * 业务操作类型 -> 对应的请求构建逻辑
     */
    final ArrayListMultimap<Integer, Function2<ModifyBusinessStatusRequest, UserInfo, Tuple3<Boolean, String, InvoiceFieldModifyRequest>>> multiMap = ArrayListMultimap.create();

    /**
     * Runs once after construction and must finish before modifyBusinessStatus is used, since an
     * empty table makes every type look unknown. Each code is registered once, so get(0) later
     * returns that builder; a second put for the same code would be appended after it and never
     * chosen.
     */
    @PostConstruct
    public void init() {

        multiMap.put(BusinessTypeEnum.AUDIT.code(), this::buildAuditStatus);
        multiMap.put(BusinessTypeEnum.PAYMENT.code(), this::buildPaymentStatus);
        multiMap.put(BusinessTypeEnum.SALECONFIRM.code(), this::buildSaleConfirmStatus);
        multiMap.put(BusinessTypeEnum.CHARGE.code(), this::buildChargeUpStatus);
        multiMap.put(BusinessTypeEnum.CHARGEBYNO.code(), this::buildChargeUpStatusAsync);
        multiMap.put(BusinessTypeEnum.REPORT.code(), this::buildReportStatus);
        multiMap.put(BusinessTypeEnum.PAYMENTBYNO.code(), this::buildPaymentStatusAsync);
        multiMap.put(BusinessTypeEnum.SIGNFOR.code(), this::buildSignForStatus);
        multiMap.put(BusinessTypeEnum.MATCH.code(), this::buildMatchStatus);
        multiMap.put(BusinessTypeEnum.RETREAT.code(), this::buildRetreat);
        multiMap.put(BusinessTypeEnum.REIMBURSEMENT.code(), this::buildReimbursementStatus);
        multiMap.put(BusinessTypeEnum.MATCH_BILL_JOINT.code(), this::buildMatchBillStatus);
        multiMap.put(BusinessTypeEnum.FREEZE_STATUS.code(), this::buildHangStatus);
        multiMap.put(BusinessTypeEnum.EXT.code(), this::autoEntryByInvoiceNo);

    }

    /**
     * Entry point for status changes. Async types are validated and queued, and the rest are
     * validated and applied at once through the invoice client.
     */
    public Tuple2<Boolean, String> modifyBusinessStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        log.info("businessStatusChange业务状态变更入参:{}", request);
        // An unknown type code is rejected before any enum lookup or builder runs.
        if (!multiMap.containsKey(request.getBusinessType())) {
            return Tuple.of(false, "未知的业务操作类型,请检查!");
        } else {
            BusinessTypeEnum businessTypeEnum = BusinessTypeEnum.fromCode(request.getBusinessType());
            // The builder runs for every known type. Any change it makes to the request, such as
            // setting the invoice code returned by checkInvoiceNoAndCode, is carried into the
            // queued message on the async path.
            Tuple3<Boolean, String, InvoiceFieldModifyRequest> tuple3 = multiMap.get(request.getBusinessType()).get(0)
                    .apply(request, userInfo);
            // Async types are queued only when the builder's check passed; the third tuple element
            // is not read on this path.
            if (businessTypeEnum.enableAsync()) {
                return tuple3._1 ? doBusinessStatusChangeAsync(request, userInfo) : Tuple.of(false, tuple3._2);
            } else {
                // EXT ignores the builder's verdict and request; huaRunExtAutoEntry reads the raw
                // request and user itself and calls the invoice entry API.
                if(businessTypeEnum == BusinessTypeEnum.EXT){
                    return huaRunExtAutoEntry(userInfo,request);
                }
                // Sync types send the built InvoiceFieldModifyRequest; a failed check returns the
                // builder's message without any remote call.
                return tuple3._1 ? doBusinessStatusChangeSync(tuple3._3) : Tuple.of(false, tuple3._2);
            }
        }
    }

    /**
     * Applies a charge-up change keyed by document number: first a condition update on local
     * invoices, then a call to the sales-bill service. The invoice update's flag is returned
     * unless the sales-bill call throws, which gives false. A failed invoice update does not stop
     * the sales-bill call.
     */
    public boolean modifyChargeByNo(final ModifyBusinessStatusDTO buildDTO) {

        ModifyBusinessStatusRequest request = buildDTO.getModifyBusinessStatusRequest();
        UserInfo userInfo = buildDTO.getUserInfo();

        // The conditions limit the update to invoices whose biz_order_no equals the business
        // number, whose match status is MATCHED, and that belong to the caller's tenant.
        List<WhereCondition> conditions = new ArrayList<>();
        //只更新对应的配单
        conditions.add(WhereCondition.builder().field("biz_order_no").conditionOP(ConditionOP.eq).value(request.getBusinessNo()).build());
        conditions.add(WhereCondition.builder().field("match_status").conditionOP(ConditionOP.eq).value(MatchStatusEnum.MATCHED.getCode()).build());
        conditions.add(WhereCondition.builder().field("tenant_id").conditionOP(ConditionOP.eq).value(String.valueOf(userInfo.getTenantId())).build());
        // Unlike buildChargeUpStatus, no charge_up_status column is written here; the status
        // itself goes only to the sales-bill service below.
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("charge_up_no", request.getBusinessNo());
        updateMap.put("charge_up_period", request.getBusinessDate());
        updateMap.put("charge_up_person", request.getBusinessOperateUserName());
        // BigDecimal.ZERO.toPlainString(), which is "0", is the fallback handed to
        // GeneralUtil.toStringValue for a missing amount.
        updateMap.put("charge_up_amount", GeneralUtil.toStringValue(request.getBusinessAmount(), BigDecimal.ZERO.toPlainString()));
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        // This local bean lookup shadows the injected invoiceService field for the rest of the
        // method.
        InvoiceService invoiceService = SpringContextUtil.getBean(InvoiceService.class);
        BatchUpdateDTO batchUpdateDTO = BatchUpdateDTO.builder()
                .conditions(conditions)
                .fields(updateMap)
                .build();
        // This runs on the queue's thread, which holds no request user: the queued user is the one.
        AuthorizedUser queuedUser = new AuthorizedUser();
        // Copies the same-named properties of the queued UserInfo onto a fresh AuthorizedUser, so
        // the update is attributed to that user.
        BeanUtils.copyProperties(userInfo, queuedUser);
        // Runs before the sales-bill call, and its result is held until the end so an exception
        // there can still turn the return value to false.
        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceService.updateInvoiceByCondition(batchUpdateDTO, queuedUser);
        try {
            //更新配单的记账状态
            UpdateMatchChargeUpStatusRequest matchRequest = new UpdateMatchChargeUpStatusRequest();
            // The sales bill is chosen by salesbillNo and group id, while the invoices above were
            // chosen by businessNo; both values come from the same request.
            matchRequest.setSalesBillNo(request.getSalesbillNo());
            matchRequest.setChargeUpStatus(request.getBusinessStatus());
            matchRequest.setGroupId(userInfo.getTenantId());
            matchRequest.setChargeUpNo(request.getBusinessNo());
            matchRequest.setChargeUpRemark(request.getBusinessRemark());
            log.info("根据单据号更改记账状态,开始调用配单服务更改配单记账状态,入参:{}", JSON.toJSONString(matchRequest));
            // The response is only logged; only an exception from this call changes the result to
            // false.
            PlatformResponse msResponse = client.updateSalesBillChargeUpStatus(matchRequest);
            log.info("根据单据号更改记账状态,开始调用配单服务更改配单记账状态,结果:{}", JSON.toJSONString(msResponse));
        } catch (Exception e) {
            log.warn("根据单据号更改记账状态,调用配单服务更改配单记账状态异常", e);
            return Boolean.FALSE;
        }
        return tuple3._1;
    }

    /**
     * Forwards a payment status and date for a sales bill to the sales-bill service and touches no
     * invoice rows. True means the call returned without an exception, since the response code is
     * not read. A null response fails at getMessage and is caught, giving false.
     */
    public boolean modifyPaymentByNo(final ModifyBusinessStatusDTO buildDTO) {

        ModifyBusinessStatusRequest request = buildDTO.getModifyBusinessStatusRequest();
        UserInfo userInfo = buildDTO.getUserInfo();
        UpdateMatchSalesItemRequest matchRequest = new UpdateMatchSalesItemRequest();
        matchRequest.setPaymentStatus(request.getBusinessStatus());
        matchRequest.setPaymentDate(request.getBusinessDate());
        matchRequest.setSalesbillNo(request.getSalesbillNo());
        matchRequest.setPurchaserGroupId(userInfo.getTenantId());
        PlatformResponse msResponse = null;
        try {
            log.info("updateSalesBillItem 调用参数:{}", matchRequest);
            msResponse = client.updateSalesBillItem(matchRequest);
            log.info("updateSalesBillItem 调用结束:{}", msResponse.getMessage());
        } catch (Exception e) {
            log.error("updateSalesBillItem 调用异常", e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Sends one built field update keyed by invoice number and code. The result is true only when
     * the response code equals PlatformResponse.OK, and another code returns the service's
     * message. Any exception, including one from a null response, returns a generic busy message.
     */
    public Tuple2<Boolean, String> doBusinessStatusChangeSync(final InvoiceFieldModifyRequest request) {
        try {
            log.info("purchaserInvoiceClient.updateInvoiceByNo.req:{}", request);
            PlatformResponse<Tuple2<String, String>> response = purchaserInvoiceClient.updateInvoiceByNo(request);
            log.info("purchaserInvoiceClient.updateInvoiceByNo.res:{}", response);
            return PlatformResponse.OK.equals(response.getCode()) ? Tuple.of(true, "变更成功") : Tuple.of(false, response.getMessage());
        } catch (Exception e) {
            log.error("doBusinessStatusChangeSync通用业务状态变更，服务调用异常:{}", e);
            return Tuple.of(false, "系统繁忙请稍后重试");
        }
    }

    /**
     * Queues the request and user as JSON, with tenantId and businessType headers. The true result
     * means the message was sent, not that any status changed. The builder validation for the type
     * is run by modifyBusinessStatus before this is called.
     */
    public Tuple2<Boolean, String> doBusinessStatusChangeAsync(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //headers
        Map headers = new HashMap(2);
        // The headers carry the tenant and business type beside the JSON body, which holds both
        // the request and the user.
        headers.put("tenantId", userInfo.getTenantId());
        headers.put("businessType", request.getBusinessType());
        //body
        ModifyBusinessStatusDTO buildBusinessStatusDTO = ModifyBusinessStatusDTO.builder().modifyBusinessStatusRequest(request).userInfo(userInfo).build();
        // An exception from sendStrMsg is not caught here, so it reaches the caller of
        // modifyBusinessStatus instead of becoming a false tuple.
        sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-openapi-business-status-modify-queue"), JSON.toJSONString(buildBusinessStatusDTO), headers);

        return Tuple.of(true, "请求成功");
    }

    /**
     * 审核状态
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildAuditStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.AUDIT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        // A failed number/code check stops the build. Otherwise the request's invoice code is
        // replaced by the checked one, which for a 20-character number without a code is a fixed
        // marker string; the other invoice builders repeat this step.
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        // The status is turned into a string, empty when missing, and must match an AuditStatus
        // code.
        if (AuditStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的审核状态", null);
        }
        // An empty date is allowed; a given date must be exactly 19 characters long, and only the
        // length is checked, not the content.
        if (StringUtils.isNotEmpty(request.getBusinessDate()) && request.getBusinessDate().length() != 19) {
            return Tuple.of(false, "审核时间格式不正确", null);

        }

        // audit_time is written even when the date is empty, so the column receives whatever empty
        // value the caller sent.
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("audit_status", request.getBusinessStatus());
        updateMap.put("audit_name", request.getBusinessOperateUserName());
        updateMap.put("audit_time", request.getBusinessDate());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }

    /**
     * 付款状态
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildPaymentStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.PAYMENT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        if (PaymentStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的付款状态", null);
        }
        Map<String, Object> updateMap = new HashMap<>();
        // A missing amount is written as "0".
        updateMap.put("payment_amount", GeneralUtil.toStringValue(request.getBusinessAmount(), BigDecimal.ZERO.toPlainString()));
        updateMap.put("payment_status", request.getBusinessStatus());
        updateMap.put("payment_no", request.getBusinessNo());
        updateMap.put("payment_date", request.getBusinessDate());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        // payment_time records when this service built the update, in epoch milliseconds, apart
        // from the caller's payment_date.
        updateMap.put("payment_time", System.currentTimeMillis());
        updateMap.put("payment_user_name", request.getBusinessOperateUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }

    /**
     * 核销状态
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildSaleConfirmStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.SALECONFIRM.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        // The status must be a SaleConfirmStatus code; the business date is stored as
        // sale_confirm_period with no format check.
        if (SaleConfirmStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的核销状态", null);
        }
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("sale_confirm_status", request.getBusinessStatus());
        updateMap.put("sale_confirm_no", request.getBusinessNo());
        updateMap.put("sale_confirm_period", request.getBusinessDate());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);

    }


    /**
     * 记账状态
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildChargeUpStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.CHARGE.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        //查询发票信息
        Tuple2<Boolean, InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        // The current invoice is needed for the reverse-charge check, the tax-amount checks and
        // the purchaser tax number that selects a custom status column; no match ends the build.
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据", null);
        }
        InvoiceView invoiceInfo = invoiceTuple2._2;

        // The status is validated after the lookup, so an invalid status still costs one invoice
        // query.
        if (ChargeUpStatus.fromValue(request.getBusinessStatus()) == null) {
            return Tuple.of(false, "错误的记账状态", null);
        }

        //反记账时,"已勾选","已确认抵扣"的发票不能触发冲销流程
        if (checkReverseCharge(request.getBusinessStatus(), invoiceInfo.getChargeUpStatus(), invoiceInfo.getAuthStatus())) {
            return Tuple.of(false, "已勾选或已确认抵扣的发票不能触发反记账流程", null);
        }

        //校验有效税额,有效税额本身不做更新
        if (Objects.nonNull(request.getEffectiveTaxAmount())
                && (AuthStatus._5.code().equals(invoiceInfo.getAuthStatus()) ||
                AuthStatus._2.code().equals(invoiceInfo.getAuthStatus()))) {

            // An effective tax amount is range-checked only when one is given and the invoice's
            // auth status is AuthStatus._5 or _2. It must be above zero and not above the invoice
            // tax amount: with tax 13.00, the values 0 and 13.01 fail while 13.00 passes.
            if(Objects.compare(request.getEffectiveTaxAmount(), BigDecimal.ZERO, BigDecimal::compareTo) <= 0){
                return Tuple.of(false, "有效税额不能小于等于0", null);
            }
            if (Objects.compare(request.getEffectiveTaxAmount(),invoiceInfo.getTaxAmount(),BigDecimal::compareTo)>0){
                return Tuple.of(false, "有效税额不能大于发票税额", null);
            }
                Map<String, Object> updateAuthMap = new HashMap<>();
                updateAuthMap.put("effective_tax_amount", request.getEffectiveTaxAmount());
                updateAuthMap.put("update_user_id", userInfo.getId());
                updateAuthMap.put("update_user_name", userInfo.getUserName());
            log.warn("EffectiveTaxAmount字段被忽略处理,request:{}",request);
        }

        Map<String, Object> updateMap = new HashMap<>();
        // The status column is chosen per tenant and purchaser tax number. If the config map, the
        // tenant's map or the tax number's entry is empty or blank, the standard charge_up_status
        // column is used.
        Map<String, Map<String, String>> customChargeUpStatusFields = customChargeUpStatusFieldConfig.getCustomField();
        String tenantId = String.valueOf(userInfo.getTenantId());
        if (MapUtils.isEmpty(customChargeUpStatusFields) || MapUtils.isEmpty(customChargeUpStatusFields.get(tenantId)) || StringUtils.isBlank(customChargeUpStatusFields.get(tenantId).get(invoiceInfo.getPurchaserTaxNo()))) {
            updateMap.put("charge_up_status", request.getBusinessStatus());
        }else{
            // With a configured column, only that column receives the status and charge_up_status
            // is left out of the update.
            String customChargeUpStatusField = customChargeUpStatusFields.get(tenantId).get(invoiceInfo.getPurchaserTaxNo());
            log.warn("记账单号:{},记账状态字段根据配置，租户ID：{}税号：{}保存至：{}", request.getBusinessNo(), userInfo.getTenantId(), invoiceInfo.getPurchaserTaxNo(), customChargeUpStatusField);
            updateMap.put(customChargeUpStatusField, request.getBusinessStatus());
        }
        // The number, period, person and amount columns are written in both cases, and a missing
        // amount becomes "0".
        updateMap.put("charge_up_no", request.getBusinessNo());
        updateMap.put("charge_up_period", request.getBusinessDate());
        updateMap.put("charge_up_person", request.getBusinessOperateUserName());
        updateMap.put("charge_up_amount", GeneralUtil.toStringValue(request.getBusinessAmount(), BigDecimal.ZERO.toPlainString()));
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());

        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }

    /**
     * 根据单据号变更记账状态的参数校验
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildChargeUpStatusAsync(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        // Only a document number and a valid charge-up status are required. Invoice number and
        // code are not checked and no update request is built, so the third element is null.
        if (StringUtils.isEmpty(request.getSalesbillNo()))
            return Tuple.of(false, "单据号不能为空", null);

        if (ChargeUpStatus.fromValue(request.getBusinessStatus()) == null) {
            return Tuple.of(false, "错误的记账状态", null);
        }

        return Tuple.of(true, "", null);

    }

    /**
     * 报账状态
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildReportStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.REPORT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        // The status must be a ReportStatus code; report_time is stamped with the current epoch
        // milliseconds, and the caller's business date is not used by this builder.
        if (ReportStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的报账状态", null);
        }
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("report_status", request.getBusinessStatus());
        updateMap.put("report_no", request.getBusinessNo());
        updateMap.put("report_time", System.currentTimeMillis());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }

    /**
     * 配单后付款状态变更
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildPaymentStatusAsync(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        // As in buildChargeUpStatusAsync, only the document number and a PaymentStatus code are
        // checked, and no update request is built.
        if (StringUtils.isEmpty(request.getSalesbillNo()))
            return Tuple.of(false, "单据号不能为空", null);

        if (PaymentStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的付款状态", null);
        }
        return Tuple.of(true, "", null);
    }

    /**
     * 签收状态变更
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildSignForStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.SIGNFOR.code(), request.getInvoiceNo(),
                request.getInvoiceCode());

        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        if (SignForStatus.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的签收状态", null);
        }

        //签收时间允许空,长度须为8或19位
        String businessDate = request.getBusinessDate();
        // An empty date is allowed; otherwise it must be 8 or 19 characters long, and only the
        // length is checked.
        if (StringUtils.isNotEmpty(request.getBusinessDate()) && businessDate.length() != 8 && businessDate.length() != 19) {
            return Tuple.of(false, "签收时间格式不正确", null);
        }
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("sign_for_status", request.getBusinessStatus());
        //签收日期
        if (!SignForStatus._2.code().equals(request.getBusinessStatus().toString())) {
            // Any status other than SignForStatus._2 clears sign_for_time by putting an explicit
            // null.
            updateMap.put("sign_for_time", null);
        } else if (StringUtils.isNotEmpty(request.getBusinessDate())) {
            // For _2, the time is written only when a date was given; with no date, the column is
            // left out of the update rather than cleared.
            updateMap.put("sign_for_time", request.getBusinessDate());
        }
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }


    /**
     * 配单状态变更
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildMatchStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {


        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.MATCH.code(), request.getInvoiceNo(),
                request.getInvoiceCode());
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);
        // The match status must be a MatchStatusEnum code, checked before the invoice lookup.
        if (MatchStatusEnum.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的配单状态", null);
        }
        //通过条件获取发票信息
        Tuple2<Boolean, InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据", null);
        }
        InvoiceView invoiceInfo = invoiceTuple2._2;
        // Missing amounts are treated as zero on both sides of the comparison below.
        BigDecimal amountWithTax = GeneralUtil.toBigDecimalValue(invoiceInfo.getAmountWithTax(), BigDecimal.ZERO);
        BigDecimal businessAmount = GeneralUtil.toBigDecimalValue(request.getBusinessAmount(), BigDecimal.ZERO);
        // Only a MATCHED status limits the amount. With an amount with tax of 100, a business
        // amount of 120 is rejected and 100 passes; other statuses accept any amount.
        if (MatchStatusEnum.MATCHED.getCode().equals(request.getBusinessStatus().toString()) && amountWithTax.compareTo(businessAmount) < 0) { //含税金额
            return Tuple.of(false, "匹配金额不能大于含税金额", null);
        }
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("match_status", request.getBusinessStatus());
        // match_amount is stored as a plain decimal string, so a missing amount becomes "0".
        updateMap.put("match_amount", businessAmount.toPlainString());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }


    /**
     * 报销状态更新
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildReimbursementStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.REIMBURSEMENT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        // The reimbursement status is checked with fromValue on the raw value rather than with
        // fromCode on a string.
        if (ReimbursementStatus.fromValue(request.getBusinessStatus()) == null) {
            return Tuple.of(false, "错误的报销状态", null);
        }

        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("reimbursement_status", request.getBusinessStatus());
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);

    }

    /**
     * 配单状态变更(依赖配单)
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildMatchBillStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {

        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.MATCH_BILL_JOINT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());
        // Same number/code check as the other builders; unlike buildMatchStatus, no amount is read
        // or compared here.
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);
        if (MatchStatusEnum.fromCode(GeneralUtil.toStringValue(request.getBusinessStatus(), "")) == null) {
            return Tuple.of(false, "错误的配单状态", null);
        }
        //通过条件获取发票信息
        Tuple2<Boolean, InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据", null);
        }
        InvoiceView invoiceInfo = invoiceTuple2._2;
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        updateMap.put("match_status", request.getBusinessStatus());
        // biz_order_no holds a comma-separated list; an empty or null value splits into a single
        // empty entry.
        List<String> businessNos = Arrays.asList(StringUtils.defaultString(invoiceInfo.getBizOrderNo()).split(","));
        // Operate type 1 removes the number. With A,B and number B, the column becomes A, and
        // removing the only number leaves an empty string; removing a number that is not in the
        // list fails.
        if (request.getBusinessOperateType().equals(1)) { //解除
            if (businessNos.contains(request.getBusinessNo())) {
                updateMap.put("biz_order_no", businessNos.stream().filter(r -> !r.equals(request.getBusinessNo())).collect(Collectors.joining(",")));
            } else {
                return Tuple.of(false, "取消失败，发票没有挂接此业务单号", null);
            }
        } else if (!businessNos.contains(request.getBusinessNo())) {
            // Any other operate type appends a number not yet listed: an empty column becomes C,
            // and A,B becomes A,B,C. A number already listed leaves biz_order_no out of the
            // update, while the match status is still written.
            updateMap.put("biz_order_no", StringUtils.isEmpty(invoiceInfo.getBizOrderNo()) ? request.getBusinessNo() : invoiceInfo.getBizOrderNo() + "," + request.getBusinessNo());
        }

        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);

    }

    /**
     * Freezes or unfreezes an invoice after checking its current hang and auth status.
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildHangStatus(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.FREEZE_STATUS.code(), request.getInvoiceNo(),
                request.getInvoiceCode());
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        // The status as a string, empty when missing, drives both the validation and the branch
        // checks below.
        String businessStatus = GeneralUtil.toStringValue(request.getBusinessStatus(), "");
        //校验冻结状态
        if (HangStatus.fromCode(businessStatus) == null) {
            // The failure message lists every HangStatus constant so the caller sees the accepted
            // values.
            return Tuple.of(false, "变更失败,正确的冻结状态为:" + Arrays.toString(HangStatus.values()), null);
        }
        //查询发票信息
        Tuple2<Boolean, InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据", null);
        }
        InvoiceView invoiceInfo = invoiceTuple2._2;
        // Unfreezing with HangStatus._0 is rejected when the invoice's hang status is already _0.
        if (HangStatus._0.code().equals(businessStatus)) {
            //判断已冻结的发票才能变更冻结状态
            if (HangStatus._0.code().equals(invoiceInfo.getHangStatus())) {
                return Tuple.of(false, "未冻结，无需解冻", null);
            }
        }
        // Freezing with HangStatus._1 needs auth status AuthStatus._2 and hang status _0 at the
        // same time; if either differs, the freeze is rejected.
        if (HangStatus._1.code().equals(businessStatus)) {
            //判断发票认证状态未勾选 && 发票冻结状态未冻结
            if (!AuthStatus._2.code().equals(invoiceInfo.getAuthStatus()) || !HangStatus._0.code().equals(invoiceInfo.getHangStatus())) {
                return Tuple.of(false, "发票勾选状态不是未勾选或已经冻结，无法冻结", null);
            }
        }
        //更新发票信息
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        updateMap.put("hang_status", request.getBusinessStatus());
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);
    }

    /**
     * Sets or clears an invoice's retreat status with remark and time after the auth-status and
     * no-change checks, and adds tenant-specific columns.
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> buildRetreat(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        //校验发票号码与发票代码
        Tuple3<Boolean, String, String> tuple3 = checkInvoiceNoAndCode(BusinessTypeEnum.RETREAT.code(), request.getInvoiceNo(),
                request.getInvoiceCode());
        if (!tuple3._1) return Tuple.of(false, tuple3._2, null);
        request.setInvoiceCode(tuple3._3);

        //校验退回状态
        if (RetreatStatusEnum.fromValue(request.getBusinessStatus()) == null) {
            return Tuple.of(false, "错误的退回状态", null);
        }

        //查询发票信息
        Tuple2<Boolean, InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据", null);
        }
        InvoiceView invoiceInfo = invoiceTuple2._2;

        // Invoices whose auth status is AuthStatus._8, _3 or _4 cannot have their retreat status
        // changed in either direction.
        if (AuthStatus._8.code().equals(invoiceInfo.getAuthStatus())
                || AuthStatus._3.code().equals(invoiceInfo.getAuthStatus())
                || AuthStatus._4.code().equals(invoiceInfo.getAuthStatus())) {
            return Tuple.of(false, "处于勾选中,勾选成功,确认抵扣的发票不允许操作", null);
        }

        // A request for the status the invoice already has is rejected, so a repeated call does
        // not rewrite retreat_time or the remark.
        if (invoiceInfo.getRetreatStatus().equals(String.valueOf(request.getBusinessStatus()))) {
            return Tuple.of(false, "状态一致无需操作", null);
        }

        //更新发票信息
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("update_user_id", userInfo.getId());
        updateMap.put("update_user_name", userInfo.getUserName());
        updateMap.put("retreat_status", request.getBusinessStatus());
        updateMap.put("retreat_remark", request.getBusinessRemark());
        // retreat_time is set to now only for the RETREAT status; any other accepted status clears
        // it to null.
        updateMap.put("retreat_time", RetreatStatusEnum.RETREAT.code().equals(request.getBusinessStatus()) ? System.currentTimeMillis() : null);
        // 添加退回操作特殊处理
        if (!CollectionUtils.isEmpty(retreatSepcialOperGroupIds) && retreatSepcialOperGroupIds.contains(String.valueOf(userInfo.getTenantId()))) {
            // 重置记账状态
            updateMap.put("charge_up_status", ChargeUpStatus.NOT_CHARGE_UP.value());
            // 业务标签
            updateMap.put("business_tag", "-");
        }
        // Each column listed for the tenant in retreatStyleProperty gets the INTERFACE style value
        // on retreat and the EMPTY value otherwise; a tenant with no entry adds nothing.
        List<String> fields = Optional.ofNullable(retreatStyleProperty.getMap())
                .map(r -> r.get(String.valueOf(userInfo.getTenantId())))
                .orElse(Lists.newArrayList());
        fields.forEach(r -> {
            updateMap.put(r,
                    RetreatStatusEnum.RETREAT.code().equals(request.getBusinessStatus()) ? RetreatStyleEnum.INTERFACE.getValue() : RetreatStyleEnum.EMPTY.getValue());
        });
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(updateMap)
                .build();
        return Tuple.of(true, "", modifyRequest);


    }

    /***
     * 校验发票号码与发票代码
     * 1.根据单据号的业务类型不做校验
     * 2.发票号码为20位且无发票代码时视为全电发票
     */
    public static Tuple3<Boolean, String, String> checkInvoiceNoAndCode(final int code, final String invoiceNo, final String invoiceCode) {

        // For PAYMENTBYNO and CHARGEBYNO the check always passes and echoes the invoice code, even
        // a null one, because those changes are keyed by document number.
        boolean isContant = (code == BusinessTypeEnum.PAYMENTBYNO.code() || code == BusinessTypeEnum.CHARGEBYNO.code()) ? true : false;
        if (isContant) { //根据单据号的付款状态变更与记账状态变更
            return new Tuple3<>(true, "校验成功", invoiceCode);
        }
        // For every other type, the invoice number is required.
        if (StringUtils.isEmpty(invoiceNo)) {
            return new Tuple3<>(false, "发票号码不能为空", "");
        }
        // A number of any length other than 20 needs an invoice code, so an 8-character number
        // with no code fails here.
        if (invoiceNo.length() != 20 && StringUtils.isEmpty(invoiceCode)) { //纸质票
            return new Tuple3<>(false, "发票代码不能为空", "");
        }
        // A 20-character number with no code passes and gets a fixed marker string as its code,
        // which the builders then write back into the request.
        if (invoiceNo.length() == 20 && StringUtils.isEmpty(invoiceCode)) { //电票

            return new Tuple3<>(true, "校验成功", "全电发票");
        }
        // Reached by any number that arrived with a code, including a 20-character one, which
        // keeps its given code.
        return new Tuple3<>(true, "校验成功", invoiceCode);

    }


    /**
     * Returns true only when the new status is the FAIL_CHARGE_UP code, the invoice's current
     * charge-up status string equals the CHARGE_UP code, and its auth status is AuthStatus._4, _6
     * or _8; buildChargeUpStatus then rejects the change. Any other combination, including a null
     * current status, returns false.
     */
    Boolean checkReverseCharge(final Integer newChargeUpStatus, final String oldChargeUpStatus, final String authStatus) {

        if (ChargeUpStatus.FAIL_CHARGE_UP.code().equals(newChargeUpStatus)
                && ChargeUpStatus.CHARGE_UP.code().toString().equals(oldChargeUpStatus)
                && (AuthStatus._4.code().equals(authStatus) || AuthStatus._6.code().equals(authStatus) || AuthStatus._8.code().equals(authStatus))) {

            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    /**
     * 根据发票号码,发票代号触发的入账操作
     */
    private Tuple3<Boolean, String, InvoiceFieldModifyRequest> autoEntryByInvoiceNo(final ModifyBusinessStatusRequest request, final UserInfo userInfo) {
        /**
         * 定制功能.收到通用业务状态变更消息触发自动入账
         */
        InvoiceFieldModifyRequest modifyRequest = InvoiceFieldModifyRequest.builder()
                .invoiceCode(request.getInvoiceCode())
                .invoiceNo(request.getInvoiceNo())
                .userInfo(userInfo)
                .fields(null)
                .build();
        // The request carries a null fields map and always passes. On the non-async path,
        // modifyBusinessStatus sends EXT through huaRunExtAutoEntry and does not use this request.
        return Tuple.of(true, "", modifyRequest);
    }

    /*
        * 按发票号码入账
     */
    private Tuple2<Boolean, String> huaRunExtAutoEntry(final UserInfo userInfo, final ModifyBusinessStatusRequest request){
        /**
         * 定制功能.收到通用业务状态变更消息触发自动入账
         */
        final String entryField;
        {
            // Parsed on every call. A tenant entry matches when the caller's tenant id equals
            // tenantId read as a long; if several entries share a tenant, findAny may return any
            // one of them.
            final JSONArray setting = JSON.parseArray(autoEntryTriggerSetting);
            if(null != setting && !setting.isEmpty()){
                Optional<Object> settingOptional =  setting.stream().filter(p -> {
                    JSONObject data = (JSONObject) p;
                    return userInfo.getTenantId().equals(data.getLong("tenantId"));
                }).findAny();
                if(settingOptional.isPresent()){
                    final JSONObject data = (JSONObject) settingOptional.get();
                    entryField = data.getString("entryFiled");
                }else{
                    entryField = autoEntryTriggerDefaultFiled;
                }
            }else{
                // An empty or unparsable-to-empty array falls back to the default key.
                entryField = autoEntryTriggerDefaultFiled;
            }
            // A blank key, whether it comes from the matched entry or from the default, fails
            // before the ext map is read.
            if(StringUtils.isBlank(entryField)){
                return Tuple.of(false, "触发入账扩展字段配置未找到");
            }
            // The ext value under that key must be exactly the string "1". A missing ext map, a
            // missing key or any other value, such as "true", stops without calling the entry API.
            final Object filedValue = org.apache.commons.collections4.MapUtils.getString(request.getExt(), entryField);
            if(!"1".equals(filedValue)){
                return Tuple.of(false, "值不为1,未自动发起入账");
            }
        }
        //查询业务信息
        Tuple2<Boolean, com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail.InvoiceView> invoiceTuple2 = getInvoiceViewByInvoiceNoCode(request.getInvoiceNo(), request.getInvoiceCode(), userInfo);
        if (!invoiceTuple2._1) {
            return Tuple.of(false, "尚未查询到发票数据");
        }
        MsInvoiceDetail.InvoiceView invoiceInfo = invoiceTuple2._2;

        //自动入账处理
        InvoiceEntryRequest invoiceEntryRequest = InvoiceEntryRequest.builder().invoiceNo(request.getInvoiceNo()).invoiceCode(request.getInvoiceCode())
                .entryStatus("02").debug(autoEntryTriggerDebug)
                .taxNo(invoiceInfo.getPurchaserTaxNo()).userInfo(userInfo).build();
        // The entry request uses the fixed entry status "02" and the purchaser tax number from the
        // looked-up invoice. Success means a response code equal to PlatformResponse.OK, and
        // otherwise the service message is returned; exceptions from the call are not caught here.
        PlatformResponse<String> response = purchaserInvoiceClient.invoiceEntry(invoiceEntryRequest);
        if(PlatformResponse.OK.equals(response.getCode())){
            return Tuple.of(true, "成功");
        }else {
            return Tuple.of(false, response.getMessage());
        }
    }

    /***
     * 通过条件获取发票信息
     */
    private Tuple2<Boolean, InvoiceView> getInvoiceViewByInvoiceNoCode(final String invoiceNo, final String invoiceCode, final UserInfo userInfo) {

        // Builds a one-item query from number and code. An empty or null result yields false with
        // a null view, which every caller turns into a not-found message.
        InvoiceMainDTO invoiceMainDTO = new InvoiceMainDTO();
        invoiceMainDTO.setInvoiceNo(invoiceNo);
        invoiceMainDTO.setInvoiceCode(invoiceCode);
        List<InvoiceView> invoiceViewList = invoiceService.getInvoiceByInvoiceNos(Arrays.asList(invoiceMainDTO), userInfo);
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(false, null);
        }
        // When several invoices match, only the first in the returned order is used.
        return Tuple.of(true, invoiceViewList.get(0));
    }

    public BusinessStatusService(final MatchClient client, final PurchaserInvoiceClient purchaserInvoiceClient, final InvoiceService invoiceService, final SqsService sqsService, final RetreatStyleProperty retreatStyleProperty, final CustomChargeUpStatusFieldConfig customChargeUpStatusFieldConfig, final SwitchService switchService) {
        this.client = client;
        this.purchaserInvoiceClient = purchaserInvoiceClient;
        this.invoiceService = invoiceService;
        this.sqsService = sqsService;
        this.retreatStyleProperty = retreatStyleProperty;
        this.customChargeUpStatusFieldConfig = customChargeUpStatusFieldConfig;
        this.switchService = switchService;
    }
}

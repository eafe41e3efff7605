/*
 * Serves open-API invoice operations for a purchaser tenant: field updates, single and paged
 * queries, cargo quantity totals, tax entry requests and their results, inbound saves and pushes,
 * business order number binding, and retreat marking. Most public methods first check the request,
 * then resolve the tenant, then read invoice views through the repository or the DAOs. They answer
 * with a vavr tuple whose first element is success, second a message and third an optional
 * payload. The two query methods choose per tenant between the invoice view store and the older
 * invoice service using a switch. Condition-based updates that change business rows publish a
 * Spring application event, saves go to an SQS queue, and pushes go to a RabbitMQ exchange.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.json.JSONUtil;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.core.switchs.SwitchTypeEnum;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.IdUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.config.InvoiceEntryProperties;
import com.calnelor.purchaser.invoice.foundation.config.PurchaserInvoiceProperties;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceDetailResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceGetPageResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQuery;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryParam;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryParamGroup;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.SpecialAdditionContent;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.OriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.purchaser.invoice.foundation.enums.UltramanSpecialType;
import com.calnelor.purchaser.invoice.foundation.event.BusinessStatusPublishEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TaxAuthService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.UltramanService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.EntrySendService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.purchaser.invoice.foundation.service.OldInvoiceService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceOpenMapper;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceQueryMapper;
import com.calnelor.purchaser.invoice.manage.application.model.BatchQueryDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.purchaser.invoice.manage.application.model.CargoSum;
import com.calnelor.purchaser.invoice.manage.application.model.DataList;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryAction;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceEntryResultRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceItemRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.manage.application.model.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.manage.application.model.PushInvoiceRequest;
import com.calnelor.ultraman.action.annotation.Action;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsRepeat;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RetreatStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * @description: 功能描述：开放平台服务
 */
@Service
public class InvoiceOpenService {
    private final static Logger log = LoggerFactory.getLogger(InvoiceOpenService.class);

    /**
     * Whitelist of field codes that updateInvoiceByCondition lets callers change, read from the
     * comma-separated field.list property. The expression yields null rather than an empty list
     * when the property is missing or empty.
     */
    @Value("#{'${field.list:}'.empty ? null : '${field.list:}'.split(',')}")
    private List<String> fields;
    final InvoiceCommonRepository invoiceCommonRepository;
    final InvoiceBusinessDao invoiceBusinessDao;
    final InvoiceViewDao invoiceViewDao;
    final InvoiceItemDao invoiceItemDao;
    final InvoiceOpenMapper invoiceOpenMapper;
    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * Upper bound on how many invoices one condition-based update may touch. Any count above it
     * makes updateInvoiceByCondition refuse the whole update. Defaults to 1000.
     */
    @Value("${updateInvoice.maxNum:1000}")
    private Integer updateInvoiceNum;

    /**
     * Longest span allowed, in whole days, between the start and end issue dates in
     * itemCargoSumQuantity.
     */
    public static final Long YEAR_DATE = 365L;

    final TaxAuthService taxAuthService;
    private final EntrySendService entrySendService;
    private final SqsService sqsService;
    private final InvoiceCommonService invoiceCommonService;
    private final SwitchService switchService;

    /**
     * Field codes handed to invoiceBusinessDao.updateByIdIfChange as its ignore list. Built from a
     * comma-separated property, and null when that property is empty.
     */
    @Value("#{'${invoiceBusiness.ignoreFields:}'.empty ? null : '${invoiceBusiness.ignoreFields:}'.split(',')}")
    private List<String> ignoreFields;

    private final OldInvoiceService oldInvoiceService;
    final UltramanService ultramanService;

    private final InvoiceQueryMapper invoiceQueryMapper;

    private final UserCenterService userCenterService;

    private final RabbitTemplate rabbitTemplate;

    private final TenantService tenantService;

    /**
     * Number of validated push requests handled per invoice view query in pushInvoices; defaults
     * to 500.
     */
    @Value("${openapi.pushInvoice.batchSize:500}")
    private Integer pushInvoiceBatchSize;

    final InvoiceOperateLogService invoiceOperateLogService;

    final PurchaserInvoiceProperties properties;

    /**
     * Key inside each special addition content map whose Y or N text is turned into a boolean
     * before the map is bound to SpecialAdditionContent.
     */
    private static final String SPECIAL_FIELD_CROSS_CITY_SIGN = "crossCitySign";
    private final InvoiceEntryProperties invoiceEntryProperties;

    /**
     * 根据需要修改的字段修改发票业务信息
     * @param request 请求
     * @return boolean
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateInvoiceByNo(final InvoiceFieldModifyRequest request) {
        // 0.发票号码、代码校验
        Tuple3<Boolean, String, String> tuple3 = InvoiceUtil.checkInvoiceNoAndCode(request.getInvoiceNo(), request.getInvoiceCode());
        // checkInvoiceNoAndCode reports validity in _1, an error text in _2 and the code to use in
        // _3. On failure its message is passed back as is, and no query runs.
        if (!tuple3._1) {
            return Tuple.of(false, tuple3._2, null);
        }
        // The checked code replaces the caller's code, so the conditions below match on the value
        // the check produced.
        request.setInvoiceCode(tuple3._3);

        // 1.构建发票查询条件，此处基于发票号代码查询
        List<FieldCondition> conditions = Lists.newArrayList();
        // Both conditions use exact equality, so only views whose number and code both match are
        // updated. The count limit in updateInvoiceByCondition still applies if several match.
        FieldCondition invoiceNoCondition = new FieldCondition();
        invoiceNoCondition.setCode("invoice_no");
        invoiceNoCondition.setValue(Lists.newArrayList(request.getInvoiceNo()));
        invoiceNoCondition.setOperation(ConditionOp.eq);

        FieldCondition invoiceCodeCondition = new FieldCondition();
        invoiceCodeCondition.setCode("invoice_code");
        invoiceCodeCondition.setValue(Lists.newArrayList(request.getInvoiceCode()));
        invoiceCodeCondition.setOperation(ConditionOp.eq);

        conditions.add(invoiceNoCondition);
        conditions.add(invoiceCodeCondition);

        // Only fields, user info and conditions are carried over. The delegated method reads the
        // tenant id and tenant code from the user info.
        BatchUpdateDTO batchUpdateDTO = BatchUpdateDTO
                .builder()
                .fields(request.getFields())
                .userInfo(request.getUserInfo())
                .conditions(conditions)
                .build();

        return updateInvoiceByCondition(batchUpdateDTO);
    }

    /**
     * 根据发票查询条件批量修改发票业务信息
     * @param request 请求
     * @return
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> updateInvoiceByCondition(final BatchUpdateDTO request) {
        log.info("updateInvoiceByCondition入参:{}", JSONUtil.toJsonStr(request));
        // The tenant id shapes the query conditions, while the tenant code selects the storage
        // shard for every read and write below.
        Long tenantId = request.getUserInfo().getTenantId();
        final String tenantCode = request.getUserInfo().getTenantCode();
        // A missing field map becomes an empty one. An empty map passes the whitelist check and
        // still runs the query and the per-invoice update calls, with only the id key added.
        Map<String, Object> updateMap = Optional.ofNullable(request.getFields()).orElse(new HashMap<>());

        // 0.检查你需要修改的字段是否在修改的参数列表里
        boolean check = updateMap.entrySet().stream().anyMatch(x -> !fields.contains(x.getKey()));
        // anyMatch stops at the first key outside the whitelist, so one disallowed key rejects the
        // whole request before anything is read or written.
        if (check) {
            return Tuple.of(false, "该字段不在允许修改的字段范围内", null);
        }

        // 字段预处理，其中时间字段特殊处理,参数为时间戳
        updateMap.forEach((k,v) -> {
            // createDateFieldMap holds parse patterns for date fields only; any other field keeps
            // its value untouched.
            String[] strings = CommonConstant.createDateFieldMap.get(k);
            if (strings == null) {
                return;
            }
            // A non-blank date string is parsed with those patterns and stored as a long
            // timestamp; a null or blank value becomes EmptyValue.emptyValue. Replacing the value
            // of a key already in the HashMap is not a structural change, so doing it inside
            // forEach does not disturb the iteration.
            if (Objects.nonNull(v) && StringUtils.isNotBlank(v.toString())) {
                LocalDateTime localDateTime =
                        DateUtil.getLocalDateTime(v.toString(), strings);
                updateMap.put(k, DateUtil.getLongTimestamp(localDateTime));
            } else {
                updateMap.put(k, EmptyValue.emptyValue);
            }
        });

        // 1.构建查询条件
        List<FieldCondition> fieldConditions = request.getConditions();
        Conditions condition = new Conditions();
        condition.setFields(fieldConditions);

        // The array {1, 1} fills the same two-slot page argument that queryInvoices fills with
        // page number and size. This one request object serves both the count and the full fetch
        // below.
        ConditionQueryRequest conditionQueryRequest =
                invoiceCommonRepository.buildConditionQueryRequest(tenantId, condition, null, new Integer[]{1, 1});

        // 2.基于查询条件获取需要修改的发票
        Long count = invoiceCommonRepository.countInvoiceViewsByCondition(tenantCode, conditionQueryRequest);
        // 限定更新的发票数
        if (count > updateInvoiceNum) {
            // The count runs before any data is fetched. With the default limit of 1000, a
            // condition matching 1001 invoices fails here and nothing is updated, while exactly
            // 1000 is allowed.
            return Tuple.of(false, String.format("更新失败,基于条件查询到发票数量为:%s,允许的更新的发票数量上限为:%s,请调整更新条件",
                    count, updateInvoiceNum), null);
        }

        // Every match is fetched without paging; the count check above caps how many that can be.
        List<InvoiceView> invoiceViewList =
                invoiceCommonRepository.findAllWithoutPageAndSort(tenantCode, conditionQueryRequest);

        if (CollectionUtils.isEmpty(invoiceViewList)) {
            // An empty result is reported as a failure, whereas a non-empty result in which no
            // invoice changes still counts as success.
            return Tuple.of(false, "更新失败,基于条件未查询到数据,请核对查询参数", null);
        }else {
            // 2.更新发票信息
            List<Long> ids = Lists.newArrayList();
            for (int i = 0; i < invoiceViewList.size(); i++) {
                InvoiceView invoiceView = invoiceViewList.get(i);
                // updateMap is shared across iterations. The business id key is overwritten with
                // each view's business relation id, so every update call carries the caller's
                // fields plus the current target id.
                updateMap.put(EntityMeta.InvoiceBusiness.ID.code(),
                        invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
                // The update is compared against the view's OQS map and the ignoreFields list.
                // Only a result of true with a second element of exactly 1 is treated as a change
                // below; any other pair leaves the view and the event list untouched.
                Tuple2<Boolean, Integer> tuple2 = invoiceBusinessDao.updateByIdIfChange(tenantCode,
                        updateMap, invoiceView.getInvoiceViewAndInvoiceBusinessRelationId(),
                        ignoreFields, invoiceView.toOQSMap());


                // 3.业务信息有变更时同步更新发票视图
                if (tuple2._1 && tuple2._2 == 1) {
                    // Views whose business row changed are collected for the event. Each also gets
                    // its own business relation id written back unchanged through
                    // invoiceViewDao.updateById on the tenant's shard.
                    ids.add(invoiceView.getId());
                    Map<String, Object> updateViewMap = new HashMap<>();
                    updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(),
                            invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
                    invoiceViewDao.updateById(ShardingInfo.builder()
                            .tenantCode(tenantCode)
                            .build(), updateViewMap, invoiceView.getId());
                }
            }

            // 4.发布业务状态事件
            if (CollectionUtils.isNotEmpty(ids)) {
                // One event is published for all changed views after the loop, with send types _3
                // and _2 and the open API trigger. When no invoice changed, no event is published,
                // but the call still reports success.
                applicationEventPublisher.publishEvent(
                        BusinessStatusPublishEvent
                                .builder()
                                .ids(ids)
                                .tenantCode(tenantCode)
                                .sendTypeEnums(Lists.newArrayList(SendType._3, SendType._2))
                                .triggerSendEnum(TriggerSendEnum.OPEN_API_TRIGGER)
                                .build());
                return Tuple.of(true, "成功", null);

            }
            return Tuple.of(true, "成功", null);

        }
    }

    /**
     * 根据发票号码、代码查询发票信息
     * @param request 请求
     * @return
     */
    public Tuple3<Boolean, String, OutputPurchaseInvoice> queryInvoice(final InvoiceQueryRequest request) {
        // 0.发票号码、代码校验
        Tuple3<Boolean, String, String> tuple3 = InvoiceUtil.checkInvoiceNoAndCode(request.getInvoiceNo(), request.getInvoiceCode());
        // Same number and code check as updateInvoiceByNo. The checked code is stored on the
        // request, and both data sources below use it.
        if (!tuple3._1) {
            return Tuple.of(false, tuple3._2, null);
        }
        request.setInvoiceCode(tuple3._3);

        // 1.发票查询
        // 请求中未指定租户id时使用当前用户的租户id
        Long tenantId = null == request.getTenantId() ? request.getUserInfo().getTenantId() : request.getTenantId();

        // 根据租户ID获取租户CODE
        Optional<UserTenantDTO> tenant = tenantService.getTenantByTenantId(tenantId);
        // A tenant id given in the request takes precedence over the caller's own tenant. If no
        // tenant exists for that id, a log point is recorded and the query stops before the switch
        // is consulted.
        if(!tenant.isPresent()) {
            LogContext.setLogPoint("tenantId", tenantId);
            LogContext.setLogPoint("error", "tenantId not found tenant");
            return Tuple.of(false, "tenantId没有对应租户", null);
        }

        // The NEW_INVOICE_POOL switch, checked per tenant, decides whether the invoice view store
        // or the older invoice service answers the query.
        boolean useNewInvoice = switchService.open(SwitchTypeEnum.NEW_INVOICE_POOL, tenantId);
        log.info("queryInvoice useNewInvoice[{}][{}] 入参[{}]", useNewInvoice, tenantId, JSONUtil.toJsonStr(request));
        OutputPurchaseInvoice purchaseInvoice = null;
        if (useNewInvoice) {
            // 启用数据中心
            List<InvoiceView> invoiceViewList
                    = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId,tenant.get().getTenantCode(),
                    request.getInvoiceCode(), request.getInvoiceNo());

            // Finding no matching view is a failure with no payload.
            if (CollectionUtils.isEmpty(invoiceViewList)) {
                return Tuple.of(false, "尚未查询到数据,请核对参数", null);
            }

            // When several views share the code and number, only the first one returned is used.
            InvoiceView invoiceView = invoiceViewList.get(0);
            String invoiceOrig = request.getInvoiceOrig();
            // The origin filter is a substring test on the view's invoiceOrig. A blank request
            // origin skips the filter, and any value contained in the stored origin text passes.
            if (StringUtils.isNotBlank(invoiceOrig) && !invoiceView.getInvoiceOrig().contains(invoiceOrig)) {
                return Tuple.of(false, String.format("根据发票来源:%s,查询不到发票数据,请核对参数", invoiceOrig), null);
            }
            // Recognition records and items are both looked up by the view's invoice main relation
            // id. Recognitions use the resolved tenant's code, while items use the tenant code
            // stored on the view.
            List<InvoiceRecog> recogs =
                    invoiceCommonRepository.getRecogsByInvoiceMainId(tenant.get().getTenantCode(),
                            invoiceView.getInvoiceViewAndInvoiceMainRelationId(), null,null);
            List<InvoiceItem> items =
                    invoiceCommonRepository.getInvoiceItemsById(invoiceView.getTenantCode(),
                            invoiceView.getInvoiceViewAndInvoiceMainRelationId(),null);

            // This list stays empty unless the view is a supported special invoice and the lookup
            // returns content, so this branch never hands back a null list.
            List<SpecialAdditionContent> specialAdditionContents = Lists.newArrayList();
            // 查询特殊票的行信息
            String specialFlag = GeneralUtil.toStringValue(invoiceView.getSpecialInvoiceFlag(), "0");
            // A missing special flag defaults to "0". The lookup runs only when the flag maps to a
            // known special type whose isSupport() is true.
            if (!Objects.isNull(UltramanSpecialType.fromPurchaserSpecialCode(specialFlag)) &&
                    UltramanSpecialType.fromPurchaserSpecialCode(specialFlag).isSupport()) {
                // The special invoice service is queried by the invoice main relation id as a
                // string, defaulting to "0" when that id is absent.
                String invoiceMainId = GeneralUtil.toStringValue(invoiceView.getInvoiceViewAndInvoiceMainRelationId(), "0");
                UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> ultramanSpecialInvoiceResponse =
                        ultramanService.searchSpecialInvoice(invoiceMainId);
                // The response counts only when its code is "1", a result is present and the
                // content list is not empty. Any other response leaves the list empty without
                // failing the query.
                if ("1".equals(ultramanSpecialInvoiceResponse.getCode())
                        && !Objects.isNull(ultramanSpecialInvoiceResponse.getResult())
                        && CollectionUtils.isNotEmpty(ultramanSpecialInvoiceResponse.getResult().getSpecialAdditionContent())) {
                    // 构建返回给开放平台的类型
                    specialAdditionContents =  ultramanSpecialInvoiceResponse.getResult().getSpecialAdditionContent().stream()
                            .map(u -> {
                                // Each content map is changed in place: a crossCitySign of "Y"
                                // becomes true and "N" becomes false, so the map can bind to a
                                // boolean property. Any other value is left as it is.
                                if (u.containsKey(SPECIAL_FIELD_CROSS_CITY_SIGN) && "Y".equals(u.get(SPECIAL_FIELD_CROSS_CITY_SIGN))) {
                                    u.put(SPECIAL_FIELD_CROSS_CITY_SIGN, true);
                                } else if (u.containsKey(SPECIAL_FIELD_CROSS_CITY_SIGN) && "N".equals(u.get(SPECIAL_FIELD_CROSS_CITY_SIGN))) {
                                    u.put(SPECIAL_FIELD_CROSS_CITY_SIGN, false);
                                }
                                // mapToBean is called with camel-case conversion off, so the map
                                // keys must already match the bean's property names.
                                return BeanUtil.mapToBean(u, SpecialAdditionContent.class, false, CopyOptions.create());
                            }).collect(Collectors.toList());
                }
            }

            purchaseInvoice = OutputPurchaseInvoice.builder()
                    .invoiceView(invoiceView)
                    .invoiceItemList(items)
                    .recogList(recogs)
                    .specialAdditionContents(specialAdditionContents)
                    .build();
        } else {
            // 启用老接口
            OldInvoiceQueryRequest query = invoiceQueryMapper.mapper(request);
            // The older service takes its own request type, mapped from this request. Its user
            // group id is set to the tenant chosen by the same rule as above.
            query.setUserGroupId(null == request.getTenantId() ?
                    request.getUserInfo().getTenantId() : request.getTenantId());
            OldInvoiceDetailResponse allElectricResponse = oldInvoiceService.getAllEleByInvoiceNo(query);
            // A null response leaves purchaseInvoice null, and the method then reports success
            // with a null payload. A non-null response whose code is not "1" returns its own
            // message as a failure.
            if(null != allElectricResponse) {
                if(!"1".equals(GeneralUtil.asString(allElectricResponse.getCode()))) {
                    return Tuple.of(false, allElectricResponse.getMessage(),null);
                }
                // The main record, items and attachment images from the older response are each
                // mapped to the same types the new branch returns, so callers see one shape from
                // either source.
                purchaseInvoice = OutputPurchaseInvoice.builder()
                        .invoiceView(invoiceQueryMapper.mapper(allElectricResponse.getMain()))
                        .invoiceItemList(invoiceQueryMapper.mapperDetails(allElectricResponse.getItems()))
                        .recogList(invoiceQueryMapper.mapperRecog(allElectricResponse.getAttachImages()))
                        .specialAdditionContents(allElectricResponse.getSpecialAdditionContents())
                        .build();
            }
        }
        return Tuple.of(true, "成功", purchaseInvoice);
    }

    /**
     * 根据发票查询条件分页查询发票
     * @param request 请求
     * @return
     */
    public Tuple3<Boolean, String, DataList> queryInvoices(final BatchQueryDTO request) {
        // 根据条件优先级获取租户id
        Conditions condition = new Conditions();
        // The request's conditions are wrapped once. That wrapper is used for tenant resolution,
        // for the date conversion in the new branch, and by copyFromRequest in the older branch.
        condition.setFields(request.getConditions());
        // The caller's tenant id and the conditions are both passed in; the repository decides
        // which of them supplies the tenant.
        Long tenantId = invoiceCommonRepository.getTenantIdWithPriority(request.getUserInfo().getTenantId(), condition);

        // 根据租户ID获取租户CODE
        Optional<UserTenantDTO> tenant = tenantService.getTenantByTenantId(tenantId);
        if(!tenant.isPresent()) {
            LogContext.setLogPoint("tenantId", tenantId);
            LogContext.setLogPoint("error", "tenantId not found tenant");
            return Tuple.of(false, "tenantId没有对应租户", null);
        }

        boolean useNewInvoice = switchService.open(SwitchTypeEnum.NEW_INVOICE_POOL, tenantId);
        log.info("queryInvoices useNewInvoice[{}][{}] 入参[{}]", useNewInvoice, tenantId, JSONUtil.toJsonStr(request));
        // 参数: 其中分页信息不可为空
        Integer pageNo = request.getPage().getPageNo();
        // A page must be present on the request: pageNo and pageSize are read without a null check
        // and echoed back in the DataList.
        Integer pageSize = request.getPage().getPageSize();

        // These defaults stand when the older path returns nothing or fails to map: an empty list
        // and a total of 0.
        List<InvoiceView> invoiceViewList = Lists.newArrayList();
        Long count = 0L;
        if (useNewInvoice) {
            // 启用数据中心
            // 字段预处理，其中时间字段特殊处理,传参为时间字符串转成时间戳
            buildConditionsByTimeField(condition);
            // 1.构建oqs需要的查询条件
            ConditionQueryRequest conditionQueryRequest =
                    invoiceCommonRepository.buildConditionQueryRequest(tenantId, condition, request.getSorts(), new Integer[]{pageNo, pageSize});
            // The same condition request serves the page of views and the total count, so both see
            // the date values already turned into timestamp strings.
            invoiceViewList =
                    invoiceCommonRepository.findInvoiceViewsByCondition(tenant.get().getTenantCode(), conditionQueryRequest);
            count = invoiceCommonRepository.countInvoiceViewsByCondition(tenant.get().getTenantCode(), conditionQueryRequest);
        } else {
            // 使用老接口
            OldInvoiceQuery query = new OldInvoiceQuery();
            // copyFromRequest turns the page, sorts, conditions, tenant and org scope into the
            // older query format.
            copyFromRequest(query, request, tenantId,condition);
            OldInvoiceGetPageResponse pageResponse = oldInvoiceService.getInvoiceByPage(query);
            log.info("queryInvoices tenantId:{} pageResponse:{}", tenantId, JsonUtil.toJsonString(pageResponse));
            if (null != pageResponse) {
                // The total is taken from the response even if mapping the result below fails. A
                // mapping exception is only logged, which leaves the list empty.
                count = pageResponse.getTotal().longValue();
                try {
                    invoiceViewList = invoiceQueryMapper.mapper(pageResponse.getResult());
                } catch (Exception e) {
                    log.info("queryInvoices tenantId:{} mapping error:{} {}", tenantId, e.getMessage(), e);
                }
            }

        }

        // The total is narrowed from Long to int with 0 as the fallback; page number and size echo
        // the request.
        DataList dataList = DataList.builder().data(invoiceViewList).total(GeneralUtil.toIntValue(count , 0)).pageSize(pageSize).pageNo(pageNo).build();

        // An empty page is reported as a failure, but the DataList with its total is still
        // returned so callers can see the paging numbers.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            return Tuple.of(false, "基于条件未查询到数据,请核对查询参数", dataList);
        }

        return Tuple.of(true, "成功", dataList);
    }

    /**
     * Fills an OldInvoiceQuery from the batch request. It also changes the request's own
     * conditions: any condition on the invoice status code is renamed to status, so later readers
     * of those FieldCondition objects see the new code.
     */
    private void copyFromRequest(final OldInvoiceQuery query, final BatchQueryDTO request, final Long tenantId, final Conditions condition) {
        // Page fields are copied only when a page is present; otherwise the query keeps its
        // defaults.
        Optional.ofNullable(request.getPage()).ifPresent(page -> {
            query.setPageIndex(page.getPageNo());
            query.setPageRowCount(page.getPageSize());
        });

        // Sort fields and directions go into two parallel lists, so the nth entry of orders pairs
        // with the nth entry of orderSort. With no sorts, both lists are set empty.
        List<String> orders = Lists.newArrayList();
        List<String> orderSort = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(request.getSorts())) {
            for (FieldSort sort : request.getSorts()) {
                orders.add(sort.getField());
                orderSort.add(sort.getOrder());
            }
        }
        query.setOrders(orders);
        query.setOrderSort(orderSort);

        List<OldInvoiceQueryParamGroup> paramGroups = Lists.newArrayList();
        List<OldInvoiceQueryParam> params = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(request.getConditions())) {
            for (FieldCondition fieldCondition : request.getConditions()) {
                // 状态字段特殊处理
                if (EntityMeta.InvoiceView.INVOICE_STATUS.code().equals(fieldCondition.getCode())) {
                    fieldCondition.setCode("status");
                }
                // Each condition can expand to zero, one or two parameters, as convert decides.
                params.addAll(convert(fieldCondition));
            }
        }
        // All converted conditions share one parameter group. With no conditions, the group still
        // exists with an empty parameter list.
        paramGroups.add(OldInvoiceQueryParamGroup.builder().params(params).build());
        query.setParamGroups(paramGroups);

        // 设置租户;需要根据条件中的条件计算租户优先级

        query.setUserGroupId(invoiceCommonRepository.getTenantIdWithPriority(tenantId, condition));
        // The user group id applies tenant priority again, this time to the tenant id already
        // resolved. When isIgnoreOrgId is true the flag is copied and no org ids are set. When it
        // is null or false, the flag is set false and the calling user's org ids, looked up by
        // user id and login id, restrict the query.
        if(null != request.getIsIgnoreOrgId() && request.getIsIgnoreOrgId()) {
            query.setIsIgnoreOrgId(request.getIsIgnoreOrgId());
        } else {
            query.setIsIgnoreOrgId(false);
            // 设置部门
            query.setOrgIds(userCenterService.listOrgIds(request.getUserInfo().getId(), request.getUserInfo().getLoginId()));
        }
    }

    /**
     * 条件表达式转换
     */
    private List<OldInvoiceQueryParam> convert(final FieldCondition fieldCondition) {
        List<OldInvoiceQueryParam> paramList = Lists.newArrayList();
        // nil, exists and inter have no counterpart: each logs a warning and yields an empty list,
        // so such conditions are left out of the query. Each range operation becomes two
        // parameters on the same key, both holding the same joined value, one per bound. For
        // example, ge_lt on values [a, b] gives gteq a#b and lt a#b.
        switch (fieldCondition.getOperation()) {
            case nil:
            case exists:
            case inter:
                log.warn("条件表达式转换 {} 不支持", fieldCondition.getOperation().name());
                break;
            case ne:
                paramList.add(baseBuilder(fieldCondition).paramCondition("noteq").build());
                break;
            case ni:
                paramList.add(baseBuilder(fieldCondition).paramCondition("notIn").build());
                break;
            case like:
                paramList.add(baseBuilder(fieldCondition).paramCondition("leftlike").build());
                break;
            case ge_le:
                paramList.add(baseBuilder(fieldCondition).paramCondition("gteq").build());
                paramList.add(baseBuilder(fieldCondition).paramCondition("lteq").build());
                break;
            case ge_lt:
                paramList.add(baseBuilder(fieldCondition).paramCondition("gteq").build());
                paramList.add(baseBuilder(fieldCondition).paramCondition("lt").build());
                break;
            case gt_le:
                paramList.add(baseBuilder(fieldCondition).paramCondition("gt").build());
                paramList.add(baseBuilder(fieldCondition).paramCondition("lteq").build());
                break;
            case gt_lt:
                paramList.add(baseBuilder(fieldCondition).paramCondition("gt").build());
                paramList.add(baseBuilder(fieldCondition).paramCondition("lt").build());
                break;
            case ge:
                paramList.add(baseBuilder(fieldCondition).paramCondition("gteq").build());
                break;
            case le:
                paramList.add(baseBuilder(fieldCondition).paramCondition("lteq").build());
                break;
            default:
                // Operations with no case of their own, such as eq or in, pass their enum name as
                // the condition text and also set componentType to 2.
                paramList.add(baseBuilder(fieldCondition).paramCondition(fieldCondition.getOperation().name()).componentType(2).build());
                break;
        }
        return paramList;
    }

    /**
     * 参数构建器
     */
    private OldInvoiceQueryParam.OldInvoiceQueryParamBuilder baseBuilder(final FieldCondition fieldCondition) {
        // Multiple values are joined with #, so [A, B] becomes A#B and [A] stays A; a null or
        // empty value list gives a null paramValue. The returned builder still lacks
        // paramCondition, which each caller in convert sets before build.
        String value = CollectionUtils.size(fieldCondition.getValue()) > 0 ?
                Joiner.on("#").join(fieldCondition.getValue()) : null;
        return OldInvoiceQueryParam.builder()
                .paramKey(fieldCondition.getCode())
                .paramValue(value);
    }

    /**
     * 根据货物或应税劳务名称，统计开票日期范围内有效发票中相应的货物或应税劳务份数
     * @param request 请求
     * @return
     */
    public Tuple3<Boolean, String, List<CargoSum>> itemCargoSumQuantity(final InvoiceItemRequest request) {
        log.info("itemCargoSumQuantity入参:{}", JSONUtil.toJsonStr(request));
        Long tenantId = request.getUserInfo().getTenantId();
        String tenantCode = request.getUserInfo().getTenantCode();
        String purchaserTaxNo = request.getPurchaserTaxNo();
        // 开票日期开始\结束在365天内
        LocalDateTime localDateTimeStart =
                DateUtil.getLocalDateTime(request.getPaperDrewDateStart(), "yyyyMMdd");
        LocalDateTime localDateTimeEnd =
                DateUtil.getLocalDateTime(request.getPaperDrewDateEnd(), "yyyyMMdd");

        // Both dates were parsed with the yyyyMMdd pattern. If either conversion gives a null
        // timestamp, the call fails with the empty-date message before any query runs.
        Long paperDrewDateStartTimestamp = DateUtil.getLongTimestamp(localDateTimeStart);
        Long paperDrewDateEndTimestamp = DateUtil.getLongTimestamp(localDateTimeEnd);

        if (paperDrewDateStartTimestamp == null || paperDrewDateEndTimestamp == null) {
            return Tuple.of(false, "开票日期不能为空", null);
        }

        // Duration.between counts whole days from start to end, so a span of exactly 365 days
        // passes and 366 fails. An end before the start gives a negative count, which also passes
        // this check.
        long date = Duration.between(localDateTimeStart, localDateTimeEnd).toDays();
        if (date > YEAR_DATE) {
            return Tuple.of(false, "开票日期范围不能超过365天", null);
        }

        // 1.基于条件查询得到发票\开票日期期限进行发票查询
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .field(EntityMeta.InvoiceView.PURCHASER_TAX_NO.code(), ConditionOp.eq, purchaserTaxNo)
                .field(EntityMeta.InvoiceView.PAPER_DREW_DATE.code(), ConditionOp.ge_le, paperDrewDateStartTimestamp, paperDrewDateEndTimestamp)
                .build();

        // Matching views belong to the caller's tenant id, have data status _1 and the requested
        // purchaser tax number, and an issue date within both bounds inclusive (ge_le). All of
        // them are fetched without paging.
        List<InvoiceView> invoiceViews =
                invoiceCommonRepository.findAllWithoutPageAndSort(tenantCode, conditionQueryRequest);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "根据条件尚未查询到数据", null);
        }

        // The ids of these views limit every item query below.
        List<Long> ids = invoiceViews.stream().map(InvoiceView::getId).collect(Collectors.toList());

        // Duplicate cargo names are dropped, keeping first-seen order, so each name yields exactly
        // one CargoSum.
        List<String> cargoNames =
                request.getCargoNames().stream().distinct().collect(Collectors.toList());

        // 2.按货物名称逐个查询项次信息,得到指定的统计后份数\货物
        List<CargoSum> list = Lists.newArrayList();
        // One item query runs per distinct cargo name. It matches items whose view relation id is
        // among the found views and whose cargo name equals that name exactly.
        cargoNames.forEach(x -> {
            ConditionQueryRequest itemQueryConditon = new RequestBuilder()
                    .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.in, ids)
                    .field(EntityMeta.InvoiceItem.CARGO_NAME.code(), ConditionOp.eq, x)
                    .build();

            List<InvoiceItem> items = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    itemQueryConditon);

            CargoSum cargoSum = CargoSum.builder().build();
            cargoSum.setCargoName(x);
            // A name with no matching items still appears, with quantity "0".
            cargoSum.setQuantity("0");
            if (CollectionUtils.isNotEmpty(items)) {
                // Quantities are summed as BigDecimal with BigDecimal.ZERO as the fallback per
                // item. Trailing zeros are then stripped and the sum printed in plain form: 1.50
                // plus 2.50 gives 4.00, shown as "4", and 10.00 is shown as "10" rather than 1E+1.
                BigDecimal sumQuantity = items.parallelStream()
                        .map(item -> GeneralUtil.toBigDecimalValue(item.getQuantity(), BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                cargoSum.setQuantity(sumQuantity.stripTrailingZeros().toPlainString());
            }
            list.add(cargoSum);
        });

        return Tuple.of(true, "成功", list);
    }

    /**
     * Registered as an action under code InvoiceEntryAction. It fills in the configured debug
     * value when the request has none, runs invoiceEntry, and copies its three tuple elements into
     * the action result.
     */
    @Action(
            code = "InvoiceEntryAction",
            name = "发票入账action"
    )
    public InvoiceEntryAction invoiceEntryAction(final InvoiceEntryRequest request) {
        if (StringUtils.isBlank(request.getDebug())) {
            request.setDebug(invoiceEntryProperties.getDebug());
        }
        Tuple3<Boolean, String, String> tuple3 = invoiceEntry(request);
        return InvoiceEntryAction.builder()
                .aBoolean(tuple3._1)
                .message(tuple3._2)
                .result(tuple3._3)
                .build();
    }

    /**
     * 发票入账接口
     * 校验发票及其业务信息后发送入账请求并记录入账日志，返回税务任务id
     */
    public Tuple3<Boolean, String, String> invoiceEntry(final InvoiceEntryRequest request) {
        log.info("InvoiceOpenService.invoiceEntry:{}", JSONUtil.toJsonStr(request));

        // 0.发票号码、代码校验
        Tuple3<Boolean, String, String> tuple3 = InvoiceUtil.checkInvoiceNoAndCode(request.getInvoiceNo(), request.getInvoiceCode());
        // Same number and code check as the other entry points; the checked code is written back
        // before the tax request is built.
        if (!tuple3._1) {
            return Tuple.of(false, tuple3._2, null);
        }
        request.setInvoiceCode(tuple3._3);

        // 1.获取上下文用户的租户信息
        Long tenantId = request.getUserInfo().getTenantId();
        // The tenant id and tenant code come only from the caller's user info. The tax request
        // built next gets a fresh simple UUID as customerNo on every call, so two calls for the
        // same invoice carry different customer numbers.
        String tenantCode = request.getUserInfo().getTenantCode();

        // 2.构造请求体
        TaxInvoiceEntryRequest taxInvoiceEntryRequest = TaxInvoiceEntryRequest.builder()
                .invoiceNo(request.getInvoiceNo())
                .invoiceCode(request.getInvoiceCode())
                .entryStatus(request.getEntryStatus())
                .customerNo(IdUtil.fastSimpleUUID())
                .debug(request.getDebug())
                .taxNo(request.getTaxNo())
                .build();

        // 3.校验发票(根据租户信息查询不到)
        InvoiceView invoiceView = invoiceViewDao.findOneByInvoices(tenantCode, tenantId, request.getInvoiceNo(),
                request.getInvoiceCode());
        // The view is looked up by tenant code, tenant id, number and checked code. A miss returns
        // failure with an empty string, not null, as the task id.
        if (null == invoiceView) {
            return Tuple.of(false, String.format("发票号码%s未找到", request.getInvoiceNo()), "");
        }

        // 4.查询发票对应的业务发票信息
        InvoiceBusiness business = invoiceCommonRepository.getBusinessByInvoiceMainId(tenantCode, invoiceView.getInvoiceViewAndInvoiceMainRelationId());

        // 5.校验数据是否找到
        if (null == business) {
            // The business record is found through the view's invoice main relation id; without
            // one, nothing is sent and no entry log is written here.
            return Tuple.of(false, String.format("发票号码%s未找到业务信息", request.getInvoiceNo()), "");
        }

        // 6.根据入账类型，发送入账请求并记录入账请求
        Tuple3<Boolean, List<String>, InvoiceEntryLog> sendRet = entrySendService.sendEntryWithLog(tenantCode,
                taxInvoiceEntryRequest, business, OriginEnum.OPEN_API, request.getUserInfo());
        // sendEntryWithLog returns the send outcome, a list and the entry log; only the first and
        // last are used. On failure, the log's tax API message and tax task id are returned. On
        // success, the task id is returned with a fixed success message.
        if (!sendRet._1) {
            return Tuple.of(false, sendRet._3.getTaxApiMsg(), sendRet._3.getTaxTaskId());
        }
        return Tuple.of(true, "成功", sendRet._3.getTaxTaskId());
    }

    /**
     * 发票入账查询
     *
     * @param request 请求
     * @return {@link Tuple3}<{@link Boolean}, {@link String}, {@link TaxInvoiceEntryResultResponse.TaxInvoiceEntryResult}>
     */
    public Tuple3<Boolean, String, TaxInvoiceEntryResultResponse.TaxInvoiceEntryResult> invoiceEntryResult(final InvoiceEntryResultRequest request) {
        // The tax service is queried with the caller's tenant id and the task id. Response code
        // "1" means success; the message is passed back in both cases, and the result only on
        // success.
        Long tenantId = request.getUserInfo().getTenantId();
        String taskId = request.getTaskId();
        TaxInvoiceEntryResultResponse taxInvoiceEntryResultResponse = taxAuthService
                .taxInvoiceEntryResult(tenantId, taskId);
        String message = taxInvoiceEntryResultResponse.getMessage();
        String code = taxInvoiceEntryResultResponse.getCode();
        boolean reqSuc = "1".equals(code);
        if (!reqSuc) {
            return Tuple.of(false, message, null);
        }
        return Tuple.of(true, message, taxInvoiceEntryResultResponse.getResult());
    }

    /**
     * 新版发票下发
     *
     * @param request 请求
     * @return {@link Tuple3}<{@link Boolean}, {@link String}, {@link OpenapiResultDTO}>
     */
    public Tuple3<Boolean, String, OpenapiResultDTO> saveInvoices(final SaveInvoiceRequest request) {
        Long tenantId = request.getUserInfo().getTenantId();
        // A null or empty invoice list fails at once with no payload.
        if(CollectionUtils.isEmpty(request.getInvoices())){
            return Tuple.of(false, "发票数据为空", null);
        }
        OpenapiResultDTO openapiResultDTO = new OpenapiResultDTO();
        List<String> successList = new ArrayList<>();
        List<OpenapiResultDTO.FailResult> failResultList = new ArrayList<>();
        request.getInvoices().forEach(invoiceData -> {
            // Each invoice is validated on its own. A failure records the validator's second and
            // third tuple elements in a FailResult, with an empty third field, and moves on, so
            // one bad invoice does not block the others.
            Tuple3<Boolean, String, String> validateResult = invoiceCommonService.validateOutsideInvoice(tenantId, invoiceData);
            if(!validateResult._1){
                failResultList.add(new OpenapiResultDTO.FailResult(validateResult._2, validateResult._3, ""));
                return;
            }
            // The message attributes carry the tenant id as text and the data origin: the
            // request's origin if not blank, otherwise the OUTER_INTERFACE code.
            Map<String, String> properties = new HashMap<>();
            properties.put("tenantId", String.valueOf(tenantId));
            properties.put("invoiceDataOrigin", StringUtils.isNotBlank(request.getInvoiceDataOrigin())?
                    request.getInvoiceDataOrigin() : InvoiceDataOriginEnum.OUTER_INTERFACE.getCode().toString());
            // The invoice is sent as JSON to the queue whose name AwsHelper builds. Sending is the
            // whole of the work here, so a success entry means only that the message was sent.
            sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-outside-sync-queue"),
                    JsonUtil.toJsonString(invoiceData), properties);
            // The success entry is the invoiceNo read from the invoice main map, and is null if
            // that key is absent.
            String invoiceNo = MapUtils.getString(invoiceData.getInvoiceMain(), "invoiceNo");
            successList.add(invoiceNo);
        });
        openapiResultDTO.setFailResult(failResultList);
        openapiResultDTO.setSuccessResult(successList);
        // The call counts as successful when at least one invoice was queued, even if others
        // failed; both lists are returned either way.
        if(successList.size() > 0){
            return Tuple.of(true, "接收发票数据成功，请稍后查询", openapiResultDTO);
        }
        return Tuple.of(false, "接收发票数据失败", openapiResultDTO);
    }

    /**
     * 推送发票数据下发
     * 该方式若mq丢失无重试
     * @param invoiceRequests 请求
     * @return {@link Tuple3}<{@link Boolean}, {@link String}, {@link OpenapiResultDTO}>
     */
    public Tuple3<Boolean, String, OpenapiResultDTO> pushInvoices(final List<PushInvoiceRequest> invoiceRequests) {
        if(CollectionUtils.isEmpty(invoiceRequests)){return Tuple.of(false, "发票数据为空", null);}
        OpenapiResultDTO openapiResultDTO = new OpenapiResultDTO();
        List<String> successList = new ArrayList<>();
        List<OpenapiResultDTO.FailResult> failResultList = new ArrayList<>();
        List<PushInvoiceRequest> validateSuccessList = new ArrayList<>();
        invoiceRequests.forEach(invoiceData -> {
            // Checks run in order: tenant code, then invoice number, then invoice code. The first
            // one missing produces a SYSTEM0006 failure carrying the invoice number.
            if(StringUtils.isBlank(invoiceData.getTenantCode())){
                failResultList.add(new OpenapiResultDTO.FailResult("SYSTEM0006", "租户Code不能为空", invoiceData.getInvoiceNo()));
                return;
            }
            if(StringUtils.isBlank(invoiceData.getInvoiceNo())){
                failResultList.add(new OpenapiResultDTO.FailResult("SYSTEM0006", "发票号码不能为空", invoiceData.getInvoiceNo()));
                return;
            }
            // A 20-character invoice number gets a fixed code literal in place of any code that
            // was sent. Other numbers keep the sent code, which must not be blank. The request is
            // changed in place so the matching step below compares against this value.
            String invoiceCode =  invoiceData.getInvoiceNo().length()==20? "全电发票":invoiceData.getInvoiceCode();
            if(StringUtils.isBlank(invoiceCode)){
                failResultList.add(new OpenapiResultDTO.FailResult("SYSTEM0006", "发票代码不能为空", invoiceData.getInvoiceNo()));
                return;
            }
            invoiceData.setInvoiceCode(invoiceCode);
            validateSuccessList.add(invoiceData);
        });
        int size = validateSuccessList.size();
        // Valid requests are handled in slices of pushInvoiceBatchSize. With 1201 requests and the
        // default 500, the slices run from 0 to 500, 500 to 1000 and 1000 to 1201.
        for (int i = 0; i < size; i += pushInvoiceBatchSize) {
            int last = Math.min(i + pushInvoiceBatchSize, size);
            List<PushInvoiceRequest> tempList = validateSuccessList.subList(i, last);
            List<String> invoiceNos = tempList.stream().map(PushInvoiceRequest::getInvoiceNo).collect(Collectors.toList());
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                    .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.in, invoiceNos)
                    .build();
            // Each slice queries views with data status _1 whose number is in the slice. The same
            // condition runs once per distinct tenant code in the slice, each time on that
            // tenant's shard.
            tempList.stream().map(PushInvoiceRequest::getTenantCode).distinct().forEach(tenantCode ->
            invoiceViewDao.findAllWithoutPageAndSort(ShardingInfo.builder()
                    .tenantCode(tenantCode)
                    .build(), queryRequest).forEach(r-> {
                // A found view is pushed only if some valid request in the whole list matches its
                // tenant code, invoice code and invoice number. A view that shares only its number
                // with a request is skipped.
                boolean isExist = validateSuccessList.stream().anyMatch(x -> x.getTenantCode().equals(r.getTenantCode())
                        && x.getInvoiceCode().equals(r.getInvoiceCode()) && x.getInvoiceNo().equals(r.getInvoiceNo()));
                if(!isExist){return;}
                // Each matching view becomes its own message with one view id, an empty custom
                // map, the common push event type and the RETRY source code. It is sent to
                // topicExchange with the routing key shown.
                String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder()
                        .pushEventTypeEnum(PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT)
                        .invoiceViewIds(Lists.newArrayList(r.getId()))
                        .customMap(Maps.newHashMap())
                        .tenantCode(r.getTenantCode())
                        .sendDataSource(ReceiveEventEnum.RETRY.getCode().toString())
                        .build());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);
                // A number is added once per pushed view, so two pushed views with the same number
                // add it twice.
                successList.add(r.getInvoiceNo());
            }));
            // Numbers from this slice for which no view was pushed are reported as not found.
            // successList spans all earlier slices too, so a number already pushed in an earlier
            // slice is not reported as not found.
            invoiceNos.stream().filter(r-> !successList.contains(r)).forEach(r-> failResultList.add(new OpenapiResultDTO.FailResult("PURCCM9999", "发票尚未查到", r)));
        }
        openapiResultDTO.setFailResult(failResultList);
        openapiResultDTO.setSuccessResult(successList);
        // Any push makes the whole call succeed, and the message states both the success and the
        // failure counts.
        if(successList.size() > 0){
            return Tuple.of(true, String.format("推送发票下发成功%s条，失败%s条，请稍后查询", successList.size(), failResultList.size()), openapiResultDTO);
        }
        return Tuple.of(false, "推送发票下发失败", openapiResultDTO);
    }

    /**
     * 构建时间字段
     *
     * @param condition 条件
     */
    public void buildConditionsByTimeField(final Conditions condition) {
        // A null condition is ignored; otherwise each field condition is changed in place.
        if (Objects.isNull(condition)) return;
        condition.getFields().forEach(fieldCondition -> {
            // Only codes present in createDateFieldMap are converted, each with the patterns from
            // its own entry.
            String[] strings = CommonConstant.createDateFieldMap.get(fieldCondition.getCode());
            if (Objects.isNull(strings)) {
                return;
            }

            // 参数为空不进行处理
            if (CollectionUtils.isEmpty(fieldCondition.getValue())) {
                return;
            }

            // 将时间参数转换为时间戳字符串
            List<String> values = Lists.newArrayList();
            // Each value becomes its timestamp as a string. A value that does not parse is
            // dropped, so if none parse, the condition ends up with an empty value list rather
            // than its original text.
            fieldCondition.getValue().forEach(x -> {
                LocalDateTime localDateTime = DateUtil.getLocalDateTime(x, strings);
                if (Objects.isNull(localDateTime)) {
                    return;
                }
                values.add(DateUtil.getLongTimestamp(localDateTime).toString());
            });
            fieldCondition.setValue(values);
        });
    }


    /*
     * 处理发票关联的业务单号(解绑/补录)并更新重复标识
     *
     *@param request tenantCode:租户code request:数据集合bizOrderNo
     * @return Tuple2-(success,message)
     */
    public Tuple2<Boolean, String> bizOrderInvoiceNoHandle(String tenantCode, List<BizOrderInvoiceRequest> request) {
        // Nothing is read or written when the list is empty or the tenant code is blank.
        if (CollectionUtils.isEmpty(request) || StringUtils.isBlank(tenantCode)) {
            return Tuple.of(false, "发票集合为空或者租户code为空");
        }
        ShardingInfo shardingInfo = ShardingInfo.builder().tenantCode(tenantCode).build();
        // Requests are grouped by invoice id, so several bind and unbind entries for one invoice
        // are applied together, in list order. Collectors.groupingBy rejects a null invoice id.
        Map<Long, List<BizOrderInvoiceRequest>> listMap = request.stream().collect(Collectors.groupingBy(BizOrderInvoiceRequest::getInvoiceId));
        ConditionQueryRequest conditionQueryRequest =  new RequestBuilder().field(EntityMeta.InvoiceView.ID.code(), ConditionOp.in, Lists.newArrayList(listMap.keySet())).build();
        // All grouped ids go into one in query, with the page size set to the number of ids so
        // that a single page can hold every view.
        conditionQueryRequest.setPageSize(listMap.keySet().size());
        // If the same view id is returned twice, the first one is kept.
        Map<Long, InvoiceView> invoiceViewMap = invoiceViewDao.findByCondition(shardingInfo, conditionQueryRequest).stream().collect(Collectors.toMap(InvoiceView::getId, r -> r, (a,b)-> a));

        List<InvoiceBusiness> updateBusinessList = Lists.newArrayList();
        listMap.forEach((x, y) -> {
            InvoiceView invoiceView = invoiceViewMap.get(x);
            // Invoice ids with no matching view are skipped without being reported.
            if (invoiceView == null) {
                return;
            }
            // The stored numbers form one comma-separated string. A null becomes empty, and
            // splitting an empty string yields one blank entry, which the filters below drop.
            String bizOrderNo = StringUtils.defaultString(invoiceView.getBizOrderNo());
            List<String> bizOrderNoList = Lists.newArrayList(bizOrderNo.split(","));
            y.forEach(z -> {
                // 去除
                if(AssociateStatusEnum.Associate_0.getCode().equals(z.getBindStatus())) {
                    bizOrderNoList.remove(z.getBizOrderNo());
                }else if(AssociateStatusEnum.Associate_2.getCode().equals(z.getBindStatus())){
                    //补录
                    bizOrderNoList.add(z.getBizOrderNo());
                }
            });
            // Blank entries and duplicates are removed before joining, keeping first-seen order.
            String bizOrderNos = bizOrderNoList.stream().filter(StringUtils::isNotBlank).distinct().collect(Collectors.joining(","));
            InvoiceBusiness invoiceBusiness = new InvoiceBusiness();
            invoiceBusiness.setId(invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
            invoiceBusiness.setBizOrderNo(bizOrderNos);
            // 关联多个业务单号时标记为重复
            if(bizOrderNoList.stream().filter(StringUtils::isNotBlank).distinct().count() > 1) {
                invoiceBusiness.setIsRepeat(IsRepeat._1.getCode());
            }else {
                invoiceBusiness.setIsRepeat(IsRepeat._0.getCode());
            }
            updateBusinessList.add(invoiceBusiness);
        });
        // All business updates go in one batch on the tenant's shard. Success is reported
        // regardless of how many invoices were skipped.
        invoiceBusinessDao.updateBatch(shardingInfo, updateBusinessList);
        return Tuple.of(true, "处理成功");
    }

    /**
     *  销方通知系统发票退票
     * @param request 请求
     * @return Tuple2-(success,message)
     */
    public Tuple2<Boolean, String> retreatInvoiceByNo(final MsInvoiceRetreatRequest request) {
        log.info("InvoiceOpenService.retreatInvoiceByNo,request:{}", JSONUtil.toJsonStr(request));
        String tenantCode = request.getTenantCode();
        UserInfo userInfo = request.getUserInfo();
        // A tenant code given in the request overrides the one in the user info. That user object
        // is then used for the lookup, for the update shard and for the operation log.
        if (StringUtils.isNotBlank(tenantCode)) {
            userInfo.setTenantCode(tenantCode);
        }

        // 0.发票号码、代码校验
        Tuple3<Boolean, String, String> tuple3 = InvoiceUtil.checkInvoiceNoAndCode(request.getInvoiceNo(),
                request.getInvoiceCode());
        // Same number and code check as the other entry points; the checked code is used for the
        // lookup.
        if(!tuple3._1) {
            return Tuple.of(false, tuple3._2);
        }
        request.setInvoiceCode(tuple3._3);

        // 1.根据发票号码、代码查询发票
        InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByCodeAnNo(userInfo.getTenantCode(),
                request.getInvoiceCode(), request.getInvoiceNo());
        // A missing view fails, with the number and tenant code in the message.
        if (Objects.isNull(invoiceView)) {
            return Tuple.of(false, String.format("发票数据未查询到,发票号码:[%s],租户code:[%s]",
                    request.getInvoiceNo(), userInfo.getTenantCode()));
        }

        // 2.已经退票
        String retreatStatus = invoiceView.getRetreatStatus();
        // An invoice already at RetreatStatus._1 is refused, so a repeated call neither changes
        // data nor writes a log.
        if (RetreatStatus._1.getCode().equals(retreatStatus)) {
            return Tuple.of(false, "发票已经退票,请不要重复退票");
        }

        // 3.判断该发票是否满足退票条件
        List<String> allowRetreatAuthStatus = properties.getAllowRetreatAuthStatus();
        // The auth status rule applies only when allowed statuses are configured; an empty or
        // missing list lets every status through.
        if (CollectionUtils.isNotEmpty(allowRetreatAuthStatus) &&
                !allowRetreatAuthStatus.contains(invoiceView.getAuthStatus())) {
            return Tuple.of(false, String.format("不满足退票条件[发票认证状态必须为:%s]",
                    InvoiceUtil.authStatusDesc(allowRetreatAuthStatus)));
        }

        // 4.更新发票业务的退票状态
        InvoiceBusiness invoiceBusiness = new InvoiceBusiness();
        // Only the id, retreat status and retreat time are set on the entity passed to updateById.
        // The id is the business record linked to the view.
        invoiceBusiness.setId(invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
        invoiceBusiness.setRetreatStatus(RetreatStatus._1.code());
        invoiceBusiness.setRetreatTime(LocalDateTime.now());

        Integer integer = invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(userInfo.getTenantCode())
                .build(), invoiceBusiness);

        // 5.记录操作日志
        Tuple2<Boolean, String> of = Tuple.of(true, "发票退票操作成功");
        // A row count of zero or less turns the result into a failure, but the operation log is
        // still written with that failure message.
        if(integer <= 0) {
            of = Tuple.of(false, "发票退票操作失败");
        }

        // The log covers this one view with type _2 and records the outcome's message as its
        // result. The same tuple is then returned to the caller.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(
                InvoiceOperateLogSaveDTO
                        .builder()
                        .invoiceViewIds(Lists.newArrayList(invoiceView.getId()))
                        .operateSummary("发票退票操作(openapi接口)")
                        .operateType(OperateType._2)
                        .operateResult(of._2)
                        .user(userInfo)
                        .build());
        return of;
    }

    public InvoiceOpenService(final InvoiceCommonRepository invoiceCommonRepository,
            final InvoiceBusinessDao invoiceBusinessDao, final InvoiceViewDao invoiceViewDao,
            final InvoiceItemDao invoiceItemDao, final InvoiceOpenMapper invoiceOpenMapper,
            final ApplicationEventPublisher applicationEventPublisher, final TaxAuthService taxAuthService,
            final EntrySendService entrySendService, final SqsService sqsService,
            final InvoiceCommonService invoiceCommonService, final SwitchService switchService,
            final OldInvoiceService oldInvoiceService, final UltramanService ultramanService,
            final InvoiceQueryMapper invoiceQueryMapper, final UserCenterService userCenterService,
            final RabbitTemplate rabbitTemplate, final TenantService tenantService,
            final InvoiceOperateLogService invoiceOperateLogService, final PurchaserInvoiceProperties properties,
            final InvoiceEntryProperties invoiceEntryProperties) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceBusinessDao = invoiceBusinessDao;
        this.invoiceViewDao = invoiceViewDao;
        this.invoiceItemDao = invoiceItemDao;
        this.invoiceOpenMapper = invoiceOpenMapper;
        this.applicationEventPublisher = applicationEventPublisher;
        this.taxAuthService = taxAuthService;
        this.entrySendService = entrySendService;
        this.sqsService = sqsService;
        this.invoiceCommonService = invoiceCommonService;
        this.switchService = switchService;
        this.oldInvoiceService = oldInvoiceService;
        this.ultramanService = ultramanService;
        this.invoiceQueryMapper = invoiceQueryMapper;
        this.userCenterService = userCenterService;
        this.rabbitTemplate = rabbitTemplate;
        this.tenantService = tenantService;
        this.invoiceOperateLogService = invoiceOperateLogService;
        this.properties = properties;
        this.invoiceEntryProperties = invoiceEntryProperties;
    }
}

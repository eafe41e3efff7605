/*
 * Runs batch operations on a tenant's purchaser invoices: retreat and cancel retreat, image
 * download and image deletion, business, auth and match field updates, logistics track lookup,
 * whole-invoice deletion, re-verification and re-pushing. Most methods first load InvoiceView rows
 * by id through InvoiceCommonRepository. They then follow the relation ids on each view to the
 * business, main, auth, verify, item and recog records, which the DAOs update or delete in
 * batches, each call sharded by tenant code. The tenant comes from a UserInfo argument, from
 * UserInfoHolder, or from resolving the request's tenant id through TenantService. Results are
 * vavr tuples holding a success flag, then a user-facing message, then an optional payload.
 * Follow-up work is passed on in three ways: InvoicePublishContext variables set by the
 * @InvoicePublish methods, Spring application events, and RabbitMQ messages.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.client.MiddleLogisticsClient;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.ImageBackDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResult;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoicePublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.domain.LogisticsTrackResponse;
import com.calnelor.purchaser.invoice.foundation.domain.MessageBean;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.MessageTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.purchaser.invoice.foundation.event.BusinessStatusPublishEvent;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRecogDeleteEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceOperateLogService;
import com.calnelor.purchaser.invoice.foundation.service.JanusGateWayService;
import com.calnelor.purchaser.invoice.foundation.translator.InvoiceRecogDeleteMapping;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceOperateMapper;
import com.calnelor.purchaser.invoice.manage.application.model.AuthUpdateRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceBusinessRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRecogRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.manage.application.model.MatchUpdateRequest;
import com.calnelor.purchaser.invoice.manage.enums.MatchTypeEnum;
import com.calnelor.purchaser.invoice.manage.event.LogisticsPublishEvent;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogDeleteWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RetreatStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.xplatframework.model.MSResponse;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class InvoiceOperateService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceOperateService.class);

    private final ApplicationEventPublisher applicationEventPublisher;

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceOperateMapper invoiceOperateMapper;

    final InvoiceBusinessDao invoiceBusinessDao;

    final InvoiceViewDao invoiceViewDao;

    final InvoiceRecogDao invoiceRecogDao;

    /**
     * Auth statuses that allow a retreat. The expression yields null when the property is empty;
     * otherwise it splits the value on commas, so with the property unset this is the one-element
     * list "2". invoiceRetreat calls contains on it for every view, so that method needs this list
     * to be non-null.
     */
    @Value("#{'${allowRetreatAuthStatus.list:2}'.empty ? null : '${allowRetreatAuthStatus.list:2}'.split(',')}")
    final List<String> allowRetreatAuthStatus;

    final JanusGateWayService janusGateWayService;

    final InvoiceOperateLogService invoiceOperateLogService;

    final MessageService messageService;

    /**
     * Upper bound checked by downloadUrl against the number of invoices that have at least one
     * image, not against the number of image URLs. It defaults to 500.
     */
    @Value("${purchaser.invoice.maxDownloadCount:500}")
    private Integer maxDownloadCount;

    final InvoiceAuthDao invoiceAuthDao;

    final InvoiceCommonService invoiceCommonService;

    final RabbitTemplate rabbitTemplate;

    final MiddleLogisticsClient middleLogisticsClient;

    final InvoiceMainDao invoiceMainDao;

    final InvoiceVerifyDao invoiceVerifyDao;

    final InvoiceItemDao invoiceItemDao;

    final UserMapper userMapper;

    final TenantService tenantService;

    final InvoiceRecogDeleteMapping invoiceRecogDeleteMapping;

    /**
     * 发票退票操作
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "发票退票操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceRetreat(final InvoiceRetreatRequest request, final UserInfo userInfo) {

        // size is taken from the requested ids and reported later as total, so ids that the lookup
        // does not find still count towards the total.
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        int size = invoiceViewIds.size();

        // Returns early with a null payload only when none of the ids resolve for this tenant; a
        // partial hit goes on with the views that were found.
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(userInfo.getTenantCode(), userInfo.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        // 认证状态在允许退票的范围内才可退票
        Map<Boolean, List<InvoiceView>> booleanListMap = invoiceViews.stream().collect(Collectors.partitioningBy(s -> allowRetreatAuthStatus.contains(s.getAuthStatus())));
        List<InvoiceView> allowRetreats = booleanListMap.get(true);
        List<InvoiceView> noAllowRetreats = booleanListMap.get(false);
        if (CollectionUtils.isEmpty(allowRetreats)) {
            return Tuple.of(false, String.format("不满足退票条件[发票认证状态必须为:%s]", InvoiceUtil.authStatusDesc(allowRetreatAuthStatus)), null);
        }

        // Each entity carries only the business record id, taken from the view's business relation
        // id, plus the retreat status, remark and current time, so one update is built per
        // eligible view.
        List<InvoiceBusiness> models = new ArrayList<>();
        allowRetreats.forEach(x -> {
            //退票状态、备注和时间
            InvoiceBusiness invoiceBusiness = new InvoiceBusiness();
            invoiceBusiness.setId(x.getInvoiceViewAndInvoiceBusinessRelationId());
            invoiceBusiness.setRetreatStatus(RetreatStatus._1.code());
            invoiceBusiness.setRetreatRemark(request.getRetreatRemark());
            invoiceBusiness.setRetreatTime(LocalDateTime.now());
            models.add(invoiceBusiness);
        });
        // Only a positive row count sets the publish variables and raises the logistics event. The
        // operate log and the success tuple below are produced whatever the count is.
        Integer integer = invoiceBusinessDao.updateBatch(ShardingInfo.builder().tenantCode(userInfo.getTenantCode()).build(), models);
        List<Long> allowIds = allowRetreats.stream().map(InvoiceView::getId).collect(Collectors.toList());
        if (integer > 0) {
            //退票成功后发送发票流转事件
            InvoicePublishContext.putVariable("sendViewIds", allowIds);
            InvoicePublishContext.putVariable("tenantCode", userInfo.getTenantCode());
            //退票成功后发送发票物流轨迹查信息查询事件
            applicationEventPublisher.publishEvent(LogisticsPublishEvent.builder().invoiceViews(allowRetreats).build());
        }

        // The log records only the eligible view ids, under OperateType._2.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(allowIds)
                .operateSummary("发票退票操作")
                .operateType(OperateType._2)
                .user(userInfo)
                .build());
        // Example: 5 ids are requested, 4 are found and 3 are eligible. The result has total 5, 3
        // ids in successResult and 1 id under the single failResult key, while the id that was not
        // found appears in neither list.
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(size)
                        .successResult(allowIds)
                        .failResult(ImmutableMap.<String, List<Long>>builder().put("不满足退票条件", noAllowRetreats.stream().map(InvoiceView::getId).collect(Collectors.toList())).build())
                        .build());
    }

    /**
     * 发票取消退票操作
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "发票取消退票操作")
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> invoiceNoRetreat(final InvoiceRetreatRequest request, final UserInfo userInfo) {
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        int size = invoiceViewIds.size();

        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(userInfo.getTenantCode(), userInfo.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        //已退票的才可取消退票
        Map<Boolean, List<InvoiceView>> booleanListMap = invoiceViews.stream().collect(Collectors.partitioningBy(s -> RetreatStatus._1.getCode().equals(s.getRetreatStatus())));
        List<InvoiceView> allowNoRetreats = booleanListMap.get(true);
        List<InvoiceView> noAllowNoRetreats = booleanListMap.get(false);
        if (CollectionUtils.isEmpty(allowNoRetreats)) {
            return Tuple.of(false, "不满足取消退票条件[发票退票状态必须为已退票]", null);
        }

        // Map updates name each field explicitly. The remark is set to an empty string and the
        // retreat time to the EmptyValue marker instead of leaving those keys out, and the status
        // is set to RetreatStatus._0.
        List<Map<String, Object>> updateMaps = new ArrayList<>();
        allowNoRetreats.forEach(x -> {
            Map<String, Object> businessMap = new HashMap<>();
            businessMap.put(EntityMeta.InvoiceBusiness.ID.code(), x.getInvoiceViewAndInvoiceBusinessRelationId());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_STATUS.code(), RetreatStatus._0.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_REMARK.code(), "");
            businessMap.put(EntityMeta.InvoiceBusiness.RETREAT_TIME.code(), EmptyValue.emptyValue);
            updateMaps.add(businessMap);
        });
        List<Long> allowIds = allowNoRetreats.stream().map(InvoiceView::getId).collect(Collectors.toList());
        Integer integer = invoiceBusinessDao.updateBatchMap(ShardingInfo.builder().tenantCode(userInfo.getTenantCode()).build(), updateMaps);
        // As in invoiceRetreat, the publish variables depend on a positive count, but no logistics
        // event is raised here.
        if (integer > 0) {
            //取消退票成功后发送发票流转事件
            InvoicePublishContext.putVariable("sendViewIds", allowIds);
            InvoicePublishContext.putVariable("tenantCode", userInfo.getTenantCode());
        }
        // Logged under OperateType._10 whatever the update count was.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(allowIds)
                .operateSummary("发票取消退票操作")
                .operateType(OperateType._10)
                .user(userInfo)
                .build());
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(size)
                        .successResult(allowIds)
                        .failResult(ImmutableMap.<String, List<Long>>builder().put("不满足取消退票条件", noAllowNoRetreats.stream().map(InvoiceView::getId).collect(Collectors.toList())).build())
                        .build());
    }


    /**
     * 发票下载
     */
    public Tuple3<Boolean, String, Map<String, List<InvoiceFile>>> downloadUrl(final InvoiceOperateRequestBase request) {
        // The tenant comes from the UserInfoHolder of the current thread, so a caller without a
        // user context cannot use this method.
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(UserInfoHolder.get().getTenantCode(), UserInfoHolder.get().getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        // _1 holds invoices with at least one image URL and _2 holds those without; only _1
        // decides whether the download goes ahead.
        Tuple2<List<InvoiceFile>, List<InvoiceFile>> tuple2 = buildInvoiceFile(invoiceViews);
        if (CollectionUtils.isEmpty(tuple2._1)) {
            return Tuple.of(false, "无影像信息无法下载", null);
        }
        // Example: with the default of 500, a selection with 501 image-bearing invoices is
        // refused, and one with exactly 500 passes.
        if (maxDownloadCount < tuple2._1.size()) {
            return Tuple.of(false, String.format("当前选中的发票含有影像%s张,已超下载上限(%s张)", tuple2._1.size(), maxDownloadCount), null);
        }
        // Both lists come from buildInvoiceFile and are never null, which ImmutableMap requires.
        Map<String, List<InvoiceFile>> resultMap = ImmutableMap.<String, List<InvoiceFile>>builder()
                .put("existInvoiceFiles", tuple2._1)
                .put("noExistInvoiceFiles", tuple2._2)
                .build();

        // The log uses the requested ids, not only the found ones, and is written before the
        // packaging message is sent.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(invoiceViewIds)
                .operateSummary("下载影像")
                .operateType(OperateType._11)
                .user(userMapper.toUserInfo(UserInfoHolder.get()))
                .build());

        // The prefix joins a fixed title and the current time, formatted down to seconds, with an
        // underscore; the message content is that prefix plus .zip.
        String fileNamePrefix = Joiner.on("_").join("进项发票影像下载", DateUtil.getLocalDateTime("yyyy年MM月dd日HH时mm分ss秒"));
        String messageContent = fileNamePrefix + ".zip";
        // The archive is built from dataList by messageService. This method returns the split
        // lists and a notice, not the archive itself.
        messageService.sendMessage(MessageBean.<InvoiceFile>builder()
                .titleName("进项发票影像下载")
                .messageContent(messageContent)
                .fileNamePrefix(fileNamePrefix)
                .fileNameSuffix(".zip")
                .userInfo(UserInfoHolder.get())
                .dataList(tuple2._1) //仅存在影像的发票需要打包下载
                .messageTypeEnum(MessageTypeEnum.MESSAGE_ZIP_NOTICE)
                .build(), InvoiceFile.class);

        return Tuple.of(true, "发票影像正在打包,请稍后至右上角的消息中心处下载", resultMap);
    }

    /**
     * 按是否有影像拆分构建发票影像文件
     */
    public Tuple2<List<InvoiceFile>, List<InvoiceFile>> buildInvoiceFile(final List<InvoiceView> invoiceViews) {

        // One repository query runs per view, so the number of calls grows with the number of
        // selected invoices.
        List<InvoiceFile> existInvoiceFiles = Lists.newArrayList();
        List<InvoiceFile> noExistInvoiceFiles = Lists.newArrayList();
        invoiceViews.forEach(
                x -> {
                    List<InvoiceFile.InvoiceUrl> invoiceUrls = Lists.newArrayList();
                    // Both filters are passed as null here, unlike deleteInvoiceRecog, which
                    // restricts to RecogStatus._1 and FileOrigin._1.
                    List<InvoiceRecog> recogs = invoiceCommonRepository.getRecogsByInvoiceMainId(x.getTenantCode(), x.getInvoiceViewAndInvoiceMainRelationId(), null, null); //无影像的发票还是需要体现出来
                    if (CollectionUtils.isNotEmpty(recogs)) {
                        // The mapper can still return an empty list, so the check below tests
                        // invoiceUrls rather than recogs.
                        invoiceUrls = invoiceOperateMapper.toInvoiceUrl(recogs);
                    }
                    // A view goes to the no-image list when it has no recog records or when
                    // mapping produced no URLs. Both kinds of entry carry the invoice number and
                    // code.
                    if (CollectionUtils.isEmpty(invoiceUrls)) {
                        noExistInvoiceFiles.add(InvoiceFile.builder()
                                .invoiceNo(x.getInvoiceNo())
                                .invoiceCode(x.getInvoiceCode())
                                .invoiceUrls(invoiceUrls).build());
                    } else {
                        existInvoiceFiles.add(InvoiceFile.builder()
                                .invoiceNo(x.getInvoiceNo())
                                .invoiceCode(x.getInvoiceCode())
                                .invoiceUrls(invoiceUrls)
                                .build());
                    }
                }
        );
        return Tuple.of(existInvoiceFiles, noExistInvoiceFiles);
    }

    /**
     * 业务字段变更
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT, businessType = "业务字段变更操作")
    public Tuple3<Boolean, String, List<Long>> businessField(final InvoiceBusinessRequest request) {
        // The same requested id list is returned on every path, including failure.
        List<@Nullable Long> invoiceViewIds = request.getInvoiceViewIds();
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(UserInfoHolder.get().getTenantCode(), UserInfoHolder.get().getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", invoiceViewIds);
        }
        ArrayList<Map<String, Object>> objects = Lists.newArrayList();
        ArrayList<Map<String, Object>> viewUpdates = Lists.newArrayList();
        invoiceViews.forEach(
                x -> {
                    // The form data is parsed again for every view so that each row gets its own
                    // map. A single shared JSONObject would end with every entry holding the last
                    // view's id.
                    JSONObject jsonObject = JSONObject.parseObject(request.getFormData());
                    // The id is set after parsing, so any id inside the form data is replaced by
                    // the view's business relation id.
                    jsonObject.put("id", x.getInvoiceViewAndInvoiceBusinessRelationId());
                    objects.add(jsonObject);
                    Map<String, Object> view = new HashMap<>();
                    // Each view update is keyed by view id and writes back the view's current
                    // business relation id.
                    view.put("id", x.getId());
                    view.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(), x.getInvoiceViewAndInvoiceBusinessRelationId());
                    viewUpdates.add(view);
                }
        );

        // Only the business update count decides success; the result of the view update is not
        // checked.
        Integer integer = invoiceBusinessDao.updateBatchMap(ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build(), objects);
        invoiceViewDao.updateBatchMap(ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build(), viewUpdates);

        if (integer > 0) {
            // The raw update count is stored as the JSON operate result, against the requested
            // ids.
            invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                    .invoiceViewIds(invoiceViewIds)
                    .operateSummary("修改业务类型")
                    .operateResult(JsonUtil.toJsonString(integer))
                    .operateType(OperateType._12)
                    .user(userMapper.toUserInfo(UserInfoHolder.get()))
                    .build());
            InvoicePublishContext.putVariable("sendViewIds", invoiceViewIds);
            InvoicePublishContext.putVariable("tenantCode", UserInfoHolder.get().getTenantCode());
            return Tuple.of(true, "操作成功", invoiceViewIds);
        }
        return Tuple.of(false, "操作失败", invoiceViewIds);
    }


    /**
     * 删除影像
     */
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> deleteInvoiceRecog(final InvoiceDeleteRecogRequest request, final UserInfo userInfo) {

        String tenantCode = userInfo.getTenantCode();
        List<Long> invoiceViewIds = request.getInvoiceViewIds();

        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, userInfo.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }
        //构建影像删除事件
        InvoiceRecogDeleteEvent.InvoiceRecogDeleteEventBuilder builder = InvoiceRecogDeleteEvent.builder();

        // These lists are filled from inside the forEach lambda, so every view adds to at most one
        // of the success or failure collections.
        List<InvoiceView> successViews = Lists.newArrayList();
        List<Long> successRecogIds = Lists.newArrayList();
        List<InvoiceOperateResult> resultList = Lists.newArrayList();
        List<InvoiceRecogDeleteEvent.Invoice> invoices = Lists.newArrayList();
        //无影像无法进行影像删除操作
        invoiceViews.forEach(
                x -> {
                    // Only recog records matching RecogStatus._1 and FileOrigin._1 are considered,
                    // and these are exactly the records deleted later for this view.
                    List<InvoiceRecog> recogs = invoiceCommonRepository.getRecogsByInvoiceMainId(x.getTenantCode(), x.getInvoiceViewAndInvoiceMainRelationId(), RecogStatus._1, FileOrigin._1); //对应影像原文件（发票票面）
                    if (CollectionUtils.isEmpty(recogs)) {
                        resultList.add(InvoiceOperateResult.failure(x.getInvoiceNo(), x.getInvoiceCode(), "无影像信息"));
                        // return inside the lambda skips only the current view; the loop goes on
                        // with the next one.
                        return;
                    }
                    //删除影像
                    MSResponse msResponse = janusGateWayService.sendInvoiceImageBackRequest(ImageBackDTO.builder()
                            .invoiceNo(x.getInvoiceNo())
                            .invoiceCode(x.getInvoiceCode())
                            .operateType(request.getOperateType())
                            .commitStatus("0")
                            .build());
                    // Any response code other than MSResponse.OK marks the view failed, with the
                    // remote message attached; its records are left in place.
                    if (!MSResponse.OK.equals(msResponse.getCode())) {
                        resultList.add(InvoiceOperateResult.failure(x.getInvoiceNo(), x.getInvoiceCode(), String.format("影像删除失败:%s", msResponse.getMessage())));
                    } else {
                        //影像删除后构建发票流转信息事件进行发票流转信息推送
                        InvoiceRecogDeleteEvent.Invoice invoice = invoiceRecogDeleteMapping.toInvoiceRecogDeleteEvent(x);
                        //删除影像是删除全部且删除动作是由一个请求完成的
                        invoice.setInvoiceRecogList(recogs);
                        successViews.add(x);
                        successRecogIds.addAll(recogs.stream().map(InvoiceRecog::getId).collect(Collectors.toList()));
                        invoices.add(invoice);
                    }
                }
        );

        // Recog rows are deleted in one batch after the loop, and only for views whose remote call
        // succeeded.
        if (CollectionUtils.isNotEmpty(successRecogIds)) {
            invoiceRecogDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), successRecogIds);
        }

        List<Map<String, Object>> invoiceBusinessList = new ArrayList<>();
        List<Map<String, Object>> invoiceMainList = new ArrayList<>();
        // For each successful view the business record's recog status, user name, time, order
        // number and sheet are reset.
        successViews.forEach(x -> {
            Map<String, Object> businessMap = new HashMap<>();
            businessMap.put(EntityMeta.InvoiceBusiness.ID.code(), x.getInvoiceViewAndInvoiceBusinessRelationId());
            businessMap.put(EntityMeta.InvoiceBusiness.RECOG_STATUS.code(), RecogStatus._0.code());
            businessMap.put(EntityMeta.InvoiceBusiness.RECOG_USER_NAME.code(), "");
            businessMap.put(EntityMeta.InvoiceBusiness.RECOG_TIME.code(), EmptyValue.emptyValue);
            businessMap.put(EntityMeta.InvoiceBusiness.RECOG_ORDER_NO.code(), "");
            businessMap.put(EntityMeta.InvoiceBusiness.RECOG_SHEET.code(), RecogSheet._0.code());
            // The map is passed, with the view's tenant id, to invoiceCommonService before it is
            // queued for update.
            invoiceCommonService.removeRecogExtFileds(x.getTenantId(), businessMap);
            invoiceBusinessList.add(businessMap);

            Map<String, Object> mainMap = new HashMap<>();
            // The main record's origin value is recomputed by removing InvoiceOrig._6 from the
            // view's current origin. The id is put under the InvoiceBusiness ID key but holds the
            // main relation id.
            mainMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), invoiceCommonService.removeInvoiceOrig(x.getInvoiceOrig(), InvoiceOrig._6));
            mainMap.put(EntityMeta.InvoiceBusiness.ID.code(), x.getInvoiceViewAndInvoiceMainRelationId());
            invoiceMainList.add(mainMap);
        });
        // These guards skip the DAO calls when every view failed, leaving the lists empty.
        if (CollectionUtils.isNotEmpty(invoiceBusinessList)) {
            invoiceBusinessDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceBusinessList);
        }
        if (CollectionUtils.isNotEmpty(invoiceMainList)) {
            invoiceMainDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceMainList);
        }

        List<Long> successViewIds = successViews.stream().map(InvoiceView::getId).collect(Collectors.toList());
        // The log lists only the successful view ids and is written even when that list is empty.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(successViewIds)
                .operateSummary("删除影像操作")
                .operateType(OperateType._3)
                .user(userInfo)
                .build());

        //影像删除后构建发票流转事件进行发票流转信息推送
        if (CollectionUtils.isNotEmpty(successViewIds)) {
            // The status event asks for sending types _3 and _2 and is raised only when at least
            // one view succeeded.
            applicationEventPublisher.publishEvent(BusinessStatusPublishEvent.builder().tenantCode(tenantCode).ids(successViewIds).sendTypeEnums(Lists.newArrayList(SendType._3, SendType._2)).triggerSendEnum(TriggerSendEnum.OPEN_API_TRIGGER).build());
        }

        if (CollectionUtils.isNotEmpty(invoices)) {
            // Each invoice in the event carries every recog record deleted for it, together with
            // the delete time, user, way and remark.
            applicationEventPublisher.publishEvent(builder.tenantCode(tenantCode)
                    .invoices(invoices)
                    .recogDeleteTime(LocalDateTime.now())
                    .recogDeleteUserName(userInfo.getUserName())
                    .recogDeleteWay(RecogDeleteWay._1.code())
                    .recogDeleteRemark(request.getDeleteRemark())
                    .build());
        }

        // resultList holds only failures on this path, so the filter keeps all of it. Example: 4
        // requested, 3 found, 1 with no image, 1 remote failure and 1 success gives total 4, 1
        // success and 2 failures. The first element is true even when every view fails.
        List<InvoiceOperateResult> failList = resultList.stream().filter(x -> !x.getIsSuccess()).collect(Collectors.toList());
        String message = String.format("删除影像成功%s个，失败%s个", successViews.size(), failList.size());
        return Tuple.of(true, message,
                InvoiceOperateResultBase.<Long, Long>builder()
                        .total(invoiceViewIds.size())
                        .successNum(successViews.size())
                        .failureNum(failList.size())
                        .failureList(failList)
                        .build());
    }

    /**
     * 修改认证表字段
     */
    public Tuple3<Boolean, String, List<Long>> updateAuthField(final AuthUpdateRequest request) {
        // Only the auth and business entity codes are accepted; any other code returns before a
        // tenant lookup or a query.
        if (!Arrays.asList(EntityMeta.InvoiceAuth.code(), EntityMeta.InvoiceBusiness.code()).contains(request.getEntityCode())) {
            return Tuple.of(false, String.format("暂不支持对象[%s]更新操作", request.getEntityCode()), request.getInvoiceViewIds());
        }
        List<InvoiceView> invoiceViews = new ArrayList<>();
        // The tenant code is resolved from the request's tenant id with an empty first argument; a
        // blank result stops the request.
        String tenantCode = tenantService.getTenantCode("", request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(false, "本次请求没有找到tenantCode",request.getInvoiceViewIds());
        }
        // Explicit view ids take priority; the invoice number and code list is used only when no
        // ids are given.
        if (CollectionUtils.isNotEmpty(request.getInvoiceViewIds())) {
            invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, request.getTenantId(), request.getInvoiceViewIds());
        } else {
            //根据发票代码和号码查询
            if (CollectionUtils.isEmpty(request.getInvoiceList())) {
                return Tuple.of(false, "更新发票认证参数不能不空", request.getInvoiceViewIds());
            }
            // Each request entry must have a non-null invoice number, because equals is later
            // called on it.
            List<String> invoiceNos = request.getInvoiceList().stream().map(r -> r.getInvoiceNo()).collect(Collectors.toList());
            //查询
            ConditionQueryRequest queryRequest = new RequestBuilder()
                    .field(EntityMeta.InvoiceView.TENANT_ID.code(), ConditionOp.eq, request.getTenantId())
                    .field(EntityMeta.InvoiceView.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                    .field(EntityMeta.InvoiceView.INVOICE_NO.code(), ConditionOp.in, invoiceNos)
                    .build();
            //查询结果(发票代码和入参一致)
            List<InvoiceView> queryList = invoiceViewDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), queryRequest);
            // The query matches only by number, so this step keeps rows whose number and code both
            // match one request pair, and Objects.equals lets a null code match a null code.
            // Example: the request pair (A, X) against rows (A, X) and (A, Y) keeps only (A, X).
            invoiceViews = queryList.stream().map(r -> {
                boolean isExist = request.getInvoiceList().stream().anyMatch(i -> i.getInvoiceNo().equals(r.getInvoiceNo()) && Objects.equals(i.getInvoiceCode(), r.getInvoiceCode()));
                if (isExist) {
                    return r;
                }
                return null;
            }).filter(Objects::nonNull).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", request.getInvoiceViewIds());
        }
        //批量更新
        List<Map<String, Object>> resultList = invoiceViews.stream().map(x -> {
            Map<String, Object> updateMap = new HashMap<>();
            request.getUpdateMap().entrySet().forEach(r -> {
                updateMap.put(r.getKey(), r.getValue());
            });
            // The record id comes from the auth relation for the auth entity and from the business
            // relation otherwise.
            Long relationId = EntityMeta.InvoiceAuth.code().equals(request.getEntityCode())
                    ? x.getInvoiceViewAndInvoiceAuthRelationId()
                    : x.getInvoiceViewAndInvoiceBusinessRelationId();
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), relationId);
            return updateMap;
        }).collect(Collectors.toList());
        // The DAO matches the entity code checked at the start of the method.
        Integer count;
        if (EntityMeta.InvoiceAuth.code().equals(request.getEntityCode())) {
            count = invoiceAuthDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), resultList);
        } else {
            count = invoiceBusinessDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), resultList);
        }
        // The ids of the views actually found are returned, which can differ from the requested
        // ids; this method sets no publish variables.
        List<Long> invoiceViewIds = invoiceViews.stream().map(i -> i.getId()).collect(Collectors.toList());
        if (count > 0) {
            return Tuple.of(true, "操作成功", invoiceViewIds);
        }
        return Tuple.of(false, "操作失败", invoiceViewIds);
    }

    /**
     * 勾选结果变更
     */
    @InvoicePublish(eventType = PushEventTypeEnum.PUR_INVOICE_CHECK_RESULT_PUSH_EVENT, businessType = "发票勾选结果变更操作")
    public Tuple3<Boolean, String, List<Long>> updateAuthResult(final AuthUpdateRequest request) {
        // Tenant resolution works the same way as in updateAuthField; a blank code ends the call
        // before any query.
        String tenantCode = tenantService.getTenantCode("", request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(false, "本次请求没有找到tenantCode",request.getInvoiceViewIds());
        }
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, request.getTenantId(), request.getInvoiceViewIds());
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", request.getInvoiceViewIds());
        }
        //批量更新
        List<Map<String, Object>> resultList = invoiceViews.stream().map(x -> {
            Map<String, Object> updateMap = new HashMap<>();
            request.getUpdateMap().entrySet().forEach(r -> {
                updateMap.put(r.getKey(), r.getValue());
            });
            updateMap.put(EntityMeta.InvoiceAuth.ID.code(), x.getInvoiceViewAndInvoiceAuthRelationId());
            return updateMap;
        }).collect(Collectors.toList());
        Integer count = invoiceAuthDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), resultList);
        List<Long> invoiceViewIds = invoiceViews.stream().map(i -> i.getId()).collect(Collectors.toList());
        if (count > 0) {
            // Publish variables are set only after a positive count; the annotation uses the
            // check-result event type rather than the common invoice event.
            InvoicePublishContext.putVariable("sendViewIds", invoiceViewIds);
            InvoicePublishContext.putVariable("tenantCode", tenantCode);
            return Tuple.of(true, "操作成功", invoiceViewIds);
        }
        return Tuple.of(false, "操作失败", invoiceViewIds);
    }

    /**
     * 采销匹配操作状态变更
     */
    public Tuple3<Boolean, String, List<Long>> updateMatch(final MatchUpdateRequest request) {
        String tenantCode = tenantService.getTenantCode("", request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            // When the tenant is unknown the payload is a list holding the tenant id, not invoice
            // ids.
            return Tuple.of(false, "本次请求没有找到tenantCode",Lists.newArrayList(request.getTenantId()));
        }
        // updateList can hold several entries for the same invoice, so ids are deduplicated for
        // the lookup and the returned payload.
        List<Long> invoiceIds = request.getUpdateList().stream().map(MatchUpdateRequest.InvoiceMatchVo::getInvoiceId).distinct().collect(Collectors.toList());
        // The repository also filters by the request's origin match status, so views whose current
        // status differs are missing from the result and their entries are dropped below.
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByMatchStatus(tenantCode, request.getTenantId(), invoiceIds, request.getOriginMatchStatus());
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", invoiceIds);
        }
        // The merge function keeps the first view for a repeated id instead of throwing
        // IllegalStateException.
        Map<Long, InvoiceView> invoiceViewMap = invoiceViews.stream().collect(Collectors.toMap(InvoiceView::getId, a -> a, (k1, k2) -> k1));

        //批量更新
        List<Map<String, Object>> resultList = request.getUpdateList().stream().map(x -> {
            InvoiceView invoiceView = (InvoiceView) MapUtils.getObject(invoiceViewMap, x.getInvoiceId());
            if (null == invoiceView) {
                return null;
            }
            // The mapper builds the business entity from the entry and the business relation id;
            // its OQS map is then extended below.
            InvoiceBusiness invoiceBusiness = invoiceOperateMapper.toMatchBusiness(x, invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
            Map<String, Object> updateMap = invoiceBusiness.toOQSMap();

            //追加业务单号
            if (null != x.getBusinessOrderNo()) {
                String billNo = "";
                if (StringUtils.isNotBlank(x.getBusinessOrderNo())) {
                    //取消匹配移除业务单号
                    if (MatchTypeEnum.CANCEL_MATCH.getValue().toString().equals(x.getMatchType())) {
                        billNo = InvoiceUtil.checkStrRemove(invoiceView.getBizOrderNo(), x.getBusinessOrderNo());
                    } else {
                        billNo = InvoiceUtil.checkStrJoin(invoiceView.getBizOrderNo(), x.getBusinessOrderNo());
                    }
                }
                updateMap.put(EntityMeta.InvoiceBusiness.BIZ_ORDER_NO.code(), billNo);
            }
            // Match status _0 clears the match time with the EmptyValue marker; any other status
            // stamps the current epoch milliseconds.
            if (MatchStatus._0.code().equals(x.getMatchStatus())) {
                updateMap.put(EntityMeta.InvoiceBusiness.MATCH_TIME.code(), EmptyValue.emptyValue);
            } else {
                updateMap.put(EntityMeta.InvoiceBusiness.MATCH_TIME.code(), System.currentTimeMillis());
            }
            return updateMap;
        }).filter(Objects::nonNull).collect(Collectors.toList());

        // The distinct invoice ids are returned on both outcomes, including ids that had no
        // matching view.
        Integer count = invoiceBusinessDao.updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), resultList);
        if (count > 0) {
            return Tuple.of(true, "操作成功", invoiceIds);
        }
        return Tuple.of(false, "操作失败", invoiceIds);
    }

    /**
     * 查看物流轨迹
     */
    public Tuple3<Boolean, String, List<LogisticsTrackResponse.TraceBean>> invoiceTrack(final String invoiceCode, final String invoiceNo) {
        // Three lookup keys are derived from the same code and number, differing only in the
        // RecogSheet code; Integer.valueOf throws NumberFormatException if such a code is not
        // numeric.
        String encryption1 = invoiceCommonService.encryption(invoiceCode, invoiceNo, Integer.valueOf(RecogSheet._1.code()));
        String encryption2 = invoiceCommonService.encryption(invoiceCode, invoiceNo, Integer.valueOf(RecogSheet._2.code()));
        String encryption3 = invoiceCommonService.encryption(invoiceCode, invoiceNo, Integer.valueOf(RecogSheet._0.code()));
        log.info("invoiceTrack入参,invoiceCode:{},invoiceNo:{},encryption1:{},encryption2:{},encryption3:{}", invoiceCode, invoiceNo, encryption1, encryption2, encryption3);
        //是否存在轨迹信息
        String tenantIdStr = GeneralUtil.toStringValue(UserInfoHolder.get().getTenantId(),"global");
        // The keys are tried in the order _1, _2, _0, and the first response with a non-empty
        // result wins. Example: if the _1 key returns an empty result and the _2 key returns
        // traces, the _0 key is never queried.
        LogisticsTrackResponse response = middleLogisticsClient.invoiceTrack(tenantIdStr, CommonConstant.APPID.toString(), encryption1);
        if (response == null || CollectionUtils.isEmpty(response.getResult())) {
            response = middleLogisticsClient.invoiceTrack(tenantIdStr, CommonConstant.APPID.toString(), encryption2);
        }
        if (response == null || CollectionUtils.isEmpty(response.getResult())) {
            response = middleLogisticsClient.invoiceTrack(tenantIdStr, CommonConstant.APPID.toString(), encryption3);
        }
        log.info("invoiceTrack反馈,response:{}",response);
        // A null response or an empty result after all three attempts means no track.
        if (response == null || CollectionUtils.isEmpty(response.getResult())) {
            return Tuple.of(false, "无物流轨迹信息", null);
        }
        return Tuple.of(true, "成功", response.getResult());
    }

    /**
     * 删除发票
     */
    public Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> deleteInvoice(final InvoiceDeleteRequest request, final UserInfo userInfo) {
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        String tenantCode = tenantService.getTenantCode("", request.getTenantId());
        if (StringUtils.isBlank(tenantCode)) {
            LogUtil.attachTenantNotFound(request.getTenantId());
            return Tuple.of(false, "本次请求没有找到tenantCode", null);
        }
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, request.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到", null);
        }

        // Every deletion below is driven by the ids of the found views; unfound requested ids are
        // ignored apart from the total.
        List<Long> viewIds = invoiceViews.stream().map(InvoiceView::getId).collect(Collectors.toList());
        //删除视图表
        invoiceViewDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), viewIds);

        //删除主表
        List<Long> mainIds = invoiceViews.stream().map(InvoiceView::getInvoiceViewAndInvoiceMainRelationId).collect(Collectors.toList());
        invoiceMainDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), mainIds);
        //删除认证表
        List<Long> authIds = invoiceViews.stream().map(InvoiceView::getInvoiceViewAndInvoiceAuthRelationId).collect(Collectors.toList());
        invoiceAuthDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), authIds);
        //删除业务表
        List<Long> businessIds = invoiceViews.stream().map(InvoiceView::getInvoiceViewAndInvoiceBusinessRelationId).collect(Collectors.toList());
        invoiceBusinessDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), businessIds);
        //删除验真表
        List<Long> verifyIds = invoiceViews.stream().map(InvoiceView::getInvoiceViewAndInvoiceVerifyRelationId).collect(Collectors.toList());
        invoiceVerifyDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), verifyIds);
        //删除明细
        ConditionQueryRequest itemRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.in, viewIds)
                .build();
        List<InvoiceItem> invoiceItemList = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), itemRequest);
        // The delete runs only when rows exist, so an invoice without items makes no delete call.
        if(CollectionUtils.isNotEmpty(invoiceItemList)){
            invoiceItemDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceItemList.stream().map(InvoiceItem::getId).collect(Collectors.toList()));
        }
        //删除影像
        ConditionQueryRequest recogRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.in, viewIds)
                .build();
        List<InvoiceRecog> invoiceRecogList = invoiceRecogDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), recogRequest);
        if(CollectionUtils.isNotEmpty(invoiceRecogList)){
            invoiceRecogDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceRecogList.stream().map(InvoiceRecog::getId).collect(Collectors.toList()));
        }

        // Logged under OperateType._4 with the found view ids.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(viewIds)
                .operateSummary("删除发票操作")
                .operateType(OperateType._4)
                .user(userInfo)
                .build());
        // Every found view is reported as a success, and failResult is always empty.
        return Tuple.of(true, "操作成功",
                InvoiceOperateResultBase.<Long, Long>builder().total(invoiceViewIds.size())
                        .successResult(viewIds)
                        .failResult(Collections.emptyMap())
                        .build());
    }

    /**
     * 重新验真
     */
    public Tuple2<Boolean, String> invoiceVerify(final InvoiceOperateRequestBase request, final UserInfo userInfo) {
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(userInfo.getTenantCode(), userInfo.getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到");
        }
        // One message per found view goes to the topic exchange with the verify routing key. Each
        // message carries verify way _8 and the caller's user info, serialized with Hutool.
        invoiceViews.forEach(x -> {
            AutoVerifyRequestDTO autoVerifyRequestDTO = invoiceOperateMapper.toAutoVerifyRequestDTO(x);
            autoVerifyRequestDTO.setVerifyWay(VerifyWay._8.code());
            autoVerifyRequestDTO.setUserInfo(userInfo);
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.touch.verify.queue", JSONUtil.toJsonStr(autoVerifyRequestDTO));
        });
        // The log uses the requested ids, and the method reports success once messages are sent;
        // it does not wait for the verification outcome.
        invoiceOperateLogService.saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO.builder()
                .invoiceViewIds(invoiceViewIds)
                .operateSummary("手动验真")
                .operateType(OperateType._5)
                .user(userInfo)
                .build());

        return Tuple.of(true, "操作成功");
    }

    /**
     * 重新推送发票
     */
    public Tuple2<Boolean, String> retrySendInvoice(final InvoiceOperateRequestBase request) {
        List<Long> invoiceViewIds = request.getInvoiceViewIds();
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByIds(UserInfoHolder.get().getTenantCode(), UserInfoHolder.get().getTenantId(), invoiceViewIds);
        if (CollectionUtils.isEmpty(invoiceViews)) {
            return Tuple.of(false, "发票尚未查到");
        }
        // The two request flags act independently, so each view can get the view update, the
        // publish message, both or neither.
        invoiceViews.forEach(x -> {
            if (request.isUpdateView()) {
                Map<String, Object> view = new HashMap<>();
                // The view is updated by its id and rewrites its own current business relation id,
                // the same write businessField performs.
                view.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(), x.getInvoiceViewAndInvoiceBusinessRelationId());
                invoiceViewDao.updateById(ShardingInfo.builder().tenantCode(UserInfoHolder.get().getTenantCode()).build(),
                        view, x.getId());
            }
            if (request.isPublish()) {
                // Each view gets its own publish message, holding a single-element id list, an
                // empty custom map and the RETRY code as the data source.
                String sendMsg = JSONUtil.toJsonStr(InvoicePublishAspectDTO.builder()
                        .pushEventTypeEnum(PushEventTypeEnum.PUR_COMMON_INVOICE_PUSH_EVENT)
                        .invoiceViewIds(Lists.newArrayList(x.getId()))
                        .customMap(Maps.newHashMap())
                        .tenantCode(UserInfoHolder.get().getTenantCode())
                        .sendDataSource(ReceiveEventEnum.RETRY.getCode().toString())
                        .build());
                rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.publish.aspect.queue", sendMsg);
            }
        });
        // Success is returned whenever views were found, even if both flags were off and nothing
        // was written or sent.
        return Tuple.of(true, "操作成功");
    }


}

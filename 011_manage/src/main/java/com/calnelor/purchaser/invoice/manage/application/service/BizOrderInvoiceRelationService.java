/*
 * Keeps the links between business orders and invoices for one tenant, read and written through
 * the relation DAO in the shard picked by the tenant code. Saving and deleting both change stored
 * relations first and then hand the affected invoice and order-number pairs to
 * InvoiceOpenService.bizOrderInvoiceNoHandle. Saving tags each pair with status Associate_2 and
 * deleting tags each with Associate_0. Querying only reads relations by order id. Each method
 * returns a Tuple3 of success flag, message and payload, and returns false without touching
 * storage when a required input is empty or blank.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import com.google.api.client.util.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.ManageBizOrderInvoiceRelationMapper;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationDeleteRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRelationSaveRequest;
import com.calnelor.purchaser.invoice.manage.application.model.BizOrderInvoiceRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class BizOrderInvoiceRelationService {

    private static final Logger log = LoggerFactory.getLogger(BizOrderInvoiceRelationService.class);

    final BizOrderInvoiceRelationDao bizOrderInvoiceRelationDao;

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceOpenService invoiceOpenService;

    final ManageBizOrderInvoiceRelationMapper bizOrderInvoiceRelationMapper;

    /**
     * 保存单据和发票的关联关系，以及单据上推发票收集平台
     * @param tenantCode 租户CODE
     * @param request 保存请求参数
     * @return <成功或失败，结果描述，无>
     */
    public Tuple3<Boolean, String, Object> saveBizOrderInvoiceRelation(String tenantCode, BizOrderInvoiceRelationSaveRequest request) {
        List<BizOrderInvoiceRelationSaveRequest.Relation> relationList = request.getRelationList();
        if (CollectionUtils.isEmpty(relationList) || StringUtils.isBlank(tenantCode)) {
            return Tuple.of(false, "关联关系为空或者租户code为空", null);
        }
        List<BizOrderInvoiceRequest> invoiceBizOrderNos = Lists.newArrayList();
        List<BizOrderInvoiceRelation> batchInsertList = Lists.newArrayList();
        // Invoice ids are deduplicated so existing relations are fetched in one query per request;
        // a non-numeric id throws NumberFormatException here, before anything is written.
        List<Long> invoiceIdList = relationList.stream().map(r -> Long.parseLong(r.getInvoiceId())).distinct().collect(Collectors.toList());
        // Keyed by (invoiceId, bizOrderId); the merge function keeps the first relation when
        // stored data holds the same pair twice, so toMap does not throw on duplicate keys.
        Map<Tuple2<Long, Long>, BizOrderInvoiceRelation> bizOrderInvoiceRelationMap =
                invoiceCommonRepository.queryRelationsByInvoiceIdList(tenantCode, invoiceIdList).stream().collect(Collectors.toMap(r -> Tuple.of(r.getInvoiceId(), r.getBizOrderId()), r -> r, (a, b) -> a));
        // Example: the request holds (invoice 5, order 7) and (invoice 5, order 8), and (5, 7) is
        // already stored. Both pairs go to the push list, but only (5, 8) is inserted.
        for (BizOrderInvoiceRelationSaveRequest.Relation relation : relationList) {
            Long bizOrderId = Long.valueOf(relation.getBizOrderId());
            Long invoiceId = Long.valueOf(relation.getInvoiceId());

            //给上推的单号数据准备入参
            BizOrderInvoiceRequest bizOrderInvoiceNoRequest = bizOrderInvoiceRelationMapper.toBizOrderInvoiceNoRequest(relation);
            // The push entry is added before the existence check, so pairs that are already linked
            // are still pushed again with status Associate_2.
            bizOrderInvoiceNoRequest.setBindStatus(AssociateStatusEnum.Associate_2.getCode());
            invoiceBizOrderNos.add(bizOrderInvoiceNoRequest);

            //如果已经存在某张发票和单据的关联关系，则跳过这一条
            BizOrderInvoiceRelation bizOrderInvoiceRelation = bizOrderInvoiceRelationMap.get(Tuple.of(invoiceId, bizOrderId));
            // The lookup only covers relations already stored, so the same pair given twice in one
            // request is inserted twice.
            if (Objects.nonNull(bizOrderInvoiceRelation)) {
                continue;
            }

            BizOrderInvoiceRelation save = bizOrderInvoiceRelationMapper.toBizOrderInvoiceRelation(relation);
            batchInsertList.add(save);
        }
        //保存关联关系
        bizOrderInvoiceRelationDao.insertBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), batchInsertList);
        //单据上推发票收集平台
        invoiceOpenService.bizOrderInvoiceNoHandle(tenantCode, invoiceBizOrderNos);
        // Success is returned once both the insert and the push calls have returned; an exception
        // from either propagates instead of producing a false tuple.
        return Tuple.of(true, "成功", null);
    }

    /**
     * 根据单据id集合、查询出单据和发票的关联关系
     *
     * @param tenantCode  租户CODE
     * @param bizOrderIdsStr   单据id集合
     * @return 关联关系列表
     */
    public Tuple3<Boolean, String, Object> queryBizOrderInvoiceRelations(String tenantCode, List<String> bizOrderIdsStr) {
        if (CollectionUtils.isEmpty(bizOrderIdsStr) || StringUtils.isBlank(tenantCode)) {
            return Tuple.of(false, "bizOrderIds为空或者租户code为空", null);
        }
        // Ids arrive as strings; a non-numeric one throws NumberFormatException rather than
        // returning a failure tuple.
        List<Long> bizOrderIds = bizOrderIdsStr.stream().map(Long::valueOf).collect(Collectors.toList());
        // Uses one IN condition on the order id field; the resulting list, possibly empty, becomes
        // the payload.
        List<BizOrderInvoiceRelation> bizOrderInvoiceRelations = bizOrderInvoiceRelationDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                .field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.in, bizOrderIds).build());

        return Tuple.of(true, "成功", bizOrderInvoiceRelations);
    }

    /**
     * 删除关联关系
     * @param tenantCode 租户code
     * @param request 删除请求
     * @return <成功或失败，结果描述，无>
     */
    public Tuple3<Boolean, String, Object> deleteBizOrderInvoiceRelations(String tenantCode, BizOrderInvoiceRelationDeleteRequest request) {
        List<String> ids = request.getIds();
        String deleteType = request.getDeleteType();
        if (CollectionUtils.isEmpty(ids) || StringUtils.isBlank(tenantCode) || StringUtils.isBlank(deleteType)) {
            return Tuple.of(false, "bizOrderIds为空或者租户code为空", null);
        }
        //根据传入的id来做查询，可能为单据ID，也可能为关联关系ID
        List<Long> idsLong = ids.stream().map(Long::valueOf).collect(Collectors.toList());
        RequestBuilder builder = new RequestBuilder();
        // A deleteType of "1" treats the ids as business order ids and removes every relation of
        // those orders; any other non-blank value treats them as relation ids.
        if ("1".equals(deleteType)) {
            builder.field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.in, idsLong);
        } else {
            builder.field(EntityMeta.BizOrderInvoiceRelation.ID.code(), ConditionOp.in, idsLong);
        }
        List<BizOrderInvoiceRelation> lists = bizOrderInvoiceRelationDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                builder.build());
        // When no relation matches, nothing is deleted or pushed, and the method still reports
        // success.
        if (CollectionUtils.isNotEmpty(lists)) {
            List<BizOrderInvoiceRequest> bizOrderInvoices = Lists.newArrayList();
            List<Long> relationIds = Lists.newArrayList();
            lists.forEach(x -> {
                relationIds.add(x.getId());
                // Each push entry uses the stored invoice id and order number, with Associate_0 as
                // the bind status.
                BizOrderInvoiceRequest build = BizOrderInvoiceRequest.builder().invoiceId(x.getInvoiceId()).bizOrderNo(x.getBizOrderNo()).bindStatus(AssociateStatusEnum.Associate_0.getCode()).build();
                bizOrderInvoices.add(build);
            });

            //删除关联关系
            bizOrderInvoiceRelationDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), relationIds);
            //单据上推到发票收集平台，用于更新发票池中的单据的关联状态和关联单据发票信息
            invoiceOpenService.bizOrderInvoiceNoHandle(tenantCode, bizOrderInvoices);
        }
        return Tuple.of(true, "成功", null);
    }

}

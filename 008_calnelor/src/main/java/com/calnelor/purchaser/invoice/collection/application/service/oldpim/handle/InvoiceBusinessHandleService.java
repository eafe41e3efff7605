/*
 * Creates or updates the business record linked to an invoice main record and returns its id
 * tagged entityMetaBusiness for the view save. Unlike the auth handler, it updates an existing
 * record for every event, and it takes no event argument.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 接收发票业务数据处理
 */
@Service
public class InvoiceBusinessHandleService extends AbstractHandleService {

    private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
    private final InvoiceBusinessDao invoiceBusinessDao;

    public InvoiceBusinessHandleService(final ReceiveInvoiceConvertor receiveInvoiceConvertor, final InvoiceBusinessDao invoiceBusinessDao) {
        this.receiveInvoiceConvertor = receiveInvoiceConvertor;
        this.invoiceBusinessDao = invoiceBusinessDao;
    }

    /**
     * 处理businessInvoice数据的存储
     */
    public Tuple3<String, Boolean, Long> saveBusinessInvoice(final Long tenantId, final Tuple2<Long, Long> invoiceIdTuple2, final ReceiveInvoiceDto receiveInvoiceDto) {
        // Only the main id from the pair is used.
        final Long invoiceMainId = invoiceIdTuple2._1;
        //关联主表ID字段
        final String relationMainIdKey = EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code();
        //实体转MAP
        final Map<String, Object> updateMap = receiveInvoiceConvertor.mapBussiness(receiveInvoiceDto).toOQSMap();
        //设置必传参数--创建和修改
        setUserInfo(updateMap, receiveInvoiceDto);
        //查询是否存在
        final ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceBusiness.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(relationMainIdKey, ConditionOp.eq, invoiceMainId)
                .build();
        // The query is scoped by tenant id and main id in the shard given by the group flag.
        final List<InvoiceBusiness> businessList = invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), conditionQueryRequest);
        // Assigned on both branches: the generated id on insert, the found id on update.
        Long invoiceBusinessId;
        //存在则更新，否则新增
        if (CollectionUtils.isEmpty(businessList)) {
            //添加主表ID
            updateMap.put(relationMainIdKey, invoiceMainId);
            // The main-record link is set only when inserting, so an update keeps the existing
            // link.
            invoiceBusinessId = invoiceBusinessDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap);
            // TRUE signals creation; ReceiveInvoiceService puts this tuple in its result map
            // before any chain handler's result.
            return Tuple.of("entityMetaBusiness", Boolean.TRUE, invoiceBusinessId);
        } else {
            // When more than one record matches, only the first one returned is updated.
            invoiceBusinessId = businessList.get(0).getId();
            // The update map carries the converted dto fields and user info but no main link.
            invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap, invoiceBusinessId);
            // FALSE signals an update of an existing record.
            return Tuple.of("entityMetaBusiness", Boolean.FALSE, invoiceBusinessId);
        }
    }

}

/*
 * Creates or updates the auth record linked to one invoice main record and returns a result tagged
 * entityMetaAuth for the view save. ReceiveInvoiceService's handler chain calls it with the tenant
 * id, the main and view id pair, the dto and the event.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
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
 * 处理认证信息
 */
@Service
public class InvoiceAuthHandleService extends AbstractHandleService {

    private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
    private final InvoiceAuthDao invoiceAuthDao;

    public InvoiceAuthHandleService(final ReceiveInvoiceConvertor receiveInvoiceConvertor,
                                    final InvoiceAuthDao invoiceAuthDao) {
        this.receiveInvoiceConvertor = receiveInvoiceConvertor;
        this.invoiceAuthDao = invoiceAuthDao;
    }

    /**
     * 处理认证数据的存储
     */
    public Tuple3<String, Boolean, Long> saveInvoice(final Long tenantId, final Tuple2<Long, Long> invoiceIdTuple2, final ReceiveInvoiceDto receiveInvoiceDto, final ReceiveEventEnum receiveEventEnum) {

        // Only the main id is used; the view id in the pair is ignored here.
        final Long invoiceMainId = invoiceIdTuple2._1;
        // Stays null when an existing record is found for a non-AUTH event, so that case returns a
        // null id.
        Long authId = null;
        //关联主表ID字段
        final String relationMainIdKey = EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code();
        //实体转MAP
        final Map<String, Object> updateMap = receiveInvoiceConvertor.mapAuth(receiveInvoiceDto).toOQSMap();
        //设置必传参数--创建和修改
        setUserInfo(updateMap, receiveInvoiceDto);
        //查询是否存在
        final ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceAuth.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(relationMainIdKey, ConditionOp.eq, invoiceMainId)
                .build();
        // The lookup filters on tenant id and main id inside the shard named by the group flag.
        final List<InvoiceAuth> authList = invoiceAuthDao.findByCondition(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), conditionQueryRequest);

        //不存在则新增，存在时仅认证事件更新
        if (CollectionUtils.isEmpty(authList)) {
            //添加主表ID
            updateMap.put(relationMainIdKey, invoiceMainId);
            // The link to the main record is added only for inserts; an update leaves the stored
            // link as it is.
            authId = invoiceAuthDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap);
            // TRUE marks a newly created record.
            return Tuple.of("entityMetaAuth", Boolean.TRUE, authId);
        } else {
            // Events other than AUTH never overwrite an existing auth record; for example, a later
            // VERIFY event for the same invoice leaves it untouched.
            if (ReceiveEventEnum.AUTH.getCode().equals(receiveEventEnum.getCode())) {
                // If several records match, only the first one returned is updated.
                authId = authList.get(0).getId();
                invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap, authId);
            }
            // FALSE means no insert happened, whether or not an update did.
            return Tuple.of("entityMetaAuth", Boolean.FALSE, authId);
        }
    }

}

/*
 * Replaces all detail lines of an invoice with the lines in the incoming dto. Existing lines for
 * the tenant and main id are read and deleted first. Then, if the dto has details, each is
 * converted to a field map, linked to both the main id and the view id, and inserted in one batch.
 * Because deletion comes before the emptiness check, a dto without details clears the invoice's
 * lines.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDetailDto;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 处理发票详情数据保存
 */
@Service
public class InvoiceItemHandleService extends AbstractHandleService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceItemHandleService.class);

    private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
    private final InvoiceItemDao invoiceItemDao;

    public InvoiceItemHandleService(final ReceiveInvoiceConvertor receiveInvoiceConvertor, final InvoiceItemDao invoiceItemDao) {
        this.receiveInvoiceConvertor = receiveInvoiceConvertor;
        this.invoiceItemDao = invoiceItemDao;
    }

    /**
     * 处理发票清单
     */
    public void saveInvoiceItem(Long tenantId, Tuple2<Long, Long> invoiceIdTuple2, ReceiveInvoiceDto receiveInvoiceDto, ReceiveEventEnum receiveEventEnum) {
        //接收的明细
        final List<ReceiveInvoiceDetailDto> detailDtoList = receiveInvoiceDto.getDetails();
        //查询发票明细是否存在
        final ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceIdTuple2._1)
                .build();
        // The existing lines matched by tenant id and main id are fetched in one call, and their
        // ids drive the delete below.
        final List<InvoiceItem> detailList = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), conditionQueryRequest);
        if (CollectionUtils.isNotEmpty(detailList)) {
            //将原来的清单全部删除
            final List<Long> detailIds = detailList.stream().map(InvoiceItem::getId).collect(Collectors.toList());
            // All old lines are removed in one batch call; old lines are not matched against new
            // ones.
            invoiceItemDao.deleteBatch(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), detailIds);
        }
        //无清单则不保存
        if (CollectionUtils.isEmpty(receiveInvoiceDto.getDetails())) {
            // Reports how many lines were deleted. For example, 3 old lines and an empty or null
            // detail list log 3 and leave the invoice with no lines; a null lookup result counts
            // as 0.
            log.warn("接收明细数据为空，删除原明细数据:{}条", detailList == null ? 0 : detailList.size());
            return;
        }
        //格式化税率
        detailDtoList.forEach(item -> item.setTaxRate(TaxRateUtil.formatDivide(item.getTaxRate())));
        // The loop above has already rewritten the tax rate on each element of the list from
        // getDetails, so the converter maps the formatted rate.
        final List<Map<String, Object>> insertList = detailDtoList.stream().map(item -> {
            final Map<String, Object> detailMap = receiveInvoiceConvertor.mapDetail(item).toOQSMap();
            // User info is taken from the invoice dto, so it is the same for every line.
            setUserInfo(detailMap, receiveInvoiceDto);
            // Each line links to the main id and, on the next line, the view id: the two ids
            // returned by saveInvoiceMain.
            detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceIdTuple2._1);
            detailMap.put(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), invoiceIdTuple2._2);
            return detailMap;
        }).collect(Collectors.toList());
        // All lines go in one batch insert, in the same shard as the delete.
        invoiceItemDao.insertBatchMap(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), insertList);
    }

}

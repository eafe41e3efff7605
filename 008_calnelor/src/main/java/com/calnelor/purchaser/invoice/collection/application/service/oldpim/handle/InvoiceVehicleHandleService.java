/*
 * Replaces the vehicle record of an invoice on each save. Nothing happens when the DTO has no
 * vehicle info. Otherwise an existing vehicle row for the tenant and main id is looked up and
 * deleted. A new row is then inserted from the converted vehicle info, linked only to the main id
 * from the tuple.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVehicleDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVehicle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class InvoiceVehicleHandleService extends AbstractHandleService {

  private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
  private final InvoiceVehicleDao invoiceVehicleDao;

  /**
   * 保存车辆信息：已存在则先删除，再重新插入
   */
  public void saveInvoiceVehicle(Long tenantId,Tuple2<Long, Long> invoiceIdTuple2, ReceiveInvoiceDto receiveInvoiceDto,
                                 ReceiveEventEnum receiveEventEnum) {
    // 没有车辆信息时不处理
    if(Objects.isNull(receiveInvoiceDto.getVehicleInfo())){return;}
    // 查询已有车辆信息
    ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
        .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
        .field(EntityMeta.InvoiceVehicle.INVOICE_VEHICLE_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceIdTuple2._1)
        .build();
    // Looks up vehicle rows by tenant id and main relation id, in the group-flag shard.
    List<InvoiceVehicle> vehicleList = invoiceVehicleDao.findByCondition(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(),conditionQueryRequest);

    // Only the first row found is deleted. If several exist, the rest remain beside the new
    // insert.
    if(CollectionUtils.isNotEmpty(vehicleList)){
      //删除已有车辆信息
      invoiceVehicleDao.deleteById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), vehicleList.get(0).getId());
    }
    // The payload is built only from the nested vehicle info plus user info, so no invoice-level
    // fields go into it.
    Map<String, Object> updateMap = receiveInvoiceConvertor.mapVehicle(receiveInvoiceDto.getVehicleInfo()).toOQSMap();
    //获取用户id
    setUserInfo(updateMap, receiveInvoiceDto);
    // Only the main id is linked; the view id in the tuple's second slot is not stored on vehicle
    // rows.
    updateMap.put(EntityMeta.InvoiceVehicle.INVOICE_VEHICLE_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceIdTuple2._1);
    // Deleting and then inserting gives the vehicle row a new id on every sync that carries
    // vehicle info.
    invoiceVehicleDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap);
  }


}

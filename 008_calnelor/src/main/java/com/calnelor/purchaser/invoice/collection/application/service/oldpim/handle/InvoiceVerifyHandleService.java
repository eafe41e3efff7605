/*
 * Stores an invoice's verification record, linked to the main id. If no record exists for the
 * tenant and main id, one is inserted and ("entityMetaVerify", true, newId) is returned. An
 * existing record is updated only when the current event is VERIFY, returning false with its id.
 * Any other event leaves it untouched and returns false with a null id.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class InvoiceVerifyHandleService extends AbstractHandleService {

  private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
  private final InvoiceVerifyDao invoiceVerifyDao;

  /**
   * 先保存发票，后保存查验数据
   */
  public Tuple3<String, Boolean, Long> saveInvoice(Long tenantId, Tuple2<Long, Long> invoiceIdTuple2,
                                    ReceiveInvoiceDto receiveInvoiceDto,
                                    ReceiveEventEnum receiveEventEnum) {

    // Only the main id from the tuple is used; verification rows do not record the view id.
    Long invoiceMainId = invoiceIdTuple2._1;
    String relationMainIdKey = EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code();
    // Converted verification fields plus user info make up the payload for both insert and update.
    Map<String, Object> updateMap = receiveInvoiceConvertor.mapVerify(receiveInvoiceDto).toOQSMap();
    //获取用户id
    setUserInfo(updateMap, receiveInvoiceDto);

    ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
        .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
        .field(relationMainIdKey, ConditionOp.eq, invoiceMainId)
        .build();

    // Existing verification rows for this invoice, looked up in the group-flag shard.
    List<InvoiceVerify> verifyList = invoiceVerifyDao.findByCondition(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(),conditionQueryRequest);
    Long verifyId = null;
    if(CollectionUtils.isEmpty(verifyList)){
      // The relation to the main record is set only on insert. Updates keep the relation the row
      // already has.
      updateMap.put(relationMainIdKey,invoiceMainId);
      verifyId = invoiceVerifyDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap);
      // true marks that a new verification row was created in this call.
      return Tuple.of("entityMetaVerify",true, verifyId);
    }else {
      // Events other than VERIFY never overwrite existing verification data. For example, a later
      // non-VERIFY sync keeps the earlier values.
      if(ReceiveEventEnum.VERIFY.getCode().equals(receiveEventEnum.getCode())){
        verifyId = verifyList.get(0).getId();
        invoiceVerifyDao.updateById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap, verifyId);
      }
    }

    // Reached only when a row already exists. verifyId holds that row's id after a VERIFY update
    // and stays null otherwise.
    return Tuple.of("entityMetaVerify",false, verifyId);
  }
}

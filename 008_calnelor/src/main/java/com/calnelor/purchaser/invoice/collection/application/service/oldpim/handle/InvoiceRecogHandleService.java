/*
 * Stores the recognition rows of an invoice, one row per sheet type, linked to the main and view
 * ids that InvoiceMainHandleService returned. Existing rows for the tenant and main id are looked
 * up once and indexed by sheet. Each of three image URLs from the DTO then inserts, updates or
 * deletes the row for its sheet. The result is always the tuple ("entityMetaRecog", false, 0L),
 * whichever path runs.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class InvoiceRecogHandleService extends AbstractHandleService {

  private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
  private final InvoiceRecogDao invoiceRecogDao;

  /**
   * 先保存发票，后保存识别数据
   */
  public Tuple3<String, Boolean, Long> saveInvoice(Long tenantId,Tuple2<Long, Long> invoiceIdTuple2, ReceiveInvoiceDto receiveInvoiceDto,
                                    ReceiveEventEnum receiveEventEnum) {

    // One map is shared by all three sheet calls. Each call overwrites the URL, sheet and file
    // type, but any other keys it adds stay in the map for the later calls.
    Map<String, Object> updateMap = receiveInvoiceConvertor.mapRecog(receiveInvoiceDto).toOQSMap();

    //获取用户id
    setUserInfo(updateMap, receiveInvoiceDto);

    // 判断该发票是否存在识别数据，存在则更新
    ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
        .field(EntityMeta.InvoiceRecog.TENANT_ID.code(), ConditionOp.eq, tenantId)
        .field(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceIdTuple2._1)
        .build();
    // Finds this invoice's existing recognition rows by tenant id and main id, in the shard picked
    // by the group flag.
    List<InvoiceRecog> recogList = invoiceRecogDao.findByCondition(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(),conditionQueryRequest);
    String tenantCode = receiveInvoiceDto.getGroupFlag();

    // No rows yet: each sheet with a non-blank URL is inserted, and blank URLs are skipped because
    // there is no row to delete.
    if(CollectionUtils.isEmpty(recogList)){

      this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2,RecogSheet._2.getCode(),
          receiveInvoiceDto.getRecogDeductionImageUrl(), updateMap,null);
      this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2,RecogSheet._1.getCode(),
          receiveInvoiceDto.getRecogInvoiceImageUrl(), updateMap,null);
      this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2,RecogSheet._4.getCode(),
          receiveInvoiceDto.getRecogChargeImageUrl(), updateMap,null);
      return Tuple.of("entityMetaRecog",false, 0L);
    }

    // Keyed by sheet code so each call can find its own row. Collectors.toMap throws
    // IllegalStateException if two stored rows share a sheet code.
    Map<String, Long> oldRecogSheetMap = recogList.stream().collect(
        Collectors.toMap(InvoiceRecog::getRecogSheet, InvoiceRecog::getId));

    // A null id from the map means this sheet has no row yet, so the helper inserts. Otherwise it
    // updates or deletes that row.
    this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2, RecogSheet._2.getCode(),
        receiveInvoiceDto.getRecogDeductionImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._2.getCode()));
    this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2, RecogSheet._1.getCode(),
        receiveInvoiceDto.getRecogInvoiceImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._1.getCode()));
    this.saveInvoiceRecogSheet(tenantCode, invoiceIdTuple2, RecogSheet._4.getCode(),
        receiveInvoiceDto.getRecogChargeImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._4.getCode()));

    return Tuple.of("entityMetaRecog", false, 0L);
  }

  private void saveInvoiceRecogSheet(String tenantCode, Tuple2<Long, Long> invoiceIdTuple2,
                                     String recogSheet, String recogUrl,
                                     Map<String, Object> updateMap, Long recogId){
    // A blank URL removes the existing row for this sheet, so a sheet dropped from the source is
    // also dropped here.
    if(StringUtils.isBlank(recogUrl)){
      if(null != recogId){
        invoiceRecogDao.deleteById(ShardingInfo.builder().tenantCode(tenantCode).build(), recogId);
      }
      return;
    }

    updateMap.put(EntityMeta.InvoiceRecog.RECOG_URL.code(), recogUrl);
    updateMap.put(EntityMeta.InvoiceRecog.RECOG_SHEET.code(), recogSheet);
    // The file type is worked out from the URL by InvoiceUtil.
    updateMap.put(EntityMeta.InvoiceRecog.FILE_TYPE.code(), InvoiceUtil.getFileType(recogUrl));

    // Relation ids are added only on insert. Because the map is shared, once one call inserts, the
    // later calls in the same save also carry these ids, including updates.
    if(null == recogId){
      updateMap.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceIdTuple2._1);
      updateMap.put(EntityMeta.InvoiceRecog.RECOG_AND_INVOICE_VIEW_RELATION_ID.code(), invoiceIdTuple2._2);
      invoiceRecogDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap);
    }else {
      invoiceRecogDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(),updateMap, recogId);
    }
  }

}

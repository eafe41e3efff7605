/*
 * Saves one received invoice's main record and then its view record, returning the main id and the
 * view id as a tuple; the recognition, vehicle and verify services in this package read that
 * tuple's first element as the main id, and recognition also reads the second as the view id. An
 * invoice counts as already stored only when its code and number are both non-blank and a row with
 * that tenant, code, number and data status exists. A stored invoice is updated in place and its
 * origin list gains the current event code. A new invoice is inserted with that code as its only
 * origin. Every DAO call is routed by a sharding key built from the DTO's group flag.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.AbstractHandleService;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Arrays;
import java.util.HashMap;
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
public class InvoiceMainHandleService extends AbstractHandleService {

  private final ReceiveInvoiceConvertor receiveInvoiceConvertor;
  private final InvoiceMainDao invoiceMainDao;
  private final InvoiceViewDao invoiceViewDao;
  private final InvoiceCommonRepository invoiceCommonRepository;

  /**
   * 保存发票主表，再保存视图表
   */
  public Tuple2<Long, Long> saveInvoiceMain(Long tenantId, ReceiveInvoiceDto receiveInvoiceDto,
                                            ReceiveEventEnum receiveEventEnum) {
    //先判断该发票是上次同步进来的，还是本次同步进来的
    //编码号码不为空，且该租户下，这一对发票没有存，即为首次存；否则为非首次存。
    final InvoiceMainDto mainDto = receiveInvoiceConvertor.mapMain(receiveInvoiceDto);
    // The same map is the payload for either insert or update. Only the origin field is added to
    // it afterwards, so both branches write identical converted fields.
    Map<String, Object> updateMap = mainDto.toOQSMap();
    //获取用户id
    setUserInfo(updateMap, receiveInvoiceDto);

    // Blank code or number makes this return null, so such invoices take the insert branch on
    // every sync and are never matched to an earlier row.
    InvoiceMain invoiceMain = getInvoiceMainByCodeAnNo(receiveInvoiceDto.getGroupFlag(), tenantId,
        mainDto.getInvoiceCode(), mainDto.getInvoiceNo());
    Long invoiceMainId;
    if (null == invoiceMain) {
      //发票不存在（是本次同步进来的），则插表；否则更新表
      updateMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), receiveEventEnum.getCode());
      // The insert returns the new row's id, which the view record and the returned tuple both
      // need.
      invoiceMainId = invoiceMainDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateMap);
    }else {
      invoiceMainId = invoiceMain.getId();
      // Existing row: the stored comma-separated origins are merged with the current event code,
      // so repeated syncs of one event do not duplicate it.
      updateMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), updateInvoiceOrig(invoiceMain, receiveEventEnum));
      invoiceMainDao.updateById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(),updateMap, invoiceMainId);
    }
    // 保存视图表
    Long viewId = this.saveInvoiceView(invoiceMainId, receiveInvoiceDto);
    return Tuple.of(invoiceMainId, viewId);
  }


  /**
   * 根据发票代码和号码查询main
   */
  public InvoiceMain getInvoiceMainByCodeAnNo(String groupFlag,Long tenantId,String invoiceCode, String invoiceNo) {
    // Without both keys there is nothing reliable to match on, so no query is issued.
    if(StringUtils.isBlank(invoiceCode) || StringUtils.isBlank(invoiceNo)){
      //发票代码与号码为空时，肯定判断该发票不存在
      return null;
    }
    // Rows must match tenant id, code, number and the data status value. The shard is chosen by
    // group flag while the filter uses tenant id.
    List<InvoiceMain> invoiceMains = invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(groupFlag).build(),
        new RequestBuilder()
            .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, tenantId)
            .field(EntityMeta.InvoiceMain.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
            .field(EntityMeta.InvoiceMain.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
            .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
            .build());

    if(CollectionUtils.isEmpty(invoiceMains)){return null;}

    // When several rows match, the first one returned by the DAO is used.
    return invoiceMains.get(0);
  }

  /**
   * 保存视图表
   */
  private Long saveInvoiceView(Long invoiceMainId, ReceiveInvoiceDto receiveInvoiceDto){
    Long viewId;
    // The view map carries only the user info and the main-record relation, so updating an
    // existing view rewrites just those fields.
    Map<String, Object> updateViewMap = new HashMap<>();

    //获取用户id
    setUserInfo(updateViewMap, receiveInvoiceDto);
    updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);

    // At most one view per main id is looked up. Its presence decides insert versus update, which
    // makes repeated syncs reuse the same view id.
    InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(receiveInvoiceDto.getGroupFlag(), invoiceMainId);
    if(null == invoiceView){
      viewId = invoiceViewDao.insert(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(), updateViewMap);
    }else {
      viewId = invoiceView.getId();
      invoiceViewDao.updateById(ShardingInfo.builder().tenantCode(receiveInvoiceDto.getGroupFlag()).build(),updateViewMap, viewId);
    }

    return viewId;
  }

  /**
   * 发票来源
   */
  private String updateInvoiceOrig(InvoiceMain invoiceMain, ReceiveEventEnum receiveEventEnum){
    if(StringUtils.isBlank(invoiceMain.getInvoiceOrig())){
      return receiveEventEnum.getCode().toString();
    }
    // Split on commas into a list that can be appended to, e.g. stored "1,3" gives [1, 3].
    List<String> invoiceOriginList = Arrays.stream(invoiceMain.getInvoiceOrig().split(","))
        .collect(Collectors.toList());
    // With code 2 the result is "1,3,2". With code 3 the list is unchanged and "1,3" is returned.
    if(!invoiceOriginList.contains(receiveEventEnum.getCode().toString())){
      invoiceOriginList.add(receiveEventEnum.getCode().toString());
    }
    return String.join(",", invoiceOriginList);
  }

}

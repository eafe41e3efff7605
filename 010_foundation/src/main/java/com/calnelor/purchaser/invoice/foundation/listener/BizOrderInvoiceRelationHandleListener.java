/*
 * Handles invoice-to-business-order bind and unbind events asynchronously, off the publisher's
 * thread. A bind inserts one relation row unless a relation for the same tenant, invoice and order
 * already exists. A full unbind deletes every relation of the invoice in one batch. Events without
 * a tenant code or status are logged and dropped. Reads go through the common repository and
 * writes through the DAO, each routed by a ShardingInfo built from the tenant code.
 */
package com.calnelor.purchaser.invoice.foundation.listener;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.purchaser.invoice.foundation.event.BizOrderInvoiceRelationHandleEvent;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.translator.BizOrderInvoiceRelationEventMapper;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 发票订单关联异步处理
 *
 */
@Slf4j
@RequiredArgsConstructor
@Component
public class BizOrderInvoiceRelationHandleListener {

  /**
   * Reads existing relations for the duplicate check before a bind and for the id list before an
   * unbind.
   */
  final InvoiceCommonRepository invoiceCommonRepository;

  /**
   * Performs the insert and batch delete, both scoped to the tenant's shard.
   */
  final BizOrderInvoiceRelationDao bizOrderInvoiceRelationDao;

  /**
   * Turns the whole event into the relation row to insert, so it decides which event fields are
   * stored.
   */
  final BizOrderInvoiceRelationEventMapper bizOrderInvoiceRelationEventMapper;

  /**
   * 发票关联订单. 绑定解绑
   */
  @Async
  @EventListener
  public void bizOrderInvoiceRelationHandle(final BizOrderInvoiceRelationHandleEvent bizOrderInvoiceRelationHandleEvent) {
    // The tenant code is needed to build the ShardingInfo for every read and write below, so the
    // event cannot be handled without it.
    final String tenantCode = bizOrderInvoiceRelationHandleEvent.getTenantCode();
    if (StringUtils.isBlank(tenantCode)) {
      log.info("invoiceBizOrderRelationHandle,租户code为空,终止流程");
      return;
    }
    // Without a status there is no way to choose between binding and unbinding.
    final AssociateStatusEnum associateStatusEnum = bizOrderInvoiceRelationHandleEvent.getAssociateStatusEnum();
    if (Objects.isNull(associateStatusEnum)) {
      log.info("invoiceBizOrderRelationHandle,绑定解绑标识为空,终止流程");
      return;
    }
    // 发票id
    final Long invoiceId = bizOrderInvoiceRelationHandleEvent.getInvoiceId();
    // 业务订单id
    final String bizOrderId = bizOrderInvoiceRelationHandleEvent.getBizOrderId();
    // 绑定
    if (AssociateStatusEnum.Associate_2.equals(associateStatusEnum)) {
      // The order id arrives as a string and is converted to a Long, with 0L passed as the default
      // value.
      final BizOrderInvoiceRelation bizOrderInvoiceRelation = invoiceCommonRepository.queryBizOrderInvoiceRelation(tenantCode, invoiceId, GeneralUtil.toLongValue(bizOrderId, 0L));
      // Because this check runs before the insert, handling the same bind event twice leaves only
      // one row.
      if (Objects.nonNull(bizOrderInvoiceRelation)) {
        // 绑定关系已存在,不再重复绑定
        return;
      }
      final BizOrderInvoiceRelation save = bizOrderInvoiceRelationEventMapper.toBizOrderInvoiceRelation(bizOrderInvoiceRelationHandleEvent);
      bizOrderInvoiceRelationDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), save);
      return;
    }
    // 全解绑
    if (AssociateStatusEnum.Associate_0.equals(associateStatusEnum)) {
      final List<BizOrderInvoiceRelation> bizOrderInvoiceRelations = invoiceCommonRepository.queryRelationsByInvoiceId(tenantCode, invoiceId);
      if (CollectionUtils.isEmpty(bizOrderInvoiceRelations)) {
        // 关联关系已解绑
        return;
      }
      // Rows are deleted by their primary keys, collected from the rows just queried.
      final List<Long> relationIds = bizOrderInvoiceRelations.stream().map(BizOrderInvoiceRelation::getId).collect(Collectors.toList());
      bizOrderInvoiceRelationDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), relationIds);
    }
  }

}

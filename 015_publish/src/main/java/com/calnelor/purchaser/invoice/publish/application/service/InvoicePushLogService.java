/*
 * Saves invoice push log records by converting DTOs to entities through the mapper and writing
 * them through the DAO, with sharding info built from a tenant code. The batch method writes
 * synchronously using the tenant code the caller passes. The single-record method is marked @Async
 * and takes its tenant code from the DTO itself.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.core.collection.CollectionUtil;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoicePushLogDao;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.InvoicePushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePushLogDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoicePushLog;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 推送mq，保存推送日志service
 */
@Service
public class InvoicePushLogService {

  private static final Logger log = LoggerFactory.getLogger(InvoicePushLogService.class);

  final InvoicePushLogDao invoicePushLogDao;

  final InvoicePushMapper invoicePushMapper;

  /**
   * 批量保存推送日志
   */
  public void saveInvoicePushLogBatch(final String tenantCode, final List<InvoicePushLogDTO> invoicePushLogDTOS){
    // Null or empty input returns before mapping, so no insert is attempted.
    if (CollectionUtil.isEmpty(invoicePushLogDTOS)){
      return;
    }
    List<InvoicePushLog> invoicePushLogs = invoicePushMapper.toInvoicePushLogs(invoicePushLogDTOS);
    invoicePushLogDao.insertBatch(ShardingInfo.builder().tenantCode(tenantCode).build(),invoicePushLogs);
  }

  /**
   * 保存推送日志
   */
  @Async
  public void saveInvoicePushLog(final InvoicePushLogDTO invoicePushLogDTO) {
    // When called through the Spring proxy this runs on an async executor, so the caller does not
    // wait and exceptions do not reach it. A null DTO is simply dropped.
    if (Objects.isNull(invoicePushLogDTO)){
      return;
    }
    InvoicePushLog invoicePushLog = invoicePushMapper.toInvoicePushLog(invoicePushLogDTO);
    invoicePushLogDao.insert(ShardingInfo.builder().tenantCode(invoicePushLogDTO.getTenantCode()).build(), invoicePushLog);
  }

  public InvoicePushLogService(final InvoicePushLogDao invoicePushLogDao, final InvoicePushMapper invoicePushMapper) {
    this.invoicePushLogDao = invoicePushLogDao;
    this.invoicePushMapper = invoicePushMapper;
  }
}

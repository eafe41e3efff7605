/*
 * Receives one NCP invoice for a buyer identified by tenant id and tax number. It converts the
 * invoice into main and auth records and passes them, with empty verify and business records, to
 * the shared sync handler under the NCP_SYNC origin and action. No status is derived here, so the
 * auth record goes to the handler exactly as the converter built it. A receive log is written and
 * a completion event published regardless of the handler's result. If the tenant's "purchaser-ncp"
 * switch is open, the saved invoice view is looked up by the id left on the handle DTO and sent as
 * JSON to an SQS queue.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.auth.NcpInvoiceSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceMainSaveService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.client.UserCenterClient;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class NcpInvoiceSyncService {

  /**
   * Dependencies are final and supplied through the Lombok-generated all-args constructor, which
   * Spring uses for constructor injection.
   */
  final UserCenterClient userClient;
  final InvoiceSyncHandleService invoiceSyncHandleService;
  final UserCenterService userCenterService;
  final NcpInvoiceSyncConvertor ncpInvoiceSyncConvertor;
  final InvoiceReceiveLogService invoiceReceiveLogService;
  final InvoiceCommonService invoiceCommonService;
  final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;
  final RedisService redisService;
  final InvoiceCommonRepository invoiceCommonRepository;
  final InvoiceMainSaveService invoiceMainSaveService;
  final InvoiceAuthSaveService invoiceAuthSaveService;
  final SqsService sqsService;
  final SwitchService switchService;

  /**
   * Message property key under which the tenant id is attached to the outgoing SQS message.
   */
  private static final String CUSTOMER_NO = "customerNo";


  /**  NCP   发票接收
   * @param tenantId 租户ID
   * @param companyTaxNo 企业税号
   * @param ncpInvoiceSyncDTO NCP发票信息
   * @return -
   */
  public boolean acceptTaxInvoice(final Long tenantId, final String companyTaxNo, final NcpInvoiceSyncDTO ncpInvoiceSyncDTO) {
    //校验租户信息.
    CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(companyTaxNo,tenantId);
    // This is the only path that returns false; every path past it returns true, even when sync
    // handling reports failure.
    if (companyInfoDTO == null){
      LogUtil.attachPurchaserOrgNotFound();
      return false;
    }
    // Only tenant details are attached to the log context here; the invoice number and code are
    // not.
    LogUtil.attachTenantInfo(companyInfoDTO.getTenantId(), companyInfoDTO.getTenantCode());

    // The timer starts after the organisation lookup, so the time reported with the completion
    // event excludes the lookup.
    Stopwatch stopwatch = Stopwatch.createStarted();

    //发票数据转换
    InvoiceMainDto invoiceMainDto = ncpInvoiceSyncConvertor.toInvoiceMain(ncpInvoiceSyncDTO);

    //发票认证信息转换
    InvoiceAuthDto invoiceAuthDto = ncpInvoiceSyncConvertor.toInvoiceAuth(ncpInvoiceSyncDTO);

    //数据构建
    InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
        .invoiceMainDto(invoiceMainDto)
        .invoiceAuthDto(invoiceAuthDto)
        .invoiceVerifyDto(new InvoiceVerifyDto())
        .invoiceBusinessDto(new InvoiceBusinessDto())
        .build();

    // The "action" entry carries the same code as the actionEnum set on the handle DTO below.
    Map<String, String> customMap = Maps.newHashMap();
    customMap.put("action", ActionEnum.NCP_SYNC.getCode());
    InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
        .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
        .dataOriginEnum(InvoiceDataOriginEnum.NCP_SYNC)
        .tenantId(tenantId)
        .tenantCode(companyInfoDTO.getTenantCode())
        .companyInfoDTO(companyInfoDTO)
        .customMap(customMap)
        .actionEnum(ActionEnum.NCP_SYNC)
        .build();

    // Only the first element of the returned tuple is kept as the success flag; it is recorded in
    // the receive log and does not change the return value.
    boolean syncHandleFlag = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO)._1;

    //保存收票记录
    invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag,
        invoiceMainDto, "", tenantId, companyInfoDTO.getTenantCode(), InvoiceDataOriginEnum.NCP_SYNC);

    //发布收票完成事件
    invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto, companyInfoDTO,
        InvoiceDataOriginEnum.NCP_SYNC, stopwatch.elapsed(TimeUnit.MILLISECONDS));

    // The view id is read from invoiceSyncHandleDTO after invoiceSyncHandle has run, so this block
    // has to stay after that call.
    if (switchService.open("purchaser-ncp", tenantId)) {
      //发送发票信息到SQS队列
      final List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(companyInfoDTO.getTenantCode(), tenantId.longValue(),
          Arrays.asList(invoiceSyncHandleDTO.getInvoiceViewId()));
      // The lookup takes a one-element id list, and only the first returned view is sent.
      // CollectionUtil.isNotEmpty is false for both null and empty results, so in those cases
      // nothing is sent.
      if (CollectionUtil.isNotEmpty(invoiceViewList)) {
        final Map<String, String> properties = new HashMap<>();
        // The Long tenant id is turned into a string because the message properties map holds
        // strings only.
        properties.put(CUSTOMER_NO, String.valueOf(tenantId));
        sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-pim-invoice-business-status-sync"), JSONUtil.toJsonStr(invoiceViewList.get(0)), properties);
      }
    }
    return true;
  }

}

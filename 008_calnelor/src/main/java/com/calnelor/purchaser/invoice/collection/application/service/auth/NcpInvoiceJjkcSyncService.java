/*
 * Receives one NCP invoice for a buyer identified by tenant id and tax number. It converts the
 * invoice into main and auth records and derives a status and an accumulated tax amount from the
 * auth data, so they are stored with the auth record. The bundle then goes to the shared sync
 * handler under the NCP_JJKC_SYNC origin and action. A receive log and a completion event follow
 * whatever the handler reports; when the tenant's "purchaser-ncp" switch is open, the saved
 * invoice view is also pushed as JSON to an SQS queue.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.json.JSONUtil;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.auth.NcpInvoiceJjkcSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceJjkcSyncDTO;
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
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcAuthUse;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class NcpInvoiceJjkcSyncService {

  /**
   * Dependencies are final and supplied through the Lombok-generated all-args constructor, which
   * Spring uses for constructor injection.
   */
  final UserCenterClient userClient;
  final InvoiceSyncHandleService invoiceSyncHandleService;
  final UserCenterService userCenterService;
  final NcpInvoiceJjkcSyncConvertor ncpInvoiceJjkcSyncConvertor;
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
   * @param companyTaxNo 买方税号
   * @param ncpInvoiceJjkcSyncDTO 发票信息
   * @return -
   */
  public boolean acceptTaxInvoice(final String tenantId, final String companyTaxNo, final NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO) {
    //校验租户信息.
    CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(companyTaxNo, Long.valueOf(tenantId));
    // The tenant id string is parsed with Long.valueOf in the lookup above, so a non-numeric value
    // throws before this check. This is the only path that returns false; every path past it
    // returns true, even when sync handling fails.
    if (companyInfoDTO == null){
      LogUtil.attachPurchaserOrgNotFound();
      return false;
    }

    LogUtil.attachTenantInfo(companyInfoDTO.getTenantId(), companyInfoDTO.getTenantCode());
    LogUtil.attachInvoice(ncpInvoiceJjkcSyncDTO.getInvoiceNo(), ncpInvoiceJjkcSyncDTO.getInvoiceCode());

    // The timer starts after the organisation lookup, so the time reported with the completion
    // event covers conversion, status derivation, sync handling and receive logging, but not the
    // lookup.
    Stopwatch stopwatch = Stopwatch.createStarted();

    //发票数据转换
    InvoiceMainDto invoiceMainDto = ncpInvoiceJjkcSyncConvertor.toInvoiceMain(ncpInvoiceJjkcSyncDTO);

    //发票认证信息转换
    InvoiceAuthDto invoiceAuthDto = ncpInvoiceJjkcSyncConvertor.toInvoiceAuth(ncpInvoiceJjkcSyncDTO);

    // The status comes from the converted auth use and amounts plus the isCheck flag, which is
    // read directly from the incoming DTO.
    Tuple2<NcpJjkcStatus, BigDecimal> NcpJjkcStatusTuple2 = calcuateNcpJjkcStatus(invoiceAuthDto.getNcpJjkcAuthUse(), ncpInvoiceJjkcSyncDTO.getIsCheck()
        , invoiceAuthDto.getNcpJjkcTaxAmount(), invoiceAuthDto.getNcpJjkcLeftTaxAmount());
    log.info("calcuateNcpJjkcStatus,入参authUse:{},isCheck:{},ncpJjkcTaxAmount:{},ncpJjkcLeftTaxAmount:{},计算结果:{}", invoiceAuthDto.getNcpJjkcAuthUse(),
        ncpInvoiceJjkcSyncDTO.getIsCheck(), invoiceAuthDto.getNcpJjkcTaxAmount(), invoiceAuthDto.getNcpJjkcLeftTaxAmount(), JSONUtil.toJsonStr(NcpJjkcStatusTuple2));
    // The enum's code is stored rather than the enum itself, and the derived amount becomes the
    // accumulated tax amount on the same auth object that goes into the save DTO.
    invoiceAuthDto.setNcpJjkcStatus(NcpJjkcStatusTuple2._1.code());
    invoiceAuthDto.setNcpJjkcAccumTaxAmount(NcpJjkcStatusTuple2._2);

    //数据构建
    InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
        .invoiceMainDto(invoiceMainDto)
        .invoiceAuthDto(invoiceAuthDto)
        .invoiceVerifyDto(new InvoiceVerifyDto())
        .invoiceBusinessDto(new InvoiceBusinessDto())
        .build();

    // The "action" entry carries the same code as the actionEnum set on the handle DTO below.
    Map<String, String> customMap = Maps.newHashMap();
    customMap.put("action", ActionEnum.NCP_JJKC_SYNC.getCode());
    InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
        .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
        .dataOriginEnum(InvoiceDataOriginEnum.NCP_JJKC_SYNC)
        .tenantId(Long.valueOf(tenantId))
        .tenantCode(companyInfoDTO.getTenantCode())
        .companyInfoDTO(companyInfoDTO)
        .customMap(customMap)
        .actionEnum(ActionEnum.NCP_JJKC_SYNC)
        .build();

    // Only the first element of the returned tuple is kept as the success flag; it is passed to
    // the receive log and does not affect this method's return value.
    boolean syncHandleFlag = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO)._1;

    //保存收票记录
    invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag,
        invoiceMainDto, "", Long.valueOf(tenantId), companyInfoDTO.getTenantCode(), InvoiceDataOriginEnum.NCP_JJKC_SYNC);

    //发布收票完成事件
    invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceMainDto, companyInfoDTO,
        InvoiceDataOriginEnum.NCP_JJKC_SYNC, stopwatch.elapsed(TimeUnit.MILLISECONDS));

    // The view id is read from invoiceSyncHandleDTO after invoiceSyncHandle has run, so this block
    // has to stay after that call. When no view is found, nothing is sent and the method still
    // returns true.
    if (switchService.open("purchaser-ncp", Long.valueOf(tenantId))) {
      //发送发票信息到SQS队列
      final Optional<InvoiceView> invoiceViewOptional = invoiceCommonRepository.getInvoiceViewByViewId(companyInfoDTO.getTenantCode(), invoiceSyncHandleDTO.getInvoiceViewId());
      if (invoiceViewOptional.isPresent()) {
        final Map<String, String> properties = new HashMap<>();
        properties.put(CUSTOMER_NO, tenantId);
        sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-pim-invoice-business-status-sync"), JSONUtil.toJsonStr(invoiceViewOptional.get()), properties);
      }
    }
    return true;
  }

  /**
   * Maps an auth use code, a check flag and two tax amounts to a status and an accumulated tax
   * amount, returned together as a tuple.
   */
  public Tuple2<NcpJjkcStatus, BigDecimal> calcuateNcpJjkcStatus(final String authUse, final String isCheck, final BigDecimal ncpJjkcTaxAmount
      , final BigDecimal ncpJjkcLeftTaxAmount) {
    // fromCode returning null falls back to _0, so an unknown or missing code reaches the default
    // branch and yields (_0, ZERO).
    NcpJjkcAuthUse ncpJjkcAuthUse = Optional.ofNullable(NcpJjkcAuthUse.fromCode(authUse)).orElse(NcpJjkcAuthUse._0);
    switch (ncpJjkcAuthUse) {
      case _2:
        // Only the exact string "1" counts as checked; null or any other value gives (_0, ZERO).
        return "1".equals(isCheck) ? Tuple.of(NcpJjkcStatus._2, BigDecimal.ZERO) : Tuple.of(NcpJjkcStatus._0, BigDecimal.ZERO);
      case _3:
        // The used amount is tax minus left, and both must be non-null in this branch. compareTo
        // ignores scale, so tax 100.00 with left 100.0 counts as nothing used and gives (_0,
        // ZERO).
        if (ncpJjkcTaxAmount.subtract(ncpJjkcLeftTaxAmount).compareTo(BigDecimal.ZERO) == 0) {
          return Tuple.of(NcpJjkcStatus._0, BigDecimal.ZERO);
        } else if (ncpJjkcTaxAmount.subtract(ncpJjkcLeftTaxAmount).compareTo(ncpJjkcTaxAmount) == 0) {
          return Tuple.of(NcpJjkcStatus._2, ncpJjkcTaxAmount);
        } else {
          // Any other difference lands here, including a negative one when left exceeds tax. For
          // example, tax 100.00 with left 40.00 gives (_1, 60.00), rounded to two decimals
          // HALF_UP.
          return Tuple.of(NcpJjkcStatus._1, ncpJjkcTaxAmount.subtract(ncpJjkcLeftTaxAmount)
              .setScale(2, RoundingMode.HALF_UP));
        }
      case _0:
      default:
        return Tuple.of(NcpJjkcStatus._0, BigDecimal.ZERO);
    }
  }
}

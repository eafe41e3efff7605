/*
 * Saves the main invoice record from a sync request. It looks up an existing invoice first by
 * outside invoice ID and then by code plus number or all-electric number, derives the tax rate,
 * and for NCP-synced data adjusts the tax-inclusive amount on the DTO. With no existing record it
 * inserts the merged field map and uploads a collection event. Otherwise it merges fields by
 * comparing the priority of the new data origin with the stored origins, appends the new origin to
 * the stored comma-separated list, and calls updateByIdIfChange. The returned tuple holds a fixed
 * entity name, whether an insert happened, and the record ID.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.core.collect.support.CollectContext;
import com.calnelor.general.core.collect.support.CollectHolder;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.enums.StatusEnum;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.enums.FieldDefaultValueEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.CollectWrapper;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description 保存发票主信息
 */
@Service
public class InvoiceMainSaveService {

  private static final Logger log = LoggerFactory.getLogger(InvoiceMainSaveService.class);

  private final CollectWrapper collectWrapper;

  private final InvoiceMainDao invoiceMainDao;

  private final InvoiceCommonRepository invoiceCommonRepository;

  /**
   * Read from the comma-separated property invoiceMain.ignoreFields. An empty or missing property
   * yields null rather than an empty list, and the value is passed straight to updateByIdIfChange.
   */
  @Value("#{'${invoiceMain.ignoreFields:}'.empty ? null : '${invoiceMain.ignoreFields:}'.split(',')}")
  private List<String> ignoreFields;

  /**
   * Defaults to false. While false, buildEntityMapByPriority gives invoice numbers of exactly 8
   * characters special handling for the number and code fields.
   */
  @Value("${allElectricPaper.enable:false}")
  private Boolean allElectricPaperEnable;


  /**
   * 保存发票表信息
   * 1、获取原始发票 先按外部发票ID查询，查不到再按发票代码+号码或全电发票号码查询
   * 2、不同上游指定不同的数据系统优先级 保存覆盖
   * 3、特定数据时，特殊处理数据 i.e 含税金额
   */
  public Tuple3<String, Boolean, Long> saveInvoiceMain(InvoiceSyncHandleDTO invoiceSyncHandleDTO,
      Map<String, Object> entityMap) {

    InvoiceMainDto invoiceMainDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto();
    InvoiceDataOriginEnum dataOriginEnum = invoiceSyncHandleDTO.getDataOriginEnum();
    Long tenantId = invoiceSyncHandleDTO.getTenantId();
    //获取原始发票 先按外部发票ID查询，查不到再按发票代码+号码或全电发票号码查询
    InvoiceMain sourceInvoiceMain = invoiceCommonRepository.getInvoiceMainByOutsideId(tenantId,
        invoiceSyncHandleDTO.getTenantCode(), invoiceSyncHandleDTO.getOutsideInvoiceId());

    if (null == sourceInvoiceMain) {
      sourceInvoiceMain = invoiceCommonRepository.getInvoiceMainByNoOrAllElectricNo(tenantId, invoiceSyncHandleDTO.getTenantCode(),
          invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo(), invoiceMainDto.getAllElectricInvoiceNo());
    }

    // Computed before any merging because it needs the looked-up source invoice as a fallback. The
    // rate is put into the map again later, so a rate carried by the raw or entity maps does not
    // survive.
    String taxRate = dealInvoiceTaxRate(invoiceMainDto, invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceItemDtos(),
        sourceInvoiceMain);
    //NCP同步数据时处理含税金额
    ncpHandleAmountWithTax(dataOriginEnum, invoiceMainDto, sourceInvoiceMain);
    // Merge order sets precedence: DTO fields first, then the raw invoiceMainMap, then entityMap
    // last.
    Map<String, Object> updateMap = invoiceMainDto.toOQSMap();
    if (MapUtils.isNotEmpty(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainMap())) {
      updateMap.putAll(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainMap());
      // The raw map may carry its own TAX_RATE key, so the computed rate is put back immediately
      // after it.
      updateMap.put(EntityMeta.InvoiceMain.TAX_RATE.code(), taxRate);
    }
    updateMap.putAll(entityMap);

    if (null == sourceInvoiceMain) {
      // On insert the origin list starts as the single current origin code.
      updateMap.put(EntityMeta.InvoiceMain.TAX_RATE.code(), taxRate);
      updateMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), dataOriginEnum.getCode());
      Long invoiceMainId = invoiceMainDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(),
          updateMap);
      uploadAddInvoice(invoiceMainDto, dataOriginEnum);
      return Tuple.of("entityMetaInvoiceMain", Boolean.TRUE, invoiceMainId);
    } else {
      Long invoiceMainId = sourceInvoiceMain.getId();
      // With no verify DTO the status is treated as VerifyStatus._0.
      String verifyStatus = Optional.ofNullable(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyDto())
          .map(InvoiceVerify::getVerifyStatus).orElse(VerifyStatus._0.code());
      // Only the priority comparison uses the substituted origin. The stored origin list below
      // still records the real dataOriginEnum.
      InvoiceDataOriginEnum tempDataOrig = dataOriginEnum;
      //识别来源且查验状态为3时，按查验来源的优先级处理
      if (InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.equals(dataOriginEnum)
          && VerifyStatus._3.getCode().equals(verifyStatus)) {
        tempDataOrig = InvoiceDataOriginEnum.VERIFY_ORIGIN;
      }
      Map<String, Object> mapByPriority = buildEntityMapByPriority(tempDataOrig,
          updateMap, sourceInvoiceMain);
      // Re-applied after priority filtering so entityMap values are always written, even when the
      // priority rules dropped them.
      mapByPriority.putAll(entityMap);
      mapByPriority.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), updateInvoiceOrig(sourceInvoiceMain, dataOriginEnum));
      mapByPriority.put(EntityMeta.InvoiceMain.TAX_RATE.code(), taxRate);
      invoiceMainDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(), mapByPriority, invoiceMainId,
          ignoreFields, sourceInvoiceMain.toOQSMap());
      return Tuple.of("entityMetaInvoiceMain", Boolean.FALSE, invoiceMainId);
    }
  }


  private void uploadAddInvoice(InvoiceMainDto invoiceMainDto, InvoiceDataOriginEnum dataOriginEnum) {
    // Exceptions inside the callback are caught and logged, so a collection failure is not
    // rethrown from it.
    collectWrapper.uploadReceive(() -> {
      try {
        CollectContext context = CollectHolder.get()
            .status(StatusEnum.SUCCESS)
            .tenantId(GeneralUtil.asString(invoiceMainDto.getTenantId()))
            .tenantCode(invoiceMainDto.getTenantCode())
            .tenantName(invoiceMainDto.getTenantName())
            .userUniqId(GeneralUtil.asString(invoiceMainDto.getCreateUserId()))
            .userName(invoiceMainDto.getCreateUserName())
            .addInvoice(invoiceMainDto.getInvoiceType(), invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo());
        // Plain string concatenation, so a null code becomes the text "null" in front of the
        // number.
        context.setInvoiceUniqId(invoiceMainDto.getInvoiceCode() + invoiceMainDto.getInvoiceNo());
        context.setSource(dataOriginEnum.getDesc());
        CollectHolder.put(context);
        log.info("发票池收集成功 租户[{},{}] 税号[{}] 发票[{},{}]",
            context.getTenantCode(), context.getTenantName(), invoiceMainDto.getPurchaserTaxNo(),
            invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo());
      } catch (Exception e) {
        log.error("发票池收集异常 发票[{},{}]",
            invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo(), e);
      }
    });
  }


  /**
   * 按优先级 保存覆盖
   */
  private Map<String, Object> buildEntityMapByPriority(InvoiceDataOriginEnum currentDataOriginEnum,
      Map<String, Object> currentInvoiceMap, InvoiceMain oldInvoiceMain) {
    // A blank stored origin means there is no priority to defend, so the current map is used
    // unchanged.
    String oldInvoiceOrig = oldInvoiceMain.getInvoiceOrig();
    if (StringUtils.isBlank(oldInvoiceOrig)) {
      return currentInvoiceMap;
    } else {
      // The stored priority is the smallest priority among the stored origin codes. Codes unknown
      // to the enum are skipped, and if none is known DEFAULT's priority is used. A non-numeric
      // entry makes parseInt throw. Example: codes with priorities 3 and 1 give an old priority of
      // 1.
      int oldDataPriority = Arrays.stream(oldInvoiceOrig.split(","))
          .map(r -> {
            InvoiceDataOriginEnum dataOriginEnum = InvoiceDataOriginEnum.fromCode(Integer.parseInt(r));
            return Optional.ofNullable(dataOriginEnum).map(InvoiceDataOriginEnum::getPriority).orElse(null);
          })
          .filter(Objects::nonNull)
          .min(Comparator.comparingInt(Integer::intValue))
          .orElse(InvoiceDataOriginEnum.DEFAULT.getPriority());
      long currentDataPriority = currentDataOriginEnum.getPriority();
      // A lower or equal number wins. With current priority 1 against old priority 1, the current
      // map overwrites. With current 2 against old 1, the merge branch runs.
      if (currentDataPriority <= oldDataPriority) {
        // Even when the current data wins, a stored 8-character invoice number keeps its number
        // and code while the flag is off.
        if (!allElectricPaperEnable && StringUtils.isNotBlank(oldInvoiceMain.getInvoiceNo())
            && oldInvoiceMain.getInvoiceNo().length() == 8) {
          currentInvoiceMap.remove(EntityMeta.InvoiceMain.INVOICE_NO.code());
          currentInvoiceMap.remove(EntityMeta.InvoiceMain.INVOICE_CODE.code());
        }
        return currentInvoiceMap;
      } else {
        // When the old data wins, a current value is kept only if the old value is null or blank,
        // or equals the field's FieldDefaultValueEnum default. In either case the current value
        // must be non-null.
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> oldInvoiceMap = oldInvoiceMain.toOQSMap();
        oldInvoiceMap.forEach((k, v) -> {
          if (v == null || StringUtils.isBlank(v.toString())) {
            if (currentInvoiceMap.get(k) != null) {
              resultMap.put(k, currentInvoiceMap.get(k));
            }
          } else {
            FieldDefaultValueEnum fieldDefaultValueEnum = FieldDefaultValueEnum.fromCode(k);
            if (null != fieldDefaultValueEnum && fieldDefaultValueEnum.getDefaultValue().equals(GeneralUtil.asString(v))
            && currentInvoiceMap.get(k) != null) {
              resultMap.put(k, currentInvoiceMap.get(k));
            }
          }
        });
        // Fields the old record does not have at all are always taken from the current map.
        currentInvoiceMap.entrySet().stream()
          .filter(r -> !oldInvoiceMap.containsKey(r.getKey()))
          .forEach(r -> resultMap.put(r.getKey(), r.getValue()));
        if (!allElectricPaperEnable) {
          String invoiceNo = MapUtils.getString(currentInvoiceMap, EntityMeta.InvoiceMain.INVOICE_NO.code());
          // An incoming 8-character number overrides the stored number and code even though the
          // old data has priority.
          if (StringUtils.isNotBlank(invoiceNo) && invoiceNo.length() == 8) {
            resultMap.put(EntityMeta.InvoiceMain.INVOICE_NO.code(), invoiceNo);
            resultMap.put(EntityMeta.InvoiceMain.INVOICE_CODE.code(),
                MapUtils.getString(currentInvoiceMap, EntityMeta.InvoiceMain.INVOICE_CODE.code()));
          }
        }
        return resultMap;
      }
    }
  }


  /**
   * 更新原始单据类别
   */
  private String updateInvoiceOrig(InvoiceMain invoiceMain, InvoiceDataOriginEnum dataOriginEnum) {
    // Codes equal to InvoiceOrig._9 are removed, and the new code is appended once, at the end.
    // Example: stored "x,y" with new code y stays "x,y", while new code z gives "x,y,z".
    if (StringUtils.isBlank(invoiceMain.getInvoiceOrig())) {
      return dataOriginEnum.getCode().toString();
    } else {
      List<String> invoiceOriginList = Arrays.stream(invoiceMain.getInvoiceOrig().split(","))
          .filter(r -> !InvoiceOrig._9.code().equals(r))
          .collect(Collectors.toList());
      if (!invoiceOriginList.contains(dataOriginEnum.getCode().toString())) {
        invoiceOriginList.add(dataOriginEnum.getCode().toString());
      }
      return String.join(",", invoiceOriginList);
    }
  }


  /**
   * 税率处理
   *
   * 1、有明细时 按明细税率去重后拼接，如：1%,3%,6%,13%
   * 2、无明细时 沿用原发票税率；无原发票则按税额与不含税金额计算
   */
  private String dealInvoiceTaxRate(InvoiceMainDto invoiceMainDto, List<InvoiceItemDto> invoiceItemDtos,
      InvoiceMain sourceInvoiceMain) {
    //没有明细时，要特殊处理下
    if (CollectionUtils.isEmpty(invoiceItemDtos)) {
      // With no items, a new invoice derives its rate from tax amount and amount without tax, and
      // an existing invoice keeps its stored rate.
      if (Objects.isNull(sourceInvoiceMain)) {
        return TaxRateUtil.getTaxRate(invoiceMainDto.getTaxAmount(), invoiceMainDto.getAmountWithoutTax());
      } else {
        return sourceInvoiceMain.getTaxRate();
      }
    }
    // Each item rate is formatted and rendered with its rate type. Blank results are dropped and
    // duplicates removed, keeping first-seen order. If every item yields blank, the result is an
    // empty string.
    return invoiceItemDtos.stream()
        .map(item -> {
          String taxRate = TaxRateUtil.formatDivide(item.getTaxRate());
          String taxRateType = item.getTaxRateType();
          return TaxRateUtil.prettyForView(taxRate, taxRateType);
        })
        .filter(StringUtils::isNotBlank)
        .distinct().collect(Collectors.joining(","));
  }


  /**
   * NCP同步数据 含税金额计算
   */
  private void ncpHandleAmountWithTax(InvoiceDataOriginEnum dataOriginEnum, InvoiceMainDto invoiceMainDto,
      InvoiceMain sourceInvoiceMain) {
    // Only NCP_SYNC data is adjusted. Other origins leave the DTO untouched.
    if (!InvoiceDataOriginEnum.NCP_SYNC.equals(dataOriginEnum)) {
      return;
    }
    // A null amount counts as zero. A new invoice with a non-zero amount keeps what was sent.
    BigDecimal amountWithTax = Optional.ofNullable(invoiceMainDto.getAmountWithTax()).orElse(BigDecimal.ZERO);
    if (null == sourceInvoiceMain && amountWithTax.compareTo(BigDecimal.ZERO) == 0) {
      BigDecimal taxAmount = Optional.ofNullable(invoiceMainDto.getTaxAmount()).orElse(BigDecimal.ZERO);
      BigDecimal amountWithoutTax = Optional.ofNullable(invoiceMainDto.getAmountWithoutTax()).orElse(BigDecimal.ZERO);
      // Example: 13.005 tax plus 100 without tax gives 113.005, which rounds HALF_UP to 113.01.
      invoiceMainDto.setAmountWithTax(taxAmount.add(amountWithoutTax).setScale(2, RoundingMode.HALF_UP));
    } else if (null != sourceInvoiceMain) {
      // A null stored origin is treated as an empty list. Codes _9 and _10 are excluded before
      // deciding whether another origin exists.
      List<String> invoiceOrigs = Arrays.stream(sourceInvoiceMain.getInvoiceOrig() == null ? new String[0]
          : sourceInvoiceMain.getInvoiceOrig().split(","))
          .filter(r -> !Arrays.asList(InvoiceOrig._9.code(), InvoiceOrig._10.code()).contains(r))
          .collect(Collectors.toList());
      //原发票已有其他来源时，沿用原发票的含税金额
      if (CollectionUtils.isNotEmpty(invoiceOrigs)) {
        invoiceMainDto.setAmountWithTax(sourceInvoiceMain.getAmountWithTax());
      } else {
        //原发票只有来源9、10时，按税额+不含税金额计算
        BigDecimal taxAmount = Optional.ofNullable(invoiceMainDto.getTaxAmount()).orElse(BigDecimal.ZERO);
        BigDecimal amountWithoutTax = Optional.ofNullable(invoiceMainDto.getAmountWithoutTax()).orElse(BigDecimal.ZERO);
        invoiceMainDto.setAmountWithTax(taxAmount.add(amountWithoutTax).setScale(2, RoundingMode.HALF_UP));
      }
    }
  }

  public InvoiceMainSaveService(CollectWrapper collectWrapper, InvoiceMainDao invoiceMainDao,
                                InvoiceCommonRepository invoiceCommonRepository) {
    this.collectWrapper = collectWrapper;
    this.invoiceMainDao = invoiceMainDao;
    this.invoiceCommonRepository = invoiceCommonRepository;
  }
}

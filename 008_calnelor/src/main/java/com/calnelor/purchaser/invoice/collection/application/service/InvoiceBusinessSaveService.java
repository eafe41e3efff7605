/*
 * Saves the business-side record linked to a synced invoice main row. It builds a field map from
 * the incoming DTO, the extra business map, the purchaser company info and the caller's entityMap,
 * then looks up the tenant's active business row for that invoice main id. With no row it inserts
 * one. With a row it merges order numbers and recognition sheets into the stored values and
 * updates through updateByIdIfChange. The returned boolean is true for an insert and false for an
 * update.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.enums.AssociateStatusEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class InvoiceBusinessSaveService{

  private final InvoiceBusinessDao invoiceBusinessDao;

  /**
   * An empty or unset invoiceBusiness.ignoreFields property gives null; otherwise the value is
   * split on commas, so "a,b" gives [a, b]. The list is used only on the update path.
   */
  @Value(
      "#{'${invoiceBusiness.ignoreFields:}'.empty ? null : '${invoiceBusiness.ignoreFields:}'.split(',')}")
  private List<String> ignoreFields;


  /**
   * Returns ("entityMetaBusiness", inserted, business row id); invoiceMainId is the relation id
   * used both to find and to create the row.
   */
  public Tuple3<String, Boolean, Long> saveBusinessInvoice(final InvoiceSyncHandleDTO invoiceSyncHandleDTO, final Map<String, Object> entityMap, final Long invoiceMainId){

    InvoiceBusinessDto invoiceBusinessDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto();

    // Missing company info falls back to company id 0, no purchaser numbers and empty org code and
    // name; the org values are used only when the DTO has none.
    Tuple4<Long, List<String>, String, String> tuple = Optional.ofNullable(invoiceSyncHandleDTO.getCompanyInfoDTO())
            .map(x -> Tuple.of(
                    GeneralUtil.toLongValue(x.getCompanyId(), 0L),
                    ListUtils.emptyIfNull(x.getCompanyNos()),
                    GeneralUtil.toStringValue(x.getOrgCode(), ""),
                    GeneralUtil.toStringValue(x.getOrgName(), "")))
            .orElse(Tuple.of(0L, Lists.newArrayList(), "", ""));

    // Later puts win: DTO fields first, then the extra business map, then purchaser id and
    // numbers, and entityMap last, so entityMap overrides everything before it.
    Map<String, Object> updateMap = invoiceBusinessDto.toOQSMap();

    if(MapUtils.isNotEmpty(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessMap())){
      updateMap.putAll(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessMap());
    }

    updateMap.put(EntityMeta.InvoiceBusiness.PURCHASER_COMPANY_ID.code(), tuple._1);
    // Company numbers [A, B] become "A,B"; an empty list becomes an empty string.
    updateMap.put(EntityMeta.InvoiceBusiness.PURCHASER_NO.code(), Joiner.on(",").join(tuple._2));
    updateMap.putAll(entityMap);

    final Long tenantId = invoiceSyncHandleDTO.getTenantId();

    // Matches only rows with DATA_STATUS _1 for this tenant and this invoice main id.
    ConditionQueryRequest conditionQueryRequest = new RequestBuilder().field(EntityMeta.InvoiceBusiness
            .TENANT_ID.code(),
        ConditionOp.eq, tenantId)
        .field(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(),
            ConditionOp.eq, invoiceMainId)
        .field(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), ConditionOp.eq,
            DataStatus._1.getCode()).build();

    List<InvoiceBusiness> businessList = invoiceBusinessDao.findByCondition(ShardingInfo.builder()
            .tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(),
        conditionQueryRequest);

    // First save for this invoice: org code and name come from the DTO, or else from company info,
    // and the relation id is set so later calls find this row.
    if (CollectionUtils.isEmpty(businessList)) {
      updateMap.put(EntityMeta.InvoiceBusiness.ORG_CODE.code(),GeneralUtil.toStringValue(invoiceBusinessDto.getOrgCode(), tuple._3));
      updateMap.put(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
      updateMap.put(EntityMeta.InvoiceBusiness.ORG_NAME.code(), GeneralUtil.toStringValue(invoiceBusinessDto.getOrgName(), tuple._4));
      Long invoiceBusinessId = invoiceBusinessDao.insert(ShardingInfo.builder()
              .tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(),
          updateMap);
      return Tuple.of("entityMetaBusiness", true, invoiceBusinessId);
    } else {

      // If several rows match, only the first is updated.
      InvoiceBusiness invoiceBusiness = businessList.get(0);
      final Long invoiceBusinessId = invoiceBusiness.getId();

      final String orgCode = invoiceBusiness.getOrgCode();
      // Org values are set here only when the stored row has no org code or the data comes from
      // recognition; otherwise this step leaves the org fields as the earlier maps set them.
      if(StringUtils.isBlank(orgCode) ||
              InvoiceDataOriginEnum.RECOGNIZE_ORIGIN == invoiceSyncHandleDTO.getDataOriginEnum()){

        updateMap.put(EntityMeta.InvoiceBusiness.ORG_CODE.code(),GeneralUtil.toStringValue(invoiceBusinessDto.getOrgCode(), tuple._3));
        updateMap.put(EntityMeta.InvoiceBusiness.ORG_NAME.code(),GeneralUtil.toStringValue(invoiceBusinessDto.getOrgName(), tuple._4));

      }

      // Takes the union of the comma-separated order numbers from the incoming DTO and the stored
      // row, so incoming "B1,B2" and stored "B2,B3" give {B1, B2, B3}. Because it is a hash set,
      // the joined order is not fixed.
      Set<String> businessNos =  Stream.of(invoiceBusinessDto.getBizOrderNo(),
          invoiceBusiness.getBizOrderNo()).filter(StringUtils::isNotBlank)
          .map((businessOrderNo -> Sets.newHashSet(businessOrderNo.split(","))))
          .flatMap(Collection::stream).collect(Collectors.toSet());

      // If both sides are blank, whatever the earlier maps put in stays untouched.
      if(!businessNos.isEmpty()){
        String businessOrderNo = StringUtils.join(businessNos, ",");
        // The merged value is also written back into the DTO, so later readers of the sync payload
        // see it.
        invoiceBusinessDto.setBizOrderNo(businessOrderNo);
        updateMap.put(EntityMeta.InvoiceBusiness.BIZ_ORDER_NO.code(), businessOrderNo);
      }

      // Same union for recognition order numbers, but only updateMap receives the result.
      final Set<String> recogOrderNos =  Stream.of(invoiceBusinessDto.getRecogOrderNo(),
          invoiceBusiness.getRecogOrderNo()).filter(StringUtils::isNotBlank)
          .map((businessOrderNo -> Sets.newHashSet(businessOrderNo.split(","))))
          .flatMap(Collection::stream).collect(Collectors.toSet());
      if(!recogOrderNos.isEmpty()){
        updateMap.put(EntityMeta.InvoiceBusiness.RECOG_ORDER_NO.code(), StringUtils.join(recogOrderNos, ","));
      }

      // 识别进来的图表拼接收集
      if (InvoiceDataOriginEnum.RECOGNIZE_ORIGIN == invoiceSyncHandleDTO.getDataOriginEnum()
              && StringUtils.isNotBlank(invoiceBusinessDto.getRecogSheet())) {
          // Merges with the stored sheet list instead of replacing it.
          String invoiceSheet = updateInvoiceSheet(invoiceBusiness, invoiceBusinessDto.getRecogSheet());
          updateMap.put(EntityMeta.InvoiceBusiness.RECOG_SHEET.code(), invoiceSheet);
      }

      //销方未处理无关联单
      if (InvoiceDataOriginEnum.isSeller(invoiceSyncHandleDTO.getDataOriginEnum().getCode()) &&
          MatchStatus._0.code().equals(invoiceBusiness.getMatchStatus())) {
        // For seller-origin data on an unmatched row, an associateStatus of Associate_0 in the
        // auto-handle map clears the business order numbers. This runs after the merge above, so
        // the clearing wins.
        Integer integer = MapUtils.getInteger(invoiceSyncHandleDTO.getBusinessAutoHandleMap(),
            "associateStatus", null);
        if (Objects.nonNull(integer) && AssociateStatusEnum.Associate_0.getCode().equals(integer)) {
          updateMap.put(EntityMeta.InvoiceBusiness.BIZ_ORDER_NO.code(), "");
        }
      }

      invoiceBusinessDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(),
          updateMap, invoiceBusinessId, ignoreFields, invoiceBusiness.toOQSMap());
      // false tells the caller that no new row was created.
      return Tuple.of("entityMetaBusiness", false, invoiceBusinessId);
    }
  }

  /**
   * 根据原有的更新识别表
   * @param invoiceBusiness
   * @param currentRecogSheet
   * @return
   */
  private String updateInvoiceSheet(final InvoiceBusiness invoiceBusiness, final String currentRecogSheet) {
    // 原有识别表为空时直接使用当前识别表
    if (StringUtils.isBlank(invoiceBusiness.getRecogSheet())) {
      return currentRecogSheet;
    }
    // 去掉原有识别表中的 0
    List<String> recogSheets = Arrays.stream(invoiceBusiness.getRecogSheet().split(","))
            .filter(r -> !RecogSheet._0.code().equals(r))
            .collect(Collectors.toList());
    // Adds the current sheet only once, so recognizing the same sheet again leaves the list
    // unchanged.
    if (!recogSheets.contains(currentRecogSheet)) {
      recogSheets.add(currentRecogSheet);
    }
    // Stored "0,2" with current "3" gives "2,3"; stored "2" with current "2" stays "2".
    return String.join(",", recogSheets);
  }

}

/*
 * Converts one recognition-sync invoice record into main, recognition, business and verify DTOs,
 * converts its item list into InvoiceItemDto objects, and copies organisation data onto an
 * existing CompanyInfoDTO. MapStruct generates a Spring bean. The declared mappings rename source
 * fields and build dates and ids through DateUtil and GeneralUtil expressions, and named helper
 * methods translate code values. After-mapping hooks run at the end of the matching generated
 * methods to derive values that depend on several source fields or need parsing. Each produced DTO
 * has its id ignored, except in toCompanyInfo, where id comes from orgId.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.recog;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.InvoiceRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IssueFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(
    componentModel = "spring",
    uses = {BaseMapper.class},
    imports = {DateUtil.class, InvoiceUtil.class, GeneralUtil.class})
public interface InvoiceRecogSyncConvertor {

  // invoiceType passes through mapInvoiceType, and paperDrewDate is parsed from its string with
  // DATE_FORMAT_YYYYMMDD. issueFlag is first copied from isReplace, and updateMain may then
  // override it.
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "invoiceType", qualifiedByName = "mapInvoiceType"),
    @Mapping(target = "areaCode", source = "dqCode"),
    @Mapping(target = "areaName", source = "dqName"),
    @Mapping(target = "issueFlag", source = "isReplace"),
    @Mapping(
        target = "paperDrewDate",
        expression =
            "java(DateUtil.getLocalDateTime(recogInvoiceMain.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
    @Mapping(target = "invoiceRemark", source = "remark"),
    @Mapping(target = "saleListFlag", source = "isSalesList"),
    @Mapping(target = "purchaserBankNameAccount", source = "purchaserBankInfo"),
    @Mapping(target = "sellerBankNameAccount", source = "sellerBankInfo"),
  })
  InvoiceMainDto toInvoiceMain(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain);

  // This runs after toInvoiceMain has copied fields, so every value it sets replaces the copied
  // one. The steps are independent except the last: an invoice whose raw type equals
  // InvoiceType.CB always ends with SpecialInvoiceFlag._3, whatever step 3 chose.
  @AfterMapping
  default void updateMain(
      @NonNull InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain,
      @MappingTarget InvoiceMainDto invoiceMainDto) {

    // 1.从备注解析代开信息
    Tuple2<String, String> tuple2 = InvoiceUtil.parseIssueByRemark(recogInvoiceMain.getRemark());
    // Both parts must be non-blank. If the remark yields only one of them, this step changes
    // nothing and issueFlag keeps the isReplace value.
    if (StringUtils.isNotBlank(tuple2._1) && StringUtils.isNotBlank(tuple2._2)) {
      invoiceMainDto.setIssueFlag(IssueFlag._1.code());
      invoiceMainDto.setIssueTaxNo(tuple2._1);
      invoiceMainDto.setIssueName(tuple2._2);
    }

    // 2.冲红标识
    String amountWithTax = recogInvoiceMain.getAmountWithTax();
    // A negative total marks a reversal: "-113.00" compares below zero and sets InvoiceColor._2.
    // Zero or a positive total leaves the colour as mapped. A non-numeric amount throws
    // NumberFormatException.
    if (StringUtils.isNotEmpty(amountWithTax) && BigDecimal.ZERO.compareTo(new BigDecimal(amountWithTax)) > 0) {
      invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
    }

    // 3.特殊发票标识
    if (StringUtils.isNotBlank(recogInvoiceMain.getSpecialInvoiceFlag())) {
      // The source codes are swapped: "1" becomes SpecialInvoiceFlag._2 and "2" becomes _1. Any
      // other non-blank value keeps what the generated mapping put there.
      if ("1".equals(recogInvoiceMain.getSpecialInvoiceFlag())) {
        invoiceMainDto.setSpecialInvoiceFlag(SpecialInvoiceFlag._2.code());
      } else if ("2".equals(recogInvoiceMain.getSpecialInvoiceFlag())) {
        invoiceMainDto.setSpecialInvoiceFlag(SpecialInvoiceFlag._1.code());
      }
    }
    // This compares against the raw source type, before mapInvoiceType's renaming, and sits last
    // so that it overrides step 3.
    if(InvoiceType.CB.getCode().equals(recogInvoiceMain.getInvoiceType())) {
      invoiceMainDto.setSpecialInvoiceFlag(SpecialInvoiceFlag._3.code());
    }
  }

  // Only "cj" and "j" are renamed, to "ju" and "v"; any other code is returned unchanged. The
  // lookup map is rebuilt on every call.
  @Named("mapInvoiceType")
  default String mapInvoiceType(@NonNull String invoiceType) {

    Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
    map.put("cj", "ju");
    map.put("j", "v");
    return map.getOrDefault(invoiceType, invoiceType);
  }

  // recogUserId and recogId are converted to Long by GeneralUtil.toLongValue with null as the
  // fallback. recogTime reads scanTime as a timestamp, and fileOrigin is always the constant "1".
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "recogUserName", source = "scanUserName"),
    @Mapping(
        target = "recogUserId",
        expression = "java(GeneralUtil.toLongValue(recogInvoiceMain.getScanUserId(), null))"),
    @Mapping(
        target = "recogTime",
        expression =
            "java(DateUtil.getLocalDateTimeByTimestamp(recogInvoiceMain.getScanTime()))"),
    @Mapping(target = "recogSheet", source = "invoiceSheet"),
    @Mapping(
        target = "recogId",
        expression = "java(GeneralUtil.toLongValue(recogInvoiceMain.getImageId(), null))"),
    @Mapping(
        target = "recogStatus",
        source = "isCollection",
        qualifiedByName = "updateRecogStatus"),
    @Mapping(target = "fileOrigin", constant = "1"),
  })
  InvoiceRecogDto toInvoiceRecog(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain);

  // toInvoiceRecog and toInvoiceBusiness both use this. It passes isCollection through
  // GeneralUtil.toStringValue with "1" as the fallback, and the resulting value decides whether
  // updateInvoiceBusiness sets recogTime.
  @Named("updateRecogStatus")
  default String updateRecogStatus(String isCollection) {
    return GeneralUtil.toStringValue(isCollection, "1");
  }

  // chargeUpPeriod is ignored because updateInvoiceBusiness parses it itself. billCode becomes
  // recogOrderNo.
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(
        target = "recogStatus",
        source = "isCollection",
        qualifiedByName = "updateRecogStatus"),
    @Mapping(target = "chargeUpPeriod", ignore = true),
    @Mapping(
        target = "recogUserId",
        expression = "java(GeneralUtil.toLongValue(recogInvoiceMain.getScanUserId(), null))"),
    @Mapping(target = "recogUserName", source = "scanUserName"),
    @Mapping(target = "recogOrderNo", source = "billCode"),
    @Mapping(target = "recogSheet", source = "invoiceSheet"),
  })
  InvoiceBusinessDto toInvoiceBusiness(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain);

  // chargeUpPeriod is always written: null for a blank source, otherwise the date parsed from a
  // yyyyMMdd string. recogTime is set from scanTime only when the already-mapped recogStatus is
  // "1", so this step must run after the generated mapping has filled recogStatus.
  @AfterMapping
  default void updateInvoiceBusiness(
      @NonNull InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain,
      @MappingTarget InvoiceBusinessDto invoiceBusinessDto) {
    LocalDateTime chargeUpPeriod = null;
    if (StringUtils.isNotBlank(recogInvoiceMain.getChargeUpPeriod())) {
      chargeUpPeriod = DateUtil.getLocalDateTime(recogInvoiceMain.getChargeUpPeriod(), "yyyyMMdd");
    }
    invoiceBusinessDto.setChargeUpPeriod(chargeUpPeriod);

    if ("1".equals(invoiceBusinessDto.getRecogStatus())) {
      invoiceBusinessDto.setRecogTime(
          DateUtil.getLocalDateTimeByTimestamp(recogInvoiceMain.getScanTime()));
    }
  }

  // checkStatus is translated by mapVerifyStatus, and the check remark and sign status are copied
  // under their verify names.
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(
        target = "verifyStatus",
        source = "checkStatus",
        qualifiedByName = "mapVerifyStatus"),
    @Mapping(target = "verifyRemark", source = "checkRemark"),
    @Mapping(target = "verifySignStatus", source = "checkSignStatus"),
  })
  InvoiceVerifyDto toInvoiceVerify(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain);

  // In this table "1" becomes "2", "2" becomes "3", "3" becomes "1", and "0" stays "0". Example:
  // checkStatus "3" yields verifyStatus "1"; a null status finds no key and takes the default.
  @Named("mapVerifyStatus")
  default String mapVerifyStatus(String checkStatus) {

    // 识别校验状态转换为验真状态,未知值按"0"处理
    Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
    map.put("0", "0");
    map.put("1", "2");
    map.put("2", "3");
    map.put("3", "1");
    return map.getOrDefault(checkStatus, "0");
  }

  // Each element goes through toInvoiceItem, so updateInvoiceItem runs once per line and the order
  // is preserved.
  @Mapping(target = "id", ignore = true)
  List<InvoiceItemDto> toInvoiceItems(List<InvoiceRecogSyncDTO.RecogInvoiceItem> invoiceDetails);

  // These two string fields are skipped so that updateInvoiceItem can convert them to BigDecimal.
  @Mappings({
    @Mapping(target = "unitPrice", ignore = true),
    @Mapping(target = "quantity", ignore = true),
  })
  InvoiceItemDto toInvoiceItem(InvoiceRecogSyncDTO.RecogInvoiceItem invoiceDetail);

  // A blank value leaves that field untouched. A non-decimal string throws NumberFormatException
  // from the BigDecimal constructor and fails the whole list mapping.
  @AfterMapping
  default void updateInvoiceItem(
      @NonNull InvoiceRecogSyncDTO.RecogInvoiceItem invoiceDetail,
      @MappingTarget InvoiceItemDto invoiceItemDto) {

    if (StringUtils.isNotBlank(invoiceDetail.getUnitPrice())) {
      invoiceItemDto.setUnitPrice(new BigDecimal(invoiceDetail.getUnitPrice()));
    }

    if (StringUtils.isNotBlank(invoiceDetail.getQuantity())) {
      invoiceItemDto.setQuantity(new BigDecimal(invoiceDetail.getQuantity()));
    }
  }

  // Non-blank input is rounded to two decimals with HALF_UP, so "12.345" gives "12.35" and
  // "-1.005" gives "-1.01". Blank or null input gives BigDecimal.ZERO.toString(), which is "0".
  // Non-numeric input throws NumberFormatException.
  @Named("mapAmount")
  default String mapAmount(String amount) {
    if (StringUtils.isNotBlank(amount)) {

      return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
    }
    return BigDecimal.ZERO.toString();
  }

  // This updates the given CompanyInfoDTO in place instead of creating one. Its id takes the
  // source orgId, and other properties with matching names are copied over.
  @Mapping(target = "id", source = "orgId")
  void toCompanyInfo(
      @MappingTarget CompanyInfoDTO companyInfoDTO,
      InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain);
}

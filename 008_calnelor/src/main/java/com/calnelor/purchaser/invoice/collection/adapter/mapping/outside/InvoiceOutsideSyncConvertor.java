/*
 * Turns an externally synced invoice, held as a flat String-to-String map, into the main,
 * business, auth and verify DTOs, and turns its line items into InvoiceItemDto objects. MapStruct
 * generates a Spring bean from these declarations. Properties are filled from map entries whose
 * keys match target property names, and strings bound for LocalDateTime go through
 * mapLocalDateTime. Ids, audit columns and orgId are left unset. The two after-mapping hooks run
 * at the end of their matching generated methods: one derives the main record's data status, the
 * other parses item prices and quantities.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.outside;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOutsideSyncDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = BaseMapper.class)
public interface InvoiceOutsideSyncConvertor {
  /**
   * The generated code uses this for String-to-LocalDateTime properties. Blank input yields null.
   * A string of exactly 13 characters goes to getLocalDateTimeByTimestamp, and any other length is
   * parsed with DESERIALIZE_DATE_FORMAT_STRING.
   */
  default LocalDateTime mapLocalDateTime(String dateStr) {
    if (StringUtils.isBlank(dateStr)) return null;
    return dateStr.length() == 13
        ? DateUtil.getLocalDateTimeByTimestamp(dateStr)
        : DateUtil.getLocalDateTime(dateStr, DateUtil.DESERIALIZE_DATE_FORMAT_STRING);
  }

  /**
   * dataStatus is ignored here because updateInvoiceMain sets it after the other fields are
   * copied.
   */
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "dataStatus", ignore = true),
    @Mapping(target = "tenantName", ignore = true),
    @Mapping(target = "createTime", ignore = true),
    @Mapping(target = "updateTime", ignore = true),
    @Mapping(target = "createUserId", ignore = true),
    @Mapping(target = "updateUserId", ignore = true),
    @Mapping(target = "createUserName", ignore = true),
    @Mapping(target = "updateUserName", ignore = true),
    @Mapping(target = "deleteFlag", ignore = true),
    @Mapping(target = "orgId", ignore = true)
  })
  InvoiceMainDto toInvoiceMain(Map<String, String> invoiceMap);

  /**
   * The result is DataStatus._2 when the source dataStatus already equals that code or when
   * invoiceStatus is "9", and DataStatus._1 otherwise. Example: dataStatus "" with invoiceStatus
   * "9" takes the else branch, is set to _1, then is overwritten with _2.
   */
  @AfterMapping
  default void updateInvoiceMain(
      @NonNull Map<String, String> invoiceMap, @MappingTarget InvoiceMainDto invoiceMainDto) {

    String dataStatus = MapUtils.getString(invoiceMap, "dataStatus", "");
    // 1.判断原始数据数据状态
    if (StringUtils.isNotBlank(dataStatus) && DataStatus._2.getCode().equals(dataStatus)) {
      invoiceMainDto.setDataStatus(dataStatus);
      // 2.判断发票信息是否异常
    } else {
      invoiceMainDto.setDataStatus(DataStatus._1.getCode());
      String invoiceStatus = MapUtils.getString(invoiceMap, "invoiceStatus", "");
      // This overrides the default set just above; any other invoiceStatus, blank or missing
      // included, leaves _1.
      if ("9".equals(invoiceStatus)) {
        invoiceMainDto.setDataStatus(DataStatus._2.getCode());
      }
    }
  }

  /**
   * Unlike the main record, the business, auth and verify records take the fixed dataStatus "1"
   * without looking at the source map's status entries.
   */
  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "dataStatus", constant = "1"),
    @Mapping(target = "createTime", ignore = true),
    @Mapping(target = "updateTime", ignore = true),
    @Mapping(target = "createUserId", ignore = true),
    @Mapping(target = "updateUserId", ignore = true),
    @Mapping(target = "createUserName", ignore = true),
    @Mapping(target = "updateUserName", ignore = true),
    @Mapping(target = "deleteFlag", ignore = true),
    @Mapping(target = "orgId", ignore = true),
  })
  InvoiceBusinessDto toInvoiceBusiness(Map<String, String> invoiceMap);

  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "dataStatus", constant = "1"),
    @Mapping(target = "createTime", ignore = true),
    @Mapping(target = "updateTime", ignore = true),
    @Mapping(target = "createUserId", ignore = true),
    @Mapping(target = "updateUserId", ignore = true),
    @Mapping(target = "createUserName", ignore = true),
    @Mapping(target = "updateUserName", ignore = true),
    @Mapping(target = "deleteFlag", ignore = true),
    @Mapping(target = "orgId", ignore = true),
  })
  InvoiceAuthDto toInvoiceAuth(Map<String, String> invoiceMap);

  @Mappings({
    @Mapping(target = "id", ignore = true),
    @Mapping(target = "dataStatus", constant = "1"),
    @Mapping(target = "createTime", ignore = true),
    @Mapping(target = "updateTime", ignore = true),
    @Mapping(target = "createUserId", ignore = true),
    @Mapping(target = "updateUserId", ignore = true),
    @Mapping(target = "createUserName", ignore = true),
    @Mapping(target = "updateUserName", ignore = true),
    @Mapping(target = "deleteFlag", ignore = true),
    @Mapping(target = "orgId", ignore = true),
  })
  InvoiceVerifyDto toInvoiceVerify(Map<String, String> invoiceMap);

  /**
   * The generated code calls toInvoiceItem once per element, so updateInvoiceItem runs for every
   * line and the output keeps the input order.
   */
  @Mapping(target = "id", ignore = true)
  List<InvoiceItemDto> toInvoiceItems(List<InvoiceOutsideSyncDTO.OutsideInvoiceItem> invoiceDetails);

  /**
   * unitPrice and quantity arrive as strings, so they are skipped here and converted to BigDecimal
   * in updateInvoiceItem.
   */
  @Mappings({
    @Mapping(target = "unitPrice", ignore = true),
    @Mapping(target = "quantity", ignore = true)
  })
  InvoiceItemDto toInvoiceItem(InvoiceOutsideSyncDTO.OutsideInvoiceItem invoiceDetail);

  /**
   * A blank price or quantity leaves that field untouched. A non-blank value that is not a valid
   * decimal makes the BigDecimal constructor throw NumberFormatException, which fails the whole
   * item list. Example: "12.50" becomes 12.50 with its scale of 2 kept.
   */
  @AfterMapping
  default void updateInvoiceItem(
      @NonNull InvoiceOutsideSyncDTO.OutsideInvoiceItem invoiceDetail,
      @MappingTarget InvoiceItemDto invoiceItemDto) {
    if (StringUtils.isNotBlank(invoiceDetail.getUnitPrice())) {
      invoiceItemDto.setUnitPrice(new BigDecimal(invoiceDetail.getUnitPrice()));
    }

    if (StringUtils.isNotBlank(invoiceDetail.getQuantity())) {
      invoiceItemDto.setQuantity(new BigDecimal(invoiceDetail.getQuantity()));
    }
  }
}

/*
 * Pairs each two-digit code with a purchaser-side code taken from SpecialInvoiceFlag, so a value
 * can be translated in either direction. fromUltramanCode matches on code and
 * fromPurchaserSpecialCode on purchaserSpecialType; both return the first constant in declaration
 * order and null when none matches. Every constant currently has isSupport set to true.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;

import java.util.stream.Stream;

public enum UltramanSpecialType {
  /**
   * Codes are not contiguous: nothing below 03 and neither 08 nor 12 has a constant, so looking
   * those up yields null.
   */
  _03("03","建筑服务", SpecialInvoiceFlag._11.code(),true),
  _04("04","货物运输服务",SpecialInvoiceFlag._6.code(),true),
  _05("05","不动产销售服务",SpecialInvoiceFlag._7.code(),true),
  _06("06","不动产经营租赁服务", SpecialInvoiceFlag._8.code(),true),
  _07("07","代征车船税", SpecialInvoiceFlag._16.code(),true),
  _09("09","旅客运输服务",SpecialInvoiceFlag._14.code(),true),
  _10("10","医疗服务（住院）",SpecialInvoiceFlag._17.code(),true),
  _11("11","医疗服务（门诊）",SpecialInvoiceFlag._18.code(),true),
  _13("13","拖拉机和联合收割机", SpecialInvoiceFlag._19.code(),true)
  ;

  private String code;

  private String description;

  private String purchaserSpecialType;

  private boolean isSupport;

  /**
   * isSupport arrives as a Boolean and is unboxed into the primitive field.
   */
  UltramanSpecialType(String code, String description,String purchaserSpecialType,Boolean isSupport) {
    this.code = code;
    this.description = description;
    this.purchaserSpecialType = purchaserSpecialType;
    this.isSupport = isSupport;
  }

  public static UltramanSpecialType fromUltramanCode(String ultramanCode) {
    return Stream.of(UltramanSpecialType.values())
            .filter(t-> t.code.equals(ultramanCode))
            .findFirst().orElse(null);
  }

  public static UltramanSpecialType fromPurchaserSpecialCode(String purchaserSpecialCode) {
    return Stream.of(UltramanSpecialType.values())
            .filter(t-> t.purchaserSpecialType.equals(purchaserSpecialCode))
            .findFirst().orElse(null);
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public String getPurchaserSpecialType() {
    return purchaserSpecialType;
  }

  public boolean isSupport() {
    return isSupport;
  }
}

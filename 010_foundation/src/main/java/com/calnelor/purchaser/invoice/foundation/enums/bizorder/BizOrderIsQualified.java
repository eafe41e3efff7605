/*
 * Lists the qualification states of a business document, with _0 meaning not yet signed for, keyed
 * by the string codes "0" to "2".
 */
package com.calnelor.purchaser.invoice.foundation.enums.bizorder;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 单据合格状态
 */
public enum  BizOrderIsQualified {
  _0("0","未签收"),
  _1("1","合格"),
  _2("2","不合格")
  ;




  private final @JsonValue  String code;
  private final String desc;

  public String getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }

  public String code() {
    return this.code;
  }

  public String desc() {
    return this.desc;
  }

  BizOrderIsQualified(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  @Override
  public String toString() {
    return code;
  }

  public static BizOrderIsQualified fromCode(String code) {
    return Stream.of(BizOrderIsQualified.values())
        .filter(t -> t.code().equals(code))
        .findFirst().orElse(null);
  }

}

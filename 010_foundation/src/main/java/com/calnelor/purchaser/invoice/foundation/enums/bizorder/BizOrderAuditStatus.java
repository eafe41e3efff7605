/*
 * Lists the audit states of a business document, keyed by the string codes "1" to "4"; fromCode
 * resolves a code exactly and returns null when none matches.
 */
package com.calnelor.purchaser.invoice.foundation.enums.bizorder;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 单据审核状态
 */
public enum  BizOrderAuditStatus {
  _1("1","未审核"),
  _2("2","审核中"),
  _3("3","审核通过"),
  _4("4","审核不通过")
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

  BizOrderAuditStatus(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  @Override
  public String toString() {
    return code;
  }

  public static BizOrderAuditStatus fromCode(String code) {
    return Stream.of(BizOrderAuditStatus.values())
        .filter(t -> t.code().equals(code))
        .findFirst().orElse(null);
  }

}

/*
 * Whether a business order needs authentication, as text codes "0" and "1"; Jackson writes the
 * code through @JsonValue, and toString also returns it.
 */
package com.calnelor.purchaser.invoice.foundation.enums.bizorder;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.stream.Stream;

/**
 * 单据是否需要认证
 */
public enum BizOrderIsNeedAuth {
  _0("0", "否"),
  _1("1", "是");

  private final @JsonValue String code;
  private final String desc;

  BizOrderIsNeedAuth(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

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

  @Override
  public String toString() {
    return code;
  }

  /**
   * An unknown or null code returns null.
   */
  public static BizOrderIsNeedAuth fromCode(String code) {
    // Calls equals on the constant's code, so a null argument matches nothing and gives null
    // rather than throwing.
    return Stream.of(BizOrderIsNeedAuth.values())
        .filter(t -> t.code().equals(code))
        .findFirst().orElse(null);
  }
}

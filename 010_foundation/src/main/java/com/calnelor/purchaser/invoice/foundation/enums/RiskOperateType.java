/*
 * Names three string comparison operators by short code and applies one of them to two strings.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public enum RiskOperateType {
  IN("in", "包含"),
  EQ("eq", "等于"),
  NOT_IN("ni", "不包含");

  private String code;
  private String description;

  RiskOperateType(String code, String description) {
    this.code = code;
    this.description = description;
  }

  public static RiskOperateType fromCode(String code) {
    return Stream.of(RiskOperateType.values())
            .filter(t->t.code.equals(code))
            .findFirst().orElse(null);
  }

  /**
   * 判断是否校验通过
   */
  public static boolean valid(String code,String source,String dest){
    // Unknown or null codes resolve to null here and the check fails.
    RiskOperateType riskOperateType = RiskOperateType.fromCode(code);
    if (null == riskOperateType){
      return Boolean.FALSE;
    }
    switch (riskOperateType){
      case EQ: return StringUtils.equals(source,dest);
      // Substring test, so valid("in","ABC","B") is true; a null on either side gives false.
      case IN: return StringUtils.contains(source,dest);
      // Negation of the substring test, so a null on either side passes.
      case NOT_IN: return !StringUtils.contains(source,dest);
      default:return Boolean.FALSE;
    }
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }
}

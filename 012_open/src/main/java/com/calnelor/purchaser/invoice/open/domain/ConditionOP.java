/*
 * Query condition operators, each carrying a size number that getSize returns.
 */
package com.calnelor.purchaser.invoice.open.domain;

public enum ConditionOP {

  eq(2),
  like(2),
  in(10),

  ge_le(3), ge_lt(3), gt_le(3), gt_lt(3),

  gt(2), ge(2), lt(2), le(2),

  ne(2), ni(10),

  nil(1), exists(1),

  inter(10),

  range(11);

  /**
   * The 0 initializer is always replaced by the constructor argument.
   */
  int size = 0;

  ConditionOP(int size) {
    this.size = size;
  }

  public int getSize() {
    return this.size;
  }
}

/*
 * Converts between a database Byte column and an Integer in code for jOOQ, passing null through
 * unchanged in both directions.
 */
package com.calnelor.purchaser.common.utils;

import java.util.Objects;

import org.jooq.Converter;

public class Byte2IntTools implements Converter<Byte, Integer> {

  private static final long serialVersionUID = 1L;

  @Override
  public Integer from(final Byte databaseObject) {
    return Objects.isNull(databaseObject) ? null : databaseObject.intValue();
    }

  @Override
  public Byte to(final Integer userObject) {
   // Integer.byteValue keeps only the low 8 bits, so 300 becomes 44.
   return Objects.isNull(userObject) ? null :userObject.byteValue();
  }

  @Override
  public Class<Byte> fromType() {
    return Byte.class;
  }

  @Override
  public Class<Integer> toType() {
    return Integer.class;
  }
}

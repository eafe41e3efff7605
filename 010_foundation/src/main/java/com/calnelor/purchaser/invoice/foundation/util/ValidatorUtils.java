package com.calnelor.purchaser.invoice.foundation.util;

import com.calnelor.general.utils.exception.BusinessException;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ValidatorUtils.
 */
public final class ValidatorUtils {

  /**
   * assert strIsBlank.
   *
   * @param str the str
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isBlank(final String str, final String errorMessage, final Object... args) {
    if (StringUtils.isBlank(str)) {
      alert(errorMessage, args);
    }
  }

  /**
   * assert isEmptyMap.
   *
   * @param map the map
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isEmpty(final Map map, final String errorMessage,final Object... args) {
    if (MapUtils.isEmpty(map)) {
      alert(errorMessage, args);
    }
  }

  /**
   * asser isEmptyCollection.
   *
   * @param collection the collection
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isEmpty(final Collection collection, final String errorMessage, final Object... args) {
    if (CollectionUtils.isEmpty(collection)) {
      alert(errorMessage, args);
    }
  }

  /**
   * assert isNotEmptyCollection.
   *
   * @param collection the collection
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isNotEmpty(final Collection collection, final String errorMessage, final Object... args) {
    // Throws when the collection has elements. A null or empty collection passes.
    if (CollectionUtils.isNotEmpty(collection)) {
      alert(errorMessage, args);
    }
  }

  /**
   * assert isNull.
   *
   * @param obj the obj
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isNull(final Object obj, final String errorMessage, final Object... args) {
    if (null == obj) {
      alert(errorMessage, args);
    }
  }

  /**
   * assert ObjectNotNull.
   *
   * @param obj the obj
   * @param errorMessage the error message
   * @param args the args
   */
  public static void isNotNull(final Object obj, final String errorMessage, final Object... args) {
    if (null != obj) {
      alert(errorMessage, args);
    }
  }

  /**
   * assert if or other.
   *
   * @param assertState the assert state
   * @param errorMessage the error message
   * @param args the args
   */
  public static void validate(final boolean assertState, final String errorMessage,final Object... args) {
    // Throws when assertState is true, not when it is false.
    if (assertState) {
      alert(errorMessage, args);
    }
  }


  /**
   * alertErrorMessage.
   *
   * @param errorMessage the error message
   * @param args the args
   */
  public static void alert(final String errorMessage, final Object... args) {
    // Always throws, so callers never continue past a failed check.
    throw new BusinessException(errorMessage, args);
  }


  /**
   * Also throws if the constructor is reached by reflection.
   */
  private ValidatorUtils(){
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}

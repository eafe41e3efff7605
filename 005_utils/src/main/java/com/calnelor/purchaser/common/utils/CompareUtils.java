/*
 * Reports which properties differ between objects of one class by reading each named field through
 * its bean getter and comparing the values. The public list method resolves the names to fields
 * declared on the first object's class, collects each field's value from every object, and
 * compares all of them against the first one. Only simple values are compared: numbers, Boolean,
 * Character, String, Date and null. A field holding any other value, or one whose getter cannot be
 * read, is skipped. Differences come back as field names, and failures are logged rather than
 * thrown.
 */
package com.calnelor.purchaser.common.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 *  对象比较
 */
public class CompareUtils {
  private static final Logger log = LoggerFactory.getLogger(CompareUtils.class);

  /**
   * 查找两个对象的差异
   *
   * @param obj1
   * @param obj2
   * @param fieldNameString 属性名称
   * @return 差异的字段名称
   */
  private static List<String> findDiffField(final Object obj1, final Object obj2, String fieldNameString) {
    List<String> diffKeys = new ArrayList<>();
    if (obj1 == null || obj2 == null) {
      return diffKeys;
    }
    final Class clazz1 = obj1.getClass();
    final Class clazz2 = obj2.getClass();
    if (!clazz1.equals(clazz2)) {
      return diffKeys;
    }
    final Field[] field1s = clazz1.getDeclaredFields();

    for (Field field1 : field1s) {
      try {
        String fieldName = field1.getName();
        // The path joins the prefix and the field name; with an empty prefix, "price" becomes
        // ".price", and addDiffField later strips the leading dot.
        String fieldPath = fieldNameString + "." + fieldName;

        // Only fields declared on this class are scanned, not inherited ones; PropertyDescriptor
        // needs a getter and setter pair, so a field without them throws, is logged and is left
        // out.
        PropertyDescriptor pd1 = new PropertyDescriptor(fieldName, clazz1);
        Method getMethod = pd1.getReadMethod();

        // 将两个对象分别转换为同一成员对象的属性值
        Object o1 = getMethod.invoke(obj1);
        Object o2 = getMethod.invoke(obj2);

        // Only the first object's value is checked for type; if the second holds another type,
        // compareFieldValue sees different classes and reports a difference.
        if (canCompareField(o1)) {
          addDiffField(diffKeys, fieldPath, o1, o2);
        }

      } catch (Exception e) {
        log.error("查找差异属性错误", e);
      }
    }

    return diffKeys;
  }

  /**
   * 查找多个对象的差异,字段为对象
   *
   * @param objects    对象
   * @param fieldNames 需要对比的属性
   * @return 差异属性列表
   */
  public static <T> List<String> findDiffField(final List<T> objects, List<String> fieldNames) {
    List<String> diffKeys = new ArrayList<>();
    // At least two objects are needed for any difference, so null, empty or single-element lists
    // give an empty result.
    if (CollectionUtils.isEmpty(objects) || objects.size() == 1) {
      return diffKeys;
    }

    if (CollectionUtils.isEmpty(fieldNames)) {
      return diffKeys;
    }
    // Field lookups use the first object's class; names it does not declare are dropped in
    // getCompareFields.
    final Class clazz0 = objects.get(0).getClass();
    List<Field> compareFields = getCompareFields(clazz0, fieldNames);
    if (CollectionUtils.isEmpty(compareFields)) {
      return diffKeys;
    }

    return findDiffField(objects, compareFields, clazz0);

  }

  /**
   * 查找某个类的属性差异
   *
   * @param objs
   * @param fields
   * @param clazz
   * @param <T>
   */
  private static <T> List<String> findDiffField(List<T> objs, List<Field> fields, Class clazz) {
    List<String> diffKeys = new ArrayList<>();
    if (CollectionUtils.isEmpty(fields)) {
      return diffKeys;
    }
    if (null == clazz || CollectionUtils.isEmpty(objs)) {
      return diffKeys;
    }

    for (Field field0 : fields) {
      List<Object> fieldValues = new ArrayList<>();
      String fieldName = field0.getName();
      boolean jumpFlag = false;

      // One unreadable or non-simple value from any object drops the whole field, so a partial
      // value list is never compared.
      for (Object object : objs) {

        try {
          // The getter is resolved against clazz, so an object of another class makes invoke fail
          // and the field is skipped.
          PropertyDescriptor pd = new PropertyDescriptor(fieldName, clazz);
          Method getMethod = pd.getReadMethod();

          Object fieldValue = getMethod.invoke(object);
          if (canCompareField(fieldValue)) {
            fieldValues.add(fieldValue);
          } else {
            // 子对象，不继续分析
            jumpFlag = true;
            break;
          }
        } catch (Exception e) {
          log.error("查找差异属性错误", e);
          jumpFlag = true;
          break;
        }

      }

      if (!jumpFlag) {
        if (!CollectionUtils.isEmpty(fieldValues)) {
          addDiffField(diffKeys, fieldName, fieldValues);
        }

      }

    }
    return diffKeys;

  }

  /**
   * 获得需要比较的属性对象
   *
   * @param clazz      类
   * @param fieldNames 需要比较的属性
   * @return 属性
   */
  private static List<Field> getCompareFields(Class clazz, List<String> fieldNames) {

    List<Field> fields = new ArrayList<>();
    if (CollectionUtils.isEmpty(fieldNames)) {
      return fields;
    }

    for (String fieldName : fieldNames) {
      try {
        Field field = clazz.getDeclaredField(fieldName);
        fields.add(field);
      } catch (NoSuchFieldException e) {
        log.warn("没有这样的fieldName: {}", fieldName, e);
      } catch (Exception e) {
        log.error("获取field错误", e);
      }
    }

    return fields;
  }

  /**
   * 能否进行比较
   *
   * @param object
   */
  private static boolean canCompareField(Object object) {
    // Null counts as comparable so missing values take part in the comparison; the Number check
    // alone already covers every numeric wrapper and BigDecimal listed.
    return object instanceof Boolean || object instanceof Character || object instanceof Byte
        || object instanceof Short || object instanceof Integer || object instanceof Double
        || object instanceof Long || object instanceof Date || object instanceof BigDecimal
        || object instanceof Float || object instanceof Number || object instanceof Float
        || object instanceof String || null == object;
  }

  /**
   * 返回两个对象的差异字段名称
   *
   * @param fieldName 属性名称
   * @param object1
   * @param object2
   */
  private static String getDiffField(String fieldName, Object object1, Object object2) {
    if (compareFieldValue(object1, object2)) {
      return null;
    } else {
      return fieldName;
    }
  }

  /**
   * 返回某个列表属性名称
   *
   * @param fieldName
   * @param fieldValues
   */
  private static String getDiffField(String fieldName, List<Object> fieldValues) {
    if (compareFieldValue(fieldValues)) {
      return null;
    } else {
      return fieldName;
    }
  }

  private static void addDiffField(List<String> fieldNames, String fieldName, List<Object> fieldValues) {
    if (null != getDiffField(fieldName, fieldValues)) {
      if (fieldName.startsWith(".")) {
        fieldName = fieldName.substring(1);
      }

      fieldNames.add(fieldName);
    }
  }

  private static void addDiffField(List<String> fieldNames, String fieldName, Object object1, Object object2) {
    if (null != getDiffField(fieldName, object1, object2)) {
      if (fieldName.startsWith(".")) {
        fieldName = fieldName.substring(1);
      }

      fieldNames.add(fieldName);
    }
  }

  /**
   * 判断两个对象的属性是否相等
   *
   * @param object1 对象1
   * @param object2 对象2
   * @return true 属性相等或都为null
   */
  public static boolean compareFieldValue(Object object1, Object object2) {
    if (null == object1 && null != object2) {
      return false;
    }
    if (null != object1 && null == object2) {
      return false;
    }
    if (null == object1 && null == object2) {
      return true;
    }

    // Classes must match exactly, so Integer 1 and Long 1 are unequal.
    if (!object1.getClass().equals(object2.getClass())) {
      return false;
    }

    // Dates compare by epoch milliseconds and everything else by toString, so BigDecimal 1.0 and
    // 1.00 count as different.
    if (object1 instanceof Date) {
      return ((Date) object1).getTime() == ((Date) object2).getTime();
    }
    return object1.toString().equals(object2.toString());
  }

  /**
   * 比较列表比较是否一致
   *
   * @param fieldValues 属性列表
   * @return 一致：true,不一致:false
   */
  private static boolean compareFieldValue(List<Object> fieldValues) {
    if (CollectionUtils.isEmpty(fieldValues)) {
      return true;
    }
    if (fieldValues.size() == 1) {
      return true;
    }

    // Each value is compared with the first; for [1, 1, 2] the third value fails and the field is
    // reported.
    Object fieldValue0 = fieldValues.get(0);
    List<Object> subValues = fieldValues.subList(1, fieldValues.size());
    for (Object subValue : subValues) {
      if (!compareFieldValue(fieldValue0, subValue)) {
        return false;
      }
    }
    return true;
  }
}

/*
 * Static validation checks cover emptiness, length and numeric ranges, regex formats, strict date
 * and timestamp parsing, boolean coercion and a reflective all-fields-empty test. The isEmpty
 * overloads form one recursive chain: the Object version dispatches on runtime type, and the
 * collection and object-array versions call it back per element, so nested containers count as
 * empty when every leaf is. The isNot* and isFalse methods negate their counterparts, and
 * isTimestamp builds on isDate.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidatorUtil {

    private static final Logger logger = LoggerFactory.getLogger(ValidatorUtil.class);

    //是否为空
    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isEmpty(Collection<?> value){
        // A list holding "" and null is empty; one holding " " is not, since StringUtils.isEmpty
        // does not trim.
        return Objects.isNull(value) || value.isEmpty() || value.stream().allMatch(v -> isEmpty((Object)v));
    }

    public static boolean isEmpty(Object[] value){
        return Objects.isNull(value) || value.length == 0 || Arrays.asList(value).stream().allMatch(v -> isEmpty((Object)v));
    }

    /**
     * Unlike the collection overload, entries are not inspected, so a map whose only value is null
     * is non-empty.
     */
    public static boolean isEmpty(Map value){
        return Objects.isNull(value) || value.isEmpty();
    }

    /**
     * The static type picks the overload, so this version re-dispatches by runtime type; any other
     * non-null object, such as a number, is never empty.
     */
    public static boolean isEmpty(Object value) {
        if(Objects.isNull(value)){
            return true;
        }

        if(value instanceof String){
            return isEmpty((String)value);
        }
        if(value instanceof Map){
            return isEmpty((Map)value);
        }
        if(value instanceof Collection){
            return isEmpty((Collection) value);
        }
        if(value.getClass().isArray()){
            // Primitive arrays cannot be cast to Object[], so only their length counts; new
            // int[]{0} is non-empty.
            if(!(value instanceof Object[])){
                return Array.getLength(value) == 0;
            }
            return isEmpty((Object[])value);
        }
        return false;
    }

    //是否不为空
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Collection<?> value){
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Map value){
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Object[] value){
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Object value){
        return !isEmpty(value);
    }

    //验证长度是否在某些范围内
    public static boolean inLength(String value, int... lengths) {
        // value must be non-null; inLength("abc", 2, 3) is true, and with no lengths given the
        // result is false.
        return Arrays.stream(lengths).anyMatch(length -> value.length() == length);
    }

    //验证长度是否在某段范围内
    public static boolean inLengthRange(String value, int minLength, int maxLength) {
        int length = value.length();
        return length >= minLength && length <= maxLength;
    }

    //验证要数字型输入框是否在范围内，type:具体的区域类型
    public static boolean inRange(Integer value, int minValue, int maxValue, String type) {
        // A null type or value throws; an unknown type falls back to the closed interval, so
        // inRange(5, 1, 5, "x") is true while "[)" gives false.
        switch (type) {
            case "[]": //闭区间
                return value >= minValue && value <= maxValue;
            case "[)": //右开区间
                return value >= minValue && value < maxValue;
            case "(]": //左开区间
                return value > minValue && value <= maxValue;
            case "()": //开区间
                return value > minValue && value < maxValue;
            default:
                return value >= minValue && value <= maxValue;
        }
    }

    //是否是非负整数
    public static boolean isInteger(String value) {
        // Matches "0" or one to eleven digits without a leading zero, so "007" and "-1" fail.
        String regex = "0|([1-9][0-9]{0,10})";
        return Pattern.matches(regex, value);
    }

    //是否是0到9的数字
    public static boolean isNumber(String value) {
        String regex = "[0-9]+";
        return Pattern.matches(regex, value);
    }

    //是否是0到9的数字,长度18位整数，6位小数
    public static boolean isAmount(String value) {
        if(StringUtils.isBlank(value)) return false;

        // "-1.5" and "12." pass; ".5" and "1.1234567" (seven decimals) fail.
        String regex = "^-?\\d{1,18}(\\.\\d{0,6})?$";
        return Pattern.matches(regex, value);
    }

    //不含特殊字符
    public static boolean noSymbols(String value) {
        // Pattern.matches needs the whole input to match, so "" fails because of the +.
        String regex = "[0-9a-zA-Z]+";
        return Pattern.matches(regex, value);
    }

    //不含特殊字符、小写
    public static boolean noSymbolsAndLower(String value) {
        String regex = "[0-9A-Z]+";
        return Pattern.matches(regex, value);
    }

    //是否为指定格式的日期
    public static boolean isDate(String value, String pattern) {
        try {
            if (isEmpty(value)) return false;
            if (isEmpty(pattern)) return false;
            // Parsing ignores trailing text, so matching lengths first rejects values such as a
            // nine-character input for "yyyyMMdd".
            if (value.length() != pattern.length()) return false;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            sdf.setLenient(false);
            sdf.parse(value);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    //是否是有效时间戳
    public static boolean isTimestamp(String value, String pattern) {
        try {
            if (!isDate(value, pattern)) return false;
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            Date date = formatter.parse(value);
            long timestamp = date.getTime();
            // Accepted range is 14,400,000 ms up to 2,147,483,647,000 ms; the long literal 1000l
            // keeps the multiplication out of int overflow.
            if (timestamp < 4 * 60 * 60 * 1000 || timestamp > Integer.MAX_VALUE * 1000l) return false;
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    //是否为true
    public static boolean isTrue(Boolean isTrue) {
        // null counts as false.
        if (isTrue != null && isTrue) return true;
        return false;
    }

    //是否为true
    public static boolean isTrue(String isTrue) {
        // "TRUE" gives true; null or any text other than true, ignoring case, gives false.
        return Boolean.valueOf(isTrue);
    }

    //是否为false
    public static boolean isFalse(Boolean isFalse) {
        // A null input therefore reports true.
        return !isTrue(isFalse);
    }

    //是否为false
    public static boolean isFalse(String isFalse) {
        return !isTrue(isFalse);
    }

    //类里面的所有字段是否为空
    public static boolean allFieldEmpty(Object obj) {
        if (obj == null) return true;
        // Only fields declared on the runtime class are checked, statics included but not
        // inherited ones; primitive fields are boxed and never empty, so an int field holding 0
        // makes the result false.
        return Arrays.stream(obj.getClass().getDeclaredFields()).allMatch(field -> {
            // Needed to read private fields.
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(obj);
                return isEmpty(value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Reached only when a read fails, so an unreadable field counts as non-empty.
            return false;
        });
    }
}

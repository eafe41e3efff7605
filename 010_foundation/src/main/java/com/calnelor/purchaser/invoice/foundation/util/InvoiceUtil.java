/*
 * Static helpers shared across invoice handling. They parse invoice remarks and goods names,
 * validate invoice number and code, merge comma-separated lists, detect file types and hash text.
 * They also convert between camel and underscore case, and compare names and field values while
 * tolerating differences in width, case and brackets. getCustomJson is the one longer path: it
 * reads a JSON array of field configs, and for each entry it pulls a value from an entity JSON,
 * optionally rewrites it with a SpEL expression, applies a default, normalises amounts and dates,
 * and then writes it under the target key. The class holds no mutable state.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import cn.hutool.json.JSONObject;

import com.google.common.base.CaseFormat;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.domain.CustomFieldConfigDTO;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

/**
 *发票公共工具类
 */
public class InvoiceUtil {

    private static final Logger log = LoggerFactory.getLogger(InvoiceUtil.class);

    //税收分类简称分隔符
    private static final String TAX_SIMPLE_NAME_SEPARATOR = "*";

    /**
     * 获取星号内的税收分类简称，如果有多个星号，截取第一、第二个星号之间的内容
     * @param cargoName 传入的货物明细名称
     * @return 截取后的名称
     */
    public static String getTaxSimpleName(String cargoName){
        // Blank input gives an empty string, not null.
        if(StringUtils.isBlank(cargoName)){
            return "";
        }
        Integer first =  StringUtils.indexOf(cargoName, TAX_SIMPLE_NAME_SEPARATOR);
        // The search for the second separator starts just after the first, so "*goods*laptop"
        // gives "goods". With no separator, or only one, the whole name is returned unchanged.
        Integer second = StringUtils.indexOf(cargoName, TAX_SIMPLE_NAME_SEPARATOR, first + 1);
        if(-1 !=  first && -1 != second){
            return StringUtils.substring(cargoName, first + 1, second);
        }
        return cargoName;
    }

    /**
     * 发票号码和发票代码校验
     * 1.发票号码为空，提示“发票号码不能为空”
     * 2.发票号码长度不等于20，发票代码为空，提示“发票代码不能为空”。
     * 3.发票号码长度等20，发票代码为空，校验成功，发票代码补齐为“全电发票”。
     *
     * @param invoiceNo 发票号码
     * @param invoiceCode 发票代码
     * @return Tuple3<Boolean,String,String> 校验结果,第1位：校验结果,第2位：提示信息，第3位,补齐发票代码信息
     */
    public static Tuple3<Boolean,String,String> checkInvoiceNoAndCode(String invoiceNo, String invoiceCode) {
        if (StringUtils.isEmpty(invoiceNo)) {
            return Tuple.of(Boolean.FALSE,"发票号码不能为空","");
        } else if (invoiceNo.length() != 20 && StringUtils.isEmpty(invoiceCode)) {
            return Tuple.of(Boolean.FALSE,"发票代码不能为空","");
        } else if (invoiceNo.length() == 20 && StringUtils.isEmpty(invoiceCode)) {
            return Tuple.of(Boolean.TRUE,"校验成功","全电发票");
        }
        return Tuple.of(Boolean.TRUE,"校验成功",invoiceCode);
    }

    /**
     * 解析发票备注中的单号，备注格式如：XXXXXX采购XXX单XXXXXXXXXX，调整补交XXXXXXXXXX发票
     * 解析发票备注中"采购XXX单"和“，调整补交”中间的字符串
     * @param invoiceRemark 发票备注
     * @param startMarks  解析前标识
     * @param endMarks 解析后标识
     * @return 解析出的单号，未解析到返回null
     */
    public static String parseBillNoByRemark(String invoiceRemark, List<String> startMarks, List<String> endMarks){
        if(StringUtils.isEmpty(invoiceRemark) || CollectionUtils.isEmpty(startMarks)
                || CollectionUtils.isEmpty(endMarks)){
            return null;
        }
        // Start marks are tried in list order, and the first one found anywhere in the remark
        // wins, even if a later mark appears earlier in the text. The start position is just past
        // that mark.
        int start = startMarks.stream()
            .filter(x -> invoiceRemark.contains(x))
            .map(y -> invoiceRemark.indexOf(y) + y.length())
            .findFirst()
            .orElse(-1);
        if(start == -1){
            return null;
        }
        // End marks are searched only from the start position onward, again in list order. With
        // remark "ABC-123;X", start mark "ABC-" and end mark ";", the result is "123"; a blank
        // slice, as in "ABC-;X", gives null.
        int end = endMarks.stream()
            .map(i -> invoiceRemark.indexOf(i, start))
            .filter(j -> j != -1)
            .findFirst()
            .orElse(-1);
        if(end == -1){
            return null;
        }
        String billNo =  invoiceRemark.substring(start, end);
        if(StringUtils.isBlank(billNo)){
            return null;
        }
        return billNo;
    }

    public static String checkStrJoin(String oldStr,String newStr) {
        // When either side is empty, the other is returned as is, without splitting or removing
        // duplicates.
        if (StringUtils.isEmpty(oldStr)) {
            return newStr;
        }

        if (StringUtils.isEmpty(newStr)) {
            return oldStr;
        }

        List<String> oldList = new ArrayList<>(Arrays.asList(oldStr.split(",")));
        List<String> newList = new ArrayList<>(Arrays.asList(newStr.split(",")));
        oldList.addAll(newList);

        // distinct keeps the first occurrence, so old items come before new ones: "a,b" joined
        // with "b,c" gives "a,b,c". Items repeated inside oldStr itself are collapsed too.
        return oldList.stream().distinct().collect(Collectors.joining(","));
    }


    public static String checkStrRemove(String oldStr,String newStr) {
        // With nothing to remove, or nothing to remove from, the original string comes back
        // unchanged.
        if (StringUtils.isEmpty(oldStr) || StringUtils.isEmpty(newStr)) {
            return oldStr;
        }

        List<String> oldList = new ArrayList<>(Arrays.asList(oldStr.split(",")));
        List<String> newList = new ArrayList<>(Arrays.asList(newStr.split(",")));
        // removeAll drops every occurrence of each listed item, matched exactly with no trimming.
        // So "a,b,a,c" minus "a" gives "b,c", but " a" would not match "a".
        oldList.removeAll(newList);

        return oldList.stream().distinct().collect(Collectors.joining(","));
    }

    /**
     * 按照正则表达式提取字符串，拼接所有分组内容
     */
    public static String substringByRegex(String regex, String str){

        //按照正则表达式抽取字符串
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(str);
        StringBuilder sb = new StringBuilder();
        // Only the first match is used, and no match gives an empty string. Groups are joined in
        // number order, so the pattern "(\\d+)-(\\d+)" on "12-34" gives "1234".
        if(matcher.find()){
            //获取表达中所有分组
            for(int i = 1; i<=matcher.groupCount(); i++){
                //获取分组中的内容
                sb.append(matcher.group(i));
            }
        }
        return sb.toString();
    }

    public static Tuple2<String, String> parseIssueByRemark(String invoiceRemark){
        if(StringUtils.isBlank(invoiceRemark)){
            return Tuple.of("","");
        }
        // The label may be followed by an ASCII colon, a full-width colon or none, then optional
        // whitespace. The tax number stops at the first non-alphanumeric character; the name stops
        // at the first ASCII space.
        String regexIssueTaxNo = "代开企业税号[:：]?\\s*([a-zA-Z0-9]+)";
        String issueTaxNo = substringByRegex(regexIssueTaxNo, invoiceRemark);
        String regexIssueName = "代开企业名称[:：]?\\s*([^ ]+)";
        String issueName = substringByRegex(regexIssueName, invoiceRemark);
        // Each part is an empty string when its label is missing, so the tuple itself is never
        // null.
        return Tuple.of(issueTaxNo,issueName);
    }

    /**
     * 根据imageUrl判断文件类型
     */
    public static FileType getFileType(final String imageUrl){

        if(StringUtils.isEmpty(imageUrl)){
            return FileType._0;
        }
        if(imageUrl.indexOf(".") == -1 ){
            return FileType._0;
        }
        // The suffix is everything after the last dot anywhere in the URL.
        String fileSuffix = imageUrl.substring(imageUrl.lastIndexOf(".")+1);
        // The suffix is lowercased and matches when it starts with a dictionary code, so trailing
        // text after the extension still matches. Enum declaration order settles ties, and no
        // match falls back to _0, the same result as empty or dot-less input.
        return Arrays.stream(FileType.values())
                .filter(r -> fileSuffix.toLowerCase().startsWith(r.code()))
                .findFirst().orElse(FileType._0);
    }

    public static String strToMD5(String str) {
        String hexStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same 16-byte digest, as 32 hex characters,
            // whatever the platform charset. Any exception, a null input included, is printed and
            // an empty string is returned.
            byte[] digest = md5.digest(str.getBytes(StandardCharsets.UTF_8));
            hexStr = ByteUtils.toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexStr;
    }

    /**
     * 按字段配置从实体JSON中构建推送JSON
     */
    public static JSONObject getCustomJson(final String fieldList, final JSONObject entityJson){
        JSONObject pushJson = new JSONObject();
        // If the config string parses to no entries, the method returns null rather than an empty
        // object.
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JsonUtil.parseArray(fieldList,CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return null;
        }
        //转换可选字段
        customFieldConfigDTOList.forEach(item -> {
            //获取value
            String value = null == entityJson.get(item.getSourceField()) ? null : String.valueOf(entityJson.get(item.getSourceField()));

            // The expression sees the source value as String.valueOf(...) text, or null when the
            // field is absent, so numbers and nested objects are already stringified.
            try {
                //存在表达式,通过表达式转化
                if (StringUtils.isNotBlank(item.getExpression())) {
                    ExpressionParser parser = new SpelExpressionParser();
                    // A read-only data-binding context with instance methods lets an expression
                    // call methods on the value as #value and read the whole entity as #obj.
                    EvaluationContext context = SimpleEvaluationContext.forReadOnlyDataBinding().withInstanceMethods().build();
                    context.setVariable("value", value);
                    context.setVariable("obj", entityJson);
                    value = parser.parseExpression(item.getExpression()).getValue(context, String.class);
                }
            }catch (Exception e) {
                // A failing expression is only logged; the value from before the expression is
                // kept and the remaining steps still run for this field.
                String errInfo = String.format("转换表达式异常.key:%s，value:%s，expression:%s",item.getSourceField(),value,item.getExpression());
                log.error(errInfo,e);
            }

            //转化后字段为空存在默认值,使用默认值
            if (StringUtils.isBlank(value) && StringUtils.isNotBlank(item.getDefaultValue())) {
                // The default applies after the expression, so an expression that yields a blank
                // result is replaced by the default too.
                value = item.getDefaultValue();
            }

            //根据字段类型做相应的特殊处理
            if (StringUtils.isNotBlank(item.getFieldType()) && StringUtils.isNotBlank(value)) {
                //金额类型，设置固定保留两位小数
                if ("amount".equals(item.getFieldType())) {
                    // Rounds half up to two places: "12.345" becomes "12.35" and "7" becomes
                    // "7.00". A non-numeric value throws NumberFormatException, which nothing here
                    // catches, so the whole build stops.
                    value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toString();
                }

                //时间类型,获取时间戳
                if ("date".equals(item.getFieldType())) {
                    //非13位时间戳时，按日期格式解析后转为时间戳
                    if (value.length() != 13) {
                        // A 13-character value is taken as a millisecond timestamp and kept as is.
                        // Anything else is parsed with the deserialisation date format and turned
                        // into a timestamp string.
                        value = DateUtil.getStringTimestamp(DateUtil.getLocalDateTime(value, DateUtil.DESERIALIZE_DATE_FORMAT_STRING));
                    }
                }
            }
            //指定字段，最终值加入JSON
            pushJson.put(item.getTargetField(), value);
        });

        // Every configured target key has been put, even where the final value is null or blank.
        return pushJson;
    }

    /**
     * 判断是否是全电发票
     */
    public static boolean isAllElectricInvoice(String invoiceNo) {
        // Decides by length alone, the same 20-character rule used by checkInvoiceNoAndCode.
        if (StringUtils.isNotBlank(invoiceNo) && invoiceNo.length() == 20) {
            return true;
        }
        return false;
    }


    /**
     * 将一个字符串从小写驼峰形式转换为小写下划线形式。
     *
     * @param str 待转换的字符串
     * @return 转换后的小写下划线形式字符串
     */
    public static String lowerUnderscore(String str) {
        // For example, "invoiceNo" becomes "invoice_no".
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, str);
    }

    /**
     * 将一个字符串从小写下划线形式转换为小写驼峰形式。
     *
     * @param str 待转换的字符串
     * @return 转换后的小写驼峰形式字符串
     */
    public static String lowerCamel(String str) {
        // For example, "invoice_no" becomes "invoiceNo".
        return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, str);
    }

    /**
     * 将一个Map的key从小写下划线形式转换为小写驼峰形式。
     *
     * @param map 待转换的Map
     * @return 转换后的Map
     */
    public static Map<String, Object> mapKeyLowerCamel(Map<String, Object> map) {
        Map<String, Object> newMap = new HashMap<>();
        // Keys are converted one at a time, so if two source keys convert to the same camel key,
        // the one iterated later overwrites the other. A null map throws NullPointerException.
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            String newKey = lowerCamel(key);
            newMap.put(newKey, entry.getValue());
        }
        return newMap;
    }

    /**
     * The status is compared with the dictionary code strings, so a null status reaches
     * STOP_MATCH.
     */
    public static MatchOperateEnum checkMatchOperate(String invoiceStatus) {
        //发票状态为1，则执行开始匹配
        if(InvoiceStatus._1.code().equals(invoiceStatus)) {
            return MatchOperateEnum.CREATE_MATCH;
        }

        //发票状态为2/3/4/5，则执行取消匹配
        if(InvoiceStatus._2.code().equals(invoiceStatus) || InvoiceStatus._3.code().equals(invoiceStatus) ||
                InvoiceStatus._4.code().equals(invoiceStatus) || InvoiceStatus._5.code().equals(invoiceStatus)){
            return MatchOperateEnum.CANCEL_MATCH;
        }

        //其他情况为无效状态，需要中断后续
        return MatchOperateEnum.STOP_MATCH;
    }

    /**
     * 认证状态编码列表转换为描述，以逗号拼接
     */
    public static String authStatusDesc(List<String> authStatusList){
        if(CollectionUtils.isEmpty(authStatusList)){
            return StringUtils.EMPTY;
        }
        List<String> list = new ArrayList<>();
        for(int i = 0; i < authStatusList.size(); i++){
            // An unknown code maps to an empty description and is skipped, so ["x", known] yields
            // only the known description. Known codes keep their order and their duplicates.
            AuthStatus authStatus = AuthStatus.fromCode(authStatusList.get(i));
            String authStatusDesc =
                    Optional.ofNullable(authStatus)
                            .map(a -> a.desc()).orElse(StringUtils.EMPTY);
            if(StringUtils.isNotBlank(authStatusDesc)){
                list.add(authStatusDesc);
            }
        }
        return String.join(",", list);
    }

    /**
     * 比较两个公司名称是否相等,中文括号按英文括号比较
     */
    public static boolean compareToCompanyName(String companyName, String sourceName){
        // A null name compares as empty. Full-width parentheses become ASCII before a
        // case-insensitive comparison, so "Foo（Bar）" equals "FOO(Bar)".
        String rCompanyName = GeneralUtil.toStringValue(companyName, "").replaceAll("（", "(").replaceAll("）", ")");
        String rSourceName = GeneralUtil.toStringValue(sourceName, "").replaceAll("（", "(").replaceAll("）", ")");
        return StringUtils.equalsIgnoreCase(rCompanyName, rSourceName);
    }

    /**
     * 判断字段值是否相等，任一为空视为相等，忽略空白、大小写及全半角差异
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        // Null or blank on either side counts as a match, so this checks for a conflict rather
        // than for strict equality.
        if (obj1 == null || obj2 == null) {
            return true;
        }

        // Both arguments must be Strings; any other type throws ClassCastException.
        String str1 = (String)obj1;
        String str2 = (String)obj2;

        if (StringUtils.isBlank(str1) || StringUtils.isBlank(str2)) {
            return true;
        }
        if (str1.equalsIgnoreCase(str2)) {
            return true;
        }

        // Whitespace, including the full-width ideographic space, is stripped before the width
        // conversion.
        String s1 = str1.replaceAll("[\\s\\u3000]*", "");
        String s2 = str2.replaceAll("[\\s\\u3000]*", "");

        if (s1.equalsIgnoreCase(s2)) {
            return true;
        }

        char[] chars1 = s1.toCharArray();
        char[] chars2 = s2.toCharArray();

        // Full-width ASCII forms from 65281 to 65374 are shifted down by 65248 to their half-width
        // forms: "Ａ" (65313) becomes "A" (65). So "ＡＢＣ１２３" equals "abc123".
        for (int i=0; i<chars1.length; i++) {
            if (chars1[i] == 12288) {
                chars1[i] = (char) 32;
            } else if (chars1[i] >= 65281 && chars1[i] <= 65374) {
                chars1[i] = (char) (chars1[i] - 65248);
            }
        }

        for (int i=0; i<chars2.length; i++) {
            if (chars2[i] == 12288) {
                chars2[i] = (char) 32;
            } else if (chars2[i] >= 65281 && chars2[i] <= 65374) {
                chars2[i] = (char) (chars2[i] - 65248);
            }
        }

        s1 = new String(chars1);
        s2 = new String(chars2);

        if (s1.equalsIgnoreCase(s2)) {
            return true;
        }
        return false;
    }

    /**
     * 比较两个对象的属性值是否一致
     */
    public static boolean compareObjectByFields(List<String> objectFields,
                                                List<String> ignoreFields,
                                                Map<String, Object> valueMap,
                                                Map<String, Object> sourceValueMap){
        // An empty objectFields or ignoreFields list returns false at once, before any comparison.
        if(CollectionUtils.isEmpty(objectFields) || CollectionUtils.isEmpty(ignoreFields)){
            return false;
        }
        for(String field : objectFields){
            //存在于ignoreFields中不进行比较
            if(ignoreFields.contains(field)){
                continue;
            }

            //valueMap中不存在字段或者值为null, 不比较
            if(!valueMap.containsKey(field) || Objects.isNull(MapUtils.getObject(valueMap, field))){
                // Only fields that hold a value in valueMap are checked, so a null there never
                // counts as a mismatch.
                continue;
            }

            //valueMap中field字段值和sourceValueMap中field字段值不同，返回false
            if(!MapUtils.getString(valueMap, field, "").equals(MapUtils.getString(sourceValueMap, field, ""))){
                // Values are compared as strings, and a missing source entry counts as "". A value
                // of 5 against a source "5" matches; a value "5" against an absent source field
                // does not.
                return false;
            }
        }
        return true;
    }


}

/*
 * Checks the query, sort, statistics, group-by and modify parameters of invoice, business-order
 * and withholding-voucher requests. The rules come from a tenant's JSON field configuration or
 * from fixed whitelists. Tenant config is read through getFunctionConfig, and its JSON string is
 * passed to a validate method, which parses one named array ("query", "sort", "modify",
 * "statistics" or "groupBy") into CustomFieldConfigDTO entries matched by sourceField. Each
 * validator appends every problem to one StringBuffer, so one call reports all bad fields
 * together, then returns a tuple whose first element is the pass flag. Validation also changes the
 * caller's conditions in place: an accepted range operator is rewritten to ge_le.
 */
package com.calnelor.purchaser.invoice.open.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserConfigClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BizOrderMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.ConditionOP;
import com.calnelor.purchaser.invoice.open.domain.CustomFieldConfigDTO;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.StatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;

import io.vavr.Lazy;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring bean built through the Lombok constructor; besides the two injected collaborators, its
 * only shared state is the two static business-order whitelists.
 */
@Component
@RequiredArgsConstructor
public class ConditionUtil {

    /**
     * Supplies the tenant-specific or default configuration string read by getFunctionConfig.
     */
    private final PurchaserConfigClient purchaserConfigClient;

    /**
     * Used only in validateBizOrderBatchModifyParams to copy a WhereCondition into a
     * FieldCondition before its code is replaced.
     */
    private final BizOrderMapper bizOrderMapper;

    /**
     * Fixed business-order whitelist mapping a field name to the operators allowed on it, built
     * once at class load because Lazy.of is immediately followed by get. A field missing here
     * returns null from get, which validateBizOrderBatchQueryParams reports as unsupported.
     */
    public static final Map<String, List<ConditionOP>> BIZ_ORDER_QUERY_FIELD = Lazy.of(()->{
        // 查询字段：支持操作符
        Map<String, List<ConditionOP>> map = Maps.newHashMap();
        map.put("source", Lists.newArrayList(ConditionOP.eq));
        map.put("customerBizOrderCategory", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("channel", Lists.newArrayList(ConditionOP.eq));
        map.put("taxInvoiceSource", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("invoiceType", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("sellerName", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("sellerTaxNo", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("buyerName", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("buyerTaxNo", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("issuedStatus", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("status", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        // createTime allows only one-sided comparisons, so a bounded time window needs two
        // separate createTime conditions.
        map.put("createTime", Lists.newArrayList(ConditionOP.gt, ConditionOP.ge, ConditionOP.lt, ConditionOP.le));
        map.put("bizOrderId", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("bizOrderNo", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("cooperateFlag", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        map.put("ext1", Lists.newArrayList(ConditionOP.eq, ConditionOP.in));
        return map;
    }).get();

    /**
     * Business-order sorts are limited to these two fields; the sort direction is not checked
     * against any list.
     */
    public static final List<String>  BIZ_ORDER_SORT_FIELD = Lists.newArrayList("createTime", "updateTime");

    /**
     * 获取租户功能配置
     */
    public Tuple2<Boolean, String> getFunctionConfig(Long tenantId, String functionCode){
        // Success needs both the OK code and a non-null result. A null response, any other code or
        // a null result all give (false, ""), so callers cannot tell these cases apart.
        PlatformResponse<String> tenantOrDefaultConfig =
                purchaserConfigClient.getTenantOrDefaultConfig(GeneralUtil.toLongValue(tenantId,0L), functionCode);
        if(null == tenantOrDefaultConfig){
            return Tuple.of(Boolean.FALSE, "");
        }
        if(PlatformResponse.OK.equals(tenantOrDefaultConfig.getCode())
                && ! Objects.isNull(tenantOrDefaultConfig.getResult())){
            return Tuple.of(Boolean.TRUE, tenantOrDefaultConfig.getResult());
        }
        return Tuple.of(Boolean.FALSE, "");
    }

    /**
     * 校验发票批量查询接口参数配置
     */
    public Tuple2<Boolean, String> validateInvoiceBatchQueryParams(String configOptions, BatchQueryDTO request){
        // The whole config must be a JSON object holding a "query" array; a config that parses to
        // null is reported as a format error.
        JSONObject configJson = JSON.parseObject(configOptions);
        if(null == configJson){
            return Tuple.of(Boolean.FALSE, "查询参数配置格式有误");
        }
        if(Objects.isNull(configJson.getJSONArray("query"))){
            return Tuple.of(Boolean.FALSE, "未配置查询参数");
        }
        // executeQuery and executeSort append semicolon-terminated messages here, and the buffer
        // becomes the failure message only after both have run.
        StringBuffer buffer = new StringBuffer();
        String queryField = configJson.getJSONArray("query").toJSONString();
        // Each query entry describes one accepted request field: sourceField is the name callers
        // send, conditionOp holds the allowed operator names, and fieldType, day and likeLength
        // add optional type, span and length limits.
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(queryField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return Tuple.of(Boolean.FALSE, "查询参数配置格式有误");
        }
        // request.getConditions() is read without a null check here and again below, so a request
        // with no filters must carry an empty list.
        executeQuery(customFieldConfigDTOList, request.getConditions(), buffer);
        // 排序
        if(CollectionUtils.isNotEmpty(request.getSorts())){
            // A config without a sort array puts no limits on sorts, because executeSort returns
            // early in that case.
            executeSort(configJson, request.getSorts(), buffer);
        }
        // Field errors return before the cross-field rule, so the invoiceCode message appears only
        // when every field check passed.
        if(buffer.length() > 0){
            return Tuple.of(Boolean.FALSE, buffer.toString());
        }

        // 条件含发票代码但不含发票号码时，必须传入开票时间
        List<String> fields= request.getConditions().stream().map(WhereCondition::getField).collect(Collectors.toList());
        // With invoiceCode but no invoiceNo, either dateIssued or paperDrewDate must be present,
        // though the message names only dateIssued. Example: fields [invoiceCode, sellerTaxNo]
        // fail, while [invoiceCode, paperDrewDate] pass.
        if(fields.contains("invoiceCode") && !fields.contains("invoiceNo")
                && !fields.contains("dateIssued") && !fields.contains("paperDrewDate")){
            return Tuple.of(Boolean.FALSE, String.format("使用发票代码作为条件时且发票号码不存在，字段【%s】必填",
                    "dateIssued"));
        }
        return Tuple.of(Boolean.TRUE, "校验通过");
    }

    /**
     * Each condition is matched to the first config entry with an equal sourceField, then checked
     * in order for operator, like length, range shape and, for date fields, value format and span.
     * The first failing check adds its message and skips the rest of that condition, while later
     * conditions are still checked.
     */
    public void executeQuery(List<CustomFieldConfigDTO> customFieldConfigDTOList,
                             List<WhereCondition> conditionList, StringBuffer buffer){
        // Each return inside this lambda only ends the current condition, like continue in a loop.
        conditionList.forEach(item->{
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> item.getField().equals(r.getSourceField())).findFirst();
            if(!first.isPresent()){
                buffer.append(String.format("字段【%s】不支持查询;", item.getField()));
                return;
            }else{
                CustomFieldConfigDTO configDTO = first.get();
                // The operator is compared by its enum name, so the config must list operators as
                // name strings such as "eq" or "in".
                if(!configDTO.getConditionOp().contains(item.getConditionOP().name())){
                    buffer.append(String.format("字段【%s】不支持操作符【%s】查询;", item.getField(),
                            item.getConditionOP().name()));
                    return;
                }
                // 校验like查询的字符长度
                if(ConditionOP.like.equals(item.getConditionOP()) && StringUtils.isNotBlank(configDTO.getLikeLength())){
                    if(StringUtils.isNotBlank(item.getValue()) && (item.getValue().length() > Integer.parseInt(configDTO.getLikeLength()))){
                        buffer.append(String.format("字段【%s】like查询字符长度不能超过【%s】;", item.getField(), configDTO.getLikeLength()));
                        return;
                    }
                }
                // 若查询条件为range区间查询
                if("range".equals(item.getConditionOP().name())){
                    item.setConditionOP(ConditionOP.ge_le);
                    if(CollectionUtils.isEmpty(item.getValues()) || item.getValues().size() != 2){
                        buffer.append(String.format("字段【%s】传参不合规，操作符【range】必须是区间范围;", item.getField()));
                        return;
                    }
                }
                // Date checks run after range normalisation and use the day span limit from the
                // matched config entry.
                if("date".equals(configDTO.getFieldType())){
                    dateValidate(item, configDTO.getDay(), buffer);
                }
            }
        });
    }

    /**
     * Needs either value or values. The start comes from value when it is non-blank, otherwise
     * from values[0], and the end is always values[1]. Example: values ["1700000000000",
     * "1702592000000"] with day "30" differ by 2,592,000,000 ms, exactly 30 days, and pass because
     * only more than 30 fails.
     */
    private void dateValidate(WhereCondition condition, String day, StringBuffer buffer) {
        LocalDateTime startTime ;
        if (CollectionUtils.isEmpty(condition.getValues()) && StringUtils.isBlank(condition.getValue())) {
            buffer.append(String.format("字段【%s】值不能为空;", condition.getField()));
            return;
        }else{
            String value = StringUtils.isNotBlank(condition.getValue()) ?
                    condition.getValue() : condition.getValues().get(0);
            startTime = parseDateTime(value, condition.getField(), buffer);
            // A null return means parseDateTime has already written the error, so nothing more is
            // added.
            if (startTime == null) return;
            // The span is checked only when values has exactly two entries. A null or one-element
            // list checks the start alone, and longer lists parse only the start.
            if (null != condition.getValues() && condition.getValues().size() != 1) {
                if (condition.getValues().size() == 2) {
                    LocalDateTime endTime = parseDateTime(condition.getValues().get(1), condition.getField(), buffer);
                    if (endTime == null) return;
                    validateTimeRange(startTime, endTime, day, condition.getField(), buffer);
                }
            }
        }
    }

    /**
     * A digits-only string is read as epoch milliseconds at UTC+8, so millisecond 0 becomes 08:00
     * local time. Any other string goes through DateUtil with the shared deserialize pattern. A
     * null result and any exception both append the same message and return null, which tells
     * callers to stop.
     */
    private LocalDateTime parseDateTime(String timeStr, String field, StringBuffer buffer) {
        try {
            LocalDateTime result = StringUtils.isNumeric(timeStr) ?
                    Instant.ofEpochMilli(Long.parseLong(timeStr))
                            .atZone(ZoneOffset.ofHours(8))
                            .toLocalDateTime() :
                    DateUtil.getLocalDateTime(timeStr, DateUtil.DESERIALIZE_DATE_FORMAT_STRING);
            if (result == null) {
                buffer.append(String.format("字段【%s】传参格式不支持;", field));
            }
            return result;
        } catch (Exception e) {
            buffer.append(String.format("字段【%s】传参格式不支持;", field));
            return null;
        }
    }

    /**
     * A blank day turns the check off, and a non-numeric day throws from parseLong. Example: with
     * limit "30", a span of 30 days and 23 hours counts as 30 whole days and passes. If end is
     * before start, both measures are negative and the span passes.
     */
    private void validateTimeRange(LocalDateTime start, LocalDateTime end, String day, String field, StringBuffer buffer){
        if(StringUtils.isBlank(day)) return;
        long daysLimit = Long.parseLong(day);
        long actualDays = Duration.between(start, end).toDays();
        // A limit of "365" is measured in calendar years: any span of one full year or more fails,
        // so a span across a leap day is judged by the calendar, not by counting 365 days.
        if("365".equals(day)){
            if(ChronoUnit.YEARS.between(start, end) >= 1){
                buffer.append(String.format("字段【%s】时间段必须为一年以内;", field));
            }
        }else if(actualDays > daysLimit){
            buffer.append(String.format("字段【%s】时间段必须为%s天以内;", field, day));
        }
    }

    /**
     * A missing or empty sort array in the config leaves sorts unrestricted. Otherwise each sort
     * field must match a sourceField, and its value (the direction) must appear in that entry's
     * conditionOp.
     */
    private void executeSort(JSONObject configJson, List<BatchQueryDTO.Sort> sortList,
                             StringBuffer buffer){
        if(Objects.isNull(configJson.getJSONArray("sort"))){
            return;
        }
        String sortField = configJson.getJSONArray("sort").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(sortField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return;
        }
        // The return in this lambda only skips to the next sort entry.
        sortList.forEach(item->{
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> item.getField().equals(r.getSourceField())).findFirst();
            if(!first.isPresent()){
                buffer.append(String.format("字段【%s】不支持排序;", item.getField()));
                return;
            }else{
                CustomFieldConfigDTO configDTO = first.get();
                if(!configDTO.getConditionOp().contains(item.getValue())){
                    buffer.append(String.format("字段【%s】不支持操作符【%s】排序;", item.getField(),
                            item.getValue()));
                    return;
                }
            }
        });
    }

    /**
     * 校验订单修改参数
     */
    public Tuple3<Boolean, String, Map<String, Object>> validateBizOrderModifyParams(String configOptions, Map<String, Object> modifyFields){
        // Request keys are renamed to their configured targetField, and date values become
        // timestamps. A config that does not parse, or has no modify array, returns true with a
        // message and a null map instead of field errors.
        JSONObject configJson = JSON.parseObject(configOptions);
        if(null == configJson){
            return Tuple.of(Boolean.TRUE, "查询参数配置格式有误", null);
        }
        if(Objects.isNull(configJson.getJSONArray("modify"))){
            return Tuple.of(Boolean.TRUE, "未配置查询参数", null);
        }
        String modifyField = configJson.getJSONArray("modify").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(modifyField, CustomFieldConfigDTO.class);
        // Keys with no matching config entry are gathered here and reported after the loop in one
        // message. Example: unknown keys a and b give one message listing "a,b".
        List<String> notExists = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        Map<String, Object> resultMap = new HashMap<>();
        // Date-typed values are parsed with the shared pattern and stored through
        // DateUtil.getLongTimestamp. Every other value, including a null or blank date, is copied
        // unchanged. Example: an entry mapping sourceField "a" to targetField "b" turns {"a": "x"}
        // into {"b": "x"}.
        modifyFields.entrySet().stream().forEach(field->{
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> field.getKey().equals(r.getSourceField())).findFirst();
            if(!first.isPresent() && ! notExists.contains(field.getKey())){
                notExists.add(field.getKey());
                return;
            }else{
                CustomFieldConfigDTO configDTO = first.get();
                if("date".equals(configDTO.getFieldType())
                        && !Objects.isNull(field.getValue())
                        && StringUtils.isNotBlank(field.getValue().toString())){
                    LocalDateTime time = DateUtil.getLocalDateTime(String.valueOf(field.getValue()), DateUtil.DESERIALIZE_DATE_FORMAT_STRING);
                    if(Objects.isNull(time)){
                        buffer.append(String.format("字段【%s】传参格式不支持;", field.getKey()));
                        return;
                    }
                    resultMap.put(configDTO.getTargetField(), DateUtil.getLongTimestamp(time));
                }else{
                    resultMap.put(configDTO.getTargetField(), field.getValue());
                }
            }
        });
        if(CollectionUtils.isNotEmpty(notExists)){
            buffer.append(String.format("字段【%s】不在允许修改的字段范围内;", String.join(",", notExists)));
        }
        // On failure the partly filled resultMap is still returned together with the messages.
        if(StringUtils.isNotBlank(buffer.toString())) return Tuple.of(Boolean.FALSE, buffer.toString(), resultMap);
        return Tuple.of(Boolean.TRUE, "", resultMap);
    }

    /**
     * The filter conditions are checked with executeQuery against the query config, then each one
     * becomes a FieldCondition whose code is the configured targetField. Config parse problems
     * return true with a message and a null list, as in the single modify validator.
     */
    public Tuple3<Boolean, String, List<FieldCondition>> validateBizOrderBatchModifyParams(String configOptions,
                                                                                           List<WhereCondition> conditions){
        JSONObject configJson = JSON.parseObject(configOptions);
        if(null == configJson){
            return Tuple.of(Boolean.TRUE, "查询参数配置格式有误", null);
        }
        if(Objects.isNull(configJson.getJSONArray("query"))){
            return Tuple.of(Boolean.TRUE, "未配置查询参数", null);
        }
        StringBuffer buffer = new StringBuffer();
        String queryField = configJson.getJSONArray("query").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(queryField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return Tuple.of(Boolean.TRUE, "查询参数配置格式有误", null);
        }
        executeQuery(customFieldConfigDTOList, conditions, buffer);
        if(buffer.length() > 0){
            return Tuple.of(Boolean.FALSE, buffer.toString(), null);
        }
        // Mapping runs only after every condition has passed, so bizOrderMapper copies the already
        // rewritten operator (range is now ge_le). Its code is then replaced with the target field
        // name.
        List<FieldCondition> fieldConditionList = conditions.stream().map(item -> {
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> item.getField().equals(r.getSourceField())).findFirst();
            if(!first.isPresent()){
                return null;
            }else{
                FieldCondition fieldCondition = bizOrderMapper.toFieldCondition(item);
                fieldCondition.setCode(first.get().getTargetField());
                return fieldCondition;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
        return Tuple.of(Boolean.TRUE, "校验通过", fieldConditionList);
    }

    /**
     * 校验订单查询参数
     */
    public Tuple2<Boolean, String> validateBizOrderBatchQueryParams(BatchQueryDTO request){
        // 校验支持的查询条件
        StringBuffer buffer = new StringBuffer();
        // Business-order queries use the static whitelists instead of tenant config, and they have
        // no like-length or date-format checks.
        request.getConditions().forEach(item -> {
            List<ConditionOP> conditionOPs = BIZ_ORDER_QUERY_FIELD.get(item.getField());
            if(CollectionUtils.isEmpty(conditionOPs)){
                buffer.append(String.format("字段【%s】不支持查询;", item.getField()));
                return;
            }
            // Here the check tests the enum value itself against the list, not its name.
            if(!conditionOPs.contains(item.getConditionOP())){
                buffer.append(String.format("字段【%s】不支持操作符【%s】查询;", item.getField(),
                        item.getConditionOP().name()));
                return ;
            }
            if("range".equals(item.getConditionOP().name())){
                item.setConditionOP(ConditionOP.ge_le);
                if(CollectionUtils.isEmpty(item.getValues()) || item.getValues().size() != 2){
                    buffer.append(String.format("字段【%s】传参不合规，操作符【range】必须是区间范围;", item.getField()));
                }
            }
        });
        if(CollectionUtils.isNotEmpty(request.getSorts())){
            // 校验支持的排序字段
            request.getSorts().forEach(item -> {
                if(!BIZ_ORDER_SORT_FIELD.contains(item.getField())){
                    buffer.append(String.format("字段【%s】不支持排序;", item.getField()));
                }
            });
        }
        // Field and sort errors are reported before the page-size and required-field rules are
        // checked.
        if(buffer.length() > 0){
            return Tuple.of(Boolean.FALSE, buffer.toString());
        }
        // 校验单页查询条数
        if(Optional.ofNullable(request.getPage()).map(BatchQueryDTO.Page::getPageSize).orElse(30) > 100){
            return Tuple.of(Boolean.FALSE, "单页查询最大支持100条数据");
        }
        // bizOrderNo、bizOrderId、createTime 均未传则返回错误
        List<String> fields= request.getConditions().stream().map(WhereCondition::getField).collect(Collectors.toList());
        // At least one of bizOrderNo, bizOrderId or createTime must appear, though the message
        // names only createTime. Example: conditions on status and channel alone fail.
        if(!fields.contains("bizOrderNo") && !fields.contains("bizOrderId")
                && !fields.contains("createTime")){
            return Tuple.of(Boolean.FALSE, String.format("创建时间字段【%s】必填", "createTime"));
        }
        return Tuple.of(Boolean.TRUE, "校验通过");
    }

    /**
     * 校验统计接口参数配置
     */
    public Tuple2<Boolean, String> validateInvoiceStatisticsQueryParams(String configOptions, StatisticsQueryDTO request){
        // Statistics requests get the same query validation and invoiceCode rule as invoice batch
        // queries, plus statistics and groupBy checks against their own config arrays, but no sort
        // check.
        JSONObject configJson = JSON.parseObject(configOptions);
        if(null == configJson){
            return Tuple.of(Boolean.FALSE, "查询参数配置格式有误");
        }
        if(Objects.isNull(configJson.getJSONArray("query"))){
            return Tuple.of(Boolean.FALSE, "未配置查询参数");
        }
        StringBuffer buffer = new StringBuffer();
        String queryField = configJson.getJSONArray("query").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(queryField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return Tuple.of(Boolean.FALSE, "查询参数配置格式有误");
        }
        executeQuery(customFieldConfigDTOList, request.getConditions(), buffer);
        // 校验统计字段
        if(CollectionUtils.isNotEmpty(request.getStatisticsFields())){
            executeStatistics(configJson, request.getStatisticsFields(), buffer);
        }
        // 校验分组字段
        if(CollectionUtils.isNotEmpty(request.getGroupByFields())){
            executeGroupBy(configJson, request.getGroupByFields(), buffer);
        }
        if(buffer.length() > 0){
            return Tuple.of(Boolean.FALSE, buffer.toString());
        }
        // 条件含发票代码但不含发票号码时，必须传入开票时间
        List<String> fields= request.getConditions().stream().map(WhereCondition::getField).collect(Collectors.toList());
        if(fields.contains("invoiceCode") && !fields.contains("invoiceNo")
                && !fields.contains("dateIssued") && !fields.contains("paperDrewDate")){
            return Tuple.of(Boolean.FALSE, String.format("使用发票代码作为条件时且发票号码不存在，字段【%s】必填",
                    "dateIssued"));
        }
        return Tuple.of(Boolean.TRUE, "校验通过");
    }


    /**
     * A missing or empty statistics array leaves these fields unrestricted. Otherwise each field
     * must match a sourceField, and its statisticsType must appear in that entry's conditionOp, so
     * these entries list aggregate function names there.
     */
    private void executeStatistics(JSONObject configJson, List<StatisticsQueryDTO.StatisticsField> statisticsFields,
                             StringBuffer buffer){
        if(Objects.isNull(configJson.getJSONArray("statistics"))){
            return;
        }
        String sortField = configJson.getJSONArray("statistics").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(sortField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return;
        }
        statisticsFields.forEach(item->{
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> item.getFieldName().equals(r.getSourceField())).findFirst();
            if(!first.isPresent()){
                buffer.append(String.format("字段【%s】不支持统计;", item.getFieldName()));
                return;
            }else{
                CustomFieldConfigDTO configDTO = first.get();
                if(!configDTO.getConditionOp().contains(item.getStatisticsType())){
                    buffer.append(String.format("字段【%s】不支持【%s】聚合函数统计;", item.getFieldName(),
                            item.getStatisticsType()));
                }
            }
        });
    }


    /**
     * Only membership is checked: a group-by name passes when some groupBy config entry has it as
     * sourceField, and a missing or empty array accepts every name.
     */
    private void executeGroupBy(JSONObject configJson, List<String> groupByFields,
                             StringBuffer buffer){
        if(Objects.isNull(configJson.getJSONArray("groupBy"))){
            return;
        }
        String sortField = configJson.getJSONArray("groupBy").toJSONString();
        List<CustomFieldConfigDTO> customFieldConfigDTOList = JSON.parseArray(sortField, CustomFieldConfigDTO.class);
        if(CollectionUtils.isEmpty(customFieldConfigDTOList)){
            return;
        }
        groupByFields.forEach(item->{
            Optional<CustomFieldConfigDTO> first = customFieldConfigDTOList.stream()
                    .filter(r -> item.equals(r.getSourceField())).findFirst();
            if(!first.isPresent()){
                buffer.append(String.format("字段【%s】不支持分组查询;", item));
            }
        });
    }

    /**
     * Returns an empty string on success and the joined messages otherwise, unlike the
     * tuple-returning validators. The allowed fields and types come from WithholdingVoucherUtils
     * instead of tenant config, and a null or empty condition list fails at once.
     */
    public String  validateWithholdingVoucherBatchQueryParams(BatchQueryDTO request){
        if(CollectionUtils.isEmpty(request.getConditions())){
            return "查询条件不能为空";
        }
        StringBuffer buffer = new StringBuffer();
        // 查询条件校验
        request.getConditions().forEach(item->{
            boolean b = WithholdingVoucherUtils.fieldTypeMap.containsKey(item.getField());
            if(!b){
                buffer.append(String.format("字段【%s】不支持查询;", item.getField()));
                return;
            }
            // Both range and ge_le count as intervals that need exactly two values, and range is
            // rewritten in place to ge_le. Other operators are not restricted per field.
            if(Arrays.asList("range", "ge_le").contains(item.getConditionOP().name())){
                item.setConditionOP(ConditionOP.ge_le);
                if(CollectionUtils.isEmpty(item.getValues()) || item.getValues().size() != 2){
                    buffer.append(String.format("字段【%s】传参不合规，操作符【range】必须是区间范围;", item.getField()));
                    return;
                }
            }
            String fieldType = WithholdingVoucherUtils.fieldTypeMap.get(item.getField());
            if("date".equals(fieldType)){
                // Date fields use a fixed 60-day span limit, so bounds exactly 60 days apart pass
                // and 61 days apart fail.
                dateValidate(item, "60", buffer);
            }
        });
        // 排序条件
        if(CollectionUtils.isNotEmpty(request.getSorts())){
            request.getSorts().forEach(item->{
                boolean b = WithholdingVoucherUtils.fieldSorts.contains(item.getField());
                if(!b){
                    buffer.append(String.format("字段【%s】不支持排序;", item.getField()));
                }else{
                    // The direction must be exactly lowercase "asc" or "desc", so "ASC" is
                    // rejected.
                    if(!Arrays.asList("asc", "desc").contains(item.getValue())){
                        buffer.append(String.format("字段【%s】不支持操作符【%s】排序;", item.getField(),
                                item.getValue()));
                    }
                }
            });
        }
        // The buffer holds every message from both loops, and it is empty only when no condition
        // or sort failed.
        return buffer.toString();
    }
}

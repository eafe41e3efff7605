/*
 * Updates customs payment records in bulk for one tenant. updateCustomsPaymentByNo builds a single
 * equality condition on the payment number and delegates to updateCustomsPaymentByCondition. That
 * method checks the update keys against a configured whitelist and the condition codes against the
 * entity's field names. It then turns date fields into long timestamps, rejects the update when
 * too many records match, and writes the same field map to every matched id. On success it stores
 * the ids and the tenant code in InvoicePublishContext. Both methods carry @InvoicePublish with
 * the same event type.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InvoicePublish;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.context.InvoicePublishContext;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.manage.application.model.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.manage.application.model.CustomsPaymentFieldModifyRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description 海关缴款书
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class CustomsPaymentOpenService {

  private final CustomsPaymentDao customsPaymentDao;

  /**
   * Whitelist of field codes that may appear in an update map; an empty or missing update map
   * passes this check whatever the list holds.
   */
  @Value("${customsPayment.field.list:}")
  private List<String> fields;

  /**
   * Upper limit on how many records one call may update, 1000 unless configured; a larger match
   * count rejects the whole call.
   */
  @Value("${updateCustomsPayment.maxNum:1000}")
  private Integer updateCustomsPaymentNum;

  /**
   * 根据缴款书号更新海关缴款书
   *
   * @param request 更新请求
   * @return <成功或失败，结果描述，无>
   */
  @InvoicePublish(eventType = PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT, businessType = "海关缴款书更新")
  public Tuple3<Boolean, String, Tuple2<String, String>> updateCustomsPaymentByNo(CustomsPaymentFieldModifyRequest request) {
    // isEmpty, not isBlank, so a whitespace-only number passes and is used as the match value.
    if (StringUtils.isEmpty(request.getCustomsPaymentNo())) {
      return Tuple.of(false, "缴款书号码不能为空", null);
    }
    List<FieldCondition> conditions = Lists.newArrayList();
    FieldCondition customsPaymentNoCondition = new FieldCondition();
    customsPaymentNoCondition.setCode(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code());
    // The condition value is a one-element list holding the payment number.
    customsPaymentNoCondition.setValue(Lists.newArrayList(request.getCustomsPaymentNo()));
    customsPaymentNoCondition.setOperation(ConditionOp.eq);
    conditions.add(customsPaymentNoCondition);
    BatchUpdateDTO batchUpdateDTO = BatchUpdateDTO.builder()
        .fields(request.getFields())
        .userInfo(request.getUserInfo())
        .conditions(conditions).build();
    return updateCustomsPaymentByCondition(batchUpdateDTO);
  }

  /**
   * 根据条件更新海关缴款书
   *
   * @param request 批量更新请求
   * @return <成功或失败，结果描述，无>
   */
  @InvoicePublish(eventType = PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT, businessType = "海关缴款书更新")
  public Tuple3<Boolean, String, Tuple2<String, String>> updateCustomsPaymentByCondition(BatchUpdateDTO request) {
    log.info("updateCustomsPaymentByCondition入参:{}", JSONUtil.toJsonStr(request));
    // userInfo must be present; both the tenant id filter and the shard key come from it.
    Long tenantId = request.getUserInfo().getTenantId();
    String tenantCode = request.getUserInfo().getTenantCode();
    // Null fields become an empty map, so the call goes on and each entity map sent to
    // updateBatchMap carries only its id.
    Map<String, Object> updateMap = Optional.ofNullable(request.getFields()).orElse(new HashMap<>());
    boolean check = updateMap.entrySet().stream().anyMatch(x -> !fields.contains(x.getKey()));
    if (check) {
      return Tuple.of(false, "字段不在允许修改的字段范围内", null);
    }

    List<String> customsPaymentFields = customsPaymentDao.entityClass().fields().stream().map(IEntityField::name)
        .collect(Collectors.toList());
    // Conditions are checked against the entity's own field names, unlike update keys, which are
    // checked against the configured whitelist; a null condition list throws here.
    check = request.getConditions().stream().anyMatch(x -> !customsPaymentFields.contains(x.getCode()));
    if (check) {
      return Tuple.of(false, "查询条件不在缴款书的字段范围内", null);
    }
    // Only keys found in customsPaymentDateFieldMap are converted, using the formats stored for
    // that key; null or blank values become EmptyValue.emptyValue, and every other key keeps its
    // given value.
    updateMap.forEach((k, v) -> {
      String[] strings = CommonConstant.customsPaymentDateFieldMap.get(k);
      if (strings == null) {
        return;
      }
      if (Objects.nonNull(v) && StringUtils.isNotBlank(v.toString())) {
        LocalDateTime localDateTime = DateUtil.getLocalDateTime(v.toString(), strings);
        updateMap.put(k, DateUtil.getLongTimestamp(localDateTime));
      } else {
        updateMap.put(k, EmptyValue.emptyValue);
      }
    });
    // The tenant id condition comes first, and the caller's conditions are appended to the same
    // field list, so both the count and the fetch use the combined filter.
    ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
        .field(EntityMeta.CustomsPayment.TENANT_ID.code(), ConditionOp.eq,
            new Object[]{tenantId})
        .pageNo(1).pageSize(1).build();
    conditionQueryRequest.getConditions().getFields().addAll(request.getConditions());
    Long count = customsPaymentDao
        .count(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    // Example with the default limit: 1000 matches pass and 1001 matches return a failure naming
    // both numbers.
    if (count > updateCustomsPaymentNum) {
      return Tuple.of(false, String.format("更新失败,基于条件查询到发票数量为:%s,允许的更新的缴款书数量上限为:%s,请调整更新条件", count, updateCustomsPaymentNum), null);
    }
    List<CustomsPayment> customsPaymentList = customsPaymentDao
        .findAllWithoutPageAndSort(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
    if (CollectionUtils.isEmpty(customsPaymentList)) {
      return Tuple.of(false, "更新失败,基于条件未查询到数据,请核对查询参数", null);
    }
    List<Long> customsPaymentIds = customsPaymentList.stream().map(CustomsPayment::getId).collect(
        Collectors.toList());
    // Every entity map holds the record id plus all update fields, sized for the fields plus one
    // id entry.
    List<Map<String, Object>> updateEntities = customsPaymentIds.stream()
        .map(id -> {
          Map<String, Object> customsPayment = new HashMap<>(updateMap.size() + 1);
          customsPayment.put(EntityMeta.CustomsPayment.ID.code(), id);
          customsPayment.putAll(updateMap);
          return customsPayment;
        }).collect(Collectors.toList());
    Integer updateCount = customsPaymentDao
        .updateBatchMap(ShardingInfo.builder().tenantCode(tenantCode).build(), updateEntities);
    // The ids and tenant code are set only on the success path, after the batch write.
    InvoicePublishContext.putVariable("customsPaymentIds", customsPaymentIds);
    InvoicePublishContext.putVariable("tenantCode", tenantCode);

    // The message reports the matched count and the count returned by updateBatchMap, which are
    // shown separately and may differ.
    return Tuple.of(true, String.format("查询到%s条记录，%s条更新成功", count, updateCount), null);
  }


}

/*
 * Declares MapStruct conversions between the open API request and view objects and the Ms-prefixed
 * models, built as a Spring bean that can call BaseMapper for nested user types. Most methods copy
 * properties by matching names. The explicit mappings rename fields, and they pass condition and
 * sort field names through BizOrderUtils.fieldTransform, which is listed in imports so the
 * generated expressions can use it. toFieldCondition is finished off by updateFieldCondition, and
 * the business attributes of a view are cut down to a fixed whitelist.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderDetailViewDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderViewDTO;
import com.calnelor.purchaser.invoice.open.domain.ClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderDetailOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.MsClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsRedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.MsRelatedInvoiceDTO;
import com.calnelor.purchaser.invoice.open.domain.RedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.util.BizOrderUtils;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * @Description: 发票开放模型DTO和中台模型之间的转换
 */
@Mapper(uses = BaseMapper.class, componentModel = "spring",
        imports = {BizOrderUtils.class, StringUtils.class})
public interface BizOrderMapper {

    /**
     * FieldCondition 转换
     *
     * @param whereCondition 筛选条件
     * @return FieldCondition
     */
    @Mappings(value = {@Mapping(target = "code", expression = "java(BizOrderUtils.fieldTransform(whereCondition.getField()))"),
            @Mapping(source = "values", target = "value"),
            @Mapping(source = "conditionOP", target = "operation")
    })
    FieldCondition toFieldCondition(WhereCondition whereCondition);

    /**
     * 更新 FieldCondition
     */
    @AfterMapping
    default void updateFieldCondition(@NonNull WhereCondition whereCondition, @MappingTarget FieldCondition fieldCondition) {
        // Runs after toFieldCondition. A non-blank single value replaces the list mapped from
        // values, so value "A" with values [B, C] ends as ["A"]. A blank or null value keeps the
        // mapped list.
        if (StringUtils.isNotBlank(whereCondition.getValue()))
            fieldCondition.setValue(Lists.newArrayList(whereCondition.getValue()));
    }

    /**
     * MsBizOrderInvalidRequest 转换
     *
     * @return MsBizOrderInvalidRequest
     */
    MsBizOrderInvalidRequest toMsBizOrderInvalidRequest(BizOrderInvalidRequest invalidRequest);

    /**
     * MsBizOrderUploadDTO 转换
     *
     * @param uploadDTO 开放层DTO
     * @return MsBizOrderUploadDTO
     */
    MsBizOrderUploadDTO toMsBizOrderUploadDTO(BizOrderUploadDTO uploadDTO);

    /**
     * MsBizOrderUploadDetailDTO 转换
     *
     * @param uploadDetailDTO 开放层原始票单头信息 + 初始商品明细
     */
    MsBizOrderUploadDetailDTO toMsBizOrderUploadDetailDTO(BizOrderUploadDetailDTO uploadDetailDTO);

    /**
     * 属性映射
     */
    MsRelatedInvoiceDTO toMsRelatedInvoiceDTO(BizOrderUploadDTO.RelatedInvoiceDTO relatedInvoiceDTO);

    // Business attributes go through the named filter below, so a view never carries keys outside
    // its whitelist.
    @Mapping(target = "businessAttrs", qualifiedByName = "BusinessAttrsFieldLimit")
    BizOrderViewDTO toBizOrderViewDTO(MsBizOrderOpenDTO openDTO);

    // Builds a new map and never returns null. A null or empty input gives an empty map.
    @Named("BusinessAttrsFieldLimit")
    default Map<String, String> businessAttrsFieldLimit(Map<String, String> businessAttrs) {
        if (MapUtils.isNotEmpty(businessAttrs)) {
            Map<String, String> map = Maps.newHashMap();
            businessAttrs.forEach((key, value) -> {
                // Keys are matched exactly and with case. For example, {receiverEmail: x, taxNo:
                // y} becomes {receiverEmail: x}.
                if (StringUtils.equalsAny(key, "receiverEmail", "receiverTel", "usingStatus", "auditStatus", "auditTime"))
                    map.put(key, value);
            });
            return map;
        } else
            return Maps.newHashMap();
    }

    // Converts each element with toBizOrderViewDTO, so the attribute whitelist applies to every
    // element.
    List<BizOrderViewDTO> toBizOrderViewDTOList(List<MsBizOrderOpenDTO> msBizOrderOpenDTOList);

    BizOrderDetailViewDTO toBizOrderDetailViewDTO(MsBizOrderDetailOpenDTO detailOpenDTO);

    // Nested properties are converted by whichever method in this interface or in BaseMapper
    // matches their source and target types.
    MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO batchQueryDTO);

    // The sort's value becomes the order, and its field name is translated in the same way as
    // condition codes, so filters and sorts name the same fields.
    @Mappings(value = {@Mapping(source = "value", target = "order"),
            @Mapping(target = "field", expression = "java(BizOrderUtils.fieldTransform(sort.getField()))")
    })
    MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort);

    MsBizOrderRelatedInvoiceRequest toMsBizOrderRelatedInvoiceRequest(BizOrderRelatedInvoiceRequest relatedInvoiceRequest);

    // The update entries are moved into a list with a different name on the target. All other
    // properties are copied by name.
    @Mapping(target = "bizOrderUpdateDTOList", source = "bizOrderUpdateData")
    MsBizOrderUpdateRelatedInvoiceRequest toMsBizOrderUpdateRelatedInvoiceRequest(BizOrderUpdateRelatedInvoiceRequest updateRelatedInvoiceRequest);

    MsBizOrderReplaceRequest toMsBizOrderReplaceRequest(BizOrderReplaceRequest replaceRequest);

    MsBizOrderMarkRiskRequest toMsBizOrderMarkRiskRequest(BizOrderMarkRiskRequest markRiskRequest);

    //Red letter 转换
    RedLetterDTO toRedLetterDTO(MsRedLetterDTO redLetterDTO);

    // Copies the claim request property by property, with no renaming.
    MsClaimRequest toMsClaimRequest(ClaimRequest claimRequest);
}

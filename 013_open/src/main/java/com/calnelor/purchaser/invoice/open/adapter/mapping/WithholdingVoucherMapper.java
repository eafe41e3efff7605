/*
 * Declares the MapStruct conversion from the open batch query to the Ms batch query. It includes a
 * per-condition and a per-sort conversion, plus a hook that runs after each condition is mapped.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.google.common.collect.Lists;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.util.WithholdingVoucherUtils;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring",uses = BaseMapper.class,
        imports = {WithholdingVoucherUtils.class})
public interface WithholdingVoucherMapper {

    MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO request);

    // The condition code is computed by WithholdingVoucherUtils.lowerUnderscore from the field
    // itself, not through a getter, so that field must stay visible to the mapper.
    @Mappings({
            @Mapping(source = "values",target = "value"),
            @Mapping(source = "conditionOP",target = "operation"),
            @Mapping(target = "code",
                    expression = "java(WithholdingVoucherUtils.lowerUnderscore(whereCondition.field))")
    })
    FieldCondition toFieldCondition(WhereCondition whereCondition);

    @Mappings({
            @Mapping(source = "value",target = "order"),
            @Mapping(target = "field",
                    expression = "java(WithholdingVoucherUtils.lowerUnderscore(sort.field))")
    })
    MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort);

    // Runs after toFieldCondition has copied values. A non-blank single value replaces that list
    // with a one-element list, so values ["a","b"] with value "c" yields ["c"]. A blank or null
    // value keeps the values list.
    @AfterMapping
    default void updateFieldCondition(@NonNull final WhereCondition whereCondition, @MappingTarget final FieldCondition fieldCondition) {
        if (StringUtils.isNotBlank(whereCondition.getValue())) {
            fieldCondition.setValue(Lists.newArrayList(whereCondition.getValue()));
        }
    }
}

/*
 * Parses decimal text into a BigDecimal rounded half-up to two places, so "1.005" becomes 1.01,
 * and returns zero for null or blank text.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface BaseMapper {


    default BigDecimal mapDecimal(String decimal){
        if(StringUtils.isNotBlank(decimal)){
           // Text that is not a number, such as "12a", makes the BigDecimal constructor throw
           // NumberFormatException.
           return  new BigDecimal(decimal).setScale(2, RoundingMode.HALF_UP);
        }

        return  BigDecimal.ZERO;

    }
}

/*
 * Spring bean with no members of its own, so its only behaviour is the inherited default
 * mapDecimal.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import org.springframework.stereotype.Component;

@Component
public class BaseMapperImpl implements BaseMapper {
}

/*
 * Carries one parameter's key, value and condition with a component type; Lombok supplies
 * accessors, a builder and both constructors.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class OldInvoiceQueryParam {
    /**
     * Primitive int, so an unset type reads as 0, never null.
     */
    private int componentType;

    private String paramKey;

    private String paramValue;

    private String paramCondition;
}

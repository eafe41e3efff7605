/*
 * Serializable pair of a business order number and its extended attributes, built either empty or
 * with both values.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MsBizOrderReplaceDTO implements Serializable {
    private String bizOrderNo;

    /**
     * Keys and values are both strings, unlike the Object-valued field map in the modify request.
     */
    private Map<String, String> extendedAttrs;
}

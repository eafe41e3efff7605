/*
 * Serializable order payload: an order number plus extra string attributes, with Lombok-generated
 * accessors.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Constructor arguments follow field order: bizOrderNo, then extendedAttrs.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BizOrderReplaceDTO implements Serializable {

    private String bizOrderNo;
    /**
     * 额外属性
     */
    private Map<String, String> extendedAttrs;

}

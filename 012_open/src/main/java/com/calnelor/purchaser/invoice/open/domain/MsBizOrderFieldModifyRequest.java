/*
 * Holds an order number, seller and buyer tax numbers, a status, field values and user info; code
 * outside this package can only create it through the generated builder, because the all-args
 * constructor is package-private.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
public class MsBizOrderFieldModifyRequest {
    private String bizOrderNo;
    private String sellerTaxNo;
    private String buyerTaxNo;
    private String status;
    /**
     * Values are typed Object, so each field name may map to any kind of value.
     */
    private Map<String, Object> fields;
    private UserInfo userInfo;
}

/*
 * Holds invoice ids and user info with no validation constraints; code outside this package builds
 * it through the builder, because the all-args constructor is package-private.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.util.List;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
public class MsGetInvoiceItemsByIdsRequest {
    /**
     * 发票id
     */
    private List<Long> invoiceIds;

    /**
     * 用户信息
     */
    private UserInfo userInfo;
}

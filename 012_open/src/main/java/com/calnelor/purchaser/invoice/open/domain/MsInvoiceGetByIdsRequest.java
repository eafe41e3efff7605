/*
 * Builder-built request holding invoice IDs, two boolean options and the caller's user info; unset
 * booleans stay false.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MsInvoiceGetByIdsRequest {
    private List<Long> invoiceIds;
    private boolean hasDetail;
    private boolean hasSpecialItem;
    private UserInfo userInfo;
}

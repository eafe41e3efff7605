/*
 * Asks to set status and lock status on several business orders at once, naming the operator.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

import java.util.List;

@Data
public class MsBizOrderUpdateLockStatusRequest {
    private List<String> bizOrderNos;
    private String status;
    private String lockStatus;
    private String opUserName;
}

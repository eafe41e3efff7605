/*
 * Pairs the order number being replaced with its replacement order and the user's info.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

@Data
public class MsBizOrderReplaceRequest {
    private String originalBizOrderNo;
    private UserInfo userInfo;
    private MsBizOrderReplaceDTO newBizOrder;

}

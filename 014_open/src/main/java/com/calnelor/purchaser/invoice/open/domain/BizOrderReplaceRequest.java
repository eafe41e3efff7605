package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

/**
 * 订单替代更新
 *
 */
@Data
public class BizOrderReplaceRequest {

    /**
     * 原订单
     */
    private String originalBizOrderNo;

    /**
     * 订单
     */
    private BizOrderReplaceDTO newBizOrder;

}

package com.calnelor.purchaser.invoice.collection.application.domain;

import java.io.Serializable;
import lombok.Data;

/**
 * 业务单与发票关系变更消息
 */
@Data
public class BizOrderRelationSyncDTO implements Serializable {

    /**
     * 发票ID（发票视图ID）
     */
    private Long invoiceId;
}

package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;

import lombok.Data;

/**
 * 农产品处理任务受理结果
 */
@Data
public class NcpInvoiceHandleTypeRequestResult implements Serializable {
    /**
     * 税件任务ID
     */
    private String taskId;
}

/*
 * Gathers what saving an operation log for several invoice views needs: summary, parameter and
 * result text, operation type and user.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class InvoiceOperateLogSaveDTO {

    private List<Long> invoiceViewIds;

    private String operateSummary;

    private String operateParam;

    private String operateResult;

    private OperateType operateType;

    private UserInfo user;

}

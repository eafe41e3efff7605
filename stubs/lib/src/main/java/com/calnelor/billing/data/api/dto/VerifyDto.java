package com.calnelor.billing.data.api.dto;

import com.calnelor.billing.data.api.enums.InvoiceType;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.billing.data.api.enums.VerifiedChannel;
import com.calnelor.billing.data.api.enums.VerifiedResult;

import java.util.Date;

import lombok.Data;

/**
 * Stand-in for the billing data library's record of one invoice verification to be billed.
 */
@Data
public class VerifyDto {

    private Long tenantId;
    private String tenantName;
    private String tenantCode;
    private String taxNum;
    private String companyName;
    private String invoiceCode;
    private String invoiceNo;
    private InvoiceType invoiceType;
    private String bizSn;
    private SourceCode sourceCode;
    private VerifiedChannel verifiedChannel;
    private VerifiedResult verifiedResult;
    private Date verifiedTime;
    private Date verifiedFinishTime;
}

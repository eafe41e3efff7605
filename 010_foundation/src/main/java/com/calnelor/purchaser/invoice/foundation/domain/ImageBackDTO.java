/*
 * Invoice number, code, operation type and commit status, with Lombok-generated accessors and
 * builder.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ImageBackDTO {

    private String invoiceNo;

    private String invoiceCode;

    private String operateType;


    private String commitStatus;
}

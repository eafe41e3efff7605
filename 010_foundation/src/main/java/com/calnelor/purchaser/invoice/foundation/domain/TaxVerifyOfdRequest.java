/*
 * Carries a request to verify an encoded OFD file for a tenant and customer, with a verification
 * type; fields are set through the builder or chained setters.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Builder
public class TaxVerifyOfdRequest implements Serializable {

    /**
     * 集团租户代码
     */
    private String tenantCode;

    /**
     * ofd文件
     */
    private String ofdEncode;

    /**
     * 对发票验证类型
     */
    private String type;

    /**
     * 客户方客编
     */
    private String customerNo;

}

/*
 * Identifies an invoice by number and code, scoped to a user group and organisation IDs; Jackson
 * leaves null fields out of the JSON it writes.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取单张发票信息
 */
@ApiModel(description = "获取单张发票信息")
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OldInvoiceQueryRequest {

    @JsonProperty("userGroupId")
    private Long userGroupId = null;

    /**
     * Starts as an empty list, which NON_NULL still writes as [] rather than omitting.
     */
    @JsonProperty("orgIds")
    private List<Long> orgIds = new ArrayList<Long>();

    @JsonProperty("invoiceNo")
    private String invoiceNo;

    @JsonProperty("invoiceCode")
    private String invoiceCode;
}

/*
 * Request carrying one business status change tied to an invoice (number, code, tax amount) and a
 * business document, on top of the shared base fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * When reading, unknown JSON keys are skipped instead of failing; when writing, null fields are
 * left out. Equality ignores the inherited fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Schema(description = "业务状态变更请求入参")
public class PhoenixModifyBusinessStatusRequest extends PhoenixBaseRequest{

    /**
     * 发票号码
     */
    @JsonProperty("invoiceNo")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @JsonProperty("invoiceCode")
    private String invoiceCode;

    /**
     * 发票税额
     */
    @JsonProperty("effectiveTaxAmount")
    private BigDecimal effectiveTaxAmount;

    /**
     * 业务单号
     */
    @JsonProperty("salesbillNo")
    private String salesbillNo;

    /**
     * 业务单号
     */
    @JsonProperty("businessNo")
    private String businessNo;

    /**
     * 业务类型
     */
    @JsonProperty("businessType")
    private Integer businessType;

    /**
     * 业务状态
     */
    @JsonProperty("businessStatus")
    private Integer businessStatus;

    /**
     * 业务时间
     */
    @JsonProperty("businessDate")
    private String businessDate;

    /**
     * 业务金额
     */
    @JsonProperty("businessAmount")
    private String businessAmount;

    /**
     * 业务备注
     */
    @JsonProperty("businessRemark")
    private String businessRemark;

    /**
     * 操作人
     */
    @JsonProperty("businessOperateUserName")
    private String businessOperateUserName;

    @JsonProperty("businessOperateType")
    private Integer businessOperateType;
}

/*
 * Request body for changing an invoice's business status. It extends PhoenixUserInfo, so equals,
 * hashCode and toString include the inherited fields. Unknown JSON properties are ignored on read,
 * and null fields are skipped on write. Two hand-written getters replace Lombok's: a non-blank
 * charge-up number or person overrides businessNo or businessOperateUserName wherever the getter
 * is used, including Jackson serialization.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Schema(description = "业务状态变更请求入参")
public class PhoenixModifyBusinessStatusRequest extends PhoenixUserInfo {

    @JsonProperty("invoiceNo")
    private String invoiceNo;

    @JsonProperty("invoiceCode")
    private String invoiceCode;

    @JsonProperty("effectiveTaxAmount")
    private BigDecimal effectiveTaxAmount;

    /**
     * The JSON key uses a lowercase b, unlike salesBillNo in PhoenixMatchBillInvoiceBase.
     */
    @JsonProperty("salesbillNo")
    private String salesbillNo;

    @JsonProperty("businessNo")
    private String businessNo;
    @JsonProperty("businessType")
    private Integer businessType;

    @JsonProperty("businessStatus")
    private Integer businessStatus;

    @JsonProperty("businessDate")
    private String businessDate;

    @JsonProperty("businessAmount")
    private String businessAmount;

    @JsonProperty("businessRemark")
    private String businessRemark;

    @JsonProperty("businessOperateUserName")
    private String businessOperateUserName;

    @JsonProperty("businessOperateType")
    private Integer businessOperateType;

    @JsonProperty("ext")
    private Map<String, String> ext;

    //入账单号、抵账人
    @JsonProperty("chargeUpNo")
    private String chargeUpNo;
    @JsonProperty("chargeUpPerson")
    private String chargeUpPerson;

    /**
     * A blank chargeUpPerson (null, empty or whitespace) falls back to the stored operator name.
     * For example, " " returns businessOperateUserName.
     */
    public String getBusinessOperateUserName() {
        return StringUtils.isBlank(chargeUpPerson) ? businessOperateUserName : chargeUpPerson;
    }

    /**
     * Same fallback: once chargeUpNo is non-blank, a value set through setBusinessNo is never
     * returned.
     */
    public String getBusinessNo() {
        return StringUtils.isBlank(chargeUpNo) ? businessNo : chargeUpNo;
    }
}

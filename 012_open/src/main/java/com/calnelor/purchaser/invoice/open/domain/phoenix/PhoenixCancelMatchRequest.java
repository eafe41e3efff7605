/*
 * Request to cancel the match for a single business bill, adding a required bill number to the
 * shared base fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import javax.validation.constraints.NotBlank;

/**
 * Equality and hash code compare only salesBillNo and ignore the inherited fields, while toString
 * also prints them.
 */
@Schema(description = "取消配单请求")
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
public class PhoenixCancelMatchRequest extends PhoenixBaseRequest{

    /**
     * 单号
     */
    @JsonProperty("salesBillNo")
    @Schema(description = "单号")
    @NotBlank(message = "请求参数校验失败：【salesBillNo】业务单号不能为空")
    private String salesBillNo;
}

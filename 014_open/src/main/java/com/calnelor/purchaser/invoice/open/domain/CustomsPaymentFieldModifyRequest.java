package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * 缴款书通用字段修改对象
 */
@Data
@Builder
@Schema(description = "缴款书通用字段修改对象")
public class CustomsPaymentFieldModifyRequest {

    /**
     * 缴款书号码
     */
    @Schema(description = "缴款书号码" , required = true)
    @NotEmpty(message = "缴款书号码为必填项并且不可为空")
    private String customsPaymentNo;

    /**
     * 属性集合
     */
    @NotNull(message = "fields不能为null")
    @Schema(description = "fields", required = true)
    @NotEmpty(message = "fields不能为空")
    private Map<String,Object> fields;
}

/*
 * Carries a map of field values to write onto one customs payment document, found by its number,
 * along with the acting user.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * 缴款书通用字段修改对象
 */
@Builder
@Data
@Schema(description = "缴款书通用字段修改对象")
public class CustomsPaymentFieldModifyRequest {

    @NotEmpty(message = "缴款书号码为必填项并且不可为空")
    @Schema(description = "缴款书号码", required = true)
    private String customsPaymentNo;

    @NotNull(message = "fields不能为null")
    @Schema(description = "fields", required = true)
    private Map<String, Object> fields;

    private UserInfo userInfo;
}

/*
 * Request that names a payment document by number and carries a name-to-value map of fields; code
 * outside this package creates it through the Lombok builder, because the all-args constructor is
 * package-private.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Map;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Schema(description = "缴款书通用字段修改对象")
public class MsCustomsPaymentFieldModifyRequest {

    @Schema(description = "缴款书号码", required = true)
    @NotEmpty(message = "缴款书号码为必填项并且不可为空")
    private String customsPaymentNo;

    /**
     * Only null is rejected; an empty map passes validation.
     */
    @NotNull(message = "fields不能为null")
    @Schema(description = "fields", required = true)
    private Map<String, Object> fields;

    private UserInfo userInfo;
}

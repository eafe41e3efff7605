/*
 * Request that marks a business order as risky; each annotated string must be non-empty, but this
 * is checked only when a Bean Validation validator is run on it.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
@ApiModel(description = "业务单标记风险请求对象")
public class MsBizOrderMarkRiskRequest {

    @NotEmpty(message = "业务单号不能为空")
    @Schema(description = "业务单号")
    private String bizOrderNo;

    @NotEmpty(message = "异常类型不能为空" )
    @Schema(description = "异常类型")
    private String exceptionType;

    @NotEmpty(message = "异常说明不能为空" )
    @Schema(description = "异常说明")
    private String exceptionRemark;

    @NotEmpty(message = "异常提交人不能为空" )
    @Schema(description = "异常提交人")
    private String exceptionSubmitUserName;

    @NotEmpty(message = "异常时间不能为空" )
    @Schema(description = "异常时间,时间戳")
    private String exceptionTime;

    /**
     * Has no constraint, so it may still be null after validation.
     */
    private UserInfo userInfo;
}

/*
 * Upload request that wraps a list of business orders and an optional source tag. Validation fails
 * when the list is null or empty.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 业务单上传请求
 */
@Data
@ApiModel("业务单上传请求")
public class BizOrderUploadRequest {

    @ApiModelProperty("单据来源")
    private String source;

    @ApiModelProperty("业务单集合")
    @NotEmpty(message = "业务单集合不能为空")
    private List<BizOrderUploadDTO> bizOrderUploadData;
}

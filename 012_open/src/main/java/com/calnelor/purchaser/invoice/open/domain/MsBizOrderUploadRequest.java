/*
 * Upload request for a batch of business orders from one source, tagged with the buyer tenant code
 * and user info. Swagger annotations describe the documented fields.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("业务单上传请求")
public class MsBizOrderUploadRequest {

    @ApiModelProperty("单据来源")
    private String source;

    @ApiModelProperty("购方租户")
    private String buyerTenantCode;

    private UserInfo userInfo;

    @ApiModelProperty("业务单集合")
    private List<MsBizOrderUploadDTO> bizOrderUploadData;
}

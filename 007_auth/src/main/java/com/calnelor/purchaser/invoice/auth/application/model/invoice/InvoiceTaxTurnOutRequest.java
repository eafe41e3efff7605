package com.calnelor.purchaser.invoice.auth.application.model.invoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 发票进转出，取消进转出请求对象
 */
@Data
@ApiModel(description="发票进转出，取消进转出")
public class InvoiceTaxTurnOutRequest {

    /**
     * 进转出类型
     */
    @ApiModelProperty(value="进转出类型")
    private String turnOutType;

    /**
     * 进转出金额
     */
    @ApiModelProperty(value="进转出金额")
    private String turnOutAmount;

    /**
     * 备注
     */
    @ApiModelProperty(value="备注")
    private String remark;

    /**
     * 发票ID
     */
    @ApiModelProperty(value="勾选发票ID信息集合")
    private List<Long> invoiceIds;

}

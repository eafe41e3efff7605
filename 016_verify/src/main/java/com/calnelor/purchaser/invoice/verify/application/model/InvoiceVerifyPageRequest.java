/*
 * Page verification request that declares no fields of its own and carries only what it inherits
 * from the base request.
 */
package com.calnelor.purchaser.invoice.verify.application.model;

import io.swagger.annotations.ApiModel;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Builder
@ApiModel(description = "页面验真请求对象")
@EqualsAndHashCode(callSuper = false)
public class InvoiceVerifyPageRequest extends InvoiceVerifyBaseRequest{

}

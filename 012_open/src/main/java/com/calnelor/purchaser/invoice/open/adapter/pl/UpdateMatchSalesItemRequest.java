/*
 * Request data for updating a sales bill's charge-up and payment fields, keyed by bill id or
 * number, group, purchaser and settlement entity.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateMatchSalesItemRequest {

  private Long salesbillId; //销售流水号

  private String salesbillNo; //销方单据

  private Long purchaserGroupId; //集团Id

  private Long purchaserId; //销方客户id

  private Long sysOrgId; //结算主体id

  private Integer chargeUpStatus; //冲高状态

  private String chargeUpNo; //冲高编号

  private Integer paymentStatus; //收款状态

  private String paymentDate; //收款日期
}

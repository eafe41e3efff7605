/*
 * Request data for setting the charge-up status, number and remark on one sales bill within a
 * group.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateMatchChargeUpStatusRequest {

  private String salesBillNo; //销方单据

  private Long groupId; //集团Id

  private Integer chargeUpStatus; //冲高状态

  private String chargeUpNo; //冲高编号

  private String chargeUpRemark; //冲高备注
}

package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.Setter;

/**
 * Builder suppresses the no-arg constructor, so frameworks needing one cannot instantiate this.
 */
@Builder
@Setter
@Data
public class ModifyBusinessStatusDTO implements Serializable {
    private ModifyBusinessStatusRequest modifyBusinessStatusRequest;
    private UserInfo userInfo;
    private String purchaserTaxNo;
}

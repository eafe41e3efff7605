package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Data;
import lombok.Setter;

/**
 * The queued body of an asynchronous business status change; the listener reads it back, which
 * needs the no-arg constructor.
 */
@Builder
@Setter
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ModifyBusinessStatusDTO implements Serializable {
    private ModifyBusinessStatusRequest modifyBusinessStatusRequest;
    private UserInfo userInfo;
    private String purchaserTaxNo;
}

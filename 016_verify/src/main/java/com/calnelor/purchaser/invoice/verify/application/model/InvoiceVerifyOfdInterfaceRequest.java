/*
 * Carries the ofdEncode string, user info and verifyProperty for an OFD verification call, created
 * through the Lombok builder.
 */
package com.calnelor.purchaser.invoice.verify.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InvoiceVerifyOfdInterfaceRequest {

  private String ofdEncode;

  private UserInfo userInfo;

  private String verifyProperty;
}

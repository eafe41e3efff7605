/*
 * Holds the fields of an interface verification request on top of the base request; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package com.calnelor.purchaser.invoice.verify.application.model;

import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is false, equals and hashCode compare only the five fields declared here, not
 * the inherited ones.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class InvoiceVerifyInterfaceRequest extends InvoiceVerifyBaseRequest{

  private UserInfo userInfo;

  private String serialNumber;

  private String yzLevel;

  private String verifyProperty;

  private Boolean retNumber;
}

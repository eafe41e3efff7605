/*
 * Data holder pairing a cargo name with its quantity, kept as text.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.Data;

@Data
public class CargoSum {

  private String cargoName;

  private String quantity;

}

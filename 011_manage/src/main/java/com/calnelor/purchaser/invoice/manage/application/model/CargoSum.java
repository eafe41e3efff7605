/*
 * Builder-built cargo name with its quantity, kept as a string.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class CargoSum {
    private String cargoName;
    private String quantity;
}

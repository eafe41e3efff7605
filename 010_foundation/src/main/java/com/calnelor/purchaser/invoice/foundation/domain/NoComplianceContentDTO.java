/*
 * Pairs a right value with a wrong value; built through Lombok's builder, with generated
 * accessors.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class NoComplianceContentDTO {

    private String right;

    private String wrong;
}

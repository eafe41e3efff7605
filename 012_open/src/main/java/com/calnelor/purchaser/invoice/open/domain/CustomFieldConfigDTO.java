/*
 * Serializable mapping from a source field to a target field, with the operator, field type, day
 * and like-length all held as strings.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.io.Serializable;
import lombok.Data;

@Data
public class CustomFieldConfigDTO implements Serializable {

  private String sourceField;

  private String targetField;

  private String conditionOp;

  private String fieldType;

  private String day;

  private String likeLength;
}

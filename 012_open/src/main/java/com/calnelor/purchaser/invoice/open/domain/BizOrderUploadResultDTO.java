/*
 * Upload outcome with the same failure map and success list as the generic result, but successes
 * are plain strings and a syncFlag is added.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BizOrderUploadResultDTO {

  private Map<String, List<String>> failResult = new HashMap<>();
  private List<String> successResult = new ArrayList<>();
  /**
   * Boxed Boolean, so it stays null until set, unlike the collections, which start empty.
   */
  private Boolean syncFlag;
}

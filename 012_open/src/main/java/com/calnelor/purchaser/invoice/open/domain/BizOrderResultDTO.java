/*
 * Generic batch result that keeps successful items apart from failures, which are grouped as
 * string lists under a string key.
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
public class BizOrderResultDTO<T> {

  /**
   * Starts empty, so callers can add entries without a null check; the all-args constructor can
   * still set null.
   */
  private Map<String, List<String>> failResult = new HashMap<>();

  private List<T> successResult = new ArrayList<>();
}

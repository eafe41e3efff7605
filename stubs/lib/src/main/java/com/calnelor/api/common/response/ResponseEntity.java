package com.calnelor.api.common.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the tenant service API's reply envelope: code "1" for success, a message, and the
 * result.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResponseEntity<T> {

    private String code;

    private String message;

    private T result;
}

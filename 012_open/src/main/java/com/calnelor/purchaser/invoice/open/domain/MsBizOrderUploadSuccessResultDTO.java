/*
 * Serializable result for one successfully uploaded business order: its number and cooperate flag,
 * with no-arg and all-args constructors.
 */
package com.calnelor.purchaser.invoice.open.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MsBizOrderUploadSuccessResultDTO implements Serializable {

    private String bizOrderNo;
    private String cooperateFlag;
}

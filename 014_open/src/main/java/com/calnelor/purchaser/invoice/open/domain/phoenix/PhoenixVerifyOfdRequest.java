/*
 * Adds an encoded file, a customer number and a verifier name to the inherited user data; equality
 * also compares the inherited fields.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PhoenixVerifyOfdRequest extends PhoenixUserInfo {
    @JsonProperty("fileEncode")
    private String fileEncode;

    @JsonProperty("customerNo")
    private String customerNo;

    @JsonProperty("verifyUserName")
    private String verifyUserName;
}

/*
 * Spring bean filled from properties under pim.modify-status.charge-up-status, exposing a
 * two-level string map bound from the custom-field key by relaxed binding.
 */
package com.calnelor.purchaser.invoice.open.config;

import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "pim.modify-status.charge-up-status")
public class CustomChargeUpStatusFieldConfig {

    private Map<String, Map<String, String>> customField;

}

/*
 * Binds configuration under pim.modify-status.retreat-style to a map from tenant id to field
 * names. The map has no default, so without that configuration it is null.
 */
package com.calnelor.purchaser.invoice.open.config;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 退回时按租户额外写入退回方式的字段：租户ID -> 字段列表
 */
@Data
@Component
@ConfigurationProperties(prefix = "pim.modify-status.retreat-style")
public class RetreatStyleProperty {

    private Map<String, List<String>> map;
}
